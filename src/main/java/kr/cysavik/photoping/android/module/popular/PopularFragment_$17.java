/*
 * Background task built by requestGetItem. On a BackgroundExecutor thread, execute runs the
 * superclass requestGetItem for the captured item id.
 */
package kr.cysavik.photoping.android.module.popular;

import org.androidannotations.api.BackgroundExecutor;

class PopularFragment_$17
		extends BackgroundExecutor.Task {
	final PopularFragment_ fragment;
	private final long itemId;

	PopularFragment_$17(PopularFragment_ fragment_, String id, int delay, String serial, long itemId) {
		super(id, delay, serial);
		this.fragment = fragment_;
		this.itemId = itemId;
	}

	public void execute() {
		try {
			PopularFragment_.callSuperRequestGetItem(this.fragment, this.itemId);
		} catch (Throwable e) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}
}
