/*
 * Singleton bridge that opens the YiBao payment screen by storing the pay string in the shared
 * Data holder and starting YiBaoPayActivity from the main activity.
 */
package com.selvazo.nbgame.util;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.selvazo.nbgame.activity.YiBaoPayActivity;

public class JniManager {
	public static final String TAG = "alipay-sdk";

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(Data.mainActivity.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	private static JniManager _instance;

	public static Object sharedManager() {
		if (_instance == null) {
			_instance = new JniManager();
		}
		return _instance;
	}

	public void showYiBaoPayView(String paystr) {
		// Written before startActivity, so the value is already in Data when the new activity
		// starts.
		Data.yibaoPaystr = paystr;
		Intent intent = new Intent(Data.mainActivity, YiBaoPayActivity.class);
		Data.mainActivity.startActivity(intent);
	}
	public void showAlipayView(String rsaPrivate) {
	}
	
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
