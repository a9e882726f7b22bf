package com.pelrolix.pakistan_free;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class OpenFlagDrawClickListener
    implements android.view.View.OnClickListener
{

    OpenFlagDrawClickListener(Settings settings1, Dialog dialog1)
    {
        super();
        settings = settings1;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        // Starts FlagDraw and then closes the held dialog, so both happen on one click.
        Intent intent = new Intent(settings, com.pelrolix.pakistan_free.FlagDraw.class);
        settings.startActivity(intent);
        dialog.dismiss();
    }

    final Dialog dialog;
    final Settings settings;
}
