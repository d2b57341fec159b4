package com.esotericsoftware.spine;

/**
 * Stand-in for a spine animation event (see AnimationState); the stand-in fires none.
 */
public class Event {
}
