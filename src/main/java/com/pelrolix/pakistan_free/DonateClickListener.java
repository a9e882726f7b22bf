package com.pelrolix.pakistan_free;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class DonateClickListener
    implements Preference.OnPreferenceClickListener
{

    DonateClickListener(Settings settings, String url)
    {
        this.settings = settings;
        this.url = url;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        settings.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url)));
        // True marks the click as handled.
        return true;
    }

    final Settings settings;
    final String url;
}
