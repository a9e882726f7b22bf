/*
 * Lets the user finger-paint over a scaled flag background and save the result. Touch events build
 * a smoothed Path: DOWN starts it, MOVE adds curve segments, UP commits it to an off-screen ARGB
 * bitmap the size of the scaled background. onDraw layers white, the background through the scale
 * matrix, that bitmap and then the live path. The FlagDraw passed in must already have background
 * and scale set, and its paint gives color and width for strokes. save writes the bitmap, scaled
 * back down, as PNG to the private file named by Settings.drawFlagFile.
 */
package com.pelrolix.pakistan_free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;

public class DrawingView extends View 
{
    
	/**
	 * Gives the background bitmap, the display scale and the pen paint that strokes use.
	 */
	final FlagDraw draw;
    // drawing path
    private Path path;
    // bitmap paint
    private Paint paint;
    // canvas
    private Canvas canvas;
    // canvas bitmap
    private Bitmap bitmap;
    //last touch point
    private float lastX;
    private float lastY;
    private Matrix matrix;
    
    public DrawingView(FlagDraw f, Context context) 
    {
        super(context);
        
        draw=f;
        // Stroke layer matches the scaled background, e.g. a 400x300 background at scale 2 gives
        // an 800x600 layer.
        bitmap = Bitmap.createBitmap((int)(draw.background.getWidth()*draw.scale),(int)(draw.background.getHeight()*draw.scale), Bitmap.Config.ARGB_8888);
 	    canvas=new Canvas(bitmap);    
 	    path=new Path();
 	    paint=new Paint(Paint.DITHER_FLAG);
 	    
 	    //scale matrix to screen size
 	    matrix = new Matrix();
 	    // Scales the background by the same factor as the stroke layer, so both line up from the
 	    // origin.
 	    matrix.postScale(draw.scale, draw.scale);
    }

    private void startStroke(float x, float y) 
    {//when the path starts from
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    //when the path continues to the new point
    private void extendStroke(float x, float y) 
    {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        // Moves under 4 pixels on both axes are skipped and keep lastX/lastY, e.g. going from
        // (10,10) to (12,13) adds nothing.
        if (dx >= 4 || dy >= 4) 
        {
        	 // Curves through the last point to the midpoint, which smooths the line; endStroke
        	 // adds the final segment.
        	 path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    //ends path
    private void endStroke() 
    {
        path.lineTo(lastX, lastY);
        // Commits the stroke to the off-screen bitmap; resetting the path stops onDraw from
        // drawing it twice.
        canvas.drawPath(path, draw.paint);
        path.reset();
    }
    
  public void save()
  { 
	  FileOutputStream fos=null;
	  try
	  {
		  // Divides by draw.scale to bring the layer back to the size of the unscaled background.
		  Bitmap scaled=Settings.scaleBitmap(bitmap, (int)(bitmap.getHeight()/draw.scale),(int)(bitmap.getWidth()/draw.scale));		  
		  fos = getContext().openFileOutput(Settings.drawFlagFile,Context.MODE_PRIVATE);
	      scaled.compress(Bitmap.CompressFormat.PNG, 80, fos);
	      
	      
	  }catch(Exception e)
	  {
		  // Failures are only logged; the caller is not told whether the file was written.
		  e.printStackTrace();
	  }finally
	  {
		  try
		  {
			  // fos stays null if scaling or opening failed; the exception this throws is
			  // swallowed by the empty catch.
			  fos.close();
		  }catch(Exception e){}
	  }
	  	
  }
	  
  public void clear()
  {
	 // Erases only the strokes; the background is drawn again in each onDraw, so it remains.
	 bitmap.eraseColor(Color.TRANSPARENT);
     invalidate();
  }
  
 
	@Override
    protected void onDraw(Canvas canvas) 
    {
	   // Order matters: white base, scaled background, committed strokes, then the in-progress
	   // path on top.
	   canvas.drawColor(0xFFFFFFFF);
       canvas.drawBitmap(draw.background, matrix, null);
 	   canvas.drawBitmap(bitmap, 0, 0,paint);
       canvas.drawPath(path, draw.paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) 
    {
       super.onSizeChanged(w, h, oldw, oldh);   
          
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
        float x = event.getX();
        float y = event.getY();
        
        switch (event.getAction()) 
        {
            case MotionEvent.ACTION_DOWN:
                startStroke(x,y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
            	extendStroke(x,y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:            	
            	endStroke();
                invalidate();
                break;
        }      
        // Returning true takes the gesture, so the view goes on to get the MOVE and UP events.
        return true;
    }
}
