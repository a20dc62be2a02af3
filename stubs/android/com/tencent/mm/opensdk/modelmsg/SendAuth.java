// Stand-in of the WeChat SDK.
package com.tencent.mm.opensdk.modelmsg;

public class SendAuth {
    public static class Req {
        public String scope;
    }

    public static class Resp {
        public String code;
    }
}
