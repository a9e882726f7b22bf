/*
 * Preference click handler that calls Settings.showChangelog with false and returns false, leaving
 * the click reported as unhandled.
 */
package com.pelrolix.pakistan_free;

import android.preference.Preference;

class ResetPrefClickListener
    implements Preference.OnPreferenceClickListener
{

    ResetPrefClickListener(Settings settings)
    {
        this.settings = settings;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        settings.showChangelog(false);
        return false;
    }

    final Settings settings;
}
