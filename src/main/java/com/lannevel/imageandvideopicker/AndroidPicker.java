/*
 * Provides static entry points, callable without an instance, that launch AndroidPickerActivity
 * from Unity's current activity. The methods differ only in the extras they put on the launch
 * intent. Each sets a "type" string naming the kind of pick, and the single-image method also adds
 * the cropping flag and aspect values. onCreate adds nothing beyond the base class.
 */
package com.lannevel.imageandvideopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class AndroidPicker extends Activity {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }
        
        /**
         * x and y are sent as aspectX and aspectY, and they are included even when cropping is
         * false.
         */
        public static void BrowseForImage(boolean cropping, int x, int y) {
        	Intent intent = new Intent(UnityPlayer.currentActivity, AndroidPickerActivity.class);
    		intent.putExtra("type", "image");
    		intent.putExtra("cropping", cropping);
    		intent.putExtra("aspectX", x);
    		intent.putExtra("aspectY", y);
    		// UnityPlayer.currentActivity must be non-null here, because it serves as both the
    		// intent's context and the launcher.
    		UnityPlayer.currentActivity.startActivity(intent);
    	}
        
        public static void BrowseForMultipleImage() {
        	Intent intent = new Intent(UnityPlayer.currentActivity, AndroidPickerActivity.class);
    		intent.putExtra("type", "MultiSelectImage");
    		UnityPlayer.currentActivity.startActivity(intent);
    	}
        
        public static void BrowseForVideo() {
        	Intent intent = new Intent(UnityPlayer.currentActivity, AndroidPickerActivity.class);
    		intent.putExtra("type", "video");
    		UnityPlayer.currentActivity.startActivity(intent);
    	}
        
        public static void BrowseForMultipleVideo() {
        	Intent intent = new Intent(UnityPlayer.currentActivity, AndroidPickerActivity.class);
    		intent.putExtra("type", "MultiSelectVideo");
    		UnityPlayer.currentActivity.startActivity(intent);
    	}

    	public static void BrowseForContact() {
			Intent intent = new Intent(UnityPlayer.currentActivity, AndroidPickerActivity.class);
			intent.putExtra("type", "contact");
			UnityPlayer.currentActivity.startActivity(intent);
		}
	

    	}
