/*
 * Contract for a push backend that callers start and stop with an Android Context.
 */
package com.ralnenix.karaoke.phone.notification.push.api;

import android.content.Context;

public interface PushService {
    
    void start(Context context);

    void stop(Context context);
}
