/*
 * Runs when the positive button of the delete confirmation is pressed. It removes the user from
 * the account store, reloads the adapter from the store, closes the popup, and then either falls
 * back to the normal login layout or selects the first remaining account.
 */
package com.bralaro.sdks.game.login;

import android.content.DialogInterface;

import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;

/*package*/class DeleteAccountListener implements DialogInterface.OnClickListener {

    private final MobUser user;
    final MainFragment mainFragment;

    /*package*/DeleteAccountListener(MainFragment mainFragment, MobUser user) {
        this.mainFragment = mainFragment;
        this.user = user;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AccountManager manager = AccountManager.getInstance();
        manager.removeUser(user.getUserid());
        mainFragment.accountAdapter.setUsers(manager.getUsers());
        mainFragment.accountAdapter.notifyDataSetChanged();
        mainFragment.accountPopup.dismiss();
        // The count is read after setUsers, so the choice matches the store. When accounts remain,
        // index 0 becomes the current account.
        if (mainFragment.accountAdapter.getCount() <= 0) {
            mainFragment.showNormalLayout();
        } else {
            mainFragment.currentUser = mainFragment.accountAdapter.getUser(0);
            mainFragment.updateAccountView(mainFragment.currentUser);
        }
    }
}
