/*
 * On a click, sets the launch counter in Settings and writes it to the private FILE_DATA file,
 * then opens the store page for this app's own package.
 */
package com.pelrolix.pakistan_free;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import java.io.FileOutputStream;

class ResetDataClickListener
    implements Preference.OnPreferenceClickListener
{

    ResetDataClickListener(Settings settings)
    {
        this.settings = settings;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        // Sets launchCount to 100 and writes the single byte 100 to FILE_DATA; the private mode
        // overwrites the file.
        settings.launchCount = 100;
        FileOutputStream fileoutputstream = null;
        try
        {
            // Errors from opening, writing or closing the file are swallowed, so the store page
            // opens even when the save fails.
            fileoutputstream = settings.openFileOutput("FILE_DATA", Context.MODE_PRIVATE);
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
        // The store link uses the running package name, so each build points to its own listing.
        String s = settings.getPackageName();
        settings.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + s)));
        return false;
    }

    final Settings settings;
}
