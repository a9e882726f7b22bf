package com.pelrolix.pakistan_free;

import android.content.DialogInterface;
import android.content.Intent;

class ApplyIntentClickListener
    implements android.content.DialogInterface.OnClickListener
{

    ApplyIntentClickListener(Settings settings1, Intent intent1)
    {
        super();
        settings = settings1;
        intent = intent1;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // The same intent as the cancel path; only the true flag differs.
        settings.handleBackgroundResult(intent, true);
    }

    final Intent intent;
    final Settings settings;
}
