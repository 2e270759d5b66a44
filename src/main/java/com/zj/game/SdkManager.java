/*
 * Singleton adapter that implements ISdkManager by forwarding login, pay and user center calls to
 * ThirdPlatformAndroidManager. It also records account info for the login log and handles logout
 * requests. getInstance binds the instance to Data.mainActivity, which must already be a zjGame.
 * It holds its own JniContract object rather than JniContract.instance(), so the exit dialog it
 * opens is tracked apart from the shared one.
 */
package com.zj.game;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.selvazo.cardgame.data.bean.GetDataByNetWorkBean;
import com.selvazo.nbgame.util.Data;
import com.selvazo.nbgame.util.JniContract;
import com.selvazo.nbgame.util.ThirdPlatformAndroidManager;

public class SdkManager implements ISdkManager {
    private static SdkManager sm;
    private JniContract jniContract;
    private zjGame game;

    public static Object getInstance(){
        if(sm==null){
            sm = new SdkManager();
            // Throws ClassCastException if the main activity is not a zjGame.
            sm.game = (zjGame)Data.mainActivity;
            sm.jniContract = new JniContract();
        }
        return sm;
    }
    @Override
    public void doSdkLogin(String params) {
        // Restarts PushService polling, which initManager stopped at startup.
        jniContract.openNotification();
        ThirdPlatformAndroidManager.getInstance().onLogin(params);
    }

    @Override
    public void doSdkPay(String params) {
        ThirdPlatformAndroidManager.getInstance().pay(params);
    }

    public void doSdkSendData(String params) {
        // Stores the account string and then triggers the login log, in that order, so the log
        // call sees the new value.
        Data.accountInfo = params;
        GetDataByNetWorkBean.getLoginLog();
    }

    @Override
    public void doSdkShowCenter(String params) {
        ThirdPlatformAndroidManager.getInstance().showCenter(params);
    }

    @Override
    public void doSdkLogout(final String params) {
        game.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A params value of 1 shows a re-login prompt whose OK button logs out. Any
                    // other integer opens the exit confirmation. A non-integer throws
                    // NumberFormatException, and that or any other exception in this block kills
                    // the process.
                    int option = Integer.parseInt(params);
                    switch (option) {
                        case 1:
                            new AlertDialog.Builder(Data.mainActivity).setTitle("提示")
                                .setMessage("请重新登录游戏")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        ThirdPlatformAndroidManager.getInstance().onLogout(params);
                                    }
                                }).show();
                            break;
                        default:
                            jniContract.colseApp6();
                            break;
                    }
                } catch (Exception e) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }
}
