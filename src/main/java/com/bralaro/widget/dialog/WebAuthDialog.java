package com.bralaro.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A sign-in page; sent to the redirect URI, it closes and hands that URI on. */
public abstract class WebAuthDialog extends Dialog {

	protected WebAuthDialog(Context context, String url, final String redirectUri) {
		super(context);
		WebView webView = new WebView(context);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String target) {
				// A prefix test, so the redirect URI with any query or fragment after it matches.
				// Any other page loads as normal.
				if (!target.startsWith(redirectUri)) {
					return false;
				}
				// The dialog is dismissed before the handler runs. Returning true keeps the
				// WebView from loading the redirect URI.
				dismiss();
				// a token in the fragment (#access_token=...) is read as the query
				onRedirect(Uri.parse(target.replace('#', '?')));
				return true;
			}
		});
		webView.loadUrl(url);
		setContentView(webView);
	}

	protected abstract void onRedirect(Uri redirect);
}
