/*
 * Twitter OAuth 2 sign-in dialog. It opens the authorize URL with response_type=code and, when the
 * page reaches the redirect URI, passes the code query parameter to its Listener. A redirect
 * without a code is ignored and nothing is reported. setListener must be called before the
 * redirect arrives.
 */
package com.bralaro.sdks.twitter;

import android.content.Context;
import android.net.Uri;

import com.bralaro.widget.dialog.WebAuthDialog;

public class TwitterLoginDialog extends WebAuthDialog {

    public interface Listener {
        void onLogin(String token);
    }

    private static final String REDIRECT_URI = "YOUR_TWITTER_REDIRECT_URI";
    private static final String AUTHORIZE_URL = "https://twitter.com/i/oauth2/authorize?response_type=code"
            + "&client_id=YOUR_TWITTER_CLIENT_ID&scope=users.read&redirect_uri=" + REDIRECT_URI;

    private Listener listener;

    public TwitterLoginDialog(Context context) {
        super(context, AUTHORIZE_URL, REDIRECT_URI);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onRedirect(Uri redirect) {
        // This is an authorization code, passed on unchanged; TwitterLoginListener sends it as the
        // token.
        String code = redirect.getQueryParameter("code");
        if (code != null) {
            listener.onLogin(code);
        }
    }
}
