/*
 * Runnable that runs the inherited dismissSpinner through the static callSuperDismissSpinner
 * helper of PopularFragment_.
 */
package kr.cysavik.photoping.android.module.popular;

class PopularFragment_$3
		implements Runnable {
	final PopularFragment_ fragment;

	PopularFragment_$3(PopularFragment_ fragment_) {
		this.fragment = fragment_;
	}

	public void run() {
		PopularFragment_.callSuperDismissSpinner(this.fragment);
	}
}
