/*
 * Runnable for the three-argument showYoutubePostSelect. It keeps the mode, message and group id,
 * then calls the matching superclass overload when the main-looper handler runs it.
 */
package kr.cysavik.photoping.android.module.popular;

class PopularFragment_$4
		implements Runnable {
	final PopularFragment_ fragment;
	private final int mode;
	private final String informationMessage;
	private final long groupId;

	PopularFragment_$4(PopularFragment_ fragment_, int mode, String informationMessage, long groupId) {
		this.fragment = fragment_;
		this.mode = mode;
		this.informationMessage = informationMessage;
		this.groupId = groupId;
	}

	public void run() {
		PopularFragment_.callSuperShowYoutubePostSelect(this.fragment, this.mode, this.informationMessage, this.groupId);
	}
}
