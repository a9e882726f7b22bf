package com.pelrolix.pakistan_free;

import android.view.View;

//shows the menu when clicked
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
	 * The counterpart of SecondaryActionClick, which hides the menu.
	 */
	@Override
	public void onClick(View arg0)
	{
		//call parent Flag3D activity
		activity.showMenu();
	}	
}
