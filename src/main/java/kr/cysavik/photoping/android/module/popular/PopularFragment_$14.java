/*
 * Runnable that runs PopularFragment's refreshComplete body, ending the grid's refresh state,
 * through callSuperRefreshComplete.
 */
package kr.cysavik.photoping.android.module.popular;

class PopularFragment_$14
		implements Runnable {
	final PopularFragment_ fragment;

	PopularFragment_$14(PopularFragment_ fragment_) {
		this.fragment = fragment_;
	}

	public void run() {
		PopularFragment_.callSuperRefreshComplete(this.fragment);
	}
}
