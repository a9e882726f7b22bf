package com.pelrolix.pakistan_free;

import android.content.Intent;
import android.preference.Preference;

class OpenMusicPickerClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    OpenMusicPickerClickListener(Settings settings1)
    {
        super();
        settings = settings1;
    }

    /**
     * Opens SetMusic on every click, whatever the music source is; false leaves the click
     * unconsumed.
     */
    public boolean onPreferenceClick(Preference preference)
    {
        Intent intent = new Intent(settings, com.pelrolix.pakistan_free.SetMusic.class);
        settings.startActivity(intent);
        return false;
    }

    final Settings settings;
}
