package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;

/**
 * Stand-in for libGDX's Android application, a renderer that is not rebuilt here (it needs GL
 * and native code). initializeForView gives an empty SurfaceView; while the activity is resumed
 * the listener is driven on the main thread as libGDX drives it on its GL thread: create() once,
 * resize() with the view's size, render() about 30 times a second with Gdx.graphics' delta time,
 * then pause(), resume() and dispose() with the activity.
 */
public class AndroidApplication extends Activity {

    private static final long FRAME_MS = 33;

    protected AndroidGraphics graphics;
    private ApplicationListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean created;
    private boolean running;
    private long lastFrame;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running || listener == null) {
                return;
            }
            View view = graphics.getView();
            long now = SystemClock.uptimeMillis();
            Gdx.graphics.setFrame(view.getWidth(), view.getHeight(), lastFrame == 0 ? 0 : (now - lastFrame) / 1000f);
            lastFrame = now;
            if (!created) {
                created = true;
                listener.create();
                listener.resize(view.getWidth(), view.getHeight());
            }
            listener.render();
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public Context getContext() {
        return this;
    }

    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        this.listener = listener;
        created = false;
        handler.removeCallbacks(frame);
        graphics = new AndroidGraphics(new SurfaceView(this));
        if (running) {
            handler.post(frame);
        }
        return graphics.getView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        running = true;
        lastFrame = 0;
        if (listener != null) {
            if (created) {
                listener.resume();
            }
            handler.post(frame);
        }
    }

    @Override
    protected void onPause() {
        running = false;
        handler.removeCallbacks(frame);
        if (listener != null && created) {
            listener.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (listener != null && created) {
            listener.dispose();
        }
        super.onDestroy();
    }
}
