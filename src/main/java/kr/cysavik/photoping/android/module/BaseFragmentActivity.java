/*
 * Gives subclasses an injected layout inflater, the shared CentralRepository and one
 * non-cancelable progress spinner. Both spinner methods run on the UI thread, so background code
 * can call them directly. The spinner is built on the first show and reused after that.
 */
package kr.cysavik.photoping.android.module;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import kr.cysavik.photoping.android.CentralRepository;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;

/**
 * Base of the activities that embed an ActionBarFragment: the injected repository and the spinner.
 */
@EActivity
public abstract class BaseFragmentActivity extends FragmentActivity {

	@SystemService
	protected LayoutInflater inflater;

	@Bean
	protected CentralRepository centralRepository;

	/**
	 * Null until the first showSpinner call, then kept so later calls reuse one dialog and
	 * dismissSpinner can reach it.
	 */
	private ProgressDialog spinner;

	/** Activity.findViewById is generic from API 26; this keeps AA's HasViews.findViewById(int) implemented. */
	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	@AfterViews
	public void baseFragmentActivityAfterViews() {
	}

	@UiThread
	public void showSpinner() {
		if (spinner == null) {
			spinner = new ProgressDialog(this);
			spinner.setCancelable(false);
		}
		// Showing is skipped while the activity is finishing, but the dialog is still kept for
		// later reuse.
		if (!isFinishing()) spinner.show();
	}

	@UiThread
	public void dismissSpinner() {
		if (spinner != null && spinner.isShowing()) spinner.dismiss();
	}
}
