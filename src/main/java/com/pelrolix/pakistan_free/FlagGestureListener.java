package com.pelrolix.pakistan_free;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

//handles double tap, vertical scroll and fling gestures on the flag
class FlagGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final FlagWallpaper game;
	FlagGestureListener (FlagWallpaper a)
	{
		game=a;
	}
	
	//double tap to toggle background music or wind
	public boolean onDoubleTap(MotionEvent event)
	{
		// Music takes priority; wind is toggled only when no music is chosen.
		if(Settings.musicChoice>0)
		{//double tap on screen to play or pause background music
			Intent startService = new Intent(game.context, BGService.class);
    		game.context.startService(startService);
		}
		else if(Settings.windControl)
		FlagWallpaper.windDisabled=!FlagWallpaper.windDisabled;
		
		// Runs whichever of music or wind was toggled.
		if(Settings.fingerOption)
		{
		game.resetWind=true;
		}
		return true;
	}
	
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
    {
        boolean handled=false;
        // Only mostly vertical scrolls move the flag; ties count as vertical.
        if(Settings.flagRaise && (Math.abs(distanceX) <= Math.abs(distanceY) ))
        {
	        // Scales by 12.5, e.g. distanceY 8 with syncRatio 2 gives 50.
	        float newOffset=(distanceY/game.syncRatio)*25/2;
	        if(newOffset<0)
	        {
	        	// The limit is checked before adding, so one step can go past -5 or 20.
	        	if(Settings.heightOffset>-5)
	        	  {
	        		Settings.heightOffset+=newOffset;
	        		handled=true;
	        	  }
	        }
	        else if(newOffset>0)
	        {
	        	if(Settings.heightOffset<20)
	        	  {    		 
	        		 Settings.heightOffset+=newOffset;
	        		 handled=true;
	        	  } 
	        }	                 
        } 
        // A zero offset or a blocked direction leaves the scroll unhandled.
        return handled;
    }
	
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
		// Fling event occurred.  Notification of this one happens after an "up" event.
          //velocityX will tell if user swiped right
         //velocityY will tell if user swiped up
		if(Math.abs(velocityX)>Math.abs(velocityY))
			{
				//Swiping left or right
				if(!game.hasOffset || game.flingShiftEnabled)  game.shiftFlag(velocityX);	
				// Only the sign of the velocity is kept, as a one-step shift.
				if(Settings.changeEffect)
					game.pendingEffectShift=(velocityX>0? 1:-1);
			}
		else{			
			if(Settings.changeBackground)
					game.pendingBgShift=velocityY>0? 1:-1;
		    }	
		if(Settings.fingerOption)
		{
		// Velocity in px/s becomes wind strength, e.g. 1500 gives 0.5.
		float xVel=velocityX/3000f;
		float yVel=velocityY/3000f;
		// Leftward wind is allowed only in landscape with four-corner pinning and flagSize at
		// least 1.
		if((game.viewHeight>game.viewWidth || !Settings.pin4Corner || Settings.flagSize<1))
		{//block leftward wind
		if(xVel<0) xVel=0;
		}
		// windX is only ever raised here, while windY is always replaced.
		if(xVel>FlagWallpaper.windX) FlagWallpaper.windX=xVel;		
					FlagWallpaper.windY=yVel;
		game.lastGustTime=System.currentTimeMillis();
		}
    	    		 
        return true;
    }
}
