package com.mellezo.usboss.downjoy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.selvazo.nbgame.util.VideoActivity;
import com.zj.game.zjGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * The start: Robolectric is the app's host here. This does the host's part and no more: it
 * launches VideoActivity, brings the device's surface up, plays the opening video to its end,
 * follows the started activity into zjGame and prints what the game's native side received.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static final int VIDEO_MS = 3000;

    @Test
    public void start() {
        Context app = RuntimeEnvironment.getApplication();
        Uri video = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.start);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video),
                new ShadowMediaPlayer.MediaInfo(VIDEO_MS, 0));

        VideoActivity launcher = Robolectric.buildActivity(VideoActivity.class).setup().get();
        SurfaceView surface = launcher.findViewById(R.id.sufView);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VIDEO_MS));

        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("VideoActivity played the opening video, then started " + next.getComponent().getClassName());
        Robolectric.buildActivity(zjGame.class, next).setup();
        for (String[] message : ShadowPayJni.received) {
            System.out.println("native side received " + message[0] + "(" + message[1] + ", " + message[2] + ")");
        }
    }
}
