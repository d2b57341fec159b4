/*
 * A live-room dialog that reports a take-song click or a cancel to its registered listener.
 */
package com.ralnenix.karaoke.interfaces.ui.dialog;

public interface ILiveTakeSongDialog {

    interface ILiveClickListener{

        void onTakeSongClick();

        void onCancelClick();

    }

    void setClickListener(ILiveClickListener listener);


}
