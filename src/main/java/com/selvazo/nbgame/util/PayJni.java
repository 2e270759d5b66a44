/*
 * Declares the three native entry points through which Java reports an init, login or pay result
 * as a code plus JSON text.
 */
package com.selvazo.nbgame.util;

public class PayJni {
	public static native void sendInitComplete(int code, String json);

	public static native void sendLoginComplete(int code, String json);

	public static native void sendPayComplete(int code, String json);
}
