package com.pelrolix.pakistan_free;

import android.content.DialogInterface;
import android.content.Intent;

class CancelIntentClickListener
    implements android.content.DialogInterface.OnClickListener
{

    CancelIntentClickListener(Settings settings1, Intent intent1)
    {
        super();
        settings = settings1;
        intent = intent1;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // The same intent as the apply path; only the false flag differs.
        settings.handleBackgroundResult(intent, false);
    }

    final Intent intent;
    final Settings settings;
}
