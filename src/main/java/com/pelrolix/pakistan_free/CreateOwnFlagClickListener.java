/*
 * Closes the dialog it was given and opens the system image picker from the Settings activity. The
 * chosen image comes back to that activity with request code 100.
 */
package com.pelrolix.pakistan_free;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class CreateOwnFlagClickListener
    implements View.OnClickListener
{

    CreateOwnFlagClickListener(Settings settings, Dialog dialog)
    {
        this.settings = settings;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Any code that reads the picked image has to check for request code 100.
        settings.startActivityForResult(intent, 100);
    }

    final Dialog dialog;
    final Settings settings;
}
