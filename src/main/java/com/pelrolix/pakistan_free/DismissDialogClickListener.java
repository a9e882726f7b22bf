package com.pelrolix.pakistan_free;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DismissDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    DismissDialogClickListener(Settings settings1, AlertDialog alertdialog)
    {
        super();
        settings = settings1;
        dialog = alertdialog;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Closes the dialog held since construction, not necessarily the one passed to onClick.
        dialog.dismiss();
    }

    final AlertDialog dialog;
    final Settings settings;
}
