/*
 * Keeps the Flag3D given at construction but never reads it; pressing any dialog button runs no
 * code.
 */
package com.pelrolix.pakistan_free;

import android.content.DialogInterface;

//dialog click listener that does nothing
class EmptyDialogClick implements DialogInterface.OnClickListener
{
	final Flag3D activity;
	EmptyDialogClick(Flag3D a)
	{
		activity=a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}	
}
