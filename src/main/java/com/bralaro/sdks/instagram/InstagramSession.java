/*
 * Stores the Instagram access token under access_token in the private bralaro_instagram
 * preferences; getAccessToken returns null until a token is set. The setter is package-private, so
 * only code in this package can write the token.
 */
package com.bralaro.sdks.instagram;

import android.content.Context;
import android.content.SharedPreferences;

public class InstagramSession {

    private final SharedPreferences preferences;

    public InstagramSession(Context context) {
        preferences = context.getSharedPreferences("bralaro_instagram", Context.MODE_PRIVATE);
    }

    public String getAccessToken() {
        return preferences.getString("access_token", null);
    }

    void setAccessToken(String accessToken) {
        preferences.edit().putString("access_token", accessToken).apply();
    }
}
