/*
 * Copies each battery broadcast into its own fields and publishes a charging flag and a charge
 * fraction through static Settings fields.
 */
package com.pelrolix.pakistan_free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

final class BatteryStatusReceiver extends BroadcastReceiver
{

    /**
     * Each field holds -1 until the first broadcast arrives.
     */
    BatteryStatusReceiver()
    {
        scale = -1;
        level = -1;
        voltage = -1;
        temperature = -1;
        status = -1;
    }

    public void onReceive(Context context, Intent intent)
    {
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
        status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging too.
        Settings.charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        // The level is divided by the scale to give a fraction, so level 45 of scale 100 gives
        // 0.45.
        Settings.batteryLevel = (float)level / scale;
    }

    int level;
    int scale;
    int status;
    int temperature;
    int voltage;
}
