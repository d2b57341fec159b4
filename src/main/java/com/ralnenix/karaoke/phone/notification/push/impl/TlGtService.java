package com.ralnenix.karaoke.phone.notification.push.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the push SDK is told to run its work in (PushManager.initialize); the app's own code
 * neither binds nor calls it.
 */
public class TlGtService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
