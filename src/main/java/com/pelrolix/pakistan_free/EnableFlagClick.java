package com.pelrolix.pakistan_free;

import android.view.View;

//sets the pending screenshot flag when clicked
class EnableFlagClick implements View.OnClickListener
{
	/**
	 * Kept for the same constructor shape as the other Flag3D listeners.
	 */
	final Flag3D activity;
	EnableFlagClick(Flag3D a)
	{
		activity=a;
	}

	@Override
	public void onClick(View arg0)
	{
		// Only sets a static request shared with FlagWallpaper; nothing is captured in this click.
		FlagWallpaper.screenshotPending=true;
	}
}
