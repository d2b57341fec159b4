package com.tencent.a.a.f;

import com.tencent.a.a.b.a_2;
import com.tencent.a.a.b.b_2;

/**
 * Stand-in for the WeChat SDK's event handler: a(request) for a request from WeChat, a(response)
 * for an answer to the app's request.
 */
public interface e {

    void a(a_2 req);

    void a(b_2 resp);
}
