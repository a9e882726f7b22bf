package com.pelrolix.pakistan_free;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class HomePageClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    HomePageClickListener(Settings settings1)
    {
        super();
        settings = settings1;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        settings.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://policy.example/")));
        return true;
    }

    final Settings settings;
}
