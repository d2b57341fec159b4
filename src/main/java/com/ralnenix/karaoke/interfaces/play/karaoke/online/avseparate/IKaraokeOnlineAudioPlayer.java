/*
 * Empty type with no methods, so implementers need to provide nothing.
 */
package com.ralnenix.karaoke.interfaces.play.karaoke.online.avseparate;

public interface IKaraokeOnlineAudioPlayer {
}
