// Stand-in of Google Play services: a token for the account and scope asked.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public class GoogleAuthUtil {
    /**
     * Never calls a server or throws, unlike Play services.
     */
    public static String getToken(Context context, String accountName, String scope) throws IOException {
        return "google-token:" + accountName + ":" + scope;
    }
}
