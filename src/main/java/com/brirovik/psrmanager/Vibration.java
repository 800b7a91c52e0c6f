/*
 * Wraps the Android vibrator service for a Unity activity. Every method first checks that the
 * service exists, so a device without one simply gets no vibration.
 */
package com.brirovik.psrmanager;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

import com.unity3d.player.UnityPlayerActivity;

@SuppressLint("NewApi")
public class Vibration
{
	/**
	 * Null when no vibrator service exists; the methods then do nothing and hasVibrator() is false.
	 */
	private Vibrator vibrator;

	public Vibration(UnityPlayerActivity activity) {
		vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void vibrate() {
		if(vibrator != null)
        {
            // The no-argument overload uses a fixed 100 ms pulse.
            vibrator.vibrate(100);
        }
	}

	public void vibrate(long milliseconds) {
		if(vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
	}

	public void vibrate(long[] pattern, int repeat) {
		if(vibrator != null) {
            // repeat is the index in pattern to loop from, or -1 to play the pattern once.
            vibrator.vibrate(pattern, repeat);
        }
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public boolean hasVibrator() {
		// True only when the service exists and also reports vibrator hardware.
		return vibrator != null && vibrator.hasVibrator();
	}
	
	public void cancel() {
		if(vibrator != null) {
            vibrator.cancel();
        }
	}
}
