// Stand-in of Google Play services: connect() connects its one local account at once.
package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;

public class PlusClient {
    private final ConnectionCallbacks callbacks;
    private boolean connected;

    PlusClient(ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * The library connects in the background; this calls onConnected at once, with a null hint.
     */
    public void connect() {
        connected = true;
        callbacks.onConnected(null);
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return false;
    }

    /**
     * A fixed name, not a signed-in account.
     */
    public String getAccountName() {
        return "local.player@gmail.com";
    }

    public static class Builder {
        private final ConnectionCallbacks callbacks;

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
            this.callbacks = callbacks;
        }

        public Builder setActions(String... actions) {
            return this;
        }

        public PlusClient build() {
            return new PlusClient(callbacks);
        }
    }
}
