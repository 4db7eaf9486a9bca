/*
 * Runnable that runs PopularFragment's initAdapter body through the static callSuperInitAdapter
 * helper of PopularFragment_.
 */
package kr.cysavik.photoping.android.module.popular;

class PopularFragment_$10
		implements Runnable {
	final PopularFragment_ fragment;

	PopularFragment_$10(PopularFragment_ fragment_) {
		this.fragment = fragment_;
	}

	public void run() {
		PopularFragment_.callSuperInitAdapter(this.fragment);
	}
}
