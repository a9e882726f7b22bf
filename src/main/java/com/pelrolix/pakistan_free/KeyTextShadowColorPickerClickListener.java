/*
 * Opens a colour picker seeded from Settings.textShadowColor, packing elements 0 to 3 into one
 * int, and lets KeyTextShadowColorChangeListener take the result.
 */
package com.pelrolix.pakistan_free;

import android.preference.Preference;

class KeyTextShadowColorPickerClickListener
    implements Preference.OnPreferenceClickListener
{

    KeyTextShadowColorPickerClickListener(Settings settings)
    {
        this.settings = settings;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        new yuku.ambilwarna.AmbilWarnaDialog(settings, Settings.toArgb(Settings.textShadowColor[0], Settings.textShadowColor[1], Settings.textShadowColor[2], Settings.textShadowColor[3]), new KeyTextShadowColorChangeListener(this)).show();
        // Returning false means the click is not reported as handled.
        return false;
    }

    final Settings settings;
}
