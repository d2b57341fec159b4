/*
 * Lyric playback view: play, pause and stop controls, a position that can be read and sought,
 * checks on which tracks it knows, and text size.
 */
package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

public interface ITrcPlayView  extends IUIViewBase {

    void play();
    void stop();
    void pause();

    /**
     * Current playback position, in the same units seekTo accepts.
     */
    int getCurrentPosition();
    void seekTo(int curPostion);
    boolean isInPlaylist(String id);
    void setPosition(int position);
    /**
     * Along with isInPlaylist, lets callers check an id before acting on it.
     */
    boolean hasTrack(String id);

    void setTextSize(int size);

    interface ITrcPlayViewListener {

    }
}
