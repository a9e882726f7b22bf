/*
 * Dialog button handler that dismisses whichever dialog sent the click, so one stateless instance
 * can serve any dialog.
 */
package com.pelrolix.pakistan_free;

import android.content.DialogInterface;

final class DismissDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    DismissDialogListener()
    {
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
