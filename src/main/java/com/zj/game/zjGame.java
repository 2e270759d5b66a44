/*
 * Main Cocos2d-x activity that loads the native cocos2djs library, registers itself as
 * Data.mainActivity and keeps the system bars hidden. It also wires the third-party platform
 * manager into its lifecycle. onCreate initializes the manager with the channel code from
 * resources, then sends a JSON startup report through PayJni.sendInitComplete. onResume, onPause
 * and onDestroy pass through to the manager's lifecycle hooks.
 */
package com.zj.game;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.mellezo.usboss.downjoy.R;
import com.selvazo.nbgame.util.Data;
import com.selvazo.nbgame.util.ExitAppUtils;
import com.selvazo.nbgame.util.PayJni;
import com.selvazo.nbgame.util.ThirdPlatformAndroidManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

public class zjGame extends Cocos2dxActivity {

    static {
        System.loadLibrary("cocos2djs");
    }

    static Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must be set before initManager, because that call constructs JniContract, whose handler
        // reads Data.mainActivity's looper.
        Data.mainActivity = this;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            hideSystemUI(getWindow().getDecorView());
            handler = new Handler();
            // The runnable re-posts itself every 3000 ms, so the bars are hidden again after the
            // user swipes them in; onDestroy removes it.
            Runnable r=new Runnable() {
                public void run() {
                    handler.postDelayed(this, 3000);
                    hideSystemUI(getWindow().getDecorView());
                }
            };
            handler.postDelayed(r, 3000);
        }
        // A channel string that is not an integer throws NumberFormatException here, outside the
        // try below.
        ThirdPlatformAndroidManager.getInstance().initManager(Integer.valueOf(getString(R.string.channel)));
        Data.htmlVer = getSharedPreferences("Cocos2dxPrefsFile",MODE_PRIVATE);

        PackageManager packageManager=getPackageManager();
        try {
            Data.info = packageManager.getPackageInfo(getPackageName(), 0);
            JSONObject job = new JSONObject();
            job.put("errorCode","200");
            job.put("channelCode",getString(R.string.channel));
            job.put("htmlVersion", getString(R.string.htmlVersion));
            job.put("androidVersion",Data.info.versionName);
            job.put("deviveModel",Build.MODEL);
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
            // Only a SecurityException from getDeviceId is caught here, so the report is still
            // sent, just without realIMEI. Any other exception in the outer block skips
            // sendInitComplete.
            try {
                job.put("realIMEI",telephonyManager.getDeviceId());
            }catch (SecurityException e){
                e.printStackTrace();
            }
            job.put("realMac",wm.getConnectionInfo().getMacAddress());
            PayJni.sendInitComplete(100,job.toString());
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Arguments are red, green, blue, alpha, depth and stencil sizes: RGB 565 with no alpha, a
        // 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Raises the window brightness to at least Data.minScreenBrightness; a brightness already
        // at or above it is left unchanged.
        if(lp.screenBrightness < Data.minScreenBrightness){
            lp.screenBrightness = Data.minScreenBrightness;
            getWindow().setAttributes(lp);
        }

        // Re-registered on resume so Data.mainActivity points at this activity again if another
        // one replaced it.
        Data.mainActivity = this;
        ThirdPlatformAndroidManager.getInstance().runInOnResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        ThirdPlatformAndroidManager.getInstance().runInonPause();
    }
    @Override
    public void finish() {
        ExitAppUtils.getInstance().delActivity(this);
        super.finish();
    }
    protected void onDestroy(){
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        ExitAppUtils.getInstance().delActivity(this);
        super.onDestroy();
        // The manager's destroy runs after super.onDestroy and does nothing unless the channel
        // code is 16.
        ThirdPlatformAndroidManager.getInstance().runInOnDestroy();
    }

    private void hideSystemUI(View view){
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // Skipping the call when the flags already match avoids re-applying them on every 3000 ms
        // tick.
        if(view.getSystemUiVisibility() != flag){
            view.setSystemUiVisibility(flag);
        }
    }

}
