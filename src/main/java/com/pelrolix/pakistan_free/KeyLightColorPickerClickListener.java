/*
 * Opens a colour picker seeded with the current Settings.lightRgb, packed back into one ARGB int,
 * and lets KeyLightColorChangeListener apply the choice.
 */
package com.pelrolix.pakistan_free;

import android.preference.Preference;

class KeyLightColorPickerClickListener
    implements Preference.OnPreferenceClickListener
{

    KeyLightColorPickerClickListener(Settings settings)
    {
        this.settings = settings;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        new yuku.ambilwarna.AmbilWarnaDialog(settings, Settings.toArgb(Settings.lightRgb[0], Settings.lightRgb[1], Settings.lightRgb[2], Settings.lightRgb[3]), new KeyLightColorChangeListener(this)).show();
        // Returning false leaves the click unmarked as handled, so the preference's own click
        // behaviour still runs.
        return false;
    }

    final Settings settings;
}
