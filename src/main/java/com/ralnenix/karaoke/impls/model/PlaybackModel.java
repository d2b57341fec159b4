package com.ralnenix.karaoke.impls.model;

/**
 * What the camera play engine is playing back; the engine keeps one but reads nothing from it yet.
 */
public class PlaybackModel extends BaseModel {
}
