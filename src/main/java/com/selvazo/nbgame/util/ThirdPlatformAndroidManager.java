/*
 * Forwards platform calls (init, login, logout, user center, pay) to the DownJoyManager singleton.
 * It also relays the activity's resume, pause and destroy to that manager's downjoy object.
 * initManager must run first: it stores the channel code in a static field, and the three
 * lifecycle hooks check it before touching downjoy. Login and pay are posted to the main
 * activity's UI thread, while logout and user center run on the caller's thread. sendHttpRequest
 * is a standalone blocking GET helper.
 */
package com.selvazo.nbgame.util;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPlatformAndroidManager {
	private static ThirdPlatformAndroidManager _instance;
	private static int nChannelCode;
	private static boolean bHaveInit;
	public static Object sharedManager() {
		return getInstance();
	}
	public static ThirdPlatformAndroidManager getInstance() {
		if (_instance == null) {
			_instance = new ThirdPlatformAndroidManager();
			bHaveInit = false;
		}
		return _instance;
	}
	public void initManager(int channelCode)
	{
		// Static, so the value survives across instances; the lifecycle hooks act only when it
		// equals 16.
		nChannelCode = channelCode;
		bHaveInit = true;
		DownJoyManager.getInstance().initManager();
		// Stops PushService polling at startup; SdkManager.doSdkLogin turns it back on.
		JniContract.instance().closeNotification();
	}
	public void onLogin(String objStr)
	{
		Data.mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DownJoyManager.getInstance().DownJoyLogin();
			}
		});
	}
	public void onLogout(String objStr)
	{
		DownJoyManager.getInstance().DownJoyLogout();
	}
	public void showCenter(String objStr)
	{
		DownJoyManager.getInstance().DownJoyUserCenter();
	}
	/**
	 * objStr is parsed on the UI thread; for {"money":"6","productName":"p","extInfo":"e"} this
	 * calls DownJoyPay2(6.0f, "p", "e"). A missing key is caught as JSONException and nothing is
	 * paid. A non-numeric money throws NumberFormatException, which is not caught here.
	 */
	public void pay(final String objStr)
	{
		Data.mainActivity.runOnUiThread(new Runnable() {
			@Override
				public void run() {
					try {
						JSONObject jobj = new JSONObject(objStr);
						float money = Float.valueOf(jobj.getString("money"));
						String productName = jobj.getString("productName");
						String extInfo = jobj.getString("extInfo");
						DownJoyManager.getInstance().DownJoyPay2(money, productName, extInfo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
		});
	}
	public void runInOnResume()
	{
		if (nChannelCode == 16) {
			if (DownJoyManager.getInstance().downjoy != null) {
				DownJoyManager.getInstance().downjoy.resume(Data.mainActivity);
			}
		}
	}
	public void runInonPause()
	{
		if (nChannelCode == 16) {
			if (DownJoyManager.getInstance().downjoy != null) {
				DownJoyManager.getInstance().downjoy.pause();
			}
		}
	}
	public void runInOnDestroy()
	{
		if (nChannelCode == 16) {
			if (DownJoyManager.getInstance().downjoy != null) {
				DownJoyManager.getInstance().downjoy.destroy();
				// Nulling downjoy after destroy makes later resume, pause or destroy calls skip
				// it.
				DownJoyManager.getInstance().downjoy = null;
			}
		}
	}
	/**
	 * Blocking GET that returns the body only for status 200, with every carriage return removed
	 * ("a\r\nb" becomes "a\nb"). Any other status, or an I/O error, yields null. The finally block
	 * shuts the connection manager down on every path, including the early return.
	 */
	public static String sendHttpRequest(String path) {
		String strResult = null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(path);
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = httpResponse.getEntity();
				strResult = EntityUtils.toString(httpEntity);
				strResult = strResult.replaceAll("\r", "");
				return strResult;
			} else {
				httpGet.abort();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return strResult;
	}
}
