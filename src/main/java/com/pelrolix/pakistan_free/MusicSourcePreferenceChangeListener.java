/*
 * Vets a change to the music source list. In the free build, choosing "1" is refused and a store
 * dialog for the stored id is shown instead; "2" enables the music picker preference and opens
 * SetMusic when no usable file is saved; any other value disables that preference.
 */
package com.pelrolix.pakistan_free;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import java.io.File;

class MusicSourcePreferenceChangeListener
    implements Preference.OnPreferenceChangeListener
{

    MusicSourcePreferenceChangeListener(Settings settings, String url)
    {
        this.settings = settings;
        this.url = url;
    }

    public boolean onPreferenceChange(Preference preference, Object obj)
    {
        String s = (String)obj;
        boolean flag;
        if(FlagWallpaper.isFreeVersion(settings) && "1".equals(s))
        {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder()).append("market://details?id=").append(url).toString()));
            Settings.showAppDialog(settings, settings.getString(R.string.donatedownload), intent, true, false);
            // Returning false keeps the old value.
            flag = false;
        } else
        {
            Preference preference1 = settings.findPreference("keyselectmusic");
            if("2".equals(s))
            {
                String s1 = Settings.readMusicName(settings);
                preference1.setEnabled(true);
                // A saved path that still exists is kept, so the picker opens only when a new file
                // is needed.
                if(s1 == null || s1.length() == 0 || !(new File(s1)).exists())
                {
                    Intent intent1 = new Intent(settings, SetMusic.class);
                    settings.startActivity(intent1);
                }
            } else
            {
                preference1.setEnabled(false);
            }
            flag = true;
        }
        return flag;
    }

    final Settings settings;
    final String url;
}
