// Stand-in for Google Mobile Ads' AdListener: callbacks for a loaded ad and a failed load; the stand-in ads never call them.
package com.google.android.gms.ads;

public class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
