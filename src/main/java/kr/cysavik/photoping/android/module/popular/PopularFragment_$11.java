/*
 * Wraps one Response so that, once dispatchIdolMediaFragment posts it to the fragment's
 * main-looper handler, the superclass version runs on that thread.
 */
package kr.cysavik.photoping.android.module.popular;

import kr.cysavik.photoping.android.model.Response;

class PopularFragment_$11
		implements Runnable {
	final PopularFragment_ fragment;
	private final Response response;

	PopularFragment_$11(PopularFragment_ fragment_, Response response) {
		this.fragment = fragment_;
		this.response = response;
	}

	public void run() {
		PopularFragment_.callSuperDispatchIdolMediaFragment(this.fragment, this.response);
	}
}
