// Stand-in for Google Mobile Ads' InterstitialAd: keeps its unit id, never loads, shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private String adUnitId;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}

	/** The ad unit id. */
	public String getAdUnitId() {
		return adUnitId;
	}

	/** Whether an ad is loaded: never. */
	public boolean isLoaded() {
		return false;
	}

	/** Shows the ad: there is none. */
	public void show() {
	}
}
