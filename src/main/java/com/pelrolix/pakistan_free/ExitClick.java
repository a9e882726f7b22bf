package com.pelrolix.pakistan_free;

import android.view.View;

//implements method for clicking on the exit button
class ExitClick implements View.OnClickListener
{
	final Flag3D activity;
	ExitClick(Flag3D a)
	{
		activity=a;
	}

	/**
	 * Only shows the confirmation text; nothing is closed in this click.
	 */
	@Override
	public void onClick(View arg0)
	{
		Settings.showDialog(activity,activity.getString(R.string.exit),activity.getString(R.string.exitcfm),null,true,true);
	}
}
