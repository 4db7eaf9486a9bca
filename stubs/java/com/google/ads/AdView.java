// Stand-in for the legacy AdMob SDK's com.google.ads.AdView (an ad service): a plain empty view, no ads.
package com.google.ads;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdView extends LinearLayout {
	private final AdSize adSize;
	private final String adUnitId;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
		this.adUnitId = adUnitId;
	}

	/** Loads nothing. */
	public void loadAd(AdRequest request) {
	}

	/** Nothing loads, so there is nothing to stop. */
	public void destroy() {
	}
}
