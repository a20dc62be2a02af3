/*
 * Checks the account field when it loses focus. An empty field gets a tip built from its hint.
 * Non-empty text that fails isEmail gets the email format error. In the RC login window any
 * non-empty account passes.
 */
package com.bralaro.sdks.game.login;

import android.view.View;

import com.bralaro.sdks.game.config.WindowType;

/*package*/class EmailFocusListener implements View.OnFocusChangeListener {

    final LoginFragment loginFragment;

    /*package*/EmailFocusListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Validation is skipped while the fragment is being removed or is not active, so no tip or
        // error appears then.
        if (loginFragment.isRemoving()) {
            return;
        }
        if (!loginFragment.isActive()) {
            return;
        }

        String username = loginFragment.accountInput.getText().toString().trim();
        if (!hasFocus) {
            if (username.length() == 0) {
                loginFragment.showTip(loginFragment.accountInput.getHint());
            } else {
                if (!WindowType.RCLogin.toString().equalsIgnoreCase(loginFragment.winType)) {
                    if (!loginFragment.isEmail(username)) {
                        loginFragment.showError(loginFragment.getStringId("okgame_email_format_error"));
                    }
                }

            }
        }
    }
}
