/*
 * On a click, starts the FlagDraw screen from Settings and then dismisses the dialog that held the
 * button.
 */
package com.pelrolix.pakistan_free;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class OpenFlagDrawClickListener
    implements View.OnClickListener
{

    OpenFlagDrawClickListener(Settings settings, Dialog dialog)
    {
        this.settings = settings;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(settings, FlagDraw.class);
        settings.startActivity(intent);
        // Dismissing here keeps the dialog from still covering Settings when the user returns.
        dialog.dismiss();
    }

    final Dialog dialog;
    final Settings settings;
}
