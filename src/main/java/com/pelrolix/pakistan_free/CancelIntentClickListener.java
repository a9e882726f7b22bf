/*
 * Dialog button handler that passes the stored intent to Settings.handleFlagPicked with false, the
 * counterpart of ApplyIntentClickListener, which passes true.
 */
package com.pelrolix.pakistan_free;

import android.content.DialogInterface;
import android.content.Intent;

class CancelIntentClickListener
    implements DialogInterface.OnClickListener
{

    CancelIntentClickListener(Settings settings, Intent intent)
    {
        this.settings = settings;
        this.intent = intent;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        settings.handleFlagPicked(intent, false);
    }

    final Intent intent;
    final Settings settings;
}
