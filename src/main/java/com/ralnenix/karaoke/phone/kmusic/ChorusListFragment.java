package com.ralnenix.karaoke.phone.kmusic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LiveTakeSongDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.controller.kmusic.ChorusListController;
import com.ralnenix.karaoke.impls.controller.mvlib.MvDownloadController;
import com.ralnenix.karaoke.impls.download.DownloadManagerImpl;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.SongItemView;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetChorusSongsListResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.kmusic.IChorusListController;
import com.ralnenix.karaoke.interfaces.controller.mvlib.IDownLoadMVController;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILiveTakeSongDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.SongDownloadUi;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class ChorusListFragment extends BaseFragment {

    private LiveTakeSongDialog takeSongDialog;
    private LoadingDialog2 waitDialog;

    RecyclerViewWithData<IMvLibSongModel> songListView;
    IUIEmptyView errorEmptyView;
    IUIEmptyView noLoginEmptyView;
    IUIEmptyView noChorusEmptyView;
    IDownLoadMVController downloadMvController;
    MenuListDialog loadingDialog;
    int page = 0;
    IPageSwitcher pageSwitcher;
    ArrayList<ICommunityUgcModel> ugcModels;
    ChorusListController chorusListController;
    boolean requireLogin;
    int chorusType;

    private void showChangeSongConfirm(final IMvLibSongModel song, final LiveRoomManager.MediaType mediaType) {
        if (null == song) {
            return;
        }
        DialogHelper.showConfirmDialog(getActivity(), getActivity().getString(R.string.live_change_song), new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase baseView) {

            }

            @Override
            public void onRightClicked(IUIViewBase baseView) {
                LiveRoomManager.getInstance(getActivity()
                        .getApplicationContext())
                        .
                                sendOrder(song, mediaType, true);
                AppHelper.finishAllActivities();
            }
        }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
    }

    public void loadMoreIfPossible() {
        if (songListView.isRefreshing()) {

            return;
        }
        songListView.completeRefresh();
    }

    public void setChorusType(int chorusType) {
        this.chorusType = chorusType;
    }

    public void setRequireLogin(boolean requireLogin) {
        this.requireLogin = requireLogin;
    }

    //得到歌曲的信息
    public void setPage(int page) {
        this.page = page;
        if (chorusListController != null)
            chorusListController.refresh(page);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ugcModels = new ArrayList<>();
        pageSwitcher = new ActivityPageSwitcher(getActivity());
        waitDialog = new LoadingDialog2(getActivity());

        songListView = new RecyclerViewWithData<>(getActivity());
        songListView.setLayoutSize(-1, -1);
        songListView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(songListView);
        songListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        IUIEmptyView defaultEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), true);
        songListView.setEmptyView(defaultEmptyView);
        errorEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), true);
        noLoginEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.no_login_hint), true);
        noChorusEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.record_friend_hasNo_chorus), false);
        songListView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                chorusListController.init();
            }
        });

        songListView.setLoadingView(LoadingViews.createLoadingView(getActivity(), ResourceUtil.getString(R.string.activity_loading_data_tip)));
        songListView.clear();

        songListView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {

            @Override
            public void onRefresh() {
                chorusListController.refresh(page);

            }


            @Override
            public void onLoadMore() {
                chorusListController.loadMore(songListView.getData().size(), page);
            }
        });

        songListView.setItemListener(new IListViewItemListener() {


            @Override
            public IUIListItem<IMvLibSongModel> getListItem() {
                final SongItemView item = new SongItemView(getActivity());

                item.setHeadClickListener(new IUIViewBase.OnClickListener() {

                    @Override
                    public void onClick(IUIViewBase view) {
                        if (!LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered()) {
                            ICommunityUgcModel ugcModel = ugcModels.get(item.getPosition());
                            pageSwitcher.showPageWithThreeStrings(ugcModel.getUser().getId(),
                                    ugcModel.getUser().getName(), "", "");
                        }
                    }
                });

                item.setDownloadClickListener(new IUIViewBase.OnClickListener() {

                    @Override
                    public void onClick(IUIViewBase view) {
                        final DownloadManagerImpl downloadManager = DownloadManagerImpl.getInstance(getActivity());
                        //停止下载
                        downloadManager.removeDownload(songListView.getData().get(item.getPosition()));

                        if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()
                                && songListView.getData().get(item.getPosition()).getDownloadStatus() != IMvLibSongModel.DownloadStatus.download_status_done) {
                            pageSwitcher.showSuccessPage();

                            return;
                        }

                        IMvLibSongModel song = songListView.getData().get(item.getPosition());
                        chorusListController.downloadSong(song);
                    }
                });

                item.setOnClickListener(new IUIViewBase.OnClickListener() {

                    @Override
                    public void onClick(IUIViewBase view) {
                        if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered()) {
                            IMvLibSongModel song = songListView.getData().get(item.getPosition());
                            chorusListController.downloadSong(song);
                        } else {
                            pageSwitcher.showPageListRange(ugcModels, item.getPosition(), -1);
                        }
                    }
                });
                return item;
            }


        });

        chorusListController = new ChorusListController();
        chorusListController.setControllerListener(new IChorusListController.IChorusListControllerListener() {
            @Override
            public int getChorusCount() {
                return chorusType;
            }

            @Override
            public boolean canChorus() {
                return requireLogin;
            }
        });
        chorusListController.setChorusCallback(new ChorusListController.ChorusCallback() {
            @Override
            public void onChorusListLoaded(IGetChorusSongsListResult result, Object handle) {
                if (handle.equals("load") || handle.equals("refresh")) {
                    ugcModels.clear();
                }
                ugcModels.addAll(result.getChorusWorks());
                for (int i = 0; i < result.getSongs().size(); i++) {
                    Integer num = result.getChorusWorks().get(i).getDownNum();
                    result.getSongs().get(i).setTag(num);
                }
                if (handle.equals("load") || handle.equals("refresh")) {
                    songListView.setItems(result.getSongs());
                } else {
                    songListView.addItems(result.getSongs());
                }

                if (songListView.isRefreshing() && result.getChorusWorks().size() == 0 && requireLogin) {
                    songListView.completeLoadMore();
                    songListView.setEmptyView(noChorusEmptyView);
                    songListView.showEmptyView(noChorusEmptyView);

                }

            }

            @Override
            public void onDownloadSong(IMvLibSongModel songModel) {
                downloadMvController.downloadSongList(songListView.getData(), songModel, LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered());
            }

            @Override
            public void onMessage(String message) {
                Toasts.showToast(getActivity(), message, 224);
            }

            //网络不好到时候
            @Override
            public void onLoadFailed(String message) {
                if (requireLogin && !KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                    songListView.setEmptyView(noLoginEmptyView);
                    songListView.showEmptyView(noLoginEmptyView);

                } else {
                    if (!songListView.isRefreshing()) {
                        Toasts.showToast(getActivity(), message, 156);
                        return;
                    }
                    songListView.setEmptyView(errorEmptyView);
                    songListView.showEmptyView(errorEmptyView);

                }
            }

            @Override
            public void onLoadStart() {
            }
        });
        rootView.addChildAtRule(songListView, -1);

        downloadMvController = new MvDownloadController();
        downloadMvController.setDownLoadMVListener(new IDownLoadMVController.IDownLoadMVListener() {
            @Override
            public void setDownloadListener(IDownLoadMVController.IDownLoadListener iDownLoadListener) {
                iDownLoadListener.onDownloadFinished();

                if (!AppHelper.isNetworkConnected(getActivity())) {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.ty_noNetError), 224);
                }
            }

            @Override
            public void showSongDetail(IMvLibSongModel model) {
                //点歌
                IMvLibSongModel song = model;
                if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOwnMic()
                        && !LiveRoomManager.getInstance(getActivity().getApplicationContext()).isMicActive()) {
                    if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isAvailable()) {
                        LiveRoomManager.getInstance(getActivity().getApplicationContext()).
                                sendOrder(song, LiveRoomManager.MediaType.audio, true);
                        AppHelper.finishAllActivities();
                    } else {
                        showChangeSongConfirm(song, LiveRoomManager.MediaType.audio);
                    }
                } else if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOwnMic()) {
                    if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isAvailable()) {
                        LiveRoomManager.getInstance(getActivity().getApplicationContext()).
                                sendOrder(song, LiveRoomManager.MediaType.vedio, true);
                        AppHelper.finishAllActivities();
                    } else {
                        showChangeSongConfirm(song, LiveRoomManager.MediaType.vedio);
                    }
                } else {
                    if (takeSongDialog != null) {
                        takeSongDialog.dismiss();
                    }
                    takeSongDialog = new LiveTakeSongDialog(getActivity());
                    takeSongDialog.setClickListener(new ILiveTakeSongDialog.ILiveClickListener() {
                        @Override
                        public void onTakeSongClick() {

                            LiveRoomManager.getInstance(getActivity()
                                    .getApplicationContext())
                                    .
                                            sendOrder(song, LiveRoomManager.MediaType.audio, false);
                            if (LiveRoomManager.getInstance(getActivity()
                                    .getApplicationContext()).isAvailable()) {
                                AppHelper.finishAllActivities();
                            }
                        }

                        @Override
                        public void onCancelClick() {

                            LiveRoomManager.getInstance(getActivity()
                                    .getApplicationContext())
                                    .
                                            sendOrder(song, LiveRoomManager.MediaType.vedio, false);
                            if (LiveRoomManager.getInstance(getActivity()
                                    .getApplicationContext()).isAvailable()) {
                                AppHelper.finishAllActivities();
                            }
                        }
                    });

                    takeSongDialog.show();

                }
            }

            @Override
            public void playSongAudio(IMvLibSongModel songModel, IDownLoadMVController.IAudioDoneListener iAudioDoneListener) {
                if (loadingDialog == null) {
                    loadingDialog = new MenuListDialog(getActivity());
                }
                SongDownloadUi.setChorusFlag(iAudioDoneListener.getRetryCount());
                SongDownloadUi.showMvLibAudioDoneDialog(songModel, loadingDialog, getActivity(), iAudioDoneListener);
            }

            @Override
            public void playLiveSong(IMvLibSongModel songModel, IDownLoadMVController.ILiveNoDownLoadListener iLiveNoDownLoadListener) {
                SharedPreferences prefs = AppHelper.getAppPrefs(getActivity());
                int downloadStatus = prefs.getInt("downloadSetting", 1);
                switch (downloadStatus) {
                    case 1:
                        if (songModel.hasMV()) {
                            if (songModel.hasMV()) {
                                iLiveNoDownLoadListener.onLiveStop();
                            }
                        } else {
                            Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_voice), 224);
                            iLiveNoDownLoadListener.onLiveStart();
                        }
                        break;
                    case 2:
                        if (songModel.hasAudio()) {
                            iLiveNoDownLoadListener.onLiveStart();
                        } else if (songModel.hasMV()) {
                            Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_video), 224);
                            iLiveNoDownLoadListener.onLiveStop();

                        }
                        break;
                    case 3:
                        if (!songModel.hasMV()) {
                            Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_voice), 224);
                            iLiveNoDownLoadListener.onLiveStart();

                        } else {
                            if (songModel.hasAudio()) {
                                if (loadingDialog == null) {
                                    loadingDialog = new MenuListDialog(getActivity());
                                }
                                SongDownloadUi.setChorusFlag(iLiveNoDownLoadListener.getLiveState());
                                SongDownloadUi.showMvLibLiveDialog(songModel, loadingDialog, getActivity(), iLiveNoDownLoadListener);
                            } else {
                                Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_video), 224);
                                iLiveNoDownLoadListener.onLiveStop();
                            }

                        }
                        break;
                }

                if (!AppHelper.isNetworkConnected(getActivity())) {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.ty_noNetError), 224);
                }
            }

            @Override
            public void playWithoutDownload(IMvLibSongModel songModel, IDownLoadMVController.INoDownLoadListener iNoDownLoadListener) {

                SharedPreferences prefs = AppHelper.getAppPrefs(getActivity());
                int downloadStatus = prefs.getInt("downloadSetting", 1);

                switch (downloadStatus) {
                    case 1:
                        if (songModel.hasMV()) {
                            if (songModel.hasMV()) {
                                iNoDownLoadListener.onPlayStop();
                            }
                        } else {
                            Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_voice), 224);
                            iNoDownLoadListener.onPlayPause();
                        }
                        break;
                    case 2:
                        if (songModel.hasAudio()) {
                            iNoDownLoadListener.onPlayPause();
                        } else if (songModel.hasMV()) {
                            Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_video), 224);
                            iNoDownLoadListener.onPlayStop();
                        }
                        break;
                    case 3:
                        if (!songModel.hasMV()) {
                            Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_voice), 224);
                            iNoDownLoadListener.onPlayPause();
                        } else {
                            if (songModel.hasAudio()) {
                                if (loadingDialog == null) {
                                    loadingDialog = new MenuListDialog(getActivity());
                                }
                                SongDownloadUi.setChorusFlag(iNoDownLoadListener.getPlayPosition());
                                SongDownloadUi.showDownloadAccompanimentDialog(songModel, loadingDialog, getActivity(), iNoDownLoadListener);
                            } else {
                                Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_video), 224);
                                iNoDownLoadListener.onPlayStop();
                            }

                        }
                        break;
                }
                if (!AppHelper.isNetworkConnected(getActivity())) {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.ty_noNetError), 224);
                }
            }

            @Override
            public void showToast(String str) {
                Toasts.showToast(getActivity(), str, 224);
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(getActivity());
            }

            @Override
            public void onSongSelected(final IMvLibSongModel selectedSong) {
                DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.selected_reload_tip), new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase view) {

                    }

                    @Override
                    public void onRightClicked(IUIViewBase view) {
                        selectedSong.setDownloadType(IMvLibSongModel.DownloadType.download_type_audio);
                        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(selectedSong);
                    }
                }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
            }

            @Override
            public void onSongRemoved(final IMvLibSongModel selectedSong) {
                DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.selected_reload_tip), new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase view) {

                    }

                    @Override
                    public void onRightClicked(IUIViewBase view) {
                        selectedSong.setDownloadType(IMvLibSongModel.DownloadType.download_type_normal);
                        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(selectedSong);
                    }
                }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
            }

            public Activity hostActivity() {
                return getActivity();
            }

            @Override
            public Context getHostContext() {
                return hostActivity();
            }

        });

        chorusListController.init();

    }

    @Override
    public void onDestroy() {
        downloadMvController.release();
        songListView.removeAllItems();
        super.onDestroy();
    }
}
