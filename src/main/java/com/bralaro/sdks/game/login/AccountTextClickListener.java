/*
 * Opens the same account popup when the account label is tapped, still anchored to the spinner and
 * matching its measured width.
 */
package com.bralaro.sdks.game.login;

import android.view.View;

/*package*/class AccountTextClickListener implements View.OnClickListener {

    final MainFragment mainFragment;

    /*package*/AccountTextClickListener(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onClick(View view) {
        mainFragment.accountPopup.show(mainFragment.accountSpinner,
                mainFragment.accountAdapter,
                mainFragment.accountSpinner.getMeasuredWidth());
    }
}
