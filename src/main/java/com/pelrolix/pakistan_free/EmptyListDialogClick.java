package com.pelrolix.pakistan_free;

import android.content.DialogInterface;

//dialog click listener that does nothing, for the FlagListPref activity
class EmptyListDialogClick implements DialogInterface.OnClickListener
{
	/**
	 * Kept for the same constructor shape as the other FlagListPref listeners.
	 */
	final FlagListPref activity;
	EmptyListDialogClick(FlagListPref f)
	{
		activity=f;
	}

	/**
	 * Does nothing, so the button only closes the dialog.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}	
}
