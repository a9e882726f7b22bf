package com.pelrolix.pakistan_free;

import android.app.Dialog;
import android.view.View;

class DismissViewClickListener
    implements android.view.View.OnClickListener
{

    DismissViewClickListener(Settings settings1, Dialog dialog1)
    {
        super();
        settings = settings1;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        // A view click carries no dialog, so the held one is closed.
        dialog.dismiss();
    }

    final Dialog dialog;
    final Settings settings;
}
