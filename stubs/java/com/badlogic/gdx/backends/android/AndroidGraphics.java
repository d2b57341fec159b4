package com.badlogic.gdx.backends.android;

import android.view.View;

/**
 * Stand-in for libGDX's Android graphics: it holds the view the application draws in.
 */
public class AndroidGraphics {

    private final View view;

    AndroidGraphics(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
