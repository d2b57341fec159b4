/*
 * Turns a tap on a song list row into an action chosen from the song model's download status, and
 * keeps the list's rows in step with the download manager. downloadSongList is the single entry
 * point, and downloadSong wraps one song for it. It hands the page callback objects whose methods
 * decide what to fetch, so downloads start only when the page calls one of them back. download
 * records the model's download type and starts the download manager, first asking the server when
 * the song's upType is not 0. setRecyclerView registers the progress listener and release
 * unregisters it, so the two are called as a pair.
 */
package com.ralnenix.karaoke.impls.controller.mvlib;

import static com.ralnenix.karaoke.interfaces.model.IMvLibSongModel.DownloadStatus.download_status_connect;
import static com.ralnenix.karaoke.interfaces.model.IMvLibSongModel.DownloadStatus.download_status_done;
import static com.ralnenix.karaoke.interfaces.model.IMvLibSongModel.DownloadStatus.download_status_download;
import static com.ralnenix.karaoke.interfaces.model.IMvLibSongModel.DownloadStatus.download_status_error;
import static com.ralnenix.karaoke.interfaces.model.IMvLibSongModel.DownloadStatus.download_status_none;
import static com.ralnenix.karaoke.interfaces.model.IMvLibSongModel.DownloadStatus.download_status_stop;
import static com.ralnenix.karaoke.interfaces.model.IMvLibSongModel.DownloadStatus.download_status_wait;
import static com.ralnenix.karaoke.interfaces.model.IMvLibSongModel.DownloadType.download_type_audio;
import static com.ralnenix.karaoke.interfaces.model.IMvLibSongModel.DownloadType.download_type_normal;

import android.content.Intent;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.controller.mvlib.IDownLoadMVController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.download.IDownloadManagerListener;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.util.FileUtil;

import java.util.ArrayList;

/**
 * What a tap on a song of a song list does, by the song's download state: a song not downloaded
 * is downloaded as video or audio accompaniment (the page asks which, by its download setting), a
 * download under way is paused or resumed, a downloaded song opens the singing page, and one whose
 * files are gone is downloaded again. In a live room the song is ordered to the room instead. The
 * list's rows follow the download progress.
 */
public class MvDownloadController implements IDownLoadMVController {

    /** Download modes the server is asked for: the video (with audio) and the audio only. */
    private static final int MODE_VIDEO = 1;
    private static final int MODE_AUDIO = 3;

    private IDownLoadMVListener listener;
    private RecyclerViewWithData songList;

    /**
     * Any start, progress or finish event redraws the whole list. The events carry no argument
     * naming the song that changed.
     */
    private final IDownloadManagerListener downloadListener = new IDownloadManagerListener() {
        @Override
        public void onDownloadStarted() {
            refreshRows();
        }

        @Override
        public void onDownloadUpdated() {
            refreshRows();
        }

        @Override
        public void onDownloadFinished() {
            refreshRows();
        }
    };

    @Override
    public void init() {
    }

    @Override
    public void setRecyclerView(RecyclerViewWithData customRecyclerView) {
        this.songList = customRecyclerView;
        // Registering here rather than in init means the listener only runs once there is a list
        // to refresh. release must be called to detach it from the download manager.
        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().addListener2(downloadListener);
    }

    @Override
    public void release() {
        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().removeListener2(downloadListener);
    }

    @Override
    public void setDownLoadMVListener(IDownLoadMVListener dLlistener) {
        this.listener = dLlistener;
    }

    @Override
    public void downloadSong(IMvLibSongModel song, boolean isFromRank) {
        // The single song is wrapped in a one-element list, so a singing page opened later
        // receives a list holding just this song.
        ArrayList<IMvLibSongModel> list = new ArrayList<IMvLibSongModel>();
        list.add(song);
        downloadSongList(list, song, isFromRank);
    }

