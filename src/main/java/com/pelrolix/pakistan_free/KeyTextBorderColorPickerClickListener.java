/*
 * Shows a colour picker starting at the current Settings.textBorderColor, packed into one int by
 * Settings.toArgb, with KeyTextBorderColorChangeListener receiving the result.
 */
package com.pelrolix.pakistan_free;

import android.preference.Preference;

class KeyTextBorderColorPickerClickListener
    implements Preference.OnPreferenceClickListener
{

    KeyTextBorderColorPickerClickListener(Settings settings)
    {
        this.settings = settings;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        new yuku.ambilwarna.AmbilWarnaDialog(settings, Settings.toArgb(Settings.textBorderColor[0], Settings.textBorderColor[1], Settings.textBorderColor[2], Settings.textBorderColor[3]), new KeyTextBorderColorChangeListener(this)).show();
        // Returning false reports the click as not handled.
        return false;
    }

    final Settings settings;
}
