package com.bralaro.sdks.game.login;

import com.bralaro.sdks.wechat.WeChatLoginListener;

/*package*/class WeChatLoginCallback implements WeChatLoginListener {

    final MainFragment mainFragment;

    /*package*/WeChatLoginCallback(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }
}
