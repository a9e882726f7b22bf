package com.pelrolix.pakistan_free;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ShareClickListener
    implements View.OnClickListener
{

    ShareClickListener(Flag3D flag, String marketId)
    {
        this.flag = flag;
        this.marketId = marketId;
    }

    public void onClick(View view)
    {
        String s = flag.getPackageName();
        String s1 = marketId;
        // Outside the free build the "_free" suffix is cut from the market id
        if(!s.endsWith("_free"))
            s1 = s1.substring(0, marketId.length() - 5);
        Settings.logMessage("*** share flag=market://details?id=" + s1);
        flag.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + s1)));
    }

    final Flag3D flag;
    final String marketId;
}
