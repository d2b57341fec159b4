package com.ralnenix.karaoke.impls.controller.preview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.impls.model.WorkModel;
import com.ralnenix.karaoke.impls.work.WorkManager;
import com.ralnenix.karaoke.interfaces.controller.kmusic.IPreviewUploadControlListener;
import com.ralnenix.karaoke.interfaces.controller.kmusic.IPreviewUploadController;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IRecordFinishModel;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.work.IWorkPlayEngine;
import com.ralnenix.karaoke.interfaces.utils.IComposeProcessor;
import com.ralnenix.karaoke.interfaces.utils.IEffectProcessor;
import com.ralnenix.karaoke.interfaces.utils.IEncodeProcessor;
import com.ralnenix.karaoke.interfaces.utils.IEncodeProcessorPhone;
import com.ralnenix.libs.EffectMode;

/**
 * Saves a sung take as works. The voice (record file) goes through the effect processor, is mixed
 * with the accompaniment (music file) and encoded to AAC; a video work then muxes that audio with
 * the song's video or the camera recording. The processors come from the save page's listener;
 * their callbacks are told apart as each processor reports them. Progress and the end go back to
 * the page on the main thread: setRecordRange(100, percent), setPlayProgress(0) and onSaveFinished.
 */
public class PreviewUploadControllerImpl implements IPreviewUploadController {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IPreviewUploadControlListener listener;
    private ISaveWorkActivityListener saveListener;
    private EffectMode effectMode = EffectMode.NONE;
    private int voiceVolume = 100;
    private int musicVolume = 100;
    private int videoOffset;
    private int vocalOffset;
    private Option option = Option.previewAudio;
    private IEffectProcessor effectProcessor;
    private IEncodeProcessor encodeProcessor;
    private IComposeProcessor composeProcessor;
    private boolean cancelled;

    public PreviewUploadControllerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void init() {
        voiceVolume = listener.getProgress();
        musicVolume = listener.getVolume();
    }

    @Override
    public void release() {
        cancelled = true;
        if (effectProcessor != null) {
            effectProcessor.release();
        }
        if (encodeProcessor != null) {
            encodeProcessor.stop();
        }
        if (composeProcessor != null) {
            composeProcessor.start();
        }
        IWorkPlayEngine engine = playEngine();
        if (engine != null) {
            engine.stop();
        }
    }

    @Override
    public void setSaveWorkListener(ISaveWorkActivityListener listener) {
        this.saveListener = listener;
    }

    @Override
    public void setPreviewUploadListener(IPreviewUploadControlListener listener) {
        this.listener = listener;
    }

    /**
     * The custom entries open the tuning page; any other mode is used for the saved voice and
     * kept as the selected effect.
     */
    @Override
    public void setEffectMode(EffectMode effectMode) {
        if (effectMode == EffectMode.CUSTOM || effectMode == EffectMode.CUSTOM_SYSTEM_ITEM) {
            listener.applyRecordEffect(effectMode);
            return;
        }
        this.effectMode = effectMode;
        listener.applyEffect(effectMode);
    }

    /**
     * Voice volume, 0-100.
     */
    @Override
    public void setVolume(int value) {
        voiceVolume = value;
        listener.setSpeed(value);
    }

    /**
     * Accompaniment volume, 0-100.
     */
    @Override
    public void setMusicVolume(int value) {
        musicVolume = value;
        listener.setVolume(value);
    }

    /**
     * Offset of the video against the audio, in ms.
     */
    @Override
    public void setPlayPosition(int progress) {
        videoOffset = progress;
    }

    @Override
    public void seekTo(int progress) {
        setPlayPosition(progress);
    }

    /**
     * Offset of the voice against the accompaniment, in ms.
     */
    @Override
    public void setUploadType(int type) {
        vocalOffset = type;
    }

    @Override
    public void startUpload() {
        saveWork();
    }

    @Override
    public void cancelUpload() {
        release();
    }

    @Override
    public PlayStatus getPlayStatus() {
        IWorkPlayEngine engine = playEngine();
        return engine == null ? PlayStatus.stop : engine.getPlayStatus();
    }

    private IWorkPlayEngine playEngine() {
        return listener == null ? null : listener.getPlayEngine();
    }

    @Override
    public void stopPreview() {
        IWorkPlayEngine engine = playEngine();
        if (engine != null) {
            engine.stop();
        }
    }

    @Override
    public void pausePreview() {
        IWorkPlayEngine engine = playEngine();
        if (engine != null) {
            engine.pause();
        }
    }

    @Override
    public void resumePreview() {
        IWorkPlayEngine engine = playEngine();
        if (engine != null) {
            engine.play();
        }
    }

    @Override
    public void startRecording() {
        resumePreview();
    }

    /**
     * Saves the voice over the accompaniment as an audio work.
     */
    @Override
    public void saveWork() {
        save(Option.uploadAudio);
    }

    /**
     * Saves the audio work and the song's video with it.
     */
    @Override
    public void deleteWork() {
        save(Option.uploadVideo);
    }

    /**
     * Saves the audio work and the camera recording with it.
     */
    @Override
    public void retryUpload() {
        save(Option.uploadCamera);
    }

    /**
     * Saves the audio, the song video and the camera works.
     */
    @Override
    public void stopRecording() {
        save(Option.all);
    }

    /**
     * An a cappella take: the voice alone, with no accompaniment.
     */
    @Override
    public void exitPreview() {
        save(Option.uploadChorus);
    }

    @Override
    public Option getOption() {
        return option;
    }

