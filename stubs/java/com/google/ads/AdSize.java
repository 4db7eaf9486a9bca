// Stand-in for the legacy AdMob SDK's com.google.ads.AdSize (an ad service).
package com.google.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
