/*
 * Lets a live-room dialog report a play or a stop click to one registered listener.
 */
package com.ralnenix.karaoke.interfaces.ui.dialog;

public interface ILivePlayOrStopDialog
{
    interface IPlayOrStopClickListener{
        void onPlayClick();
        void onStopClick();
    }

    void setPlayOrStopClickListener(IPlayOrStopClickListener listener);
}
