// Stand-in for Google Mobile Ads' AdListener: callbacks for a loaded ad (a) and a failed load; the stand-in ads never call them.
package com.google.android.gms.ads;

public class AdListener {
	public void a() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
