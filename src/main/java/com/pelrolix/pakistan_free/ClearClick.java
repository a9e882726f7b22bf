package com.pelrolix.pakistan_free;

import android.view.View;

//closes the menu when clicked
class ClearClick implements View.OnClickListener
{
	/**
	 * Only used to forward the click to Flag3D.
	 */
	final Flag3D activity;
	ClearClick(Flag3D a)
	{
		activity=a;
	}

	/**
	 * The counterpart of SecondaryActionClick, which opens the menu.
	 */
	@Override
	public void onClick(View arg0)
	{
		//call parent Flag3D activity
		activity.closeMenu();
	}	
}