    /**
     * isFromRank: the list was opened to order a song in a live room.
     */
    @Override
    public void downloadSongList(final ArrayList<IMvLibSongModel> list, final IMvLibSongModel model, boolean isFromRank) {
        if (model == null) {
            return;
        }
        if (model.getDownloadStatus() == download_status_none && model.isAudioAccompanyCopyright() == 0) {
            listener.showToast(model.error_song_copyright());
            return;
        }
        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().removeDownload(model);
        if (model.getDownloadStatus() == download_status_none) {
            if (isFromRank) {
                listener.playLiveSong(model, new ILiveNoDownLoadListener() {
                    @Override
                    public void onLiveStart() {
                        download(model, MODE_AUDIO, download_type_audio);
                    }

                    @Override
                    public void onLiveStop() {
                        downloadVideo(model);
                    }

                    @Override
                    public int getLiveState() {
                        return model.getUpType();
                    }
                });
            } else {
                // Outside a live room only onPlayPause asks for the audio alone; start, stop and
                // end all go through downloadVideo. Both getPlayPosition and getLiveState answer
                // with the song's upType.
                listener.playWithoutDownload(model, new INoDownLoadListener() {
                    @Override
                    public void onPlayStart() {
                        downloadVideo(model);
                    }

                    @Override
                    public void onPlayPause() {
                        download(model, MODE_AUDIO, download_type_audio);
                    }

                    @Override
                    public void onPlayStop() {
                        downloadVideo(model);
                    }

                    @Override
                    public void onPlayEnd() {
                        downloadVideo(model);
                    }

                    @Override
                    public int getPlayPosition() {
                        return model.getUpType();
                    }
                });
            }
        } else if (model.getDownloadStatus() == download_status_done) {
            // The type recorded by download decides which files must still be on disk: an audio
            // download needs only the accompaniment, any other download also needs the video.
            boolean audio = model.getDownloadType() == download_type_audio;
            if (!filesPresent(model, audio)) {
                // When files are missing, the page is told instead of a singing page being opened:
                // onSongSelected for an audio download, onSongRemoved for any other.
                if (audio) {
                    listener.onSongSelected(model);
                } else {
                    listener.onSongRemoved(model);
                }
            } else if (isFromRank) {
                listener.showSongDetail(model);
            } else {
                // The singing page opens from the page's audio callback: onAudioDownloaded opens
                // it solo, while onAudioError opens it with the chorus flag set.
                listener.playSongAudio(model, new IAudioDoneListener() {
                    @Override
                    public void onAudioDownloaded() {
                        sing(list, model, false);
                    }

                    @Override
                    public void onAudioError() {
                        sing(list, model, true);
                    }

                    @Override
                    public int getRetryCount() {
                        return model.getUpType();
                    }
                });
            }
        } else if (model.getDownloadStatus() == download_status_connect
                || model.getDownloadStatus() == download_status_wait
                || model.getDownloadStatus() == download_status_download
                || model.getDownloadStatus() == download_status_stop
                || model.getDownloadStatus() == download_status_error) {
            // For a download connecting, waiting, running, stopped or failed, the page gets a
            // toggle. The status is read again when onDownloadFinished fires: a stopped or failed
            // song is restarted and any other is paused. A status not listed in these branches
            // leaves the tap without effect.
            listener.setDownloadListener(new IDownLoadListener() {
                @Override
                public void onDownloadFinished() {
                    if (model.getDownloadStatus() == download_status_stop
                            || model.getDownloadStatus() == download_status_error) {
                        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(model);
                    } else {
                        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().pauseDownload(model);
                    }
                }
            });
        }
    }

    /**
     * The audio accompaniment only, where the video may not be given out.
     */
    private void downloadVideo(IMvLibSongModel model) {
        // Example: a song with isMVCopyright 1 is fetched with mode 1 and the normal type. With 0
        // it gets mode 3 and the audio type, which later makes filesPresent check only the
        // accompaniment.
        if (model.isMVCopyright() == 0) {
            download(model, MODE_AUDIO, download_type_audio);
        } else {
            download(model, MODE_VIDEO, download_type_normal);
        }
    }

    /**
     * A chorus (upType not 0) is first announced to the server, which may refuse it.
     */
    private void download(final IMvLibSongModel model, int mode, final IMvLibSongModel.DownloadType type) {
        // Both branches set the type on the model just before startDownload, because the done
        // branch of downloadSongList reads it later. When upType is not 0, deleteUgcItem is called
        // with the song id and mode. Only a result of 1 starts the download; any other result does
        // nothing, and a failure shows its message.
        if (model.getUpType() != 0) {
            BusinessProvider.getMoreUgcBusiness().deleteUgcItem(model.getId(), mode,
                    new IBusinessListener<IBaseBusinessResult>() {
                        @Override
                        public void onLoading(Object param) {
                        }

                        @Override
                        public void onLoadFailed(IDataSourceError error, Object param) {
                            listener.showToast(error.getErrorMessage());
                        }

                        @Override
                        public void onLoadComplete(IBaseBusinessResult result, Object param) {
                            if (result.getResult() == 1) {
                                model.setDownloadType(type);
                                KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(model);
                            }
                        }
                    }, null);
        } else {
            model.setDownloadType(type);
            KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(model);
        }
    }

    private boolean filesPresent(IMvLibSongModel model, boolean audio) {
        // The accompaniment is required in every case. A non-audio download also needs the video,
        // and the origin file only when the model gives a path for it. For example, accompaniment
        // and video present with a null origin path returns true.
        if (!FileUtil.exists(model.getAccompanyPath())) {
            return false;
        }
        if (audio) {
            return true;
        }
        return FileUtil.exists(model.getVideoPath())
                && (model.getOriginPath() == null || FileUtil.exists(model.getOriginPath()));
    }

    /**
     * Opens the singing page on the song; a song playing elsewhere stops first.
     */
    private void sing(ArrayList<IMvLibSongModel> list, IMvLibSongModel model, boolean chorus) {
        // The stop broadcast goes out through the host context before the page switch, so a song
        // playing elsewhere is told to stop first. The last flag passed is always false here.
        listener.getHostContext().sendBroadcast(new Intent("stopSong"));
        listener.getPageSwitcher().showSongListFlags(list, model, chorus, false);
    }

    private void refreshRows() {
        // The list redraws only when it is attached, has rows and has an adapter. Events that
        // arrive before setRecyclerView, or while the list is empty, are ignored.
        if (songList != null && songList.getData() != null && !songList.getData().isEmpty()
                && songList.getRecyclerView().getAdapter() != null) {
            songList.getRecyclerView().getAdapter().notifyDataSetChanged();
        }
    }
}
