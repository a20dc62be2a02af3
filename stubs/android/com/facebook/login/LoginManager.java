// Stand-in of the Facebook SDK: signs its one local user in at once.
package com.facebook.login;

import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
    }

    /**
     * The SDK opens a login screen and answers later; this calls onSuccess at once, fixed user.
     */
    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        Profile.setCurrentProfile(new Profile("10001", "Local Player"));
        callback.onSuccess(new LoginResult(new AccessToken("fb-token-10001")));
    }
}
