/*
 * Holds one shared list of activities. delActivity removes the first matching entry and does
 * nothing if the activity isn't in the list.
 */
package com.selvazo.nbgame.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public class ExitAppUtils {
	private static ExitAppUtils instance;
	public final List<Activity> activityList = new LinkedList<Activity>();

	public static ExitAppUtils getInstance() {
		if (instance == null) {
			instance = new ExitAppUtils();
		}
		return instance;
	}

	public void delActivity(Activity activity) {
		activityList.remove(activity);
	}
}
