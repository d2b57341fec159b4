package com.badlogic.gdx;

/**
 * Stand-in for libGDX's graphics: the drawing area's size and the time since the last frame.
 */
public class Graphics {

    int width;
    int height;
    float deltaTime;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getDeltaTime() {
        return deltaTime;
    }

    /** Set by the backend before each frame. */
    public void setFrame(int width, int height, float deltaTime) {
        this.width = width;
        this.height = height;
        this.deltaTime = deltaTime;
    }
}
