package com.ralnenix.karaoke.impls.model;

/**
 * A request for the mic with a song: the song's id and which stream (song type) it plays on.
 */
public class OrderLiveMediaModel extends MicMediaModel {
    public int mediaId;
    public int streamId;
}
