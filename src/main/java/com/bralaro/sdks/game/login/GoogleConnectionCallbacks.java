/*
 * Runs once Google Play services connects for MainFragment. It reads the account name from the
 * fragment's plusClient, fetches an OAuth2 token for googleScope on a worker thread, and sends it
 * as a google third-party login on the UI thread. The fragment's progressDialog is dismissed on
 * the UI thread whether or not a token was obtained.
 */
package com.bralaro.sdks.game.login;

import android.app.Activity;
import android.os.Bundle;

import com.bralaro.account.AccountManager;
import com.bralaro.account.po.ThirdType;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.GooglePlayServicesClient;

import java.io.IOException;

/*package*/class GoogleConnectionCallbacks implements GooglePlayServicesClient.ConnectionCallbacks {

    final MainFragment mainFragment;

    /*package*/GoogleConnectionCallbacks(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The activity and account name are read on the calling thread before the worker starts.
        Activity activity = mainFragment.getActivity();
        String accountName = mainFragment.plusClient.getAccountName();
        new Thread(() -> {
            try {
                // getToken blocks, so it runs off the main thread; the scope string is "oauth2:"
                // followed by the fragment's scope.
                String token = GoogleAuthUtil.getToken(activity, accountName, "oauth2:" + mainFragment.googleScope);
                activity.runOnUiThread(() -> AccountManager.getInstance().thirdLogin(ThirdType.google, token));
            } catch (IOException e) {
            }
            activity.runOnUiThread(mainFragment.progressDialog::dismiss);
        }).start();
    }
}
