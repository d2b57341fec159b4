package com.ralnenix.karaoke.phone.karaoke;

/**
 * What a save-menu entry keeps of a take: the voice alone, the voice over the song's video, the
 * camera recording, or all of them.
 */
public enum SaveOption {
    audio, video, camera, all
}
