/*
 * Guards a switch: in the free build, unless Settings.fbgAvailable is true, the change is refused
 * and a store dialog for url is shown; otherwise the change is accepted, and turning the switch on
 * also opens the background dialog.
 */
package com.pelrolix.pakistan_free;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class PremiumToggleChangeListener
    implements Preference.OnPreferenceChangeListener
{

    PremiumToggleChangeListener(Settings settings, String url)
    {
        this.settings = settings;
        this.url = url;
    }

    public boolean onPreferenceChange(Preference preference, Object obj)
    {
        boolean flag;
        if(FlagWallpaper.isFreeVersion(settings) && !Settings.fbgAvailable)
        {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder()).append("market://details?id=").append(url).toString()));
            Settings.showAppDialog(settings, settings.getString(R.string.donatedownload), intent, true, false);
            // Returning false keeps the preference at its old value.
            flag = false;
        } else
        {
            if(((Boolean)obj).booleanValue())
                settings.openBackgroundDialog();
            flag = true;
        }
        return flag;
    }

    final Settings settings;
    final String url;
}
