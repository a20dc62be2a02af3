/*
 * Handles a failed Google Play services connection for MainFragment: it stores the
 * ConnectionResult in the fragment's connectionResult field and dismisses the fragment's progress
 * dialog.
 */
package com.bralaro.sdks.game.login;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

/*package*/class GoogleConnectionFailedListener implements GooglePlayServicesClient.OnConnectionFailedListener {

    final MainFragment mainFragment;

    /*package*/GoogleConnectionFailedListener(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        mainFragment.connectionResult = result;
        mainFragment.progressDialog.dismiss();
    }
}
