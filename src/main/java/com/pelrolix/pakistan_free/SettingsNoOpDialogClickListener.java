/*
 * Dialog button handler with an empty onClick, so an AlertDialog button using it only closes the
 * dialog.
 */
package com.pelrolix.pakistan_free;

import android.content.DialogInterface;

class SettingsNoOpDialogClickListener
    implements DialogInterface.OnClickListener
{

    SettingsNoOpDialogClickListener(Settings settings)
    {
        this.settings = settings;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }

    final Settings settings;
}
