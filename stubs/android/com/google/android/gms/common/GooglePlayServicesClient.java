// Stand-in of Google Play services.
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient {
    /**
     * The library's version also declares onDisconnected().
     */
    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
    }

    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
