package com.pelrolix.pakistan_free;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class IntentFinishClickListener
    implements android.content.DialogInterface.OnClickListener
{

    IntentFinishClickListener(Intent intent1, Activity activity1, boolean flag)
    {
        super();
        intent = intent1;
        activity = activity1;
        finish = flag;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // A null intent is allowed and then only finish applies; when both apply, the start comes
        // before finish.
        if(intent != null)
            activity.startActivity(intent);
        if(finish)
            activity.finish();
    }

    final Activity activity;
    final Intent intent;
    final boolean finish;
}
