/*
 * Singleton holding SDK-wide flags and the game's login listener. The flags are plain fields that
 * do nothing else when set, and showMenu has only a setter. resumeGame finishes the given
 * activity; RegisterFragment calls it before passing the new user to the listener.
 */
package com.bralaro.sdks.game;

import android.app.Activity;

public class BralaRoSDK {
    private static final BralaRoSDK instance = new BralaRoSDK();

    private boolean showLog, devMode, showMenu;
    private BralaRoSDKListener listener;

    public static BralaRoSDK getInstance() {
        return instance;
    }

    public boolean isShowLog() {
        return showLog;
    }

    public void setShowLog(boolean showLog) {
        this.showLog = showLog;
    }

    public boolean isDevMode() {
        return devMode;
    }

    public void setDevMode(boolean devMode) {
        this.devMode = devMode;
    }

    public void setShowMenu(boolean showMenu) {
        this.showMenu = showMenu;
    }

    public void resumeGame(Activity activity) {
        activity.finish();
    }

    public BralaRoSDKListener getBralaRoSDKListener() {
        return listener;
    }

    public void setBralaRoSDKListener(BralaRoSDKListener listener) {
        this.listener = listener;
    }
}
