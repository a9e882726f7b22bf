/*
 * Drawing pad over the current flag texture: onCreate loads the texture, works out a scale that
 * fits it on the screen and creates a DrawingView for this activity. The options menu switches the
 * paint between pen and eraser and between plain and embossed strokes, opens color and width
 * pickers, clears the drawing, or saves and closes. The back key also saves before finishing.
 */
package com.pelrolix.pakistan_free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import yuku.ambilwarna.AmbilWarnaDialog;

public class FlagDraw extends Activity {

	float scale;
	private DrawingView canvasView;
	private boolean eraserOn, shadowOn;
	private MaskFilter embossFilter, blurFilter;
	Paint paint;

	Bitmap background;

	private MenuItem eraserItem, shadowItem;

	int penColor = 0xffff0000;
	float penSize = 20f;

	private void pickColor() {

		// The picker starts at the current pen color; ColorPickListener receives the choice.
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(
				this, penColor, new ColorPickListener(this));

		dialog.show();
	}

	private void pickSize() {
		FrameLayout topLayout = new FrameLayout(this);

		SeekBar seekBar = new SeekBar(this);
		// The bar runs from 0 to 100 and starts at the pen size truncated to int; StrokeWidthClick
		// reads it when OK is pressed.
		seekBar.setMax(100);
		seekBar.setProgress((int) penSize);
		FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		topLayout.addView(seekBar, layParams);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(topLayout).setTitle(getString(R.string.drawpadsize))
				.setPositiveButton(getString(android.R.string.ok),
						new StrokeWidthClick(this, seekBar));

		builder.show();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		Display display = getWindowManager().getDefaultDisplay();
		int swidth = display.getWidth();
		int sheight = display.getHeight();

		background = Settings.loadFlagTexture(FlagDraw.this);
		int width = background.getWidth();
		int height = background.getHeight();
		float widthscale = (float) swidth / width;
		float heightscale = (float) sheight / height;
		// Takes the smaller ratio so the whole texture fits: a 1280x720 screen and a 512x256
		// texture give 2.5 and 2.8125, so scale is 2.5.
		if (widthscale < heightscale) {
			scale = widthscale;
		} else {
			scale = heightscale;
		}

		canvasView = new DrawingView(this, this);
		setContentView(canvasView);

		// Round joins and caps keep stroke ends and corners smooth; width and color start from
		// penSize and penColor.
		paint = new Paint();

		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(penColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(penSize);
		embossFilter = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6,
				3.5f);
		blurFilter = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);

		Toast.makeText(this, this.getString(R.string.drawmenu),
				Toast.LENGTH_LONG).show();
	}

	public boolean onKeyUp(int i, KeyEvent keyevent) {
		if (i == KeyEvent.KEYCODE_BACK) {
			// Back saves the drawing before finishing; other keys return false for default
			// handling.
			canvasView.save();
			finish();
			return true;
		} else {
			return false;
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);

		// Item ids 0 to 5 are the cases in onOptionsItemSelected; the eraser and shadow items are
		// kept so their titles can be switched.
		eraserItem = menu.add(0, 0, 0, getString(R.string.drawpaderaser));
		menu.add(0, 1, 1, getString(R.string.drawpadcolor));
		menu.add(0, 2, 2, getString(R.string.drawpadsize));
		shadowItem = menu.add(0, 3, 3, getString(R.string.drawpadshadowon));
		menu.add(0, 4, 4, getString(R.string.drawpadclearall));
		menu.add(0, 5, 5, getString(R.string.drawpadsave));
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem menuitem) {
		switch (menuitem.getItemId()) {
		case 0:
			// The title names the mode the next press switches to; the CLEAR transfer mode makes
			// strokes erase pixels to transparent, and null restores normal drawing.
			if (eraserOn) {
				eraserItem.setTitle(getString(R.string.drawpaderaser));
				paint.setXfermode(null);
			} else {
				eraserItem.setTitle(getString(R.string.drawpadpen));
				paint.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.CLEAR));
			}
			eraserOn = !eraserOn;
			break;

		case 1:
			pickColor();
			break;

		case 2:
			pickSize();
			break;

		case 3:
			// Shadow on attaches the emboss filter to the paint, and shadow off removes any mask
			// filter.
			if (shadowOn) {
				shadowItem.setTitle(getString(R.string.drawpadshadowon));
				paint.setMaskFilter(null);
			} else {
				shadowItem.setTitle(getString(R.string.drawpadshadowoff));
				paint.setMaskFilter(embossFilter);
			}
			shadowOn = !shadowOn;
			break;

		case 4:
			canvasView.clear();
			break;

		case 5:
			canvasView.save();
			finish();
			break;

		default:
			return super.onOptionsItemSelected(menuitem);
		}
		return true;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {

		// Returning true lets the menu show.
		super.onPrepareOptionsMenu(menu);
		return true;
	}
}
