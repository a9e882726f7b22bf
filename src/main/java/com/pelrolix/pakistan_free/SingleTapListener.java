/*
 * Gesture listener that takes confirmed single taps, which come only once a double tap is ruled
 * out, and does nothing else with them.
 */
package com.pelrolix.pakistan_free;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SingleTapListener extends GestureDetector.SimpleOnGestureListener
{
	final Flag3D activity;
	SingleTapListener (Flag3D a)
	{
		activity=a;
	}
	
	public boolean onSingleTapConfirmed(MotionEvent e) //ensure not double tap
    {
    	return true;
    }
}
