/*
 * Opens the colour picker at the current Settings.textColor, passing the four floats in array
 * order to Settings.toArgb, and hands the outcome to KeyTextColorChangeListener.
 */
package com.pelrolix.pakistan_free;

import android.preference.Preference;

class KeyTextColorPickerClickListener
    implements Preference.OnPreferenceClickListener
{

    KeyTextColorPickerClickListener(Settings settings)
    {
        this.settings = settings;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        new yuku.ambilwarna.AmbilWarnaDialog(settings, Settings.toArgb(Settings.textColor[0], Settings.textColor[1], Settings.textColor[2], Settings.textColor[3]), new KeyTextColorChangeListener(this)).show();
        return false;
    }

    final Settings settings;
}