    private void save(final Option saveOption) {
        option = saveOption;
        cancelled = false;
        stopPreview();
        final long stamp = System.currentTimeMillis();
        final String audioPath = StoragePaths.getWorksDir() + stamp + ".aac";
        progress(0);
        effectProcessor = listener.getEffectProcessor();
        effectProcessor.setEffectMode(effectMode);
        effectProcessor.setEffectName(StoragePaths.getRecordFile());
        effectProcessor.setOutputPath(StoragePaths.getTmpRevFile());
        effectProcessor.setEffectListener(new IEffectProcessor.IEffectProcessorListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String percent) {
                progress(Integer.parseInt(percent) / 3);
            }

            @Override
            public void onError() {
            }

            @Override
            public void onProgress() {
                if (!cancelled) {
                    encode(saveOption, audioPath, stamp);
                }
            }
        });
        effectProcessor.start();
    }

    private void encode(final Option saveOption, final String audioPath, final long stamp) {
        encodeProcessor = listener.getEncodeProcessor();
        if (encodeProcessor instanceof IEncodeProcessorPhone) {
            IEncodeProcessorPhone phone = (IEncodeProcessorPhone) encodeProcessor;
            phone.setPhonePath(saveOption == Option.uploadChorus ? "" : StoragePaths.getMusicFile());
            phone.setFrameRate(voiceVolume);
            phone.setVideoHeight(musicVolume);
            phone.setVideoWidth(vocalOffset);
        }
        encodeProcessor.setSourcePath(StoragePaths.getTmpRevFile());
        encodeProcessor.setOutputPath(audioPath);
        encodeProcessor.setEncodeListener(new IEncodeProcessor.IEncodeProcessListener() {
            @Override
            public void onStart() {
                if (cancelled) {
                    return;
                }
                addWork(audioPath, "audio", stamp);
                IMvLibSongModel song = listener.getSongModel();
                if ((saveOption == Option.uploadVideo || saveOption == Option.all)
                        && song != null && !TextUtils.isEmpty(song.getVideoPath())) {
                    compose(saveOption, audioPath, song.getVideoPath(), stamp + "_ktv.mp4", 0, listener.getComposeProcessor());
                } else if (saveOption == Option.uploadCamera || saveOption == Option.all) {
                    compose(saveOption, audioPath, StoragePaths.getCamFile(), stamp + "_mv.mp4", 1, listener.getMixProcessor());
                } else {
                    finish();
                }
            }

            @Override
            public void onSuccess(String percent) {
                progress(33 + Integer.parseInt(percent) / 3);
            }

            @Override
            public void onError() {
            }

            @Override
            public void onProgress() {
            }
        });
        encodeProcessor.start();
    }

    /**
     * Muxes the audio work with a video into another work. mv is 1 for the camera recording.
     */
    private void compose(final Option saveOption, final String audioPath, String videoPath, String name,
                         final int mv, IComposeProcessor processor) {
        final String target = StoragePaths.getWorksDir() + name;
        composeProcessor = processor;
        composeProcessor.setOutputPath(audioPath);
        composeProcessor.setInputPath(videoPath);
        composeProcessor.setMusicPath(target);
        composeProcessor.setVolume(videoOffset);
        composeProcessor.setProgress(mv);
        composeProcessor.setComposeListener(new IComposeProcessor.IComposeProcessListener() {
            @Override
            public void onStart() {
                if (cancelled) {
                    return;
                }
                addWork(target, mv == 1 ? "cameravideo" : "video", System.currentTimeMillis());
                // Saving all makes the camera work after the song video one.
                if (saveOption == Option.all && mv == 0) {
                    compose(Option.uploadCamera, audioPath, StoragePaths.getCamFile(),
                            target.substring(target.lastIndexOf('/') + 1).replace("_ktv", "_mv"), 1,
                            listener.getMixProcessor());
                } else {
                    finish();
                }
            }

            @Override
            public void onFinish(String percent) {
                progress(66 + Integer.parseInt(percent) / 3);
            }

            @Override
            public void onError() {
            }
        });
        composeProcessor.stop();
    }

    /** A saved work's row: its kind (as WorkDao names them), the song it sings and when it was made. */
    private void addWork(String path, String kind, long stamp) {
        WorkModel work = new WorkModel();
        work.setMvname(saveListener.getWorkPath());
        work.setPath(path);
        work.vTypeName = kind;
        work.addTime = String.valueOf(stamp);
        IMvLibSongModel song = listener.getSongModel();
        if (song != null) {
            work.originId = String.valueOf(song.getId());
            // a chorus joined (the song is a chorus work, up_type 1 or 3) is a chorus of that work (2 or 4, as the work lists badge them)
            if (song.getUpType() == 1 || song.getUpType() == 3) {
                work.upType = song.getUpType() + 1;
                work.index = String.valueOf(song.getId());
                // its song is the chorus work's song (resourcesid), not the chorus work itself
                work.originId = String.valueOf(song.getResourceId());
            }
        }
        IRecordFinishModel record = listener.getRecordModel();
        if (record != null) {
            work.totalTime = (int) record.getScore();
        }
        work.setCoverUrl(saveListener.getWorkName());
        work.setStatus(IMvLibSongModel.DownloadStatus.download_status_done);
        WorkManager.getInstance().addWork(work);
    }

    private void progress(final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.setRecordRange(100, percent);
            }
        });
    }

    private void finish() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.setPlayProgress(0);
                saveListener.onSaveFinished();
            }
        });
    }
}
