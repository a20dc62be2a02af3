/*
 * Routes account-list events from the adapter into MainFragment, reading and writing its
 * package-visible fields. A delete request opens the confirmation dialog, and a selection closes
 * the popup and refreshes the shown account.
 */
package com.bralaro.sdks.game.login;

import android.view.View;

import com.bralaro.account.po.MobUser;
import com.bralaro.sdks.game.login.adapter.AccountListener;

/*package*/class AccountListCallback implements AccountListener {

    /*package*/final MainFragment mainFragment;

    /*package*/AccountListCallback(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onDeleteRequested(MobUser user) {
        mainFragment.showDeleteConfirm(user);
    }

    @Override
    public void onAccountSelected(MobUser user) {
        mainFragment.accountPopup.dismiss();
        mainFragment.currentUser = user;
        // A null selection leaves currentUser null and only hides the binding button, so the
        // account label keeps its earlier text.
        if (mainFragment.currentUser != null) {
            mainFragment.updateAccountView(mainFragment.currentUser);
        } else {
            mainFragment.bindingButton.setVisibility(View.GONE);
        }
    }
}
