/*
 * Keeps one microphone recorder running while started, its output going to /dev/null, so
 * getNoiseLevel can report loudness; destroying the service stops recording.
 */
package com.pelrolix.pakistan_free;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;

public class BOService extends Service {
	
	private static MediaRecorder recorder;
 
	/**
	 * Scales the peak amplitude since the previous call by 2700.0, so a peak of 5400 reads 2.0;
	 * gives 0 with no recorder or on error.
	 */
	public static double getNoiseLevel(){
		double amplitude=0;
 
		if(recorder!=null) {
			try {
		    	amplitude = recorder.getMaxAmplitude()/2700.0;
			} catch(Exception Ex) {
			}
		}
 
	    return amplitude;
	 }
	
	@Override
	public IBinder onBind(Intent arg0) {
		
		return null;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
		try {
			if(recorder!=null) {
				recorder.stop();
				recorder.release();
				recorder=null;
			}
		} catch(Exception Ex) {
			recorder=null;
		}
	}

	@Override
	public void onStart(Intent i, int num) {
		try {
			// Only creates a recorder when none exists, so repeated start requests keep the one
			// already recording.
			if(recorder==null) {
				recorder = new MediaRecorder();
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				recorder.setOutputFile("/dev/null"); 
				recorder.prepare();
				recorder.start();
			}
		} catch(Exception Ex) {
			// A recorder that failed to start is dropped, so the next start request tries again.
			if(recorder!=null)
				recorder.release();
			recorder=null;
		}
	}
}
