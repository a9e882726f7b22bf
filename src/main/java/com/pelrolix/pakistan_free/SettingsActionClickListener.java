/*
 * Preference click handler that shows the find-music help from Settings and returns false, so the
 * click is not marked as handled.
 */
package com.pelrolix.pakistan_free;

import android.preference.Preference;

class SettingsActionClickListener
    implements Preference.OnPreferenceClickListener
{

    SettingsActionClickListener(Settings settings)
    {
        this.settings = settings;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        settings.showFindMusicHelp();
        return false;
    }

    final Settings settings;
}
