/*
 * Process-wide static state shared by the app's classes: the current activity, the account text,
 * the pay URL and other values set in one place and read in others.
 */
package com.selvazo.nbgame.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

public class Data {
	public static Activity mainActivity;
	public static String accountInfo;
	public static String yibaoPaystr;
	public static SharedPreferences htmlVer;
	public static PackageInfo info;
	/**
	 * On the 0 to 1 window brightness scale, 0.5 is half. The tests expect the game window's
	 * screenBrightness to equal this value.
	 */
	public static float minScreenBrightness = 0.5f;

	public interface DialogListenerAcceptOrCancel {
		void getAcceptOrCancel(Boolean click, String edit, String accountName);
	}
}
