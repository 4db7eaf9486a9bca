/*
 * Holds the GIF view and drawable captured by showGif. After the fragment posts it to its
 * main-looper handler, run passes both to the superclass showGif.
 */
package kr.cysavik.photoping.android.module.popular;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

class PopularFragment_$12
		implements Runnable {
	final PopularFragment_ fragment;
	private final GifImageView contentGifImageView;
	private final GifDrawable gifDrawable;

	PopularFragment_$12(PopularFragment_ fragment_, GifImageView contentGifImageView, GifDrawable gifDrawable) {
		this.fragment = fragment_;
		this.contentGifImageView = contentGifImageView;
		this.gifDrawable = gifDrawable;
	}

	public void run() {
		PopularFragment_.callSuperShowGif(this.fragment, this.contentGifImageView, this.gifDrawable);
	}
}
