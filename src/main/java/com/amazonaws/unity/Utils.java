/*
 * Posts one status-bar notification that opens the Unity player proxy activity when tapped. Both
 * public methods end in the three-argument overload, which builds a pending intent, sets up a
 * compat builder and passes the result to the system notification manager.
 */
package com.amazonaws.unity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.unity3d.player.UnityPlayerProxyActivity;

/**
 * Utility functions
 */
public class Utils {

	/**
	 * Because every call reuses this one id, each new notification replaces the previous one
	 * instead of adding another.
	 */
	private static final int NOTIFICATION_ID = 1;
	private static final int REQUEST_CODE = 1001;

	public static void showNotification(Context context, String content) {
		showNotification(context, "", content);
	}

	public static void showNotification(Context context, String title,
			String content) {
		// With a fixed request code and FLAG_UPDATE_CURRENT, repeated calls reuse the same pending
		// intent rather than creating a new one.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				REQUEST_CODE, new Intent(context,
						UnityPlayerProxyActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context.getApplicationContext());
		builder.setContentIntent(pendingIntent);
		builder.setContentText(content);
		builder.setContentTitle(title);
		builder.setWhen(System.currentTimeMillis());
		builder.setAutoCancel(true);
		builder.setSmallIcon(context.getResources().getIdentifier("app_icon",
				"drawable", context.getPackageName()));
		builder.setDefaults(Notification.DEFAULT_LIGHTS
				| Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		notificationManager.notify(NOTIFICATION_ID, builder.build());
	}
}
