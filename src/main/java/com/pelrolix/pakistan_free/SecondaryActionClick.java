package com.pelrolix.pakistan_free;

import android.view.View;

//opens the menu when clicked
class SecondaryActionClick implements View.OnClickListener
{
	/**
	 * Only used to forward the click to Flag3D.
	 */
	final Flag3D activity;
	SecondaryActionClick(Flag3D a)
	{
		activity=a;
	}

	/**
	 * The counterpart of ClearClick, which closes the menu again.
	 */
	@Override
	public void onClick(View arg0)
	{
		//call parent Flag3D activity
		activity.openMenu();
	}	
}
