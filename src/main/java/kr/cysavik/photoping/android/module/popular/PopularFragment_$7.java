/*
 * Runnable that holds a mode and an information message and, when run, passes both unchanged to
 * the inherited showPostSelect through callSuperShowPostSelect.
 */
package kr.cysavik.photoping.android.module.popular;

class PopularFragment_$7
		implements Runnable {
	final PopularFragment_ fragment;
	private final int mode;
	private final String informationMessage;

	PopularFragment_$7(PopularFragment_ fragment_, int mode, String informationMessage) {
		this.fragment = fragment_;
		this.mode = mode;
		this.informationMessage = informationMessage;
	}

	public void run() {
		PopularFragment_.callSuperShowPostSelect(this.fragment, this.mode, this.informationMessage);
	}
}
