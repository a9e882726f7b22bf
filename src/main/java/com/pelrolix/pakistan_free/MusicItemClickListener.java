/*
 * Handles a tap on a song in SetMusic: reads the file path of the tapped row from the activity's
 * cursor and asks for confirmation. The dialog's OK hands the path to MusicSelectConfirmListener.
 */
package com.pelrolix.pakistan_free;

import android.app.AlertDialog;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

class MusicItemClickListener implements AdapterView.OnItemClickListener {

	final SetMusic activity;
	
	MusicItemClickListener(SetMusic activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		System.gc();
		// The DATA column is requested in loadMusic. It throws if that column is absent.
		int columnIndex = activity.cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
		// Treats the list position as the cursor row.
		activity.cursor.moveToPosition(position);
		String music = activity.cursor.getString(columnIndex);

		AlertDialog confirmDialog = new AlertDialog.Builder(activity)
				.create();
		confirmDialog
				.setMessage(activity.getString(R.string.musicselect)
						+ ": " + music + "?");
		confirmDialog.setButton(AlertDialog.BUTTON_POSITIVE, activity
				.getString(android.R.string.ok), new MusicSelectConfirmListener(this, music));
		confirmDialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity
				.getString(android.R.string.cancel),
				new NoOpDialogClickListener(this));
		confirmDialog.show();
	}
}
