/*
 * Every test that needs the game goes through startGame. It clears four cached singletons and the
 * shared Data fields by reflection before building zjGame, so no state carries over from an
 * earlier test in the same process. startLogServer gives the log requests built by
 * GetDataByNetWorkBean a place to land, and hands each query to the calling test through a
 * blocking queue.
 */
package com.mellezo.usboss.downjoy;

import android.net.Uri;

import com.selvazo.nbgame.util.Data;
import com.selvazo.nbgame.util.DownJoyManager;
import com.selvazo.nbgame.util.JniContract;
import com.selvazo.nbgame.util.ThirdPlatformAndroidManager;
import com.sun.net.httpserver.HttpServer;
import com.zj.game.SdkManager;
import com.zj.game.zjGame;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;

/** The host's part for the tests: starts zjGame afresh, and the log server on the setting's port. */
final class GameHost {
    private GameHost() {
    }

    static ActivityController<zjGame> startGame() {
        // Without these resets, the getInstance calls would return objects tied to an earlier
        // test's activity.
        ReflectionHelpers.setStaticField(SdkManager.class, "sm", null);
        ReflectionHelpers.setStaticField(JniContract.class, "instance", null);
        ReflectionHelpers.setStaticField(DownJoyManager.class, "_instance", null);
        ReflectionHelpers.setStaticField(ThirdPlatformAndroidManager.class, "_instance", null);
        Data.mainActivity = null;
        Data.accountInfo = null;
        // setup drives the activity through create, start, resume and visible.
        return Robolectric.buildActivity(zjGame.class).setup();
    }

    /** Starts a server on R.string.log_url's port that puts each request's query into queries. */
    static HttpServer startLogServer(BlockingQueue<String> queries) throws IOException {
        Uri logUrl = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.log_url));
        // Binds the exact host and port of the configured URL. A backlog of 0 lets the system pick
        // its default.
        HttpServer server = HttpServer.create(new InetSocketAddress(logUrl.getHost(), logUrl.getPort()), 0);
        server.createContext(logUrl.getPath(), exchange -> {
            // A response length of -1 means no body is sent.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            // getQuery returns the decoded query, so an account such as {"uid":"7"} arrives as
            // plain text, not percent-escaped.
            queries.add(exchange.getRequestURI().getQuery());
        });
        server.start();
        return server;
    }
}
