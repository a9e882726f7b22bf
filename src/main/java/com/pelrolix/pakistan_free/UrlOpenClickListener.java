/*
 * Preference click handler that opens the stored url in any app that views it and returns true,
 * marking the click as handled.
 */
package com.pelrolix.pakistan_free;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class UrlOpenClickListener
    implements Preference.OnPreferenceClickListener
{

    UrlOpenClickListener(Settings settings, String url)
    {
        this.settings = settings;
        this.url = url;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        settings.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }

    final Settings settings;
    final String url;
}
