package com.tencent.a.a.b;

/**
 * Stand-in for the WeChat SDK's base response: field a is the error code (0 ok, -2 cancelled).
 */
public class b_2 {

    public int a;
    private final int type;

    public b_2(int type, int errCode) {
        this.type = type;
        this.a = errCode;
    }

    /** The response's command type (5 = pay). */
    public int a() {
        return type;
    }
}
