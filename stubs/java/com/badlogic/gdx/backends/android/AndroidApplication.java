package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;

/**
 * Stand-in for libGDX's Android application, a renderer that is not rebuilt here (it needs GL
 * and native code). initializeForView gives an empty SurfaceView; while the activity is resumed
 * the listener is driven on the main thread (ListenerDriver) with the activity's pause, resume and
 * destroy.
 */
public class AndroidApplication extends Activity {

    protected AndroidGraphics graphics;
    private final ListenerDriver driver = new ListenerDriver();

    public Context getContext() {
        return this;
    }

    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        graphics = driver.start(this, listener);
        return graphics.getView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        driver.resume();
    }

    @Override
    protected void onPause() {
        driver.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        driver.dispose();
        super.onDestroy();
    }
}
