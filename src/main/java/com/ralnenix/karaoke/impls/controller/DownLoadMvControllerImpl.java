package com.ralnenix.karaoke.impls.controller;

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

import com.ralnenix.common.zdyView.RecycleViewWithData;
import com.ralnenix.karaoke.data.DownloadFactory;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.controller.IDownLoadMVController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.download.IDownloadManagerListener;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.ralnenix.karaoke.util.FileUtil;

import java.util.ArrayList;

public class DownLoadMvControllerImpl implements IDownLoadMVController {

    IDownLoadMVListener mvListener;
    private RecycleViewWithData recycleView;
    private IDownloadManagerListener downloadListener = new IDownloadManagerListener() {

        @Override
        public void onDownloadStarted() {
            if (recycleView.isListEmpty()) {
                return;
            }
            recycleView.refresh();
        }

        @Override
        public void onDownloadUpdated() {
            if (recycleView.isListEmpty()) {
                return;
            }
            recycleView.refresh();
        }

        @Override
        public void onDownloadFinished() {
            if (recycleView.isListEmpty()) {
                return;
            }
            recycleView.refresh();
        }
    };
    private int downloadMode = 1;

    @Override
    public void init() {

    }

    @Override
    public void bindRecyclerView(RecycleViewWithData recycleView) {
        this.recycleView = recycleView;
        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().addListener2(downloadListener);
    }

    @Override
    public void release() {
        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().removeListener2(downloadListener);
    }

    public void setListener(IDownLoadMVListener listener) {
        this.mvListener = listener;
    }

    @Override
    public void setSongList(final ArrayList<IMvLibSongModel> list, final IMvLibSongModel model, boolean isLiveInvite) {
        if (model == null) {
            return;
        }
         if(!checkDownloadable(model)){//检测下载是否能够点击下载 
            return;
        }
        handleSongStatus(list, model, isLiveInvite);
    }

