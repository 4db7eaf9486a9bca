/*
 * BackgroundExecutor task that runs PopularFragment's requestGetPopulars body through
 * callSuperRequestGetPopulars; any Throwable escaping it goes to the default uncaught-exception
 * handler.
 */
package kr.cysavik.photoping.android.module.popular;

import org.androidannotations.api.BackgroundExecutor;

class PopularFragment_$18
		extends BackgroundExecutor.Task {
	final PopularFragment_ fragment;

	PopularFragment_$18(PopularFragment_ fragment_, String id, int delay, String serial) {
		super(id, delay, serial);
		this.fragment = fragment_;
	}

	public void execute() {
		try {
			PopularFragment_.callSuperRequestGetPopulars(this.fragment);
		} catch (Throwable e) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}
}
