package com.badlogic.gdx.backends.android;

/**
 * Stand-in for libGDX's Android configuration: the colour channel bits asked for.
 */
public class AndroidApplicationConfiguration {
    public int r = 5;
    public int g = 6;
    public int b = 5;
    public int a = 0;
}
