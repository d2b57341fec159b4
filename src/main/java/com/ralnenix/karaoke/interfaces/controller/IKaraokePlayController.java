/*
 * Declares the contract between a karaoke play-and-record screen and its controller. The screen
 * calls the controller's playback, recording, camera, view and mixing methods. The controller
 * calls back through the IPlayKaraokeControlListener given to setControlListener. That listener
 * also hands the controller what it needs from the host: the Fragment, page switcher, play engine,
 * score and lyric views and song list. Status comes back as RecordStatus and PlayStatus values,
 * and warnings as KaraokeHint values.
 */
package com.ralnenix.karaoke.interfaces.controller;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IRecordFinishModel;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.karaoke.IKaraokePlayEngine;
import com.ralnenix.karaoke.interfaces.ui.widget.IKalaokScoreView;
import com.ralnenix.karaoke.interfaces.ui.widget.ITrcPlayView;

import java.util.ArrayList;

public interface IKaraokePlayController extends IBaseController {
    void onRecordStart();

    /**
     * Supplies the callback through which the controller reaches the host Fragment, the engine,
     * the views and the page switcher declared in IPlayKaraokeControlListener.
     */
    void setControlListener(IPlayKaraokeControlListener listener);

    void setRecordingState(boolean first, boolean second);

    void toggleRecording();

    void enterEditMode();

    void exitEditMode();

    void finishRecording();

    void onRecordStop();

    void startPlayback();
    void stopPlayback();
    void openSongList();
    void resumePlayback();
    void setPlayPosition(int position);

    void init();

    void switchCamera();

    void showScoreView();

    void hideScoreView();

    void showTrcView();

    void hideTrcView();

    void releasePlayer();

    void setMicMuted(boolean muted);
    void setAccompanimentOnly(boolean accompanimentOnly);
    void setVolume(int volume);
    void setLyricVisible(boolean visible);
    void setCameraEnabled(boolean visible);
    void restartSong();

    void release();

    void onPlayReady();

    int getPlayProgress();

    /**
     * Five positional parameters, three of them booleans, so a swapped flag still compiles.
     * Callers must keep the order useCloudScore, noCloseActivity, recordParam, kalaokRelationId,
     * recordParamHasA.
     */
    void saveRecording(boolean useCloudScore, boolean noCloseActivity, String recordParam,
                       int kalaokRelationId, boolean recordParamHasA);

    interface IPlayKaraokeControlListener {
        Fragment getHostFragment();
        IPageSwitcher getPageSwitcher();
        void showErrorDialog();
        void setLoading(boolean isLoading);
        void showSongInfo(IMvLibSongModel songModel);
        IKaraokePlayEngine getKaraokeEngine();
        boolean isScoring();

        int getVolume();
        void onPause();
        void onDestroyView();
        void onBackPressed();
        void bindTrcView(ITrcPlayView trcView);
        ITrcPlayView getTrcView();
        void setPlayerVisible(boolean visible);
        boolean isCameraOn();

        boolean isPlaying();

        int getCurrentProgress();

        void setMuted(boolean muted);

        void setDuration(int seconds);

        void setProgress(int seconds);

        int getScoreLevel();

        void setScoringEnabled(boolean enabled);

        void onStop();

        ArrayList<IMvLibSongModel> getSongList();

        IKalaokScoreView getScoreView();

        boolean isRecording();

        void setSwitchEnabled(boolean enabled);

        void setScoreValue(int score);

        /**
         * Receives record_start or record_finish, the only two RecordStatus values.
         */
        void onRecordStatusChanged(RecordStatus recordStatus);

        void onPlayStatusChanged(PlayStatus playStatus);

        void showHint(KaraokeHint hint);

        void setBackEnabled(boolean enable);


        void showCountdown(int seconds);

        void onPlayCompleted();

        void showPopupView(View popupView);

        void removeOverlayView(View popupView);

        void addOverlayView(View popupView);
        void dismissDialog();

        void showRecordFinish(IRecordFinishModel material);

        void onPlayReady();
    }

    enum RecordStatus {
        record_start,
        record_finish
    }

    /**
     * Values passed to IPlayKaraokeControlListener.showHint. The controller picks one per case,
     * and the listener decides how to present it.
     */
    enum KaraokeHint {
        record_not_enough_space,
        record_time_too_short,
        camera_click_during_recording,
        switch_camera_during_recording,
        no_score_file,
        record_time_too_short_no_dialog,
        switch_camera_during_grading,
    }
}
