/*
 * BackgroundExecutor task that runs the inherited requestCheckEmailVerified with the stored
 * ExecuteListener through callSuperRequestCheckEmailVerified. The id, delay and serial go to
 * BackgroundExecutor.Task unchanged, and any Throwable is passed to the default uncaught-exception
 * handler.
 */
package kr.cysavik.photoping.android.module.popular;

import kr.cysavik.photoping.android.module.BaseFragment;

import org.androidannotations.api.BackgroundExecutor;

class PopularFragment_$15
		extends BackgroundExecutor.Task {
	final PopularFragment_ fragment;
	private final BaseFragment.ExecuteListener executeListener;

	PopularFragment_$15(PopularFragment_ fragment_, String id, int delay, String serial, BaseFragment.ExecuteListener executeListener) {
		super(id, delay, serial);
		this.fragment = fragment_;
		this.executeListener = executeListener;
	}

	public void execute() {
		try {
			PopularFragment_.callSuperRequestCheckEmailVerified(this.fragment, this.executeListener);
		} catch (Throwable e) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}
}
