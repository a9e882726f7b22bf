package com.pelrolix.pakistan_free;

import android.preference.Preference;

class ResetPrefClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    ResetPrefClickListener(Settings settings1)
    {
        super();
        settings = settings1;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        settings.showChangelog(false);
        // False leaves the click unconsumed after the call above.
        return false;
    }

    final Settings settings;
}
