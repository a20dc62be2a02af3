/*
 * Receives the WeChat authorization code obtained by WeChatHelper.login.
 */
package com.bralaro.sdks.wechat;

public interface WeChatLoginListener {
    void onAuthCode(String code);
}
