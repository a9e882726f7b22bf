/*
 * View click handler that starts Settings on top of its Flag3D activity, which keeps running.
 */
package com.pelrolix.pakistan_free;

import android.content.Intent;
import android.view.View;

//starts the settings activity when clicked
class OpenSettingsClick implements View.OnClickListener
{
	final Flag3D activity;
	OpenSettingsClick(Flag3D a)
	{
		activity=a;
	}

	@Override
	public void onClick(View arg0)
	{
		Intent i=new Intent(activity, Settings.class);
		activity.startActivity(i);
	}
}
