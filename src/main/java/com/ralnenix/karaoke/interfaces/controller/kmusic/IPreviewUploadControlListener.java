/*
 * Declares the callbacks a preview-upload page offers its controller. The page supplies the song
 * and record models, the encode, effect, compose and mix processors and the work play engine, and
 * accepts pushed progress, ranges, views, effects, volume and speed. It also reports its own
 * progress, volume and recording state, and can show toasts through IToastProvider.
 */
package com.ralnenix.karaoke.interfaces.controller.kmusic;

import android.view.View;

import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IRecordFinishModel;
import com.ralnenix.karaoke.interfaces.play.work.IWorkPlayEngine;
import com.ralnenix.karaoke.interfaces.provider.IToastProvider;
import com.ralnenix.karaoke.interfaces.utils.IComposeProcessor;
import com.ralnenix.karaoke.interfaces.utils.IEffectProcessor;
import com.ralnenix.karaoke.interfaces.utils.IEncodeProcessor;
import com.ralnenix.libs.EffectMode;

/**
 * 预览上传页面，传递用户停止预览，开始录音的动作和播放进度
 */
public interface IPreviewUploadControlListener extends IToastProvider {

    /**
     * 获取播放和录制文件基本内容
     *
     * @return
     */
    public IMvLibSongModel getSongModel();

    /**
     * 通知上传页面，设置播放进度
     *
     * @param progress
     */
    public void setPlayProgress(final int progress);

    /**
     * Record range and play range are set separately, each as a begin and an end value.
     */
    public void setRecordRange(int beginTime, int endTime);

    public void setPreviewView(View view);

    public void applyEffect(EffectMode mode);

    public int getVolume();

    public void applyRecordEffect(EffectMode mode);

    public void setUploadView(View view);

    public void setVolume(int value);

    public void setPlayRange(int begin, int end);

    public int getProgress();

    public void setSpeed(int value);

    public void onStop();

    public IEncodeProcessor getEncodeProcessor();

    public IEffectProcessor getEffectProcessor();

    public IComposeProcessor getComposeProcessor();

    /**
     * The mix processor is typed as IComposeProcessor, the same interface getComposeProcessor
     * returns.
     */
    public IComposeProcessor getMixProcessor();

    public IWorkPlayEngine getPlayEngine();

    public IRecordFinishModel getRecordModel();

    public boolean isRecording();

    public void release();
}
