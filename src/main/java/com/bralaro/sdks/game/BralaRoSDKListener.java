/*
 * Callback the game registers to receive the account after a successful sign-in.
 */
package com.bralaro.sdks.game;

import com.bralaro.account.po.MobUser;

public interface BralaRoSDKListener {
    void didLoginSuccess(MobUser user);
}
