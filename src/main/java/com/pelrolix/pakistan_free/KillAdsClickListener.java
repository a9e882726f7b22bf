/*
 * Builds a market link from Settings.getBasePackageName and passes it to Settings.showAppDialog,
 * with the donate-download text as the message and the no-ads activity as context.
 */
package com.pelrolix.pakistan_free;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

//offers the paid app when the no-ads button is clicked
class KillAdsClickListener implements View.OnClickListener
{
	final Flag3D activity;
	KillAdsClickListener(Flag3D a)
	{
		activity=a;
	}

	@Override
	public void onClick(View arg0)
	{
		Settings.showAppDialog(activity,activity.getString(R.string.donatedownload),new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+Settings.getBasePackageName(activity))),true,false);
	}
}
