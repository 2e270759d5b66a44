/*
 * Robolectric tests of what the game's native side can ask of the Java side through JniContract,
 * JniManager and ThirdPlatformAndroidManager. They cover keeping and logging account data, the
 * exit dialog, ending the process, vibration, decrypting packed data, push polling, the pay web
 * page and a plain HTTP GET. Each test starts a fresh zjGame through GameHost, so singletons and
 * Data fields start empty. Tests that send logs start a local server at the configured log URL and
 * read its queue. Logs go out on their own thread, so those checks wait with a timeout instead of
 * relying on idling the main looper.
 */
package com.mellezo.usboss.downjoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import com.selvazo.cardgame.service.PushService;
import com.selvazo.nbgame.activity.YiBaoPayActivity;
import com.selvazo.nbgame.util.Data;
import com.selvazo.nbgame.util.JniContract;
import com.selvazo.nbgame.util.JniManager;
import com.selvazo.nbgame.util.ThirdPlatformAndroidManager;
import com.sun.net.httpserver.HttpServer;
import com.zj.game.SdkManager;
import com.zj.game.zjGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

@RunWith(RobolectricTestRunner.class)
public class JniContractTest {
    /**
     * Filled from the server's handler thread and read here with timed polls.
     */
    private final BlockingQueue<String> logs = new LinkedBlockingQueue<>();
    private HttpServer server;
    private zjGame game;
    private JniContract jni;

    @Before
    public void setUp() {
        game = GameHost.startGame().get();
        jni = (JniContract) JniContract.getInstance();
    }

    @After
    public void tearDown() {
        // Only some tests start a server. Stopping it frees the port for the next test.
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Runs tasks posted to the main looper, such as showing a dialog.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The kill happens on the log thread after its request returns. So this checks every 20 ms
     * until the deadline, then once more, and returns true as soon as the kill is seen.
     */
    private static boolean killedWithin(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!ShadowProcess.wasKilled(Process.myPid()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return ShadowProcess.wasKilled(Process.myPid());
    }

    @Test
    public void accountDataIsKeptAndTheLoginLogReachesTheLogServer() throws Exception {
        server = GameHost.startLogServer(logs);
        ((SdkManager) SdkManager.getInstance()).doSdkSendData("{\"uid\":\"7\"}");
        assertEquals("{\"uid\":\"7\"}", Data.accountInfo);
        String log = logs.poll(10, TimeUnit.SECONDS);
        // This is the query as the handler saw it, decoded. The test expects channel 16 and the
        // account JSON exactly as sent.
        assertEquals("kind=login&channel=16&account={\"uid\":\"7\"}", log);
    }

    @Test
    public void exitDialogAcceptSendsTheExitLogAndEndsTheAppCancelOnlyCloses() throws Exception {
        server = GameHost.startLogServer(logs);
        // Message code 6 is expected to show the exit dialog, and idle lets the posted show run.
        jni.sendMessgaeToNdSdk(0, "6");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("退出游戏", ((TextView) dialog.findViewById(R.id.customalertdialogcancelaccpt_tex1)).getText());
        dialog.findViewById(R.id.customalertdialogcancelaccpt_canel).performClick();
        assertFalse(dialog.isShowing());
        // The 300 ms wait gives any stray log thread time to act, because cancel must neither end
        // the process nor send a log.
        assertFalse(killedWithin(300));
        assertTrue(logs.isEmpty());

        jni.sendMessgaeToNdSdk(0, "6");
        idle();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.customalertdialogcancelaccpt_accept).performClick();
        assertFalse(dialog.isShowing());
        // The exit log reaches the server before the kill, matching the order in sendLog.
        assertTrue(logs.poll(10, TimeUnit.SECONDS).startsWith("kind=exit&channel=16"));
        assertTrue(killedWithin(10000));
    }

    @Test
    public void anyOtherMessageEndsTheAppAtOnce() {
        // Any other code, here 3, is expected to end the process with no dialog.
        jni.sendMessgaeToNdSdk(0, "3");
        idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void vibratesFor300Milliseconds() {
        jni.playVibrate();
        assertEquals(300, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void decryptsDesEncryptedGzippedBase64TextAndGivesNullForAWrongKey() throws Exception {
        String key = "k3y!8chr";
        String text = "卡牌 card data {\"level\":12}";
        ByteArrayOutputStream gzipped = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gzipped)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        // NoPadding needs whole 8-byte blocks, so the gzip bytes are zero-filled up to the next
        // multiple of 8. For example, 37 bytes become (37 + 7) / 8 * 8 = 40.
        byte[] padded = Arrays.copyOf(gzipped.toByteArray(), (gzipped.size() + 7) / 8 * 8);
        Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes())),
                new IvParameterSpec(key.getBytes()));
        String encoded = Base64.encodeToString(cipher.doFinal(padded), Base64.DEFAULT);

        assertEquals(text, jni.decryptData(key, encoded));
        // An 8-character wrong key still makes a valid DES key. So this checks that wrong
        // decrypted data, not a bad key size, gives null.
        assertNull(jni.decryptData("wrongkey", encoded));
    }

    @Test
    public void notificationsScheduleAndCancelThePushPollingAndPushServicePostsOne() {
        AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
        // openNotification is expected to schedule an alarm whose PendingIntent starts
        // PushService.
        jni.openNotification();
        assertEquals(PushService.class.getName(), shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());
        jni.closeNotification();
        // closeNotification is expected to leave no alarm scheduled.
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());

        // Starts the service directly with flags 0 and start id 1, the way the alarm would.
        Robolectric.buildService(PushService.class).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(PushService.NOTIFICATION_ID);
        assertEquals("游戏通知", notification.extras.getString(Notification.EXTRA_TITLE));
        // getSmallIcon returns an Icon, so the icon is compared by its resource id.
        assertEquals(R.drawable.push, notification.getSmallIcon().getResId());
    }

    @Test
    public void yiBaoPayViewOpensThePayPageInTheWebView() {
        ((JniManager) JniManager.sharedManager()).showYiBaoPayView("https://pay.test/order?id=42");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(YiBaoPayActivity.class.getName(), intent.getComponent().getClassName());
        // Building the activity from the captured intent launches the page the way the system
        // would.
        YiBaoPayActivity pay = Robolectric.buildActivity(YiBaoPayActivity.class, intent).setup().get();
        WebView webView = pay.findViewById(R.id.payWebView);
        assertEquals("https://pay.test/order?id=42", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void httpGetGivesTheBodyWithoutCarriageReturnsOn200AndNullOtherwise() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", exchange -> {
            // The body uses CRLF line ends. The expected result keeps the line breaks but drops
            // each carriage return.
            byte[] body = "line1\r\nline2\r\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        assertEquals("line1\nline2\n", ThirdPlatformAndroidManager.sendHttpRequest(base + "/page"));
        // No context handles /missing, so the server answers 404, and the call is expected to give
        // null.
        assertNull(ThirdPlatformAndroidManager.sendHttpRequest(base + "/missing"));
    }
}
