/*
 * Turns a broadcast Intent carrying "ticker", "title" and "message" extras into a status-bar
 * notification with sound and vibration. Touching the notification opens MainActivity and
 * dismisses it. onReceive is the BroadcastReceiver entry point and uses the support-library
 * builder. onReceive2 builds the same kind of notification with the platform builder and also
 * reads an "id" extra, which lets separate notifications coexist.
 */
package com.brirovik.psrmanager;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

public class localPushReceiver extends BroadcastReceiver
{
	@SuppressLint("NewApi")
	public void onReceive2(Context context, Intent intent) {
		
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        String strTicker = "";
        String strTitle = "";
        String strMsg = "";
        int nMsgID = 0;
        
        strTicker = intent.getStringExtra("ticker");
        strTitle = intent.getStringExtra("title");
        strMsg = intent.getStringExtra("message");
        // A missing "id" extra falls back to 0, the initial value of nMsgID.
        nMsgID = intent.getIntExtra("id", nMsgID);

        // 노티바에 표시될 아이콘
        Resources res = context.getResources();

        Intent notificationIntent = new Intent(context, MainActivity.class);
        // Request code 0 with flags 0 reuses an existing matching PendingIntent for MainActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentIntent(contentIntent)
        		.setWhen(System.currentTimeMillis())   // 언제왔는지
        		.setAutoCancel(true)                   // 터치시 자동 삭제
        	    .setContentTitle(strTitle) // 제목
        	    .setContentText(strMsg); //내용
        
        // getIdentifier looks up the fully qualified resource name at runtime and returns 0 if the
        // icon is absent.
        builder.setSmallIcon(res.getIdentifier("com.brirovik.psrmanager:mipmap/ic_notify", null, null));
        
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        
        // Unlike onReceive, the ticker is set only when it is non-null and non-empty.
        if (strTicker != null && strTicker.length() > 0) builder.setTicker(strTicker);
        Notification notification = builder.build();
        
        // Posting with an id already shown replaces that notification, so senders choose distinct
        // ids to stack messages.
        notificationManager.notify(nMsgID, notification);
	}

    @SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent)
	{
    	NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of starting
        // another copy on top of it.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent =  PendingIntent.getActivity(context, 0, notificationIntent, 0);
                
        long when = System.currentTimeMillis();
        
        // The broadcast must carry extras, because getExtras returns null when the intent has
        // none.
        Bundle bundle = intent.getExtras();

        String strTicker = bundle.getString("ticker");
        String strTitle = bundle.getString("title");
        String strMsg = bundle.getString("message");
        
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        
        // 노티바에 표시될 아이콘
        Resources res = context.getResources();
        mBuilder.setSmallIcon(res.getIdentifier("com.brirovik.psrmanager:mipmap/ic_notify", null, null));
        mBuilder.setTicker(strTicker);
        mBuilder.setWhen(when);       // 언제왔는지
        mBuilder.setContentTitle(strTitle); // 제목
        mBuilder.setContentText(strMsg); //내용
        mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setAutoCancel(true);  // 터치시 자동 삭제        
        
        // Maximum priority ranks this notification above others in the shade.
        mBuilder.setPriority(Notification.PRIORITY_MAX);
        Notification notification = mBuilder.build();
        // The fixed id 0 means each new push replaces the previous one. Two broadcasts in a row
        // leave only the second visible.
        notificationManager.notify(0, notification);
    }

}
