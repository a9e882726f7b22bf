/*
 * Dialog button handler that opens FlagListPref from the Flag3D activity it was given, for any
 * button; Flag3D is not finished.
 */
package com.pelrolix.pakistan_free;

import android.content.DialogInterface;
import android.content.Intent;

//starts the flag list preference activity when clicked
class OpenFlagListClick implements DialogInterface.OnClickListener
{
	final Flag3D activity;
	OpenFlagListClick(Flag3D a)
	{
		activity=a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent i=new Intent(activity, FlagListPref.class);
		activity.startActivity(i);
	}	
}
