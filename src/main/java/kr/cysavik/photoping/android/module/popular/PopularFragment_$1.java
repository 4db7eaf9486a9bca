/*
 * Click listener that forwards a tap to the fragment's topButton, which re-sets the adapter so the
 * grid lays out again from the top.
 */
package kr.cysavik.photoping.android.module.popular;

import android.view.View;

class PopularFragment_$1
		implements View.OnClickListener {
	final PopularFragment_ fragment;

	PopularFragment_$1(PopularFragment_ fragment_) {
		this.fragment = fragment_;
	}

	public void onClick(View view) {
		this.fragment.topButton();
	}
}
