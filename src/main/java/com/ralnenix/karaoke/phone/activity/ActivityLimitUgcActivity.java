/*
 * Lists the songs available for a limited-UGC activity, identified by the intent's "activityId"
 * extra, and lets the user open, play or download them. LimitUgcController loads songs on every
 * onResume and reports back through one listener. That listener replaces or appends rows and keeps
 * cachedSongs in step with them. Row taps go either to the shared page switcher or to
 * MvDownloadController. This activity implements the controller's listener to show toasts,
 * confirmation dialogs and a reusable MenuListDialog, and the stored preference "downloadSetting"
 * decides how a song that has not been downloaded is handled. Load-more requests fetch nothing:
 * the handler just ends the load-more state.
 */
package com.ralnenix.karaoke.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.controller.activity.LimitUgcController;
import com.ralnenix.karaoke.impls.controller.mvlib.MvDownloadController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.SongItemView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetAvailableSongResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.activity.IActivityLimitUgcController;
import com.ralnenix.karaoke.interfaces.controller.mvlib.IDownLoadMVController;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.SongDownloadUi;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class ActivityLimitUgcActivity extends BaseActivity {
    RecyclerViewWithData<IMvLibSongModel> songList;
    TitleBarView titleView;
    LimitUgcController songController;
    IUIEmptyView emptyView;
    IUIEmptyView networkErrorView;
    IDownLoadMVController downloadController;
    /**
     * Mirrors the songs shown in the list. It is cleared when a "load" or "refresh" page arrives,
     * and every page that carries a non-null song list is added to it.
     */
    ArrayList<IMvLibSongModel> cachedSongs = new ArrayList<IMvLibSongModel>();
    /**
     * Created on first need, then reused by both playSongAudio and the setting-3 path of
     * playWithoutDownload.
     */
    MenuListDialog loadingDialog;
    /**
     * Built first in onCreate, because the title-bar and row click handlers call it.
     */
    IPageSwitcher pageSwitcher;

    public void initTitleBar() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.addTextButton(ResourceUtil.getString(R.string.activity_limit_zpxz));
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.setTitleHeight(100);
        // The left button goes back to the profile page. The right button does nothing.
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase sender) {
                pageSwitcher.showProfilePage();

            }

            @Override
            public void onRightClick(IUIViewBase sender) {

            }
        });

        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase sender) {
                pageSwitcher.showProfilePage();
            }

            @Override
            public void onRightClick(IUIViewBase sender) {

            }
        });
        root.addChild(titleView);
    }

    /**
     * Sets up the refresh, placeholder and loading views. The list is added to root last, with
     * titleView.getLeft2() as a margin, so initTitleBar must run first.
     */
    public void initList() {
        songList = new RecyclerViewWithData<>(this);
        songList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        songList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(songList);
        songList.setSize(-1, -1);
        networkErrorView = LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.ty_empty_noNetError), true);
        emptyView = LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.activity_limit_ghdmyzpxz), false);
        songList.setEmptyView(emptyView);
        songList.setEmptyView(networkErrorView);
        // Tapping a placeholder reruns songController.init(). The field is assigned in onCreate
        // right after initList, before any tap can happen.
        songList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                songController.init();
            }
        });
        songList.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.ty_loading)));
        songList.clear();
        songList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads with the "load" tag, which onSongsLoaded treats as a
                // full replacement of the rows and the cache.
                songController.loadSongs("load");
            }

            @Override
            public void onLoadMore() {
                // No further page is requested. The load-more state is ended at once.
                songList.completeLoadMore();
            }
        });

        songList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?> getListItem() {
                // Each row is built in "limit" mode. All three of its handlers look up their song
                // at click time, using item.getPosition() in the list's current data.
                final SongItemView item = new SongItemView(ActivityLimitUgcActivity.this,"limit");
                item.setHeadClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase sender) {
                        // Opens the singer's page from the row's singer id and singer name, with
                        // an empty third string.
                        pageSwitcher.popPageStrPair(songList.getData().get(item.getPosition()).getSingerId(),songList.getData().get(item.getPosition()).getSinger(),"");
                    }
                });
                item.setDownloadClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase sender) {
                        // downloadController is assigned later in onCreate, but before any row can
                        // be tapped.
                        downloadController.downloadSongList(songList.getData(), songList.getData().get(item.getPosition()), false);
                    }
                });
                item.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase sender) {
                        if(songList.getData().get(item.getPosition()).isAudioAccompanyCopyright() == 0){
                            Toasts.showToast(ActivityLimitUgcActivity.this, songList.getData().get(item.getPosition()).error_song_copyright(), titleView.getTitleHeight() + 24);
                            return;
                        }
                        // Otherwise the song page opens with the full current list and the tapped
                        // song.
                        pageSwitcher.showSongList(songList.getData(), songList.getData().get(item.getPosition()), false);
                    }
                });

                return item;
            }
        });
        root.addChildWithMargins(songList, 0, 3, titleView.getLeft2());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs in this order: page switcher, title bar, list, then the two controllers. The first
        // load is not started here but in onResume, which the framework calls after onCreate.
        super.onCreate(savedInstanceState);
        pageSwitcher = new ActivityPageSwitcher(this);
        initTitleBar();
        initList();
        // activityId falls back to -1 when the intent has no such extra.
        songController = new LimitUgcController(getIntent().getIntExtra("activityId", -1));
        songController.setControlListener(new IActivityLimitUgcController.IActivityLimitUgcControlListener() {
            @Override
            public void onEmpty() {

            }

            @Override
            public void onSongsLoaded(IActivityGetAvailableSongResult model, Object tag) {
                // The load-more state is ended first, so it stops whatever the result turns out to
                // be.
                songList.completeLoadMore();
                // An empty result uses the empty view during refresh and a toast otherwise. Both
                // still fall through to the data update below, except a null list, which returns.
                if (model.getSongs() == null || model.getSongs().isEmpty() || model.getSongs().size() == 0) {
                    if (songList.isRefreshing()) {
                        songList.showEmptyView(emptyView);
                    } else {
                        Toasts.showToast(ActivityLimitUgcActivity.this, ResourceUtil.getString(R.string.activity_limit_ghdmyzpxz), titleView.getTitleHeight() + 24);
                    }
                    if (model.getSongs() == null) {
                        return;
                    }
                }
                // tag is compared with equals, so it must be non-null. For "load" or "refresh",
                // the page replaces the list and the cache restarts from this page. Any other tag
                // appends the page to the list.
                if (tag.equals("load") || tag.equals("refresh")) {
                    songList.setItems(model.getSongs());
                    cachedSongs.clear();
                } else {
                    songList.addItems(model.getSongs());
                }
                // This runs after both branches, so the cache holds exactly the songs received
                // since the last "load" or "refresh". For example, a "load" page of 10 songs
                // followed by a page with another tag of 5 gives 15 rows and 15 cached songs.
                cachedSongs.addAll(model.getSongs());
            }

            @Override
            public void onLoadError(IDataSourceError error) {
                // Network errors show networkErrorView during a refresh and a no-network toast
                // otherwise. Every other error type reuses the no-songs view or the no-songs
                // message.
                songList.completeLoadMore();
                if (error.getErrorType() == DataSourceErrorType.network_error) {
                    if (songList.isRefreshing()) {
                        songList.showEmptyView(networkErrorView);
                    } else {
                        Toasts.showToast(ActivityLimitUgcActivity.this, ResourceUtil.getString(R.string.ty_noNetError), titleView.getTitleHeight() + 24);
                    }
                }else{
                    if (songList.isRefreshing()) {
                        songList.showEmptyView(emptyView);
                    } else {
                        Toasts.showToast(ActivityLimitUgcActivity.this, ResourceUtil.getString(R.string.activity_limit_ghdmyzpxz), titleView.getTitleHeight() + 24);
                    }
                }
            }
        });

        downloadController = new MvDownloadController();
        downloadController.setDownLoadMVListener(new IDownLoadMVController.IDownLoadMVListener() {
            public Activity getActivity() {
                return ActivityLimitUgcActivity.this;
            }

            @Override
            public void setDownloadListener(IDownLoadMVController.IDownLoadListener listener) {
                listener.onDownloadFinished();
                if (!AppHelper.isNetworkConnected(ActivityLimitUgcActivity.this)) {
                    Toasts.showToast(ActivityLimitUgcActivity.this, getResources().getString(R.string.ty_noNetError), titleView.getTitleHeight() + 24);
                }
            }

            @Override
            public void playSongAudio(final IMvLibSongModel model, IDownLoadMVController.IAudioDoneListener listener) {
                // Shows the audio-done dialog inside the shared loadingDialog, creating the dialog
                // on first use. Before that, the listener's retry count is passed to
                // SongDownloadUi.setChorusFlag.
                if (loadingDialog == null) {
                    loadingDialog = new MenuListDialog(ActivityLimitUgcActivity.this);
                }
                SongDownloadUi.setChorusFlag(listener.getRetryCount());
                SongDownloadUi.showMvLibAudioDoneDialog(model,loadingDialog,ActivityLimitUgcActivity.this,listener);
            }

            @Override
            public void playLiveSong(IMvLibSongModel model, IDownLoadMVController.ILiveNoDownLoadListener listener) {

            }

            @Override
            public void playWithoutDownload(IMvLibSongModel model, IDownLoadMVController.INoDownLoadListener listener) {
                // The key "downloadSetting" defaults to 1. Setting 1 needs some MV: without one it
                // toasts and calls onPlayPause, and with one it calls onPlayStop. Setting 2 calls
                // onPlayPause when the song has audio, and otherwise calls onPlayStop with a toast
                // if some MV exists. Setting 3 opens the accompaniment dialog only when both an MV
                // and audio exist. Any other value does nothing.
                int setting = AppHelper.getAppPrefs(ActivityLimitUgcActivity.this).getInt("downloadSetting", 1);
                if (setting == 1) {
                    // hasMV, hasHDMV and hasSDMV are checked together, and any one of them counts
                    // as having video.
                    if (!model.hasMV() && !model.hasHDMV() && !model.hasSDMV()) {
                        Toasts.showToast(ActivityLimitUgcActivity.this, getResources().getString(R.string.down_have_voice), titleView.getTitleHeight() + 24);
                        listener.onPlayPause();
                    } else {
                        if (model.hasMV() || model.hasHDMV() || model.hasSDMV()) {
                            listener.onPlayStop();
                        }
                    }
                } else if (setting == 2) {
                    // Example: with setting 2, a song that has no audio and no MV of any kind
                    // matches neither branch, so the listener gets no callback.
                    if (model.hasAudio()) {
                        listener.onPlayPause();

                    } else {
                        if (model.hasMV() || model.hasHDMV() || model.hasSDMV()) {
                            Toasts.showToast(ActivityLimitUgcActivity.this, getResources().getString(R.string.down_have_video), titleView.getTitleHeight() + 24);
                            listener.onPlayStop();
                        }
                    }
                } else if (setting == 3) {
                    if (!model.hasMV() && !model.hasHDMV() && !model.hasSDMV()) {
                        Toasts.showToast(ActivityLimitUgcActivity.this, getResources().getString(R.string.down_have_voice), titleView.getTitleHeight() + 24);
                        listener.onPlayPause();

                    } else {
                        // When video is present, the audio check decides between the accompaniment
                        // dialog and a video-only toast followed by onPlayStop.
                        if (model.hasAudio()) {
                            if (loadingDialog == null) {
                                loadingDialog = new MenuListDialog(ActivityLimitUgcActivity.this);
                            }
                            // This path passes the listener's play position to setChorusFlag,
                            // whereas playSongAudio passes a retry count.
                            SongDownloadUi.setChorusFlag(listener.getPlayPosition());
                            SongDownloadUi.showDownloadAccompanimentDialog(model,loadingDialog,ActivityLimitUgcActivity.this,listener);
                        } else {
                            Toasts.showToast(ActivityLimitUgcActivity.this, getResources().getString(R.string.down_have_video), titleView.getTitleHeight() + 24);
                            listener.onPlayStop();
                        }


                    }
                }
            }

            @Override
            public void showSongDetail(IMvLibSongModel model) {

            }

            @Override
            public void showToast(String text) {
                // Like every toast in this page, it is placed at the title height plus 24.
                Toasts.showToast(ActivityLimitUgcActivity.this, text, titleView.getTitleHeight() + 24);
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            @Override
            public void onSongSelected(final IMvLibSongModel model) {
                // Confirming marks the song for audio download and starts it through the shared
                // download manager. Cancelling does nothing.
                DialogHelper.showConfirmDialog(ActivityLimitUgcActivity.this, ResourceUtil.getString(R.string.selected_reload_tip), new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase sender) {

                    }

                    @Override
                    public void onRightClicked(IUIViewBase sender) {
                        model.setDownloadType(IMvLibSongModel.DownloadType.download_type_audio);
                        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(model);
                    }
                }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});

            }


            @Override
            public Context getHostContext() {
                // Here "this" is the anonymous listener, so the call reaches its own
                // getActivity(), which returns the activity.
                return this.getActivity();
            }

            @Override
            public void onSongRemoved(final IMvLibSongModel model) {
                // Uses the same confirmation flow as onSongSelected, but sets the download type to
                // normal before starting the download.
                DialogHelper.showConfirmDialog(ActivityLimitUgcActivity.this, ResourceUtil.getString(R.string.selected_reload_tip), new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase sender) {

                    }

                    @Override
                    public void onRightClicked(IUIViewBase sender) {
                        model.setDownloadType(IMvLibSongModel.DownloadType.download_type_normal);
                        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(model);
                    }
                }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
            }
        });

        downloadController.setRecyclerView(songList);


    }

    @Override
    protected void onDestroy() {
        // Releases the download controller before the base class tears down the activity.
        downloadController.release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init runs on every resume, including the first one after onCreate, so the list reloads
        // each time the page comes back to the foreground.
        songController.init();
    }
}
