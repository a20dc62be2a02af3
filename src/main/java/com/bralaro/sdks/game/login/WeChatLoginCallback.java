/*
 * Receives the WeChat authorization code and sends it to the account manager as a WeChat
 * third-party login. MainFragment is set as request listener, so its onRequestSuccess handles the
 * reply.
 */
package com.bralaro.sdks.game.login;

import com.bralaro.account.AccountManager;
import com.bralaro.account.po.ThirdType;
import com.bralaro.sdks.wechat.WeChatLoginListener;

/*package*/class WeChatLoginCallback implements WeChatLoginListener {

    final MainFragment mainFragment;

    /*package*/WeChatLoginCallback(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onAuthCode(String code) {
        AccountManager accManager = AccountManager.getInstance();
        accManager.setRequestListener(mainFragment);
        accManager.thirdLogin(ThirdType.wechat, code);
    }
}
