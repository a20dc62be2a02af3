/*
 * Instagram implicit sign-in. authorize opens a WebAuthDialog on the authorize URL; when the
 * redirect arrives, it stores access_token in InstagramSession and calls onAuthorized, or passes
 * the error parameter to onFailure. isAuthorized only checks that a token has been stored.
 * setListener must be called before authorize, because the redirect handler calls the listener
 * without a null check.
 */
package com.bralaro.sdks.instagram;

import android.content.Context;
import android.net.Uri;

import com.bralaro.widget.dialog.WebAuthDialog;

public class InstagramAuth {

    private static final String REDIRECT_URI = "YOUR_INSTAGRAM_REDIRECT_URI";
    /**
     * response_type=token puts the token in the redirect's fragment; WebAuthDialog replaces # with
     * ? so getQueryParameter can read it.
     */
    private static final String AUTHORIZE_URL = "https://api.instagram.com/oauth/authorize/"
            + "?client_id=YOUR_INSTAGRAM_CLIENT_ID&response_type=token&redirect_uri=" + REDIRECT_URI;

    private final Context context;
    private final InstagramSession session;
    private InstagramAuthListener listener;

    public InstagramAuth(Context context) {
        this.context = context;
        session = new InstagramSession(context);
    }

    public void setListener(InstagramAuthListener listener) {
        this.listener = listener;
    }

    public boolean isAuthorized() {
        return session.getAccessToken() != null;
    }

    public void authorize() {
        new WebAuthDialog(context, AUTHORIZE_URL, REDIRECT_URI) {
            @Override
            protected void onRedirect(Uri redirect) {
                String accessToken = redirect.getQueryParameter("access_token");
                if (accessToken == null) {
                    // The error parameter is itself null when the redirect carries neither
                    // access_token nor error.
                    listener.onFailure(redirect.getQueryParameter("error"));
                } else {
                    session.setAccessToken(accessToken);
                    listener.onAuthorized();
                }
            }
        }.show();
    }
}
