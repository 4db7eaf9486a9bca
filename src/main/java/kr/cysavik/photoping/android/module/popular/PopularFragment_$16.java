/*
 * BackgroundExecutor task that runs PopularFragment's requestUnlike body on a worker thread with
 * the item, its PopularItem and the heart and count views captured at tap time. The id, delay and
 * serial go to BackgroundExecutor.Task unchanged. A Throwable from the call, including one that
 * requestUnlike does not catch itself, goes to the default uncaught-exception handler.
 */
package kr.cysavik.photoping.android.module.popular;

import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.PopularItem;

import org.androidannotations.api.BackgroundExecutor;

class PopularFragment_$16
		extends BackgroundExecutor.Task {
	final PopularFragment_ fragment;
	/**
	 * Kept as references, so the like state written by the request lands in the objects the
	 * adapter displays.
	 */
	private final Item item;
	private final PopularItem popularItem;
	private final RelativeLayout rl_icon;
	private final TextView txt_like_count;

	PopularFragment_$16(PopularFragment_ fragment_, String id, int delay, String serial, Item item, PopularItem popularItem, RelativeLayout rl_icon, TextView txt_like_count) {
		super(id, delay, serial);
		this.fragment = fragment_;
		this.item = item;
		this.popularItem = popularItem;
		this.rl_icon = rl_icon;
		this.txt_like_count = txt_like_count;
	}

	public void execute() {
		try {
			PopularFragment_.callSuperRequestUnlike(this.fragment, this.item, this.popularItem, this.rl_icon, this.txt_like_count);
		} catch (Throwable e) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}
}
