package com.pelrolix.pakistan_free;

import android.view.View;

//shows the download dialog when clicked
class SaveClick implements View.OnClickListener
{
	/**
	 * Only used to reach Flag3D's download dialog.
	 */
	final Flag3D activity;
	SaveClick(Flag3D a)
	{
		activity=a;
	}

	/**
	 * The download logic lives in Flag3D; this listener only forwards the click.
	 */
	@Override
	public void onClick(View arg0) {
		//call parent Flag3D activity
		activity.showDownloadDialog();
	}	
}
