/*
 * Dialog click handler that starts the FlagListPref screen with Settings as the context, ignoring
 * which button or item was chosen.
 */
package com.pelrolix.pakistan_free;

import android.content.DialogInterface;
import android.content.Intent;

class OpenFlagListClickListener
    implements DialogInterface.OnClickListener
{

    OpenFlagListClickListener(Settings settings)
    {
        this.settings = settings;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(settings, FlagListPref.class);
        settings.startActivity(intent);
    }

    final Settings settings;
}
