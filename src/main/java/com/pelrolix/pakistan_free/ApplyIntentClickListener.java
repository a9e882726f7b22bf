/*
 * Dialog button handler that hands the stored intent to Settings.handleFlagPicked with true;
 * CancelIntentClickListener makes the same call with false.
 */
package com.pelrolix.pakistan_free;

import android.content.DialogInterface;
import android.content.Intent;

class ApplyIntentClickListener
    implements DialogInterface.OnClickListener
{

    ApplyIntentClickListener(Settings settings, Intent intent)
    {
        this.settings = settings;
        this.intent = intent;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        settings.handleFlagPicked(intent, true);
    }

    final Intent intent;
    final Settings settings;
}
