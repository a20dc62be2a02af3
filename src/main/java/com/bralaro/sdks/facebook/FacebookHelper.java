/*
 * Singleton that keeps the Facebook SDK CallbackManager it created most recently. Each
 * createCallbackManager call replaces the stored manager, and getCallbackManager returns null
 * until the first call.
 */
package com.bralaro.sdks.facebook;

import com.facebook.CallbackManager;

public class FacebookHelper {

    private static final FacebookHelper instance = new FacebookHelper();

    private CallbackManager callbackManager;

    public static FacebookHelper getInstance() {
        return instance;
    }

    public CallbackManager createCallbackManager() {
        callbackManager = CallbackManager.Factory.create();
        return callbackManager;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }
}
