/*
 * Button handler that does nothing, so an AlertDialog button using it only closes the dialog.
 */
package com.pelrolix.pakistan_free;

import android.content.DialogInterface;

final class EmptyDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    EmptyDialogClickListener()
    {
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
