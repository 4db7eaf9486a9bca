// Stand-in for the legacy AdMob SDK's com.google.ads.AdRequest (an ad service): keeps nothing.
package com.google.ads;

public class AdRequest {
	public AdRequest addTestDevice(String deviceId) {
		return this;
	}
}
