/*
 * Extends the encoder contract with video width, height, frame rate and a phone path.
 */
package com.ralnenix.karaoke.interfaces.utils;

public interface IEncodeProcessorPhone extends IEncodeProcessor {
    void setVideoWidth(int width);
    void setVideoHeight(int height);
    void setPhonePath(String path);
    void setFrameRate(int frameRate);
}
