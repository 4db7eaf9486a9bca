/*
 * Runnable that runs PopularFragment's updateView body, which swaps in the loaded list and redraws
 * the grid, through callSuperUpdateView.
 */
package kr.cysavik.photoping.android.module.popular;

class PopularFragment_$9
		implements Runnable {
	final PopularFragment_ fragment;

	PopularFragment_$9(PopularFragment_ fragment_) {
		this.fragment = fragment_;
	}

	public void run() {
		PopularFragment_.callSuperUpdateView(this.fragment);
	}
}
