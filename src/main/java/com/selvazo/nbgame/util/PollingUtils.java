/*
 * Schedules and cancels a repeating alarm that starts a given service every fifteen minutes.
 */
package com.selvazo.nbgame.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class PollingUtils {
	public static final long POLL_INTERVAL = AlarmManager.INTERVAL_FIFTEEN_MINUTES;

	public static void startPollingService(Context context, Class<?> cls) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(context, cls),
				PendingIntent.FLAG_UPDATE_CURRENT);
		// ELAPSED_REALTIME counts from boot and does not wake the device. The first start comes
		// one interval from now, not immediately.
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + POLL_INTERVAL,
				POLL_INTERVAL, pendingIntent);
	}

	public static void stopPollingService(Class<?> cls, String action) {
		// The context comes from Data.mainActivity, so that field must be set before stopping.
		Context context = Data.mainActivity;
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		// cancel removes only an alarm whose PendingIntent matches this one. The match compares
		// the intent's action and component as well as request code 0.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		manager.cancel(pendingIntent);
	}
}
