package com.esotericsoftware.spine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * Stand-in for spine's renderer; no GL is had here, so it draws nothing.
 */
public class SkeletonRenderer {

    public void draw(PolygonSpriteBatch batch, Skeleton skeleton) {
    }
}
