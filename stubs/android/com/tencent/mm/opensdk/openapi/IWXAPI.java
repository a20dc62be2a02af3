// Stand-in of the WeChat SDK and app: answers at once for its one local user.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class IWXAPI {
    private String appId;

    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    public SendAuth.Resp sendReq(SendAuth.Req req) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code:" + appId + ":" + req.scope + ":local-user";
        return resp;
    }
}
