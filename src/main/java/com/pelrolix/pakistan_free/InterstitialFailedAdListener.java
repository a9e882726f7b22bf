/*
 * On a failed interstitial load, logs the failure and clears the static Settings.interstitialAd,
 * so code reading that field sees no ad.
 */
package com.pelrolix.pakistan_free;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

class InterstitialFailedAdListener extends AdListener
{

    InterstitialFailedAdListener(Settings settings)
    {
        this.settings = settings;
    }

    public void onAdFailedToLoad(int i)
    {
        super.onAdFailedToLoad(i);
        Log.i("Ads", "load(): googleInAd failed to load, set null");
        Settings.interstitialAd = null;
    }

    final Settings settings;
}
