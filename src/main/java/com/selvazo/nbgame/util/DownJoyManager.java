/*
 * Wraps the DownJoy SDK behind one lazily created instance. initManager creates the SDK object for
 * Data.mainActivity, and the other methods open its login, member centre and payment dialogs or
 * log out. Login and pay results come back through ResultListener, which turns each into JSON text
 * with an errorCode field and passes it, with the code, to the native side through PayJni.
 * initManager must run before any other method, because they all use downjoy without a check.
 */
package com.selvazo.nbgame.util;

import android.os.Bundle;

import com.downjoy.Downjoy;

import org.json.JSONException;
import org.json.JSONObject;

public class DownJoyManager {
	private static DownJoyManager _instance;
	public Downjoy downjoy;

	public static DownJoyManager getInstance() {
		// The instance is created on the first call, and this check-then-set has no locking.
		if (_instance == null) {
			_instance = new DownJoyManager();
		}
		return _instance;
	}

	public void initManager() {
		downjoy = new Downjoy(Data.mainActivity);
	}

	public void DownJoyLogin() {
		downjoy.openLoginDialog(Data.mainActivity, new ResultListener(true));
	}

	public void DownJoyLogout() {
		downjoy.logout(Data.mainActivity);
	}

	public void DownJoyUserCenter() {
		downjoy.openMemberCenterDialog(Data.mainActivity);
	}

	public void DownJoyPay2(float money, String productName, String extInfo) {
		downjoy.openPaymentDialog(Data.mainActivity, money, productName, extInfo, new ResultListener(false));
	}

	/** Hands an SDK result on to the game: login results to sendLoginComplete, pay results to sendPayComplete. */
	private static class ResultListener implements Downjoy.CallbackListener {
		private final boolean login;

		ResultListener(boolean login) {
			this.login = login;
		}

		@Override
		public void onSuccess(Bundle result) {
			JSONObject job = new JSONObject();
			try {
				job.put("errorCode", String.valueOf(Downjoy.STATUS_SUCCESS));
				// Every result key is copied. Bundle.getString gives null for a value that isn't a
				// String, and JSONObject.put with a null value drops that key. A result key named
				// errorCode would replace the one set just above. For example, an account bundle
				// holding mid 1001 becomes {"errorCode":…,"mid":"1001"}.
				for (String key : result.keySet()) {
					job.put(key, result.getString(key));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			send(Downjoy.STATUS_SUCCESS, job);
		}

		@Override
		public void onError(int code, String message) {
			JSONObject job = new JSONObject();
			try {
				job.put("errorCode", String.valueOf(code));
				job.put("errorMsg", message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			send(code, job);
		}

		private void send(int code, JSONObject job) {
			if (login) {
				PayJni.sendLoginComplete(code, job.toString());
			} else {
				PayJni.sendPayComplete(code, job.toString());
			}
		}
	}
}
