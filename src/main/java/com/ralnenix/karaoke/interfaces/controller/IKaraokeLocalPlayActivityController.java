/*
 * Contract for playing local karaoke works. The controller handles play, pause, resume, stop, next
 * and previous, like and mute. It asks the listener for the current position, record model, play
 * engine and work list, and reports progress, video size, attached surfaces and views, and
 * completion back to it.
 */
package com.ralnenix.karaoke.interfaces.controller;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.View;

import com.ralnenix.karaoke.impls.model.WorkModel;
import com.ralnenix.karaoke.interfaces.model.IRecordFinishModel;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.work.IWorkPlayEngine;
import com.ralnenix.karaoke.interfaces.provider.IToastProvider;

import java.util.ArrayList;

public interface IKaraokeLocalPlayActivityController extends IBaseController {


    void play();

    /**
     * setPath names the file to play; play itself takes no argument.
     */
    void setPath(String path);

    void pause();

    void resume();

    void stop();

    void next();

    void previous();

    void toggleLike();

    PlayStatus getPlayStatus();

    void toggleMute();

    interface IKaraokeLocalPlayActivityControllerListener extends IToastProvider {
        /**
         * Receives option labels and a chooseMode value; the Option enum below lists the preview
         * and upload choices.
         */
        void showOptions(String[] strings, int chooseMode);

        void setPlayMode(int i);

        int getCurrentPosition();


        void showProgress(final int currentPosition);

        void setVideoSize(int width, int height);

        void attachSurface(SurfaceView surfaceView, int width, int height);

        void attachView(View view);

        void detachView(View view);

        IRecordFinishModel getRecordFinishModel();

        IWorkPlayEngine getPlayEngine();

        ArrayList<WorkModel> getWorkList();

        void onPlayComplete();
    }

    enum Option {
        previewAudio,
        previewVideo,
        previewCamera,
        uploadAudio,
        uploadVideo,
        uploadCamera,
        uploadChorus
    }
    void setListener(IKaraokeLocalPlayActivityControllerListener listener);
    /**
     * A second listener that only handles image results: a failure message, a saved path or a
     * cancel.
     */
    void setImageOperationListener(ImageOperationCallBackListener imageOperationCallBackListener);

    void deleteWork(String localPath);

    /**
     * Needs an Activity in addition to the work path and a source string.
     */
    void shareWork(Activity activity,String path, String source);

    void renameWork(String localPath);

    interface ImageOperationCallBackListener {
        void onImageFailed(String message);

        void onImageSaved(String path);

        void onCancel();
    }

}
