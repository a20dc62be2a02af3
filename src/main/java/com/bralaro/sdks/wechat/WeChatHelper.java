/*
 * Static WeChat sign-in helper: init builds the IWXAPI and registers the app id; login sends an
 * auth request with scope snsapi_userinfo and passes the code returned by sendReq straight to the
 * listener. init must run before login, because api is null until then.
 */
package com.bralaro.sdks.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WeChatHelper {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private static IWXAPI api;

    public static void init(Context context) {
        api = new IWXAPI();
        api.registerApp(APP_ID);
    }

    public static void login(Context context, WeChatLoginListener listener) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        listener.onAuthCode(api.sendReq(req).code);
    }
}
