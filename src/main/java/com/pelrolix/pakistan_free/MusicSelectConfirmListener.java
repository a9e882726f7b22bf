/*
 * Confirm button of the song dialog: saves its path through the SetMusic activity held by the
 * parent listener.
 */
package com.pelrolix.pakistan_free;

import android.content.DialogInterface;

class MusicSelectConfirmListener implements DialogInterface.OnClickListener {
	
	final MusicItemClickListener parent;
	final String path;
	MusicSelectConfirmListener(MusicItemClickListener parent, String path) {
		this.parent = parent;
		this.path = path;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		parent.activity.saveMusicPath(path);
	}

}
