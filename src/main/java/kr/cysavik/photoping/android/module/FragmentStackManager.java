package kr.cysavik.photoping.android.module;

import android.support.v4.app.Fragment;

/**
 * The screen that hosts the content fragments (RootFragmentActivity) and keeps their back stacks.
 */
public interface FragmentStackManager {

	/** Shows the fragment on the home tab's stack. */
	void linkToMainStack(Fragment fragment);

	/** Shows the fragment on top of the current tab's stack. */
	void linkToCurrentStack(Fragment fragment);

	void showLoginPopup();
}
