/*
 * Row actions from AccountAdapter: delete an account, or pick it.
 */
package com.bralaro.sdks.game.login.adapter;

import com.bralaro.account.po.MobUser;

public interface AccountListener {
    void onDeleteRequested(MobUser user);

    void onAccountSelected(MobUser user);
}
