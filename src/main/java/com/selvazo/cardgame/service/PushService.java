/*
 * A started, unbound service that posts one notification each time it is started and then stops
 * itself. Tapping the notification opens VideoActivity. PollingUtils can schedule it through a
 * repeating alarm.
 */
package com.selvazo.cardgame.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.mellezo.usboss.downjoy.R;
import com.selvazo.nbgame.util.VideoActivity;

public class PushService extends Service {
	public static final int NOTIFICATION_ID = 1;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across runs instead of
		// making a new one each time.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, VideoActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.push)
				.setContentTitle(getString(R.string.notification))
				.setContentText(getString(R.string.push_desc))
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 1 makes each new post replace the previous one, so at most one of these
		// notifications shows at a time.
		manager.notify(NOTIFICATION_ID, notification);
		// stopSelf(startId) stops the service only if no later start has arrived, and
		// START_NOT_STICKY keeps the system from restarting it after it is killed.
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
