/*
 * When the preference is clicked, opens SetMusic from Settings and returns false, leaving the
 * click reported as not handled.
 */
package com.pelrolix.pakistan_free;

import android.content.Intent;
import android.preference.Preference;

class OpenMusicPickerClickListener
    implements Preference.OnPreferenceClickListener
{

    OpenMusicPickerClickListener(Settings settings)
    {
        this.settings = settings;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        Intent intent = new Intent(settings, SetMusic.class);
        settings.startActivity(intent);
        return false;
    }

    final Settings settings;
}
