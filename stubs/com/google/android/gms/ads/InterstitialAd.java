/*
 * Stand-in for the AdMob full-screen ad (not served by any registry): no ad is ever loaded, so
 * none is shown.
 */
package com.google.android.gms.ads;

public class InterstitialAd {

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
