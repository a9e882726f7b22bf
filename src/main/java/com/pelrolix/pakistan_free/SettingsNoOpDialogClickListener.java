package com.pelrolix.pakistan_free;

import android.content.DialogInterface;

class SettingsNoOpDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    SettingsNoOpDialogClickListener(Settings settings1)
    {
        super();
        settings = settings1;
    }

    /**
     * Click is ignored and the held settings are not touched.
     */
    public void onClick(DialogInterface dialoginterface, int i)
    {
    }

    final Settings settings;
}
