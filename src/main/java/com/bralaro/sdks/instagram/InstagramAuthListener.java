package com.bralaro.sdks.instagram;

/**
 * Called from the dialog's redirect. onFailure may get a null error.
 */
public interface InstagramAuthListener {
    void onAuthorized();

    void onFailure(String error);
}
