/*
 * Stand-in for the Downjoy platform SDK (sign-in and billing service). The SDK is not
 * rebuilt here: this keeps the calls that DownJoyManager and ThirdPlatformAndroidManager
 * make. Login answers with the account that the host set with setAccount, else an error;
 * pay answers unpaid unless a test's own call set setPayAllowed(true); the user centre and
 * the lifecycle calls are only recorded in calls.
 */
package com.downjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Downjoy {
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_NOT_LOGGED_IN = 401;
    public static final int STATUS_UNPAID = 402;

    public interface CallbackListener {
        void onSuccess(Bundle result);

        void onError(int code, String message);
    }

    public final List<String> calls = new ArrayList<String>();
    private Bundle account;
    private boolean payAllowed;

    public Downjoy(Context context) {
    }

    public void setAccount(Bundle account) {
        this.account = account;
    }

    public void setPayAllowed(boolean payAllowed) {
        this.payAllowed = payAllowed;
    }

    public void openLoginDialog(Activity activity, CallbackListener listener) {
        calls.add("login");
        if (account == null) {
            listener.onError(STATUS_NOT_LOGGED_IN, "no one is signed in");
        } else {
            listener.onSuccess(account);
        }
    }

    public void logout(Context context) {
        calls.add("logout");
        account = null;
    }

    public void openMemberCenterDialog(Activity activity) {
        calls.add("memberCenter");
    }

    public void openPaymentDialog(Activity activity, float money, String productName, String extInfo,
            CallbackListener listener) {
        calls.add("pay " + money + " " + productName + " " + extInfo);
        if (!payAllowed) {
            listener.onError(STATUS_UNPAID, "unpaid");
            return;
        }
        Bundle result = new Bundle();
        result.putString("money", String.valueOf(money));
        result.putString("productName", productName);
        result.putString("extInfo", extInfo);
        listener.onSuccess(result);
    }

    public void resume(Activity activity) {
        calls.add("resume");
    }

    public void pause() {
        calls.add("pause");
    }

    public void destroy() {
        calls.add("destroy");
    }
}
