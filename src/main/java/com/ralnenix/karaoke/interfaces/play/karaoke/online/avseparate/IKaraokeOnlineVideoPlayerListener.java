package com.ralnenix.karaoke.interfaces.play.karaoke.online.avseparate;

/**
 * 网络视频播放器
 */
public interface IKaraokeOnlineVideoPlayerListener {
}
