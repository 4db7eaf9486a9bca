/*
 * Runnable that carries the item and the two cell views captured by a like request and passes them
 * to the inherited refreshIdolMediaHeartImageAndLikeCount through
 * callSuperRefreshIdolMediaHeartImageAndLikeCount. The views are stored as passed, so the tag
 * check on rl_icon happens when run executes.
 */
package kr.cysavik.photoping.android.module.popular;

import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.cysavik.photoping.android.model.PopularItem;

class PopularFragment_$13
		implements Runnable {
	final PopularFragment_ fragment;
	private final PopularItem findPopularItem;
	private final RelativeLayout rl_icon;
	private final TextView txt_like_count;

	PopularFragment_$13(PopularFragment_ fragment_, PopularItem findPopularItem, RelativeLayout rl_icon, TextView txt_like_count) {
		this.fragment = fragment_;
		this.findPopularItem = findPopularItem;
		this.rl_icon = rl_icon;
		this.txt_like_count = txt_like_count;
	}

	public void run() {
		PopularFragment_.callSuperRefreshIdolMediaHeartImageAndLikeCount(this.fragment, this.findPopularItem, this.rl_icon, this.txt_like_count);
	}
}
