/*
 * Constant list of Google+ activity type URIs, held as a one-element array.
 */
package com.bralaro.sdks.game.config;

public class GoogleConfig {
    public static final String[] PLUS_ACTIONS = {"http://schemas.google.com/AddActivity"};
}
