package com.pelrolix.pakistan_free;

import android.preference.Preference;

class BatteryWarningChangeListener
    implements android.preference.Preference.OnPreferenceChangeListener
{

    BatteryWarningChangeListener(Settings settings1)
    {
        super();
        settings = settings1;
    }

    public boolean onPreferenceChange(Preference preference, Object obj)
    {
        // Because loaded is static, the warning shows once per process and only when the option
        // is turned on.
        if(!Settings.loaded && ((Boolean)obj).booleanValue())
        {
            Settings.loaded = true;
            Settings.showMessageDialog(settings, settings.getString(R.string.warning), R.drawable.icon, settings.getString(R.string.batterywarning));
        }
        return true;
    }

    final Settings settings;
}
