package com.pelrolix.pakistan_free;

import android.preference.Preference;

class SettingsActionClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    SettingsActionClickListener(Settings settings1)
    {
        super();
        settings = settings1;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        // The help is shown on each click, and false leaves the click unconsumed.
        settings.showFindMusicHelp();
        return false;
    }

    final Settings settings;
}
