package com.pelrolix.pakistan_free;

import android.preference.Preference;

class RefreshClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    RefreshClickListener(Settings settings1)
    {
        super();
        settings = settings1;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        // The background file is built on each click; false leaves the click unconsumed.
        settings.createBackgroundFile();
        return false;
    }

    final Settings settings;
}
