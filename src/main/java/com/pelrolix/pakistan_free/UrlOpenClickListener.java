package com.pelrolix.pakistan_free;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class UrlOpenClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    UrlOpenClickListener(Settings settings1, String s)
    {
        super();
        settings = settings1;
        url = s;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        // url is parsed exactly as given; true marks the click handled.
        settings.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        return true;
    }

    final Settings settings;
    final String url;
}
