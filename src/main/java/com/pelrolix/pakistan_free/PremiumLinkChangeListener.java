/*
 * In the free build, refuses every change to its preference and shows a dialog offering the store
 * page for the stored id; in other builds the change goes through.
 */
package com.pelrolix.pakistan_free;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class PremiumLinkChangeListener
    implements Preference.OnPreferenceChangeListener
{

    PremiumLinkChangeListener(Settings settings, String url)
    {
        this.settings = settings;
        this.url = url;
    }

    public boolean onPreferenceChange(Preference preference, Object obj)
    {
        boolean flag;
        if(FlagWallpaper.isFreeVersion(settings))
        {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder()).append("market://details?id=").append(url).toString()));
            Settings.showAppDialog(settings, settings.getString(R.string.donatedownload), intent, true, false);
            flag = false;
        } else
        {
            flag = true;
        }
        return flag;
    }

    final Settings settings;
    final String url;
}
