/*
 * View click handler that closes the dialog it was built with, whatever view fired the click, so
 * one instance can act as a close button.
 */
package com.pelrolix.pakistan_free;

import android.app.Dialog;
import android.view.View;

class CloseDialogViewClickListener
    implements View.OnClickListener
{

    CloseDialogViewClickListener(Settings settings, Dialog dialog)
    {
        this.settings = settings;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
    }

    final Dialog dialog;
    final Settings settings;
}
