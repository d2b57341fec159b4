/*
 * Static globals; gl.glClear does nothing here.
 */
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL20;

/**
 * Stand-in for libGDX's globals, set by backends.android.AndroidApplication.
 */
public class Gdx {

    public static Files files = new Files();
    public static Graphics graphics = new Graphics();
    public static GL20 gl = new GL20() {
        @Override
        public void glClear(int mask) {
        }
    };
}
