package com.pelrolix.pakistan_free;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import java.io.FileOutputStream;

class ResetDataClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    ResetDataClickListener(Settings settings1)
    {
        super();
        settings = settings1;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        // Sets launchCount to 100 and writes the single byte 100 to FILE_DATA; mode 0 is private
        // and overwrites the file.
        settings.launchCount = 100;
        FileOutputStream fileoutputstream = null;
        try
        {
            fileoutputstream = settings.openFileOutput("FILE_DATA", 0);
            fileoutputstream.write(100);
        }
        catch(Exception exception) { }
        finally
        {
            try
            {
                fileoutputstream.close();
            }
            catch(Exception exception) { }
        }
        // Write errors are ignored, and the market page for this package opens either way.
        String s = settings.getPackageName();
        settings.startActivity(new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder()).append("market://details?id=").append(s).toString())));
        return false;
    }

    final Settings settings;
}
