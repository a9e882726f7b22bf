/*
 * Dialog button handler that finishes the SetMusic activity it was built with, whichever button
 * index is pressed.
 */
package com.pelrolix.pakistan_free;

import android.content.DialogInterface;

class CloseSetMusicClick implements DialogInterface.OnClickListener
{
	final SetMusic activity;
	CloseSetMusicClick(SetMusic a)
	{
		activity=a;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		activity.finish();
	}
}
