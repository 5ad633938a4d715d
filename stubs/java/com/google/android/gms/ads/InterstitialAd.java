package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' interstitial: no network and no ad. loadAd marks it loaded
 * and tells the listener; show() on a loaded one opens and closes it at once.
 */
public class InterstitialAd {
	private AdListener listener;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Loads at once and always succeeds, calling onAdLoaded before returning; the real ad loads
	 * asynchronously and may fail.
	 */
	public void loadAd(AdRequest request) {
		loaded = true;
		listener.onAdLoaded();
	}

	public void show() {
		loaded = false;
		listener.onAdOpened();
		listener.onAdClosed();
	}
}
