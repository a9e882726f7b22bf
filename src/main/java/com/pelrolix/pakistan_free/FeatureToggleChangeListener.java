/*
 * Opens the flag drawing dialog in Settings when the switch is turned on, and always returns true
 * so the new value is stored.
 */
package com.pelrolix.pakistan_free;

import android.preference.Preference;

class FeatureToggleChangeListener
    implements Preference.OnPreferenceChangeListener
{

    FeatureToggleChangeListener(Settings settings)
    {
        this.settings = settings;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        if((Boolean) newValue)
            settings.openFlagDrawDialog();
        return true;
    }

    final Settings settings;
}
