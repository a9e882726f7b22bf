package com.pelrolix.pakistan_free;

import android.preference.Preference;

class BatteryWarningChangeListener
    implements Preference.OnPreferenceChangeListener
{

    BatteryWarningChangeListener(Settings settings)
    {
        this.settings = settings;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        // Because batteryWarningShown is static, the warning shows once per process and only when the option
        // is turned on.
        if(!Settings.batteryWarningShown && (Boolean) newValue)
        {
            Settings.batteryWarningShown = true;
            Settings.showMessageDialog(settings, settings.getString(R.string.warning), R.drawable.icon, settings.getString(R.string.batterywarning));
        }
        return true;
    }

    final Settings settings;
}
