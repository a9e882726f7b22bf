/*
 * Dialog button handler that dismisses the AlertDialog given at construction rather than the
 * interface passed to onClick, so a button on one dialog can close another.
 */
package com.pelrolix.pakistan_free;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DismissDialogClickListener
    implements DialogInterface.OnClickListener
{

    DismissDialogClickListener(Settings settings, AlertDialog dialog)
    {
        this.settings = settings;
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialog.dismiss();
    }

    final AlertDialog dialog;
    final Settings settings;
}
