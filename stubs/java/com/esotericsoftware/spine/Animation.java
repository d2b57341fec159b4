package com.esotericsoftware.spine;

/**
 * Stand-in for a spine animation: its name (b()) and its length in seconds.
 */
public class Animation {

    private final String name;
    private final float duration;

    public Animation(String name, float duration) {
        this.name = name;
        this.duration = duration;
    }

    /** The animation's name. */
    public String b() {
        return name;
    }

    public float getDuration() {
        return duration;
    }
}
