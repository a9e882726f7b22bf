/*
 * Closes the dialog it was built with when any view it is attached to is clicked.
 */
package com.pelrolix.pakistan_free;

import android.app.Dialog;
import android.view.View;

class DismissViewClickListener
    implements View.OnClickListener
{

    DismissViewClickListener(Settings settings, Dialog dialog)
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
