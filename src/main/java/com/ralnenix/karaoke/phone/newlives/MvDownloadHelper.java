package com.ralnenix.karaoke.phone.newlives;

import android.app.Activity;
import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LiveTakeSongDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.controller.DownLoadMvControllerImpl;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.controller.IDownLoadMVController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILiveTakeSongDialog;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.SongDownloadUi;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;

public class MvDownloadHelper{
    Activity activity;
    DownLoadMvControllerImpl downloadController;
    ActivityPageSwitcher pageSwitcher;
    MenuListDialog loadingDialog;
    private LiveTakeSongDialog takeSongDialog;
    int downloadSetting;

    public MvDownloadHelper(Activity activity) {
        this.activity = activity;
    }

    public DownLoadMvControllerImpl createDownloadController() {
        pageSwitcher = new ActivityPageSwitcher(activity);
        downloadController = new DownLoadMvControllerImpl();
        downloadController.setListener(new IDownLoadMVController.IDownLoadMVListener() {

            @Override
            public Context getContext() {
                return getActivity();
            }

            @Override
            public void setDownloadListener(final IDownLoadMVController.IDownLoadListener listener) {
                listener.onDownload();
                if (!AppHelper.isNetworkConnected(activity)) {
                    Toasts.showToast(activity,
                            ResourceUtil.getString(R.string.net_error_empty_text));
                }

            }

            @Override
            public void setDownedListener(IDownLoadMVController.IDownedListener listener) {
                if (loadingDialog == null) {
                    loadingDialog = new MenuListDialog(activity);
                }
                SongDownloadUi.setChorusFlag(listener.getDownloadStatus());
                SongDownloadUi.showDownloadedSongDialog(loadingDialog, activity, listener);
            }

            @Override
            public void downloadSong(final IMvLibSongModel song) {
                UmengAnalytics.reportEvent(activity,
                        "");
                if (LiveRoomManager.getInstance(activity.getApplicationContext())
                        .isOwnMic()
                        && !LiveRoomManager.getInstance(activity.getApplicationContext()).isMicActive()) {
                    if (LiveRoomManager.getInstance(activity.getApplicationContext()).isAvailable()) {

                        LiveRoomManager.getInstance(activity.getApplicationContext()).sendOrder(song , LiveRoomManager.MediaType.audio,true);
                        AppHelper.finishAllActivities();
                    } else {
                        showChangeSongDialog(song, LiveRoomManager.MediaType.audio);
                    }
                } else if (!LiveRoomManager.getInstance(activity.getApplicationContext())
                        .isOwnMic()) {
                    //非麦上用户
                    if (takeSongDialog != null && takeSongDialog.isShowing()) {
                        takeSongDialog.dismiss();
                    }
                    takeSongDialog = new LiveTakeSongDialog(activity);
                    takeSongDialog.setClickListener(new ILiveTakeSongDialog.ILiveClickListener() {
                        @Override
                        public void onTakeSongClick() {
                            LiveRoomManager.getInstance(KaraokeApplication.getAppContext())
                                    .sendOrder(song , LiveRoomManager.MediaType.audio,false);

                            if(LiveRoomManager.getInstance(activity.getApplicationContext()).isAvailable()) {
                                AppHelper.finishAllActivities();
                            }
                        }

                        @Override
                        public void onCancelClick() {
                            LiveRoomManager.getInstance(KaraokeApplication.getAppContext())
                                    .sendOrder(song , LiveRoomManager.MediaType.vedio,false);

                            if(LiveRoomManager.getInstance(activity.getApplicationContext()).isAvailable()) {
                                AppHelper.finishAllActivities();
                            }
                        }
                    });
                    takeSongDialog.show();
                } else {
                    if (LiveRoomManager.getInstance(activity.getApplicationContext()).isAvailable()) {

                        LiveRoomManager.getInstance(activity.getApplicationContext()).sendOrder(song , LiveRoomManager.MediaType.vedio,true);
                        AppHelper.finishAllActivities();
                    } else {
                        showChangeSongDialog(song, LiveRoomManager.MediaType.vedio);

                    }

                }
            }

            @Override
            public void downloadAudio(IMvLibSongModel song,
                                      IDownLoadMVController.IAudioDoneListener listener) {
                if (loadingDialog == null) {
                    loadingDialog = new MenuListDialog(activity);
                }
                SongDownloadUi.setChorusFlag(listener.getAudioStatus());
                SongDownloadUi.showAudioDoneChorusDialog(song, loadingDialog, activity, listener);
            }

            @Override
            public void playLive(IMvLibSongModel model, IDownLoadMVController.ILiveNoDownLoadListener listener) {
                downloadSetting = AppHelper.getAppPrefs(activity)
                        .getInt("downloadSetting", 1);
                switch (downloadSetting) {
                    case 1:
                        if (!model.hasMV() && !model.hasHDMV()
                                && !model.hasSDMV()) {
                            Toasts.showToast(
                                    activity,
                                    ResourceUtil.getString(R.string.down_have_video));
                            listener.onLivePlay();
                        } else if (model.hasMV() || model.hasHDMV()
                                || model.hasSDMV()) {
                            listener.onLiveCancel();
                        }
                        break;
                    case 2:
                        if (model.hasAudio()) {

                            listener.onLivePlay();
                        } else if (model.hasMV() || model.hasHDMV()
                                || model.hasSDMV()) {
                            Toasts.showToast(
                                    activity,
                                    ResourceUtil.getString(R.string.down_have_video));
                            listener.onLiveCancel();
                        }
                        break;

                    case 3:
                        if (!model.hasMV() && !model.hasHDMV()
                                && !model.hasSDMV()) {
                            Toasts.showToast(
                                    activity,
                                    ResourceUtil.getString(R.string.down_have_video));
                            listener.onLivePlay();

                        } else if (model.hasAudio()) {

                            if (loadingDialog == null) {
                                loadingDialog = new MenuListDialog(activity);
                            }
                            SongDownloadUi.setChorusFlag(listener.getLiveStatus());
                            SongDownloadUi.showLiveNoDownloadDialog(model, loadingDialog, activity, listener);
                        } else {
                            Toasts.showToast(
                                    activity,
                                    ResourceUtil.getString(R.string.down_have_video));
                            listener.onLiveCancel();
                        }
                        break;
                }
            }

            @Override
            public void playNoDownload(IMvLibSongModel song,
                                       IDownLoadMVController.INoDownLoadListener listener) {

                downloadSetting = AppHelper.getAppPrefs(activity)
                        .getInt("downloadSetting", 1);
                switch (downloadSetting) {
                    case 1:
                        if (!song.hasMV() && !song.hasHDMV()
                                && !song.hasSDMV()) {
                            Toasts.showToast(
                                    activity,
                                    ResourceUtil.getString(R.string.down_have_video));
                            listener.onPlayWithoutDownload();
                        } else if (song.hasMV() || song.hasHDMV()
                                || song.hasSDMV()) {
                            listener.onCancelWithoutDownload();
                        }
                        break;
                    case 2:
                        if (song.hasAudio()) {
                            listener.onPlayWithoutDownload();
                        } else if (song.hasMV() || song.hasHDMV()
                                || song.hasSDMV()) {
                            Toasts.showToast(
                                    activity,
                                    ResourceUtil.getString(R.string.down_have_video));
                            listener.onCancelWithoutDownload();
                        }
                        break;

                    case 3:
                        if (!song.hasMV() && !song.hasHDMV()
                                && !song.hasSDMV()) {
                            Toasts.showToast(
                                    activity,
                                    ResourceUtil.getString(R.string.down_have_video));
                            listener.onPlayWithoutDownload();
                        } else if (song.hasAudio()) {

                            if (loadingDialog == null) {
                                loadingDialog = new MenuListDialog(activity);
                            }
                            SongDownloadUi.setChorusFlag(listener.getNoDownloadStatus());
                            SongDownloadUi.showMvLibNoDownloadDialog(song, loadingDialog, activity,
                                    listener);

                        } else {
                            Toasts.showToast(
                                    activity,
                                    ResourceUtil.getString(R.string.down_have_video));
                            listener.onCancelWithoutDownload();
                        }
                        break;
                }


                if (!AppHelper.isNetworkConnected(activity)) {
                    Toasts.showToast(activity,
                            ResourceUtil.getString(R.string.net_error_empty_text));
                }
            }

            @Override
            public void showMessage(final String text) {
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log("toast==", text);
                        Toasts.showDefaultToast(activity,
                                text);
                    }
                });
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            @Override
            public void deleteSong(final IMvLibSongModel song) {
                DialogHelper
                        .showConfirm(
                                activity,
                                ResourceUtil.getString(R.string.selected_reload_tip),
                                new ConfirmDialog.ButtonClickListener() {

                                    @Override
                                    public void onLeftClicked(IUIViewBase view) {

                                    }

                                    @Override
                                    public void onRightClicked(IUIViewBase view) {
                                        song.setDownloadType(IMvLibSongModel.DownloadType.download_type_audio);
                                        KaraokeFactory
                                                .getInstance()
                                                .getDownloadFactory()
                                                .getDownloadManager()
                                                .startDownload(song);
                                    }
                                },
                                new String[]{ResourceUtil.getString(R.string.ty_qx),
                                        ResourceUtil.getString(R.string.ty_qd)});

            }

            public Activity getActivity() {
                return activity;
            }

            @Override
            public void shareSong(final IMvLibSongModel song) {
                DialogHelper
                        .showConfirm(
                                activity,
                                ResourceUtil.getString(R.string.selected_reload_tip),
                                new ConfirmDialog.ButtonClickListener() {

                                    @Override
                                    public void onLeftClicked(IUIViewBase iuiFactoryBase) {

                                    }

                                    @Override
                                    public void onRightClicked(IUIViewBase iuiFactoryBase) {
                                        song.setDownloadType(IMvLibSongModel.DownloadType.download_type_normal);
                                        KaraokeFactory
                                                .getInstance()
                                                .getDownloadFactory()
                                                .getDownloadManager()
                                                .startDownload(song);
                                    }
                                },
                                new String[]{ResourceUtil.getString(R.string.ty_qx),
                                        ResourceUtil.getString(R.string.ty_qd)});

            }


        });

        return downloadController;
    }

    private void showChangeSongDialog(final IMvLibSongModel song, final LiveRoomManager.MediaType audio) {
        if (song != null) {
            DialogHelper
                    .showConfirm(activity, activity
                                    .getString(R.string.live_change_song),
                            new ConfirmDialog.ButtonClickListener() {

                                @Override
                                public void onLeftClicked(IUIViewBase view) {
                                }

                                @Override
                                public void onRightClicked(IUIViewBase view) {
                                    LiveRoomManager.getInstance(activity.getApplicationContext()).sendOrder(song, audio, true);
                                    AppHelper.finishAllActivities();
                                }
                            },
                            new String[]{ResourceUtil.getString(R.string.ty_qx),
                                    ResourceUtil.getString(R.string.ty_qd)});

        }
    }

}
