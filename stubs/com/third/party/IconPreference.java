// Stand-in for a third-party IconPreference: a plain Preference; the icon set with setIcon is shown by Preference's own layout.
package com.third.party;

import android.content.Context;
import android.preference.Preference;

public class IconPreference extends Preference {
	public IconPreference(Context context) {
		super(context);
	}
}
