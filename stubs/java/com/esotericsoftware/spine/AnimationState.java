package com.esotericsoftware.spine;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for spine's animation player. It keeps each track's animation and time: update(delta)
 * advances the time, and each time a track passes the end of its animation the listeners hear
 * complete(track, loopCount); a track that does not loop then ends (listeners hear b(track)).
 * a(track) is heard when an animation starts on a track.
 */
public class AnimationState {

    public interface AnimationStateListener {
        void event(int trackIndex, Event event);

        void complete(int trackIndex, int loopCount);

        /** An animation started on the track. */
        void a(int trackIndex);

        /** The track's animation ended. */
        void b(int trackIndex);
    }

    private static class Track {
        Animation animation;
        boolean loop;
        float time;
        int loops;
    }

    private final AnimationStateData data;
    private final List<AnimationStateListener> listeners = new ArrayList<AnimationStateListener>();
    private final List<Track> tracks = new ArrayList<Track>();

    public AnimationState(AnimationStateData data) {
        this.data = data;
    }

    public void addListener(AnimationStateListener listener) {
        listeners.add(listener);
    }

    public void setAnimation(int trackIndex, String animationName, boolean loop) {
        Animation animation = data.skeletonData.findAnimation(animationName);
        if (animation == null) {
            throw new IllegalArgumentException("Animation not found: " + animationName);
        }
        while (tracks.size() <= trackIndex) {
            tracks.add(null);
        }
        Track track = new Track();
        track.animation = animation;
        track.loop = loop;
        tracks.set(trackIndex, track);
        for (AnimationStateListener listener : new ArrayList<AnimationStateListener>(listeners)) {
            listener.a(trackIndex);
        }
    }

    public void update(float delta) {
        for (int i = 0; i < tracks.size(); i++) {
            Track track = tracks.get(i);
            if (track == null) {
                continue;
            }
            track.time += delta;
            float duration = track.animation.getDuration();
            if (track.time >= duration * (track.loops + 1)) {
                track.loops++;
                for (AnimationStateListener listener : new ArrayList<AnimationStateListener>(listeners)) {
                    listener.complete(i, track.loops);
                }
                if (!track.loop) {
                    tracks.set(i, null);
                    for (AnimationStateListener listener : new ArrayList<AnimationStateListener>(listeners)) {
                        listener.b(i);
                    }
                }
            }
        }
    }

    /** Poses the skeleton; there are no bones to pose here. */
    public void apply(Skeleton skeleton) {
    }
}
