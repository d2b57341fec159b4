package com.esotericsoftware.spine;

/**
 * Stand-in for spine's animation mixing settings: it holds the skeleton data.
 */
public class AnimationStateData {

    final SkeletonData skeletonData;

    public AnimationStateData(SkeletonData skeletonData) {
        this.skeletonData = skeletonData;
    }
}
