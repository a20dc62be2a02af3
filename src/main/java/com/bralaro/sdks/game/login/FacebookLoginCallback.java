/*
 * Facebook login handler for MainFragment. On success it marks the fragment as waiting for a
 * Facebook sign-in and sends the access token as a facebook third-party login. The reply goes to
 * whichever RequestListener AccountManager holds at that time.
 */
package com.bralaro.sdks.game.login;

import com.bralaro.account.AccountManager;
import com.bralaro.account.po.ThirdType;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

/*package*/class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    final MainFragment mainFragment;

    /*package*/FacebookLoginCallback(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onSuccess(LoginResult result) {
        // The flag is set before the request, so it is already true when the reply arrives.
        mainFragment.facebookPending = true;
        AccountManager.getInstance().thirdLogin(ThirdType.facebook, result.getAccessToken().getToken());
    }
}