    private void handleSongStatus(final ArrayList<IMvLibSongModel> list, final IMvLibSongModel model, boolean isLiveInvite) {
        if (model == null) {
            return;
        }
        DownloadFactory.getInstance().getDownloadManager().removeDownload(model);
        if (isLiveInvite) {
            if (model.getDownloadStatus() == download_status_none) {
                UmengAnalytics.reportEvent(mvListener.getContext(), "");
                mvListener.playLive(model, new ILiveNoDownLoadListener() {

                    @Override
                    public void onLivePlay() {
                        applyDownloadType(model, 3, download_type_audio);
                    }

                    @Override
                    public void onLiveCancel() {
                        if (model.isMVCopyright() == 0) {//下载伴奏
                            applyDownloadType(model, 3, download_type_audio);
                        } else {
                            downloadMode = 1;
                            applyDownloadType(model, downloadMode, download_type_normal);
                        }
                    }

                    @Override
                    public int getLiveStatus() {
                        return model.getUpType();
                    }

                });
            } else if (model.getDownloadStatus() == download_status_done) {
                if (!FileUtil.exists(model.getAccompanyPath())
                        && !FileUtil.exists(model.getVideoPath())) {
                    mvListener.downloadSong(model);
                } else {
                    mvListener.shareSong(model);
                }
            } else if (model.getDownloadStatus() == download_status_connect
                    || model.getDownloadStatus() == download_status_wait
                    || model.getDownloadStatus() == download_status_download
                    || model.getDownloadStatus() == download_status_stop) {
                if (model.getDownloadStatus() == download_status_stop
                        || model.getDownloadStatus() == download_status_error) {
                    if (model != null) {
                        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager()
                                .startDownload(model);
                    }
                } else {
                    KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().pauseDownload(model);
                }
            }
        } else {
            if (model.getDownloadStatus() == download_status_none) {
                mvListener.playNoDownload(model, new INoDownLoadListener() {

                    @Override
                    public void onPlayWithoutDownload() {
                        applyDownloadType(model, 3, download_type_audio);
                    }

                    @Override
                    public void onCancelWithoutDownload() {
                        if (model.isMVCopyright() == 0) {//下载伴奏
                            applyDownloadType(model, 3, download_type_audio);
                        } else {
                            downloadMode = 1;
                            applyDownloadType(model, downloadMode, download_type_normal);
                        }
                    }

                    @Override
                    public int getNoDownloadStatus() {
                        return model.getUpType();
                    }
                });
            } else if (model.getDownloadStatus() == download_status_done
                    && model.getDownloadType() == download_type_audio) {
                // 伴奏已经下载完成
                if (!FileUtil.exists(model.getAccompanyPath())) {
                    mvListener.deleteSong(model);
                } else {
                    mvListener.downloadAudio(model, new IAudioDoneListener() {

                        @Override
                        public void onAudioReady() {
                            mvListener.getPageSwitcher().showSongListFlags(list, model, false, false);
                            mvListener.getContext().sendBroadcast(new Intent(""));
                            mvListener.getContext().sendBroadcast(new Intent("stopSong"));
                        }

                        @Override
                        public void onAudioFinished() {
                            mvListener.getPageSwitcher().showSongListFlags(list, model, true, false);
                            mvListener.getContext().sendBroadcast(new Intent(""));
                            mvListener.getContext().sendBroadcast(new Intent("stopSong"));
                        }

                        @Override
                        public void onAudioCancelled() {
                            model.setDownloadType(download_type_normal);
                            KaraokeFactory.getInstance().getDownloadFactory()
                                    .getDownloadManager().startDownload(model);

                        }

                        @Override
                        public int getAudioStatus() {
                            return model.getUpType();
                        }
                    });
                }
            } else if (model.getDownloadStatus() == download_status_done
                    && model.getDownloadType() == download_type_normal) {
                if (model.getOriginPath() == null) {
                    if (!FileUtil.exists(model.getAccompanyPath())
                            || !FileUtil.exists(model.getVideoPath())) {
                        mvListener.downloadSong(model);
                        return;
                    }
                } else {
                    // 判断原唱文件是否下载成功
                    if (!FileUtil.exists(model.getAccompanyPath())
                            || !FileUtil.exists(model.getOriginPath())
                            || !FileUtil.exists(model.getVideoPath())) {
                        mvListener.downloadSong(model);
                        return;
                    }
                }
                mvListener.setDownedListener(new IDownedListener() {

                    @Override
                    public void onPlay() {
                        mvListener.getContext().sendBroadcast(new Intent(""));
                        mvListener.getContext().sendBroadcast(new Intent("stopSong"));
                        mvListener.getPageSwitcher().showSongListFlags(list, model, false, false);
                    }

                    @Override
                    public void onDelete() {
                        mvListener.getContext().sendBroadcast(new Intent(""));
                        mvListener.getContext().sendBroadcast(new Intent("stopSong"));
                        mvListener.getPageSwitcher().showSongListFlags(list, model, true, false);
                    }

                    @Override
                    public int getDownloadStatus() {
                        return model.getUpType();
                    }
                });
            } else {
                mvListener.setDownloadListener(new IDownLoadListener() {

                    @Override
                    public void onDownload() {
                        if (model.getDownloadStatus() == download_status_stop
                                || model.getDownloadStatus() == download_status_error) {
                            if (model != null) {
                                KaraokeFactory.getInstance().getDownloadFactory()
                                        .getDownloadManager().startDownload(model);
                            }
                        } else {
                            KaraokeFactory.getInstance().getDownloadFactory()
                                    .getDownloadManager().pauseDownload(model);
                        }
                    }
                });
            }
        }
    }

    private void applyDownloadType(final IMvLibSongModel model, int downloadMode,
                                   final IMvLibSongModel.DownloadType downloadType) {
        if (model.getUpType() != 0) {
            BusinessProvider.getMoreUgcBusiness().deleteUgcItem(model.getId(), downloadMode,
                    new IBusinessListener<IBaseBusinessResult>() {
                        @Override
                        public void onLoading(Object param) {
                        }

                        @Override
                        public void onLoadFailed(IDataSourceError error, Object param) {
                            mvListener.showMessage(error.getErrorMessage());
                        }

                        @Override
                        public void onLoadComplete(IBaseBusinessResult result, Object param) {
                            if (result.getResult() == 1) {
                                model.setDownloadType(downloadType);
                                KaraokeFactory.getInstance().getDownloadFactory()
                                        .getDownloadManager().startDownload(model);
                            }
                        }
                    }, null);
        } else {
            model.setDownloadType(downloadType);
            KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(model);
        }
    }

    private boolean checkDownloadable(IMvLibSongModel model) {
        if(model==null){
            return false;
        }
        if (model.getDownloadStatus() == download_status_none
                && model.isAudioAccompanyCopyright() == 0) {
            if(mvListener!=null){
               mvListener.showMessage(model
                    .error_song_copyright());
            }
            return false;
        }
        return true;
    }
}
