/*
 * Playback state callbacks for a live song, covering start, pause, resume, stop and end.
 */
package com.ralnenix.karaoke.interfaces.ui.widget;

public interface ILiveOnSingListener {

    /**
     * Registers the listener for these song events.
     */
    void setListner(ILiveOnSingClickListener listner);

    interface ILiveOnSingClickListener {

        /*
         * 歌曲开始回调
         */
        void onSingStart();

        /*
         * 歌曲暂停回调
         */
        void onSingPause();

        /*
         * 歌曲继续回调
         */
        void onSingResume();

        /*
         * 歌曲停止回调
         */
        void onSingStop();

        /*
         * 歌曲结束回调
         */
        void onSingEnd();

    }

}
