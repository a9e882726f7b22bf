/*
 * Handles a change to a list preference whose blank entries stand for locked choices. A blank
 * value offers the store page of the package id passed in and rejects the change; any other value
 * is accepted. The new value must be a String.
 */
package com.pelrolix.pakistan_free;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class BackgroundOptionChangeListener
    implements Preference.OnPreferenceChangeListener
{

    BackgroundOptionChangeListener(Settings settings, String url)
    {
        this.settings = settings;
        this.url = url;
    }

    public boolean onPreferenceChange(Preference preference, Object obj)
    {
        // A blank value is a locked entry: the market page is offered and the change rejected.
        if(((String)obj).length() == 0)
        {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder()).append("market://details?id=").append(url).toString()));
            Settings.showAppDialog(settings, settings.getString(R.string.donatedownload), intent, true, false);
            // Returning false keeps the stored value unchanged, so the locked entry never becomes
            // the current choice.
            return false;
        }
        return true;
    }

    final Settings settings;
    final String url;
}
