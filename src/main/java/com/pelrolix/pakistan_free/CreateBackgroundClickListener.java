package com.pelrolix.pakistan_free;

import android.app.Dialog;
import android.view.View;

class CreateBackgroundClickListener
    implements android.view.View.OnClickListener
{

    CreateBackgroundClickListener(Settings settings1, Dialog dialog1)
    {
        super();
        settings = settings1;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
        settings.createBackgroundFile();
    }

    final Dialog dialog;
    final Settings settings;
}
