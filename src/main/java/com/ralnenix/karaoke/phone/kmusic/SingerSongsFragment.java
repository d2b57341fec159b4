package com.ralnenix.karaoke.phone.kmusic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LiveTakeSongDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.controller.kmusic.SongListController;
import com.ralnenix.karaoke.impls.controller.mvlib.MvDownloadController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.SongItemView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.kmusic.ISongOperationController;
import com.ralnenix.karaoke.interfaces.controller.mvlib.IDownLoadMVController;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILiveTakeSongDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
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

public class SingerSongsFragment extends BaseFragment {


    /**
     * Holds the loaded songs. Each SongItemView's getPosition() indexes into getData(), so every
     * click handler reads its model from this list at click time.
     */
    RecyclerViewWithData<IMvLibSongModel> songRecyclerView;
    TitleBarView titleBar;
    /**
     * Assigned later in onCreate than the listeners that call it. Those listeners fire only after
     * onCreate returns, so the field is set by then.
     */
    SongListController                    songListController;
    IDownLoadMVController                 downloadController;
    String                                title;
    int                                   userId;
    String                                pageName;
    IPageSwitcher                         pageSwitcher;
    IUIEmptyView                          noNetworkEmptyView;
    IUIEmptyView                          noMoreDataEmptyView;
    /**
     * Created on first use and then shared by playSongAudio, playLiveSong and playWithoutDownload,
     * so the same dialog instance is reused.
     */
    MenuListDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, userId stays 0 and the string fields stay null.
        if (getArguments() != null) {
            userId = getArguments().getInt("userid");
            pageName = getArguments().getString("page");
            title = getArguments().getString("name");
        }

        pageSwitcher = new ActivityPageSwitcher(getActivity());
        titleBar = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.addTextButton(title);
        // An empty page name adds the title as a text button a second time.
        if (pageName.equals("")) {
            titleBar.addTextButton(title);
        }

