/*
 * Dialog button handler that starts the stored intent, when there is one, and then finishes the
 * activity if asked.
 */
package com.pelrolix.pakistan_free;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class IntentFinishClickListener
    implements DialogInterface.OnClickListener
{

    IntentFinishClickListener(Intent intent, Activity activity, boolean finish)
    {
        this.intent = intent;
        this.activity = activity;
        this.finish = finish;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // A null intent turns the button into a plain close or finish action.
        if(intent != null)
            activity.startActivity(intent);
        // With finish false, the current activity stays alive.
        if(finish)
            activity.finish();
    }

    final Activity activity;
    final Intent intent;
    final boolean finish;
}
