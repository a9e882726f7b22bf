package com.pelrolix.pakistan_free;

import android.app.AlertDialog;
import android.content.DialogInterface;

class SettingsDismissDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    SettingsDismissDialogClickListener(Settings settings1, AlertDialog alertdialog)
    {
        super();
        settings = settings1;
        dialog = alertdialog;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Closes the dialog held since construction, not necessarily the one passed in.
        dialog.dismiss();
    }

    final AlertDialog dialog;
    final Settings settings;
}
