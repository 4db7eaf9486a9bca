/*
 * Creates a PopularFragment_ and sets the builder's Bundle as its arguments; no setter adds to
 * that Bundle, so it stays empty.
 */
package kr.cysavik.photoping.android.module.popular;

import android.os.Bundle;

public class PopularFragment_$FragmentBuilder_ {

	private Bundle args_;

	PopularFragment_$FragmentBuilder_() {
		args_ = new Bundle();
	}

	public PopularFragment build() {
		PopularFragment_ fragment_ = new PopularFragment_();
		fragment_.setArguments(args_);
		return fragment_;
	}
}
