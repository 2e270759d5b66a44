/*
 * Robolectric tests of start-up. On first launch VideoActivity plays the opening video; on later
 * launches it skips it; either way it then opens zjGame. zjGame sets up the SDK, reports init to
 * the native side and shows its GL view. setUp registers the video resource with
 * ShadowMediaPlayer, so playback has a known 2000 ms length and completes once the looper is idled
 * that far. Robolectric never creates surfaces itself, so launch calls each registered surface
 * callback by hand, as a device would once the view is laid out.
 */
package com.mellezo.usboss.downjoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.selvazo.cardgame.service.PushService;
import com.selvazo.nbgame.util.Data;
import com.selvazo.nbgame.util.DownJoyManager;
import com.selvazo.nbgame.util.PollingUtils;
import com.selvazo.nbgame.util.VideoActivity;
import com.zj.game.zjGame;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * The length given to the player; idling this long lets playback complete.
     */
    private static final int VIDEO_MS = 2000;
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Cleared so that each test sees the activity it started as Data.mainActivity.
        Data.mainActivity = null;
        Uri video = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.start);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video),
                new ShadowMediaPlayer.MediaInfo(VIDEO_MS, 0));
    }

    /** Launches VideoActivity and lets the device's surface come up, as the device would. */
    private VideoActivity launch() {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        SurfaceView surface = activity.findViewById(R.id.sufView);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // Runs the work the surface callbacks posted, such as starting playback.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void assertOpensGame(VideoActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(zjGame.class.getName(), next.getComponent().getClassName());
        // The video activity is expected to finish itself after handing over to the game.
        assertTrue(activity.isFinishing());
    }

    private String guided() {
        // Reads the flag the launcher stores. An empty string means it has never been written.
        return app.getSharedPreferences("my_pref", Context.MODE_PRIVATE).getString("main_activity", "");
    }

    @Test
    public void firstLaunchPlaysTheVideoScaledToTheDisplayThenOpensTheGame() {
        // Gives each new player a 640×480 video so the sizing can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 640);
            ReflectionHelpers.setField(shadow, "videoHeight", 480);
        });
        VideoActivity activity = launch();
        SurfaceView surface = activity.findViewById(R.id.sufView);
        // Expected size is 320×240: half of 640×480 in each direction, keeping the 4:3 shape.
        assertEquals(320, surface.getLayoutParams().width);
        assertEquals(240, surface.getLayoutParams().height);
        // The first launch is expected to store "false" while the video plays, which makes later
        // launches skip the video.
        assertEquals("false", guided());
        // Nothing is opened while the video is still playing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VIDEO_MS));
        assertOpensGame(activity);
    }

    @Test
    public void aTapOnTheVideoOpensTheGame() {
        VideoActivity activity = launch();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A tap is expected to cut the video short.
        activity.findViewById(R.id.sufView).performClick();
        assertOpensGame(activity);
    }

    @Test
    public void aLaterLaunchGoesStraightToTheGame() {
        // commit writes immediately, so the launcher finds the flag on its first read.
        app.getSharedPreferences("my_pref", Context.MODE_PRIVATE).edit().putString("main_activity", "false").commit();
        assertOpensGame(launch());
    }

    @Test
    public void theGameStartsTheSdkAndTellsTheNativeSide() throws Exception {
        // Setting an alarm up front lets the test check that starting the game cancels it.
        PollingUtils.startPollingService(app, PushService.class);
        zjGame game = GameHost.startGame().get();

        assertSame(game, Data.mainActivity);
        assertNotNull(DownJoyManager.getInstance().downjoy);
        // Starting the game is expected to cancel the push polling alarm.
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        // The last JSON sent through sendInitComplete, checked field by field against the expected
        // values.
        JSONObject init = ShadowPayJni.last("sendInitComplete");
        assertEquals("100", init.getString("code"));
        assertEquals("200", init.getString("errorCode"));
        assertEquals("16", init.getString("channelCode"));
        assertEquals("1.0.0", init.getString("htmlVersion"));
        assertEquals("1.0", init.getString("androidVersion"));

        View content = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof Cocos2dxGLSurfaceView);
        // Reads the bit sizes the view's EGL config chooser was given.
        Object chooser = ReflectionHelpers.getField(content, "mEGLConfigChooser");
        int[] config = new int[6];
        String[] sizes = {"mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize"};
        for (int i = 0; i < sizes.length; i++) {
            config[i] = ReflectionHelpers.<Integer>getField(chooser, sizes[i]);
        }
        // Expects red, green, blue and alpha of 5, 6, 5 and 0 bits, with a 16-bit depth buffer and
        // an 8-bit stencil buffer.
        assertEquals("[5, 6, 5, 0, 16, 8]", java.util.Arrays.toString(config));

        View decor = game.getWindow().getDecorView();
        // Shows the system bars, then after 3 s of idling expects the game to have restored
        // immersive sticky mode.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
    }

    @Test
    public void withoutThePhonePermissionTheNativeSideStillHearsTheInit() throws Exception {
        // Turns off the phone-state permission; init is still expected to report success.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        GameHost.startGame();
        assertEquals("200", ShadowPayJni.last("sendInitComplete").getString("errorCode"));
    }
}
