/*
 * Adds the banner ad view to its layout only after an ad has loaded, so nothing is shown before
 * then.
 */
package com.pelrolix.pakistan_free;

import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

final class AdViewLoadListener extends AdListener
{

    AdViewLoadListener(AdView adView, RelativeLayout layout)
    {
        this.adView = adView;
        this.layout = layout;
    }

    public void onAdLoaded()
    {
        super.onAdLoaded();
        // Views that already have a parent are skipped, so a later load does not add the same view
        // a second time.
        if(adView.getParent() == null)
            layout.addView(adView);
    }

    final AdView adView;
    final RelativeLayout layout;
}
