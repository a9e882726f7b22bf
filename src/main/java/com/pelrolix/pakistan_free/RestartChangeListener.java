/*
 * Restarts Settings when its preference changes, by finishing it and starting the same intent
 * again, and accepts the new value.
 */
package com.pelrolix.pakistan_free;

import android.content.Intent;
import android.preference.Preference;

class RestartChangeListener
    implements Preference.OnPreferenceChangeListener
{

    RestartChangeListener(Settings settings)
    {
        this.settings = settings;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        // Relaunching with its own intent keeps any extras the screen was opened with.
        Intent intent = settings.getIntent();
        settings.finish();
        settings.startActivity(intent);
        return true;
    }

    final Settings settings;
}
