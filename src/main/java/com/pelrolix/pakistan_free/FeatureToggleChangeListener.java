package com.pelrolix.pakistan_free;

import android.preference.Preference;

class FeatureToggleChangeListener
    implements android.preference.Preference.OnPreferenceChangeListener
{

    FeatureToggleChangeListener(Settings settings1)
    {
        super();
        settings = settings1;
    }

    public boolean onPreferenceChange(Preference preference, Object obj)
    {
        // The dialog opens only when switched on; both directions are accepted and saved.
        if(((Boolean)obj).booleanValue())
            settings.openFlagDrawDialog();
        return true;
    }

    final Settings settings;
}
