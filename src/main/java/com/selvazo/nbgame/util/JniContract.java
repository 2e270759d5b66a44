/*
 * Wraps native-callable game actions: vibration, payload decryption, process exit, an
 * exit-confirmation dialog and toggling PushService polling. mHandler is built with the main
 * activity's looper when the singleton is constructed. Because of that, Data.mainActivity must be
 * set before the first instance() call. sendMessgaeToNdSdk routes through mHandler, so the dialog
 * or process kill it triggers runs on the UI thread. customAlertDialogCancelAccpt holds the dialog
 * that is currently shown.
 */
package com.selvazo.nbgame.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;

import com.selvazo.cardgame.data.bean.GetDataByNetWorkBean;
import com.selvazo.cardgame.service.PushService;

import java.security.Key;

public class JniContract {
	private static JniContract instance;
	private CustomAlertDialogCancelAccpt customAlertDialogCancelAccpt;
	private Data.DialogListenerAcceptOrCancel dialogListenerAcceptOrCancel;
	
	/**
	 * Lazily creates the shared instance. Any thread may call it, but mHandler needs
	 * Data.mainActivity to be non-null at that moment.
	 */
	public static JniContract instance() {
		if(instance == null){instance = new JniContract();}
		return instance;
	}
	public static Object getInstance(){return instance();}


	public void playVibrate() {
		Vibrator vibrator = (Vibrator) Data.mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(300);
	}




	/**
	 * An s equal to "6" posts what=1, which opens the exit dialog. Any other value posts what=2,
	 * which kills the process. A null s throws before anything is posted.
	 */
	public void sendMessgaeToNdSdk(int value,String s){
		if(s.equals("6")){
			mHandler.sendEmptyMessage(1);
		}else{
			mHandler.sendEmptyMessage(2);
		}
	}

	/**
	 * Builds a key from keyText's bytes, then base64-decodes and decrypts base64Text using that
	 * key plus keyText's bytes again. The result is gunzipped and decoded as UTF-8. Returns null
	 * when gunzip or decoding throws.
	 */
	public String decryptData(String keyText,String base64Text){
		SecurityTools sTools = new SecurityTools();
		Key key = sTools.getKey(keyText.getBytes());
		byte[] decode = sTools.base64ToDecryptDesNoPadding(key, base64Text.getBytes(), keyText.getBytes());
		String deString = null;
		try {
			deString = new String(sTools.ungzip(decode),"UTF8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deString;
	}

	public void closeApp(){
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void colseApp6(){
		Log.i("xxxxx","colseApp6");
		// Dismissing the previous dialog first keeps repeated calls from stacking dialogs, since
		// the field is overwritten just below.
		if(customAlertDialogCancelAccpt!= null){
			customAlertDialogCancelAccpt.dismiss();
		}
		dialogListenerAcceptOrCancel = new Data.DialogListenerAcceptOrCancel() {
			@Override
			public void getAcceptOrCancel(Boolean click, String edit,String accountName) {
				System.out.println("click = " + click);
				// Both choices dismiss the dialog; only accept also calls getExitLogs first.
				if(click){
					GetDataByNetWorkBean.getExitLogs();
					customAlertDialogCancelAccpt.dismiss();
				}else{
					customAlertDialogCancelAccpt.dismiss();
				}
			}
		};
		customAlertDialogCancelAccpt = CustomAlertDialogCancelAccpt.createCustomAlertDialogCancelAccpt(Data.mainActivity,"退出游戏",true,false,"",false);
		customAlertDialogCancelAccpt.setDialogListenerAcceptOrCancel(dialogListenerAcceptOrCancel);
		customAlertDialogCancelAccpt.show();
	}

	private void setAccountInfo(String accountInfo) {
		Data.accountInfo = accountInfo;
		GetDataByNetWorkBean.getLoginLog();
	}

	/**
	 * Bound to the main activity's looper, so handleMessage runs on the UI thread whichever thread
	 * called sendMessgaeToNdSdk.
	 */
	@SuppressLint("HandlerLeak")
	final Handler mHandler = new Handler(Data.mainActivity.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				colseApp6();
				break;
			case 2:
				closeApp();
			default:
				break;
			}
		}

	};

	
	/**
	 * Starts polling PushService; closeNotification stops it, and initManager calls that at
	 * startup.
	 */
	public void openNotification() {
		PollingUtils.startPollingService(Data.mainActivity, PushService.class);
	}

	public void closeNotification() {
		PollingUtils.stopPollingService(PushService.class, null);
	}
}
