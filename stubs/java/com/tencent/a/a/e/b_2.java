package com.tencent.a.a.e;

import com.tencent.a.a.b.a_2;

/**
 * Stand-in for the WeChat SDK's pay request: c_3 app id, d partner id, e prepay id, f nonce,
 * g time stamp, h package, i sign.
 */
public class b_2 extends a_2 {

    public static final int COMMAND_PAY = 5;

    public String c_3;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;

    @Override
    public int a() {
        return COMMAND_PAY;
    }
}
