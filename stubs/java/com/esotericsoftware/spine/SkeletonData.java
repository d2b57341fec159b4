package com.esotericsoftware.spine;

import com.badlogic.gdx.utils.Array;

/**
 * Stand-in for spine's skeleton data: the animations read from the skeleton file (b()).
 */
public class SkeletonData {

    private final Array<Animation> animations = new Array<Animation>();

    /** The animations. */
    public Array<Animation> b() {
        return animations;
    }

    public Animation findAnimation(String name) {
        for (int i = 0; i < animations.size; i++) {
            if (animations.get(i).b().equals(name)) {
                return animations.get(i);
            }
        }
        return null;
    }
}
