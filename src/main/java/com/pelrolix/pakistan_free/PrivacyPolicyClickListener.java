/*
 * Opens the privacy policy page in an app that can view web links and returns true, marking the
 * click as handled.
 */
package com.pelrolix.pakistan_free;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class PrivacyPolicyClickListener
    implements Preference.OnPreferenceClickListener
{

    PrivacyPolicyClickListener(Settings settings)
    {
        this.settings = settings;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        settings.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy-policy/")));
        return true;
    }

    final Settings settings;
}
