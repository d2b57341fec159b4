/*
 * Declares the shared contract for previewing and uploading a recorded song. The Option enum names
 * which flow is active, from audio, video or camera previews to the several upload kinds, and
 * getOption reports it. Callers register a save-work listener that supplies the work's name and
 * path and is told when saving ends, plus a preview-upload listener; they then adjust effect,
 * volumes and position, control preview and recording, and start, cancel or retry an upload.
 */
package com.ralnenix.karaoke.interfaces.controller.kmusic;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.libs.EffectMode;

/**
 * 预览上传基类Controller
 */
public interface IBasePreviewUploadController extends IBaseController {

    /**
     * 预览上传流程
     */
    enum Option {
        /**
         * 预览录制的歌曲合成的音频歌曲
         */
        previewAudio,
        /**
         * 预览录制的歌曲合成的视频歌曲
         */
        previewVideo,
        /**
         * 预览录制的歌曲
         */
        previewCamera,
        /**
         * 上传音频歌曲
         */
        uploadAudio,
        /**
         * 上传视频歌曲
         */
        uploadVideo,
        /**
         * 上传录制的歌曲
         */
        uploadCamera,
        /**
         * 上传录制的合唱歌曲
         */
        uploadChorus,
        /**
         * 预览录制的音频和视频歌曲
         */
        all
    }

    /**
     * 设置保存作品页面监听器
     * @param listener
     */
    public void setSaveWorkListener(ISaveWorkActivityListener listener);

    /**
     * 设置预览上传页面监听回调接口，回传操作按钮和播放时间
     * @param listener
     */
    public void setPreviewUploadListener(IPreviewUploadControlListener listener);

    /**
     * 设置录音音效
     * @param effectMode
     */
    public void setEffectMode(EffectMode effectMode);

    /**
     * 设置音量
     * @param value
     */
    public void setVolume(int value);

    /**
     * Accompaniment volume
     */
    public void setMusicVolume(int value);

    /**
     * 设置播放进度
     * @param progress
     */
    public void setPlayPosition(int progress);

    public void seekTo(int progress);

    /**
     * 开始上传
     */
    public void startUpload();

    /**
     * 取消上传
     */
    public void cancelUpload();

    /**
     * 获取播放状态
     */
    public PlayStatus getPlayStatus();

    /**
     * 作品保存页面回调接口
     */
    public  interface ISaveWorkActivityListener{
        /**
         * 获取作品名称
         * @return
         */
        public String getWorkName();

        /**
         * 获取作品路径
         * @return
         */
        public String getWorkPath();

        /**
         * 保存作品完成后调用
         */
        public void onSaveFinished();
    }

    /**
     * Stop, pause and resume act on the preview playback, whose state getPlayStatus reports.
     */
    public void stopPreview();

    public void pausePreview();

    public void resumePreview();

    public void startRecording();

    public void stopRecording();

    public void saveWork();

    public void deleteWork();

    /**
     * Returns one of the Option values, letting callers branch between preview and upload
     * handling.
     */
    public Option getOption();

    /**
     * Retry is an entry point separate from startUpload and cancelUpload.
     */
    public void retryUpload();

    public void exitPreview();

}
