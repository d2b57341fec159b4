package com.badlogic.gdx.backends.android;

import android.app.Fragment;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;

/**
 * Stand-in for libGDX's fragment host, the renderer not rebuilt here: initializeForView gives an
 * empty SurfaceView, and while the fragment is resumed the listener is driven on the main thread
 * (ListenerDriver) with the fragment's pause, resume and destroy. The hosting activity implements
 * Callbacks.
 */
public class AndroidFragmentApplication extends Fragment {

    public interface Callbacks {
        void exit();
    }

    protected AndroidGraphics graphics;
    private final ListenerDriver driver = new ListenerDriver();

    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        graphics = driver.start(getActivity(), listener);
        return graphics.getView();
    }

    @Override
    public void onResume() {
        super.onResume();
        driver.resume();
    }

    @Override
    public void onPause() {
        driver.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        driver.dispose();
        super.onDestroy();
    }
}
