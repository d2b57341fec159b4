package com.esotericsoftware.spine;

/**
 * Stand-in for a spine skeleton: its data and position; no bones are posed (nothing is drawn).
 */
public class Skeleton {

    private final SkeletonData data;
    private float x;
    private float y;

    public Skeleton(SkeletonData data) {
        this.data = data;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Updates the world transform; there are no bones to update here. */
    public void b() {
    }
}
