/*
 * Closes the dialog it was given and then has Settings create the background file, when the view
 * it is attached to is clicked.
 */
package com.pelrolix.pakistan_free;

import android.app.Dialog;
import android.view.View;

class CreateBackgroundClickListener
    implements View.OnClickListener
{

    CreateBackgroundClickListener(Settings settings, Dialog dialog)
    {
        this.settings = settings;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
        settings.createBackgroundFile();
    }

    final Dialog dialog;
    final Settings settings;
}
