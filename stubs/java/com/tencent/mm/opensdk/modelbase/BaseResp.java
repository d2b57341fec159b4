package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat OpenSDK's BaseResp: field errCode is the error code (0 ok, -2 cancelled).
 */
public class BaseResp {

    public int errCode;
    private final int type;

    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    /** The response's command type (5 = pay). */
    public int getType() {
        return type;
    }
}
