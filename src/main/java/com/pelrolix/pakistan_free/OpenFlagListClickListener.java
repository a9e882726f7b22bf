package com.pelrolix.pakistan_free;

import android.content.DialogInterface;
import android.content.Intent;

class OpenFlagListClickListener
    implements android.content.DialogInterface.OnClickListener
{

    OpenFlagListClickListener(Settings settings1)
    {
        super();
        settings = settings1;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Opens FlagListPref whichever button index i was pressed.
        Intent intent = new Intent(settings, com.pelrolix.pakistan_free.FlagListPref.class);
        settings.startActivity(intent);
    }

    final Settings settings;
}
