/*
 * Host activity for the login screens. It initialises AccountManager with itself, which starts the
 * /config request, sets the container layout, and adds MainFragment only on a fresh start.
 */
package com.bralaro.sdks.game.login;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bralaro.account.AccountManager;
import com.bralaro.sdks.game.R;

public class LoginActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountManager.getInstance().init(this);
        setContentView(R.layout.bralaro_activity);
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new MainFragment()).commit();
        }
    }
}
