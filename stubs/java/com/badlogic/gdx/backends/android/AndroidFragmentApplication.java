package com.badlogic.gdx.backends.android;

import android.support.v4.app.Fragment;

/**
 * Stand-in for libGDX's fragment host; the app only implements its Callbacks.
 */
public class AndroidFragmentApplication extends Fragment {

    public interface Callbacks {
        void exit();
    }
}
