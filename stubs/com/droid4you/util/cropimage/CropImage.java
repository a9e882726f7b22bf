// Stand-in for droid4you's CropImage: crops the image at "image-path" to the centred aspectX:aspectY rectangle, scales it to outputX x outputY when "scale" is set, and writes it back as JPEG; no UI.
package com.droid4you.util.cropimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;

public class CropImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String path = extras.getString("image-path");
		Bitmap bmp = BitmapFactory.decodeFile(path);
		if (bmp == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		int w = bmp.getWidth(), h = bmp.getHeight();
		int aspectX = extras.getInt("aspectX", w), aspectY = extras.getInt("aspectY", h);
		int cw = w, ch = h;
		if ((long) w * aspectY > (long) h * aspectX) {
			cw = (int) ((long) h * aspectX / aspectY);
		} else {
			ch = (int) ((long) w * aspectY / aspectX);
		}
		Bitmap cropped = Bitmap.createBitmap(bmp, (w - cw) / 2, (h - ch) / 2, cw, ch);
		if (extras.getBoolean("scale", false)) {
			cropped = Bitmap.createScaledBitmap(cropped, extras.getInt("outputX", cw), extras.getInt("outputY", ch), true);
		}
		try {
			FileOutputStream out = new FileOutputStream(path);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			setResult(RESULT_OK);
		} catch (Exception e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
