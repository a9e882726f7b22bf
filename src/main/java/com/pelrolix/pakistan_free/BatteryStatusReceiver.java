package com.pelrolix.pakistan_free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BatteryStatusReceiver extends BroadcastReceiver
{

    BatteryStatusReceiver()
    {
        // -1 marks a field that no broadcast has filled yet.
        scale = -1;
        level = -1;
        voltage = -1;
        temperature = -1;
        status = -1;
    }

    public void onReceive(Context context, Intent intent)
    {
        level = intent.getIntExtra("level", -1);
        scale = intent.getIntExtra("scale", -1);
        temperature = intent.getIntExtra("temperature", -1);
        voltage = intent.getIntExtra("voltage", -1);
        status = intent.getIntExtra("status", -1);
        boolean flag;
        // Status 2 is charging and 5 is full; both count as charging.
        if(status == 2 || status == 5)
            flag = true;
        else
            flag = false;
        Settings.charging = flag;
        // Float division: a level of 45 with a scale of 100 gives 0.45.
        Settings.batteryLevel = (float)level / (float)scale;
    }

    int level;
    int scale;
    int status;
    int temperature;
    int voltage;
}
