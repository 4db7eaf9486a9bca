/*
 * Posted by showEmailVerifyPopup, so the superclass showEmailVerifyPopup runs on the main looper.
 */
package kr.cysavik.photoping.android.module.popular;

class PopularFragment_$6
		implements Runnable {
	final PopularFragment_ fragment;

	PopularFragment_$6(PopularFragment_ fragment_) {
		this.fragment = fragment_;
	}

	public void run() {
		PopularFragment_.callSuperShowEmailVerifyPopup(this.fragment);
	}
}
