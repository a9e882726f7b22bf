package com.pelrolix.pakistan_free;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ShareClickListener
    implements android.view.View.OnClickListener
{

    ShareClickListener(Flag3D flag3d, String s)
    {
        super();
        flag = flag3d;
        marketId = s;
    }

    public void onClick(View view)
    {
        String s = flag.getPackageName();
        String s1 = marketId;
        // Outside the free build the "_free" suffix is cut from the market id
        if(!s.endsWith("_free"))
            s1 = s1.substring(0, marketId.length() - 5);
        Settings.logMessage((new StringBuilder()).append("*** share flag=market://details?id=").append(s1).toString());
        flag.startActivity(new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder()).append("market://details?id=").append(s1).toString())));
    }

    final Flag3D flag;
    final String marketId;
}
