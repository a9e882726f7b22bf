/*
 * View click handler that asks Settings to show its download warning, ignoring which view was
 * clicked.
 */
package com.pelrolix.pakistan_free;

import android.view.View;

class ResetViewClickListener
    implements View.OnClickListener
{

    ResetViewClickListener(Settings settings)
    {
        this.settings = settings;
    }

    public void onClick(View view)
    {
        settings.showDownloadWarning();
    }

    final Settings settings;
}
