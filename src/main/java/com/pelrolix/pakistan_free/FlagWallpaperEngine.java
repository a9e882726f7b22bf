/*
 * Connects the libGDX wallpaper engine to the app's game, notification and rendering control.
 * Touches go to service.game once it exists, and onCreate turns on touch events and resets static
 * counters. On each visibility change it switches game services, shows the notification or cancels
 * it and pauses the game, and resumes or pauses rendering with special counting for the preview.
 * It shows a tips toast until the real wallpaper has first been visible.
 */
package com.pelrolix.pakistan_free;

import android.app.NotificationManager;
import android.app.Service;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

public class FlagWallpaperEngine extends AndroidLiveWallpaperService.AndroidWallpaperEngine
{
	final LWPService2 service;
    
    public FlagWallpaperEngine(LWPService2 s)
    {
        // The qualified super call is required because AndroidWallpaperEngine is an inner class of
        // the service and needs that enclosing instance.
        s.super();
        service=s;
    }
    

    @Override
    public void onTouchEvent(MotionEvent event)
    {
    	// Touches that arrive before service.game exists are dropped.
    	if(service.game!=null)
    		service.game.onTouch(event);
    }
    
    public void onCreate(SurfaceHolder surfaceHolder)
    {		
    	super.onCreate(surfaceHolder);
    	setTouchEventsEnabled(true);	
    	// These statics are reset each time an engine is created, so preview counting starts again
    	// from zero.
    	Settings.interstitialCounter=0;
    	LWPService2.previewShowCount=0;
    	LWPService2.currentFlag=-1;
	}	
    
    public void onDestroy()
    {
    	super.onDestroy();
    	
	}
    
    public void onSurfaceCreated(SurfaceHolder holder)
    {
        super.onSurfaceCreated(holder);
    }
    
    public void onSurfaceDestroyed(SurfaceHolder holder)
    {
        super.onSurfaceDestroyed(holder);
    }
    
    public void onVisibilityChanged(boolean visible)
    {	
        super.onVisibilityChanged(visible);
        
    	if(service.game!=null)
    	service.game.setServicesActive(visible);
        if(visible && Settings.notificationOption)
        service.showNotification();
        else
        {
        NotificationManager manager=(NotificationManager) service.getSystemService(Service.NOTIFICATION_SERVICE);
   	    manager.cancel(1); //cancel previous notification
   	    if(service.game!=null)
   	    service.game.pause();
		}
        
        // previewShowCount counts how often the preview became visible. Values 0 and 1 keep rendering on;
        // from 2 onward, rendering is paused right after resuming.
        if(isPreview() && visible)
	     {
		Log.i("JOYAds","LWP preview visible now: refresh="+LWPService2.previewShowCount +",shown="+LWPService2.currentFlag);
		 service.resumeRendering();
		 if(LWPService2.previewShowCount>1)
		 service.pauseRendering();
		 LWPService2.previewShowCount++;
	     }
        else if(visible)
        	service.resumeRendering();
    	if(visible && !LWPService2.engineActive)
    	{//show tips until the real wallpaper has been visible once
    		// The toast depends on windControl, but engineActive is still set below when it is
    		// off.
    		if(Settings.windControl)
    			Toast.makeText(service, service.getString(R.string.tips), Toast.LENGTH_LONG).show();
    		if(!isPreview())
    			LWPService2.engineActive=true;    		
    	}  
    	
    }
    
    

}
