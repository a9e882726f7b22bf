/*
 * Dialog button handler that copies the SeekBar progress into FlagDraw's pen size, for any button
 * index.
 */
package com.pelrolix.pakistan_free;

import android.content.DialogInterface;
import android.widget.SeekBar;

//sets stroke width
class StrokeWidthClick implements DialogInterface.OnClickListener
{
	final FlagDraw draw;
	final SeekBar seekBar;
	StrokeWidthClick (FlagDraw a, SeekBar s)
	{
		draw=a;
		seekBar=s;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		//get updated value
		draw.penSize = seekBar.getProgress();
		// Strokes are drawn with draw.paint, so this sets the width for later strokes.
		draw.paint.setStrokeWidth(draw.penSize);	
	}			
}
