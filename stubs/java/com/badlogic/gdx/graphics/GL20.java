package com.badlogic.gdx.graphics;

/**
 * Stand-in for libGDX's OpenGL ES 2 interface; no GL is had here, so nothing is drawn.
 */
public interface GL20 {
    int GL_COLOR_BUFFER_BIT = 0x00004000;

    void glClear(int mask);
}
