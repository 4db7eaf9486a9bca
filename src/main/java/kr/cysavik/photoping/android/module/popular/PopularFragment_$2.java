/*
 * Captures an ExecuteListener for executeListener. When the fragment's main-looper handler runs
 * it, it calls the superclass executeListener with that listener on that thread.
 */
package kr.cysavik.photoping.android.module.popular;

import kr.cysavik.photoping.android.module.BaseFragment;

class PopularFragment_$2
		implements Runnable {
	final PopularFragment_ fragment;
	private final BaseFragment.ExecuteListener executeListener;

	PopularFragment_$2(PopularFragment_ fragment_, BaseFragment.ExecuteListener executeListener) {
		this.fragment = fragment_;
		this.executeListener = executeListener;
	}

	public void run() {
		PopularFragment_.callSuperExecuteListener(this.fragment, this.executeListener);
	}
}
