/*
 * In builds other than the free one, accepts a switch change and opens the own-flag dialog in
 * Settings when the switch is turned on; in the free build it refuses the change and shows the
 * store dialog for url instead.
 */
package com.pelrolix.pakistan_free;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class ToggleChangeListener
    implements Preference.OnPreferenceChangeListener
{

    ToggleChangeListener(Settings settings, String url)
    {
        this.settings = settings;
        this.url = url;
    }

    public boolean onPreferenceChange(Preference preference, Object obj)
    {
        boolean flag = true;
        if(!FlagWallpaper.isFreeVersion(settings))
        {
            if(((Boolean)obj).booleanValue())
                settings.openOwnFlagDialog();
        } else
        {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder()).append("market://details?id=").append(url).toString()));
            Settings.showAppDialog(settings, settings.getString(R.string.donatedownload), intent, true, false);
            // Returning false keeps the switch in its old state.
            flag = false;
        }
        return flag;
    }

    final Settings settings;
    final String url;
}
