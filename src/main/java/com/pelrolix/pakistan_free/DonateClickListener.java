package com.pelrolix.pakistan_free;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class DonateClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    DonateClickListener(Settings settings1, String s)
    {
        super();
        settings = settings1;
        url = s;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        settings.startActivity(new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder()).append("market://details?id=").append(url).toString())));
        return true;
    }

    final Settings settings;
    final String url;
}
