package com.pelrolix.pakistan_free;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

//detect shaking motion on phones to trigger wind
class ShakeSensorListener implements SensorEventListener
{
	final FlagWallpaper game;
	ShakeSensorListener(FlagWallpaper a)
	{
		game=a;
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) 
	{
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) 
	{
		// Expects three axis values, as the accelerometer gives.
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		// accelLast holds the previous magnitude and accelCurrent the current one.
		game.accelLast=game.accelCurrent;	
		game.accelCurrent=(float) Math.sqrt(x*x+y*y+z*z);

		float delta = game.accelCurrent-game.accelLast;
		// Decays by 0.9 per event plus the change in magnitude. Steady gravity fades to 0; a jump
		// from 9.8 to 14.8 adds 5.
		game.shakeLevel = game.shakeLevel* 0.9f + delta; 
        // The absolute value lets a sudden drop count as much as a rise.
        float acceleration = Math.abs(game.shakeLevel);
		game.onSensorShake(acceleration);
	}
}
