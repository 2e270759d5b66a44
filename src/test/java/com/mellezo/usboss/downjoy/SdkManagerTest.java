/*
 * Robolectric tests of SdkManager, which carries the game's requests to the DownJoy SDK: login,
 * pay, the member centre, logout and exit, plus how the game's lifecycle reaches the SDK. setUp
 * starts a fresh zjGame through GameHost and keeps the SDK object the game created, whose calls
 * list records each method reached. Results sent to the native side are read back through
 * ShadowPayJni.last. UI work the manager posts is run by idling the main looper before anything is
 * checked.
 */
package com.mellezo.usboss.downjoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.downjoy.Downjoy;
import com.selvazo.cardgame.service.PushService;
import com.selvazo.nbgame.util.CustomAlertDialogCancelAccpt;
import com.selvazo.nbgame.util.Data;
import com.selvazo.nbgame.util.DownJoyManager;
import com.selvazo.nbgame.util.ExitAppUtils;
import com.selvazo.nbgame.util.ThirdPlatformAndroidManager;
import com.zj.game.SdkManager;
import com.zj.game.zjGame;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {
    private ActivityController<zjGame> controller;
    private Downjoy sdk;
    private SdkManager sdkManager;

    @Before
    public void setUp() {
        controller = GameHost.startGame();
        sdk = DownJoyManager.getInstance().downjoy;
        sdkManager = (SdkManager) SdkManager.getInstance();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginStartsPollingAndTellsTheGameTheAccountOrAnError() throws Exception {
        // With no account set, login is expected to start push polling and report error code 401.
        sdkManager.doSdkLogin("");
        idle();
        AlarmManager alarms = (AlarmManager) controller.get().getSystemService(Context.ALARM_SERVICE);
        assertEquals(PushService.class.getName(), shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());
        assertEquals("401", ShadowPayJni.last("sendLoginComplete").getString("errorCode"));

        Bundle account = new Bundle();
        account.putString("mid", "1001");
        // Gives the SDK an account so that the next login succeeds.
        sdk.setAccount(account);
        sdkManager.doSdkLogin("");
        idle();
        JSONObject login = ShadowPayJni.last("sendLoginComplete");
        assertEquals("200", login.getString("errorCode"));
        // On success the JSON is expected to carry errorCode 200 plus each account field, here
        // mid.
        assertEquals("1001", login.getString("mid"));
    }

    @Test
    public void payHandsTheValuesToTheSdkAndTheGameHearsUnpaid() throws Exception {
        ThirdPlatformAndroidManager manager = (ThirdPlatformAndroidManager) ThirdPlatformAndroidManager.sharedManager();
        // A pay request without a money field is expected to reach neither the SDK nor the native
        // side.
        manager.pay("{\"productName\":\"gems\",\"extInfo\":\"order-1\"}");
        idle();
        assertTrue(sdk.calls.stream().noneMatch(call -> call.startsWith("pay")));
        assertNull(ShadowPayJni.last("sendPayComplete"));

        sdkManager.doSdkPay("{\"money\":\"6\",\"productName\":\"gems\",\"extInfo\":\"order-1\"}");
        idle();
        // Money "6" is expected to reach the SDK as the float 6.0, recorded beside the product
        // name and the extra info.
        assertTrue(sdk.calls.contains("pay 6.0 gems order-1"));
        JSONObject pay = ShadowPayJni.last("sendPayComplete");
        // The pay result is expected through sendPayComplete with errorCode 402.
        assertEquals("402", pay.getString("errorCode"));
    }

    @Test
    public void userCentreOpensTheSdksCentre() {
        sdkManager.doSdkShowCenter("");
        assertTrue(sdk.calls.contains("memberCenter"));
    }

    @Test
    public void signOutOneAsksToSignInAgainAndSignsOutOfTheSdk() {
        // Code 1 is expected to ask the player to sign in again, and to log out of the SDK only
        // after the positive button is pressed.
        sdkManager.doSdkLogout("1");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请重新登录游戏", shadowOf(dialog).getMessage().toString());
        assertFalse(sdk.calls.contains("logout"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(sdk.calls.contains("logout"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void signOutWithAnotherNumberShowsTheExitDialogAndWithNoNumberEndsTheProcess() {
        // Code 2 is expected to show the exit dialog without ending the process.
        sdkManager.doSdkLogout("2");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomAlertDialogCancelAccpt);
        assertTrue(dialog.isShowing());
        assertEquals("退出游戏", ((TextView) dialog.findViewById(R.id.customalertdialogcancelaccpt_tex1)).getText());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // Text that is not a number is expected to end the process at once.
        sdkManager.doSdkLogout("x");
        idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void lifecycleReachesTheSdkAndRaisesTheBrightness() {
        zjGame game = controller.get();
        // Both brightness and keep-screen-on are expected to be set on the window once the game
        // has started.
        assertEquals(Data.minScreenBrightness, game.getWindow().getAttributes().screenBrightness, 0f);
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(sdk.calls.contains("resume"));
        controller.pause();
        assertTrue(sdk.calls.contains("pause"));
        // Added by hand so the test can check that destroying the game removes it from the list.
        ExitAppUtils.getInstance().activityList.add(game);
        controller.stop().destroy();
        assertTrue(sdk.calls.contains("destroy"));
        // Destroy is expected to tell the SDK and then clear the manager's SDK object.
        assertNull(DownJoyManager.getInstance().downjoy);
        assertFalse(ExitAppUtils.getInstance().activityList.contains(game));

        View decor = game.getWindow().getDecorView();
        // After destroy, the shown bars must stay shown, which means the immersive re-apply has
        // stopped.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, decor.getSystemUiVisibility());
    }
}
