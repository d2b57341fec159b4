/*
 * Online video player contract whose one member registers its listener.
 */
package com.ralnenix.karaoke.interfaces.play.karaoke.online.avseparate;

public interface IKaraokeOnlineVideoPlayer {

    void setListener(IKaraokeOnlineVideoPlayerListener listener);
}
