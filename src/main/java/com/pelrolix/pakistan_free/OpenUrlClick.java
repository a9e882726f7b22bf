/*
 * Dialog button handler that opens the stored URL with an ACTION_VIEW intent from FlagListPref, so
 * the system picks the app that handles it.
 */
package com.pelrolix.pakistan_free;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenUrlClick implements DialogInterface.OnClickListener
{
	final FlagListPref activity; 
	final String url;
	OpenUrlClick(FlagListPref f, String s)
	{
		activity=f;
		url=s;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));			
	}			
}
