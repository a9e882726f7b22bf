/*
 * Takes the result of the AmbilWarna color dialog and puts a confirmed color on the FlagDraw pen;
 * cancelling changes nothing.
 */
package com.pelrolix.pakistan_free;

class ColorPickListener implements yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener
{
	final FlagDraw draw;
	ColorPickListener(FlagDraw a)
	{
		draw=a;
	}
	
	@Override
	public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog)
	{
		// no on cancel
	}

	@Override
	public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color)
	{
		//get updated color and paint
		draw.penColor = color;
		// Strokes are drawn with draw.paint, so setting penColor alone would not change their
		// color.
		draw.paint.setColor(draw.penColor);
	}	
}
