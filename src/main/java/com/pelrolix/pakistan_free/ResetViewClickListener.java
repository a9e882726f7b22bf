package com.pelrolix.pakistan_free;

import android.view.View;

class ResetViewClickListener
    implements android.view.View.OnClickListener
{

    ResetViewClickListener(Settings settings1)
    {
        super();
        settings = settings1;
    }

    public void onClick(View view)
    {
        // Every click shows the download warning; the clicked view is not used.
        settings.showDownloadWarning();
    }

    final Settings settings;
}
