/*
 * Preference screen listing other flag apps to download: each line of an asset list becomes a
 * preference whose click goes to MarketLinkClick. confirmDownload shows a confirmation whose OK
 * opens a given URL. A text view closes the screen.
 */
package com.pelrolix.pakistan_free;

import android.app.AlertDialog;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FlagListPref extends PreferenceActivity {
	
	private AdView adView;
	
	final void confirmDownload(String title, String url) {
		new AlertDialog.Builder(this).setMessage(
				getString(R.string.downloadwarn2) + " [" + title + "]")
				.setTitle(R.string.download).setCancelable(true).setPositiveButton(
						android.R.string.ok, new OpenUrlClick(this, url))
				.setNegativeButton(android.R.string.cancel,
						new EmptyListDialogClick(this)).create().show();
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		addPreferencesFromResource(R.xml.flaglistpref);
		setContentView(R.layout.moreflag);
		ListView listView = getListView();
		listView.setBackgroundColor(0xff000044);
		// The key must exist in flaglistpref, or screen is null and addPreference throws.
		PreferenceScreen screen = (PreferenceScreen) findPreference("flaglistpref");
		PreferenceCategory downloadCategory = new PreferenceCategory(this);
		downloadCategory.setTitle(R.string.download);
		screen.addPreference(downloadCategory);

		AssetManager assetManager = this.getAssets();
		String listAsset = "morelist/country/pkglist.txt";
		InputStream in = null;
		BufferedReader reader = null;

		
		
		// If the asset cannot be opened, the download category stays empty.
		try {
			in = assetManager.open(listAsset);
			reader = new BufferedReader(new InputStreamReader(
					in));
			try {
				// Each line is split at its first '=': 'ab=Name' gives suffix 'ab' and the title
				// 'Name Flag'.
				for (String line = reader.readLine(); line != null; line = reader
						.readLine()) {
					// A line without '=' makes indexOf return -1 and substring throw, which ends
					// the loop in the catch below; preferences added before it stay.
					String suffix = line.substring(0, line.indexOf("="));
					String name = line.substring(suffix.length() + 1);
					Preference preference = new Preference(this);
					preference.setTitle(name + " Flag"); /* translate here */
					preference
							.setSummary("Download this flag app from the store now!"); /* translate here */
					downloadCategory.addPreference(preference);
					preference.setOnPreferenceClickListener(new MarketLinkClick(
							this, suffix, name));
				}

			} catch (Exception exception1) {
			} finally {
				try {
					reader.close();
				} catch (Exception Ex) {
					
				}
				try {
					in.close();
				} catch (Exception Ex) {
					
				}
			}
		} catch(Exception Ex) {
		
		}

		TextView textView = (TextView) findViewById(R.id.closex);
		textView.setOnClickListener(new CloseActivityClick(this));
	}
	
	protected void onDestroy() {
		if(adView!=null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	
	protected void onPause() {
		if(adView!=null) {
			adView.pause();
		}
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
		if(adView!=null) {
			adView.resume();
		}
	}
}