        titleBar.addImageButton(new int[] { R.drawable.k40_tongyong_dbbt_fh_wdj });
        titleBar.setViewId(131);
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {

            @Override
            public void onLeftClick(IUIViewBase view) {

                handleBack();
            }

            @Override
            public void onRightClick(IUIViewBase view) {
            }
        });
        // The title bar is added first. The list is added below it later, with margins based on
        // titleBar.getLeft2().
        rootView.addChild(titleBar);

        songRecyclerView = new RecyclerViewWithData<IMvLibSongModel>(getActivity());
        songRecyclerView.setSize(-1, -1);
        songRecyclerView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(songRecyclerView);
        songRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        noNetworkEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), true);
        noMoreDataEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.kmusic_singer_myjl), false);
        // Tapping the empty view calls init again, which retries the first load.
        songRecyclerView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                songListController.init();
            }
        });
        songRecyclerView.setLoadingView(LoadingViews.createLoadingView(getActivity(), ResourceUtil.getString(R.string.activity_loading_data_tip)));
        songRecyclerView.clear();
        songRecyclerView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh asks for songs from offset 0. The "refresh" tag makes onLoadSuccess
                // replace the items.
                songListController.loadSongs("refresh", 0);
            }

            @Override
            public void onLoadMore() {
                // Load-more uses the current item count as the offset. With 20 items shown, the
                // request starts at 20 and the "more" tag appends the results.
                songListController.loadSongs("more", songRecyclerView.getData().size());
            }
        });
        songRecyclerView.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<IMvLibSongModel> getListItem() {
                // Each call creates a new item view and hands it the page name.
                final SongItemView songItemView = new SongItemView(getActivity(), pageName);
                songItemView.setHeadClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        // A head tap opens the song owner's page only when no live order is active
                        // and the model's userId is not 0.
                        if (!LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered()) {
                            IMvLibSongModel model = songRecyclerView.getData().get(songItemView.getPosition());
                            if (model.getUserId() != 0) {
                                pageSwitcher.showPageWithThreeStrings(model.getUserId(), model.getNickname(), "", "");
                            }
                        }
                    }
                });

                songItemView.setDownloadClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase uiViewBase) {
                        // Sends the full list, the tapped song and the current isOrdered state to
                        // the download controller.
                        downloadController.downloadSongList(songRecyclerView.getData(), songRecyclerView.getData().get(songItemView.getPosition()), LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered());
                    }
                });
                songItemView.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered()) {
                            downloadController.downloadSongList(songRecyclerView.getData(), songRecyclerView.getData().get(songItemView.getPosition()), LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered());
                        } else {
                            if (!checkCopyright(songRecyclerView.getData().get(songItemView.getPosition())))
                                return;
                            pageSwitcher.showSongList(songRecyclerView.getData(), songRecyclerView.getData().get(songItemView.getPosition()), false);
                        }
                    }
                });
                return songItemView;
            }
        });

        songListController = new SongListController();
        songListController.setListener(new ISongOperationController.ISongOperationControllerListener() {

            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            @Override
            public int getSongPosition() {
                // The controller receives the fragment's userId through getSongPosition.
                return userId;
            }
        });

        rootView.addChildWithMargins(songRecyclerView, -1, 3, titleBar.getLeft2());
        songListController.setSongListListener(new SongListController.SongListListener() {
            @Override
            public void onLoadFailed(String s) {
                // completeLoadMore ends any load-more in progress. A failure during a refresh then
                // shows the no-network empty view. A failure during load-more keeps the loaded
                // items and only shows a toast.
                songRecyclerView.completeLoadMore();
                if (songRecyclerView.isRefreshing()) {
                    songRecyclerView.setEmptyView(noNetworkEmptyView);
                    songRecyclerView.showLoading();
                } else {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.ty_noNetError), titleBar.getTitleHeight() + 24);
                }
            }

            @Override
            public void onLoadSuccess(ArrayList<IMvLibSongModel> model, Object object) {
                // The tag is compared as a String. "load" and "refresh" replace the list, and any
                // other tag, such as "more", adds to it.
                if (object.equals("load") || object.equals("refresh"))
                    songRecyclerView.setItems(model);
                else
                    songRecyclerView.addItems(model);

                // An empty page during a refresh shows the no-more-data empty view. An empty page
                // during load-more shows a toast instead.
                if (model == null || model.isEmpty() || model.size() == 0) {
                    if (songRecyclerView.isRefreshing()) {
                        songRecyclerView.setEmptyView(noMoreDataEmptyView);
                        songRecyclerView.showLoading();
                    } else {
                        Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.selected_noMoreData_tip), titleBar.getTitleHeight() + 24);
                    }
                }
            }

            @Override
            public void onLoadStart() {

            }
        });
        // Starts the first load only after every list listener is set, so its result always has a
        // handler.
        songListController.init();

        downloadController = new MvDownloadController();
        // The listener below turns the controller's requests into live-room orders, dialogs and
        // toasts.
        downloadController.setDownLoadMVListener(new IDownLoadMVController.IDownLoadMVListener() {

            public Activity getHostActivity() {
                return getActivity();
            }

            @Override
            public void showToast(String message) {
                Toasts.showToast(getActivity(), message, titleBar.getTitleHeight() + 24);
            }

            @Override
            public void showSongDetail(final IMvLibSongModel model) {

                // This branch is for the user on the main mic while the mic is not active. An
                // audio order is sent right away when isAvailable; otherwise the user must confirm
                // a song change first.
                if (LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).isOwnMic() && !LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).isMicActive()) {
                    //唱试试(只能点歌，不能连麦)
                    if (LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).isAvailable()) {
                        LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).sendOrder(model, LiveRoomManager.MediaType.audio, true);
                        AppHelper.finishAllActivities();
                    } else {
                        showChangeSongConfirm(model, LiveRoomManager.MediaType.audio);
                    }

                } else if (!LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).isOwnMic()) {
                    //非主麦验证弹窗
                    LiveTakeSongDialog liveTakeSongDialog = new LiveTakeSongDialog(getActivity());
                    // A user who is not on the main mic picks audio or video in a dialog. Both
                    // buttons send the order with false as the last argument.
                    liveTakeSongDialog.setClickListener(new ILiveTakeSongDialog.ILiveClickListener() {
                        @Override
                        public void onTakeSongClick() {//点音频
                            LiveRoomManager.getInstance(getActivity().getApplicationContext()).sendOrder(model, LiveRoomManager.MediaType.audio, false);
                            // Activities are closed only when the room reports isAvailable after
                            // the order is sent.
                            if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isAvailable()) {
                                AppHelper.finishAllActivities();
                            }
                        }

                        @Override
                        public void onCancelClick() {//点视频
                            // The cancel button of this dialog sends a video order, not a cancel.
                            LiveRoomManager.getInstance(getActivity().getApplicationContext()).sendOrder(model, LiveRoomManager.MediaType.vedio, false);
                            if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isAvailable()) {
                                AppHelper.finishAllActivities();
                            }
                        }
                    });
                    liveTakeSongDialog.show();
                } else {//主麦点歌
                    // This is the main-mic case with an active mic. It sends a video order, or
                    // asks for confirmation when the room is not available.
                    if (LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).isAvailable()) {
                        LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).sendOrder(model, LiveRoomManager.MediaType.vedio, true);
                        AppHelper.finishAllActivities();
                    } else {
                        showChangeSongConfirm(model, LiveRoomManager.MediaType.vedio);
                    }

                }
            }

            @Override
            public void playSongAudio(final IMvLibSongModel model, final IDownLoadMVController.IAudioDoneListener listener) {
                // The dialog is created here if no earlier callback has done so.
                if (loadingDialog == null) {
                    loadingDialog = new MenuListDialog(getActivity());
                }
                // The listener's retry count is passed to SongDownloadUi as the chorus flag before
                // the dialog opens.
                SongDownloadUi.setChorusFlag(listener.getRetryCount());
                SongDownloadUi.showMvLibAudioDoneDialog(model, loadingDialog, getActivity(), listener);
            }

            @Override
            public void playLiveSong(final IMvLibSongModel model, final IDownLoadMVController.ILiveNoDownLoadListener listener) {
                // Reads "downloadSetting" with a default of 1. A value other than 1, 2 or 3
                // matches no case, so the listener is not called, though the network check below
                // still runs.
                switch (AppHelper.getAppPrefs(getActivity()).getInt("downloadSetting", 1)) {
                    case 1://标准和高清
                        // Setting 1: a song with any MV variant (MV, HD or SD) calls onLiveStop. A
                        // song with none shows the down_have_voice toast and calls onLiveStart.
                        if (model.hasMV() || model.hasHDMV() || model.hasSDMV()) {
                            if (model.hasMV() || model.hasHDMV() || model.hasSDMV()) {
                                listener.onLiveStop();
                            }
                        } else {
                            Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_voice), titleBar.getTitleHeight() + 24);
                            listener.onLiveStart();
                        }
                        break;
                    case 2://仅原唱
                        // Setting 2: a song with audio calls onLiveStart. Without audio but with
                        // an MV variant, it shows a toast and calls onLiveStop. With neither, no
                        // callback is made.
                        if (model.hasAudio()) {
                            listener.onLiveStart();
                        } else if (model.hasMV() || model.hasHDMV() || model.hasSDMV()) {
                            Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_video), titleBar.getTitleHeight() + 24);
                            listener.onLiveStop();
                        }
                        break;
                    case 3://仅伴唱
                        // Setting 3: a song with both an MV variant and audio opens the live
                        // dialog. MV only gives a toast and onLiveStop. No MV gives a toast and
                        // onLiveStart.
                        if (model.hasMV() || model.hasHDMV() || model.hasSDMV()) {
                            if (model.hasAudio()) {
                                if (loadingDialog == null) {
                                    loadingDialog = new MenuListDialog(getActivity());
                                }
                                // Here the listener's live state, not a retry count, is passed as
                                // the chorus flag.
                                SongDownloadUi.setChorusFlag(listener.getLiveState());
                                SongDownloadUi.showMvLibLiveDialog(model, loadingDialog, getActivity(), listener);
                            } else {
                                Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_video), titleBar.getTitleHeight() + 24);
                                listener.onLiveStop();
                            }
                        } else {
                            Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_voice), titleBar.getTitleHeight() + 24);
                            listener.onLiveStart();
                        }
                        break;
                }
                // The no-network toast comes after whichever branch ran, and it does not change
                // the outcome.
                if (!AppHelper.isNetworkConnected(getActivity())) {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.ty_noNetError), titleBar.getTitleHeight() + 24);
                }

            }

            @Override
            public void playWithoutDownload(final IMvLibSongModel model, final IDownLoadMVController.INoDownLoadListener listener) {
                // Uses the same three-way mapping as playLiveSong. onPlayStop replaces onLiveStop,
                // onPlayPause replaces onLiveStart, and setting 3 opens the accompaniment dialog.
                switch (AppHelper.getAppPrefs(getActivity()).getInt("downloadSetting", 1)) {
                    case 1://标准和高清
                        if (model.hasMV() || model.hasHDMV() || model.hasSDMV()) {
                            if (model.hasMV() || model.hasHDMV() || model.hasSDMV()) {
                                listener.onPlayStop();
                            }
                        } else {
                            Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_voice), titleBar.getTitleHeight() + 24);
                            listener.onPlayPause();
                        }
                        break;
                    case 2://仅原唱
                        if (model.hasAudio()) {
                            listener.onPlayPause();
                        } else if (model.hasMV() || model.hasHDMV() || model.hasSDMV()) {
                            Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_video), titleBar.getTitleHeight() + 24);
                            listener.onPlayStop();
                        }
                        break;
                    case 3://仅伴唱
                        if (model.hasMV() || model.hasHDMV() || model.hasSDMV()) {
                            if (model.hasAudio()) {
                                if (loadingDialog == null) {
                                    loadingDialog = new MenuListDialog(getActivity());
                                }
                                // The listener's play position is passed as the chorus flag.
                                SongDownloadUi.setChorusFlag(listener.getPlayPosition());
                                SongDownloadUi.showDownloadAccompanimentDialog(model, loadingDialog, getActivity(), listener);
                            } else {
                                Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_video), titleBar.getTitleHeight() + 24);
                                listener.onPlayStop();
                            }
                        } else {
                            Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_voice), titleBar.getTitleHeight() + 24);
                            listener.onPlayPause();
                        }
                        break;
                }
                if (!AppHelper.isNetworkConnected(getActivity())) {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.ty_noNetError), titleBar.getTitleHeight() + 24);
                }
            }

            @Override
            public void setDownloadListener(IDownLoadMVController.IDownLoadListener listener) {
                // Reports the download as finished at once, before the network check.
                listener.onDownloadFinished();
                if (!AppHelper.isNetworkConnected(getActivity())) {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.ty_noNetError), titleBar.getTitleHeight() + 24);
                }
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                // Each call returns a new switcher bound to the current activity, not the
                // pageSwitcher field.
                return new ActivityPageSwitcher(getActivity());
            }

            @Override
            public void onSongSelected(final IMvLibSongModel model) {
                // Only the right-hand button acts: it sets the audio download type and starts the
                // download again. The left-hand button does nothing.
                DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.selected_reload_tip), new ConfirmDialog.ButtonClickListener() {

                    @Override
                    public void onRightClicked(IUIViewBase uiViewBase) {
                        model.setDownloadType(IMvLibSongModel.DownloadType.download_type_audio);
                        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(model);
                    }

                    @Override
                    public void onLeftClicked(IUIViewBase uiViewBase) {

                    }
                }, new String[] { ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd) });
            }

            @Override
            public void onSongRemoved(final IMvLibSongModel model) {
                DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.selected_reload_tip), new ConfirmDialog.ButtonClickListener() {

                    @Override
                    public void onRightClicked(IUIViewBase uiViewBase) {
                        // Same confirmation flow as onSongSelected, except the song is downloaded
                        // again with the normal download type.
                        model.setDownloadType(IMvLibSongModel.DownloadType.download_type_normal);
                        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(model);
                    }

                    @Override
                    public void onLeftClicked(IUIViewBase uiViewBase) {

                    }
                }, new String[] { ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd) });
            }

            @Override
            public Context getHostContext() {
                // Returns the fragment's activity, which is null while the fragment is detached.
                return getHostActivity();
            }
        });
        downloadController.setRecyclerView(songRecyclerView);

    }

    /**
     * Confirms replacing the current song before sending an order on the main mic.
     */
    private void showChangeSongConfirm(final IMvLibSongModel model, final LiveRoomManager.MediaType mediaType) {
        // A null model returns without showing a dialog.
        if (model == null) return;
        DialogHelper.showConfirmDialog(getActivity(), getActivity().getString(R.string.live_change_song), new ConfirmDialog.ButtonClickListener() {

            @Override
            public void onRightClicked(IUIViewBase uiViewBase) {
                // After confirmation, the order is sent with true as the last argument, the same
                // as the direct main-mic path, and all tracked activities are closed.
                LiveRoomManager.getInstance(getActivity().getApplicationContext()).sendOrder(model, mediaType, true);
                AppHelper.finishAllActivities();
            }

            @Override
            public void onLeftClicked(IUIViewBase uiViewBase) {
            }
        }, new String[] { ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd) });
    }

    @Override
    public void onDestroy() {
        // Releases the download controller before the base class tears the fragment down.
        downloadController.release();
        super.onDestroy();
    }

    private boolean checkCopyright(IMvLibSongModel model) {
        if (model.isAudioAccompanyCopyright() == 0) {
            Toasts.showToast(getActivity(), model.error_song_copyright(), titleBar.getTitleHeight() + 24);
            return false;
        }
        return true;

    }

}
