/*
 * Receives the Twitter authorization code for MainFragment, makes that fragment AccountManager's
 * request listener, then sends the code as a twitter third-party login so the reply comes back to
 * the fragment.
 */
package com.bralaro.sdks.game.login;

import com.bralaro.account.AccountManager;
import com.bralaro.account.po.ThirdType;
import com.bralaro.sdks.twitter.TwitterLoginDialog;

/*package*/class TwitterLoginListener implements TwitterLoginDialog.Listener {

    final MainFragment mainFragment;

    /*package*/TwitterLoginListener(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onLogin(String token) {
        AccountManager accManager = AccountManager.getInstance();
        // The listener is set before the request, so onStart already reaches this fragment.
        accManager.setRequestListener(mainFragment);
        accManager.thirdLogin(ThirdType.twitter, token);
    }
}
