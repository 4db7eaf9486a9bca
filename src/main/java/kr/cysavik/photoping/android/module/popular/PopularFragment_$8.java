/*
 * Runnable that runs the inherited showSpinner through the static callSuperShowSpinner helper of
 * PopularFragment_.
 */
package kr.cysavik.photoping.android.module.popular;

class PopularFragment_$8
		implements Runnable {
	final PopularFragment_ fragment;

	PopularFragment_$8(PopularFragment_ fragment_) {
		this.fragment = fragment_;
	}

	public void run() {
		PopularFragment_.callSuperShowSpinner(this.fragment);
	}
}
