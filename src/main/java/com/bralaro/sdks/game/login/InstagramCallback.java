/*
 * Bridges Instagram authorization to MainFragment. Once authorized, it starts the server login
 * with the stored token. A failure leaves the screen unchanged.
 */
package com.bralaro.sdks.game.login;

import com.bralaro.sdks.instagram.InstagramAuthListener;

/*package*/class InstagramCallback implements InstagramAuthListener {

    final MainFragment mainFragment;

    /*package*/InstagramCallback(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onAuthorized() {
        mainFragment.loginWithInstagram();
    }

    @Override
    public void onFailure(String error) {
    }
}
