/*
 * View click handler that keeps the FlagListPref given at construction and finishes that activity
 * on any click.
 */
package com.pelrolix.pakistan_free;

import android.view.View;

//closes FlagListPref activity when clicked
class CloseActivityClick implements View.OnClickListener
{
	final FlagListPref activity;
	CloseActivityClick(FlagListPref a)
	{
		activity=a;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
