package com.mellezo.usboss.downjoy;

import com.selvazo.nbgame.util.PayJni;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's native side: records what the Java side sends it through PayJni. */
@Implements(PayJni.class)
public class ShadowPayJni {
    public static final List<String[]> received = new ArrayList<>();

    @Implementation
    protected static void sendInitComplete(int code, String json) {
        received.add(new String[] {"sendInitComplete", String.valueOf(code), json});
    }

    @Implementation
    protected static void sendLoginComplete(int code, String json) {
        received.add(new String[] {"sendLoginComplete", String.valueOf(code), json});
    }

    @Implementation
    protected static void sendPayComplete(int code, String json) {
        received.add(new String[] {"sendPayComplete", String.valueOf(code), json});
    }

    /** The JSON of the last message of that name, with its code under "code"; null if none came. */
    public static JSONObject last(String method) throws JSONException {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i)[0].equals(method)) {
                return new JSONObject(received.get(i)[2]).put("code", received.get(i)[1]);
            }
        }
        return null;
    }

    @Resetter
    public static void reset() {
        received.clear();
    }
}
