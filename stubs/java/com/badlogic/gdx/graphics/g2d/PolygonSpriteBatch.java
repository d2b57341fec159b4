package com.badlogic.gdx.graphics.g2d;

/**
 * Stand-in for libGDX's sprite batch; no GL is had here, so a batch draws nothing.
 */
public class PolygonSpriteBatch {

    private boolean drawing;

    public void begin() {
        if (drawing) {
            throw new IllegalStateException("PolygonSpriteBatch.end must be called before begin.");
        }
        drawing = true;
    }

    public void end() {
        if (!drawing) {
            throw new IllegalStateException("PolygonSpriteBatch.begin must be called before end.");
        }
        drawing = false;
    }

    /** No GL mesh or shader was made, so there is nothing to free. */
    public void dispose() {
    }
}
