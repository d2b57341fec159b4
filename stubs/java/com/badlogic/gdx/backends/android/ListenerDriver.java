package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;

/**
 * Drives an application listener on the main thread as libGDX drives it on its GL thread, for the
 * activity and the fragment host: create() once, resize() with the view's size, render() about 30
 * times a second with Gdx.graphics' delta time while running, then pause(), resume() and dispose().
 */
class ListenerDriver {

    private static final long FRAME_MS = 33;

    private AndroidGraphics graphics;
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

    AndroidGraphics start(Context context, ApplicationListener listener) {
        this.listener = listener;
        created = false;
        handler.removeCallbacks(frame);
        graphics = new AndroidGraphics(new SurfaceView(context));
        if (running) {
            handler.post(frame);
        }
        return graphics;
    }

    void resume() {
        running = true;
        lastFrame = 0;
        if (listener != null) {
            if (created) {
                listener.resume();
            }
            handler.post(frame);
        }
    }

    void pause() {
        running = false;
        handler.removeCallbacks(frame);
        if (listener != null && created) {
            listener.pause();
        }
    }

    void dispose() {
        if (listener != null && created) {
            listener.dispose();
        }
    }
}
