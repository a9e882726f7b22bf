/*
 * On a click, opens the store page built from marketId, logging the link first.
 */
package com.pelrolix.pakistan_free;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ShareClickListener
    implements View.OnClickListener
{

    ShareClickListener(Flag3D activity, String marketId)
    {
        this.activity = activity;
        this.marketId = marketId;
    }

    public void onClick(View view)
    {
        String packageName = activity.getPackageName();
        // The free package keeps marketId as given.
        String storeId = marketId;
        // Outside the free build the "_free" suffix is cut from the market id
        if(!packageName.endsWith("_free"))
            storeId = storeId.substring(0, marketId.length() - 5);
        Settings.logMessage("*** share flag=market://details?id=" + storeId);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + storeId)));
    }

    final Flag3D activity;
    final String marketId;
}
