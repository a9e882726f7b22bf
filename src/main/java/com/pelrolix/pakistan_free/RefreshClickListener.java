/*
 * Preference click handler that calls Settings.createBackgroundFile and returns false, so the
 * click is not reported as handled.
 */
package com.pelrolix.pakistan_free;

import android.preference.Preference;

class RefreshClickListener
    implements Preference.OnPreferenceClickListener
{

    RefreshClickListener(Settings settings)
    {
        this.settings = settings;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        settings.createBackgroundFile();
        return false;
    }

    final Settings settings;
}
