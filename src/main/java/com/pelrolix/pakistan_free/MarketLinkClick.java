package com.pelrolix.pakistan_free;

import android.preference.Preference;

//opens other apps listed in the preference entries
class MarketLinkClick implements Preference.OnPreferenceClickListener
{
	final FlagListPref activity; 
	final String suffix;
	final String title;
	MarketLinkClick(FlagListPref f, String s, String t)
	{
		activity=f;
		suffix=s;
		title=t;
	}
	
	public boolean onPreferenceClick(Preference preference)
	{							
		String fullPkg=activity.getPackageName();
		// Keeps the package without its last segment, e.g. "com.pelrolix.pakistan_free" with suffix
		// "abc" gives "com.pelrolix.abc".
		fullPkg=fullPkg.substring(0,fullPkg.lastIndexOf("."));
		fullPkg=fullPkg+"."+suffix;
		// Free builds link to the "_free" package of the other flag.
		if(FlagWallpaper.isFreeVersion(activity))
			fullPkg+="_free";
		//gets market link and redirects with a confirmation dialog
		activity.confirmDownload(title+" Flag", "market://details?id="+fullPkg);
		// Reports the click as not handled, so Preference's default handling still runs.
		return false;		
	}
}
