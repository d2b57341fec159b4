/*
 * Quality and encoding settings are only stored here; nothing reads them back.
 */
package com.qiniu.pili.droid.streaming;

import android.graphics.Point;

import java.net.URI;
import java.net.URISyntaxException;

/** Stand-in for Qiniu streaming: the pushed stream's quality, encoding size and publish URL. */
public class StreamingProfile {

    public enum EncoderRCModes {
        QUALITY_PRIORITY, BITRATE_PRIORITY
    }

    /** The pushed stream's figures as the manager reports them. */
    public static class StreamStatus {
        public int audioFps;
        public int videoFps;
        public long totalAVBitrate;
    }

    private int videoQuality;
    private int audioQuality;
    private int encodingSizeLevel;
    private EncoderRCModes encoderRCMode;
    private URI publishUrl;

    public StreamingProfile setVideoQuality(int quality) {
        videoQuality = quality;
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        audioQuality = quality;
        return this;
    }

    public StreamingProfile setEncodingSizeLevel(int level) {
        encodingSizeLevel = level;
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        encoderRCMode = mode;
        return this;
    }

    /**
     * Ignores every argument, whereas the real profile sets the encoding size and crop.
     */
    public StreamingProfile setPreferredVideoEncodingSize(int width, int height, Point offset, int cropWidth, int cropHeight) {
        return this;
    }

    /** The URL must parse as a URI. */
    public StreamingProfile setPublishUrl(String url) throws URISyntaxException {
        publishUrl = new URI(url);
        return this;
    }

    public URI getPublishUrl() {
        return publishUrl;
    }
}
