/*
 * Builds a GET URL to the log server carrying the event kind, the channel string and the stored
 * account text, then sends it on a new thread so the network call stays off the caller's thread.
 * The login entry only logs; the exit entry also kills the app's process once the request returns.
 * Data.mainActivity must be set first, because the URL and the channel are read through it.
 */
package com.selvazo.cardgame.data.bean;

import android.net.Uri;

import com.mellezo.usboss.downjoy.R;
import com.selvazo.nbgame.util.Data;
import com.selvazo.nbgame.util.ThirdPlatformAndroidManager;

public class GetDataByNetWorkBean {

	public static void getLoginLog() {
		sendLog("login", false);
	}

	public static void getExitLogs() {
		sendLog("exit", true);
	}

	/** Sends one log to the log server (R.string.log_url) off the UI thread; an exit log ends the app once sent. */
	private static void sendLog(String kind, final boolean exitAfter) {
		final String url = Uri.parse(Data.mainActivity.getString(R.string.log_url)).buildUpon()
				.appendQueryParameter("kind", kind)
				.appendQueryParameter("channel", Data.mainActivity.getString(R.string.channel))
				.appendQueryParameter("account", Data.accountInfo == null ? "" : Data.accountInfo)
				.build().toString();
		new Thread(new Runnable() {
			@Override
			public void run() {
				ThirdPlatformAndroidManager.sendHttpRequest(url);
				if (exitAfter) {
					// This runs after sendHttpRequest returns, whatever its outcome, so the exit
					// log is always attempted before the process ends.
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		}).start();
	}
}
