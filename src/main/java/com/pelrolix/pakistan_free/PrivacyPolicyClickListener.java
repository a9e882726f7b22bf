package com.pelrolix.pakistan_free;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class PrivacyPolicyClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    PrivacyPolicyClickListener(Settings settings1)
    {
        super();
        settings = settings1;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        // Opens the policy page in a viewer; true marks the click handled.
        settings.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://policy.example/privacy-policy/")));
        return true;
    }

    final Settings settings;
}
