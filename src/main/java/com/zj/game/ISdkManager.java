/*
 * The four SDK requests a game manager answers, each given a parameter string.
 */
package com.zj.game;

public interface ISdkManager {
    void doSdkLogin(String params);

    void doSdkPay(String params);

    void doSdkShowCenter(String params);

    void doSdkLogout(String params);
}
