package com.pelrolix.pakistan_free;

import android.content.Intent;
import android.preference.Preference;

class RestartChangeListener
    implements android.preference.Preference.OnPreferenceChangeListener
{

    RestartChangeListener(Settings settings1)
    {
        super();
        settings = settings1;
    }

    public boolean onPreferenceChange(Preference preference, Object obj)
    {
        // The intent is taken before finish so the same screen relaunches; returning true still
        // saves the new value.
        Intent intent = settings.getIntent();
        settings.finish();
        settings.startActivity(intent);
        return true;
    }

    final Settings settings;
}
