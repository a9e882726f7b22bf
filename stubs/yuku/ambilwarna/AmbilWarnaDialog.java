// Stand-in for the AmbilWarna colour picker: an AlertDialog with red, green and blue bars (tagged "red", "green", "blue") and a swatch.
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class AmbilWarnaDialog {
	final AlertDialog dialog;
	final View swatch;
	final SeekBar red, green, blue;
	final int alpha;

	public AmbilWarnaDialog(Context context, int color, final h listener) {
		alpha = Color.alpha(color);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		swatch = new View(context);
		layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * context.getResources().getDisplayMetrics().density));
		red = addBar(layout, "red", Color.red(color));
		green = addBar(layout, "green", Color.green(color));
		blue = addBar(layout, "blue", Color.blue(color));
		updateSwatch();
		dialog = new AlertDialog.Builder(context)
				.setView(layout)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						listener.a(AmbilWarnaDialog.this, getColor());
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						listener.a(AmbilWarnaDialog.this);
					}
				})
				.create();
	}

	private SeekBar addBar(LinearLayout layout, String tag, int value) {
		SeekBar bar = new SeekBar(layout.getContext());
		bar.setTag(tag);
		bar.setMax(255);
		bar.setProgress(value);
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				updateSwatch();
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		layout.addView(bar);
		return bar;
	}

	int getColor() {
		return Color.argb(alpha, red.getProgress(), green.getProgress(), blue.getProgress());
	}

	void updateSwatch() {
		swatch.setBackgroundColor(getColor());
	}

	public void show() {
		dialog.show();
	}
}
