/*
 * Dialog button handler whose click does nothing, so an AlertDialog button using it only closes
 * the dialog.
 */
package com.pelrolix.pakistan_free;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final MusicItemClickListener listener;

    NoOpDialogClickListener(MusicItemClickListener listener)
    {
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
