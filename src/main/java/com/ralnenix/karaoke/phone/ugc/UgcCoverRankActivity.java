/*
 * Shows the cover ranking for one song: a header with the song and its download button sits above
 * a list built from three groups in the loaded result, the cover, latest and hot entries. onCreate
 * reads the song id, name, chorus flag and an optional song model from the intent. It then builds
 * the download controller, the views and the rank controller, and finally asks that controller for
 * the first page. This order matters because the header captures the download controller and the
 * list callbacks call the rank controller. Results arrive in the rank controller's listener, which
 * turns them into UgcRankItemData rows and keeps songList and topSongs in step with the list. The
 * upType value chooses between the chorus requests and the plain cover requests throughout, and a
 * download-manager listener keeps the header's download state current until onDestroy unregisters
 * it.
 */
package com.ralnenix.karaoke.phone.ugc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.log.Logger;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.controller.mvlib.MvDownloadController;
import com.ralnenix.karaoke.impls.controller.ugc.UgcCoverRankController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.CoverSongHeaderView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.UgcRankItemData;
import com.ralnenix.karaoke.impls.ui.widget.UgcRankListItem;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetAcquireColumnResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IChorusSongInfoResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcCoverListResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.mvlib.IDownLoadMVController;
import com.ralnenix.karaoke.interfaces.controller.ugc.IUgcCoverRankController;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.download.IDownloadManagerListener;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.ISongShelfStateModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.SongDownloadUi;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

/**
 * @ingroup UI
 * @brief UI - 录翻唱排名
 */

public class UgcCoverRankActivity extends BaseActivity {
    IUIBaseTitleView titleView;
    RecyclerViewWithData<UgcRankItemData> listView;
    LoadingDialog2 loadingDialog;
    UgcCoverRankController ugcController;
    /**
     * Page kinds passed to showPageWithFlag when a row's rank badge is clicked.
     */
    private final int topRankType =2;
    private final int chorusRankType =1;
    private final int normalRankType =3;
    CoverSongHeaderView headerView;
    IUIEmptyView networkErrorView;
    IUIEmptyView emptyView;
    IUIEmptyView unsupportedView;
    /**
     * Created in onCreate before setupViews, because the header view receives it in its
     * constructor. Its listener supplies the dialogs, toasts and page switching that the download
     * flow asks for.
     */
    IDownLoadMVController downloadController;
    /**
     * A single menu dialog, created lazily and reused by both the download-choice prompt and the
     * audio-done prompt.
     */
    MenuListDialog downloadDialog;
    /**
     * Holds the last result that carried a cover song and stays null until one arrives. The
     * finished and updated download callbacks skip refreshing the header while it is null.
     */
    IUgcCoverListResult listResult;
    IPageSwitcher pageSwitcher;
    /**
     * Song shown in the header. It may come from the intent's "model" extra and is replaced by a
     * loaded result's song when that result has one. It can be null before the first load, which
     * the header click handlers check.
     */
    IMvLibSongModel songModel;
    String type;
    /**
     * Stays at its default of 1 only when there is no intent. Whatever value ends up here is
     * compared with 1 in onCreate to choose the not-supported empty text.
     */
    int songId = 1;
    String songName = ResourceUtil.getString(R.string.name_of_the_work);
    /**
     * Zero selects loadCoverRank and loadMoreCoverRank; any other value selects loadChorusRank.
     * onCreate may take it from the intent or from the passed model.
     */
    int upType = 0;//是否是合唱歌曲

    /**
     * Toast text for a load that returns no cover and no hot entries while rows already exist.
     * onCreate overwrites this initial value and picks the chorus text when upType is non-zero.
     */
    String emptyMessage = ResourceUtil.getString(R.string.no_more_ranking_recond);
    /**
     * Text of emptyView. It has to be settled before setupViews builds emptyView from it, which is
     * why onCreate adjusts it first.
     */
    String emptySongMessage = ResourceUtil.getString(R.string.no_song_cover_song);
    /**
     * Covers kept in the same order as the list rows, so an item click's position indexes into
     * this list. The refreshing branch rebuilds it and the paging branch appends to it.
     */
    private ArrayList<ICommunityUgcModel> songList;
    /**
     * Cover entries from the last refreshing load. Load-more subtracts their count from the row
     * count to get the offset for the next cover page.
     */
    ArrayList<ICommunityUgcModel> topSongs = new ArrayList<ICommunityUgcModel>();
    /**
     * Group sizes from the last refreshing load, stamped onto the rows through setTopCount and
     * setLatestCount.
     */
    private int topCount;
    private int bottomCount;
    int pageType = 0;

    /**
     * Returns the activity itself, for inner listeners that need a Context or, after a cast, an
     * Activity.
     */
    private Context getActivityContext() {
        return UgcCoverRankActivity.this;
    }

    //loadingDialog控制方法
    private void showLoading() {
        // The isShowing check keeps repeated calls from showing the dialog a second time.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        // Dismisses only a visible dialog, so onShelfStateChanged and onLoadMoreError can call
        // this whether or not showLoading ran.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds the title bar, song header and rank list and wires their clicks. It must run after
     * pageSwitcher and downloadController exist, because the title listener and the header
     * constructor use them, and after the empty messages are final.
     */
    void setupViews() {

        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        // View ids let later children be placed relative to earlier ones: the header is attached
        // against the title's id and the list against the header's id.
        titleView.setViewId(1231);
        titleView.addTextButton(songName);
        // The extra title button appears only when the intent's type equals guideType. guideType
        // is a field initialised at construction, so it is already set here even though it is
        // declared last.
        if(guideType.equals(type)){
            titleView.addTextButton("翻唱排名");
        }
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                // The left button leaves through showProfilePage; the right button has no action.
                pageSwitcher.showProfilePage();
            }

            @Override
            public void onRightClick(IUIViewBase view) {
            }
        });
        root.addChild(titleView);

        headerView = new CoverSongHeaderView(UgcCoverRankActivity.this, downloadController, type);
        headerView.setViewId(400);
        headerView.setLayoutSize(-1, 384);
        // Hidden until onDataLoaded binds a song to it.
        headerView.setVisible(false);
        root.addChildWithMargins(headerView, -1, 3, titleView.getViewId());
        headerView.onDownloadClick(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // With no song loaded there is nothing to download, so the user gets the no-music
                // toast. Otherwise the song's own upType, not the field, chooses between the
                // chorus request and the plain download request by id.
                if (songModel != null) {
                    Logger.i("onDownloadClick", "onDownloadClick=" + songModel.getDownloadStatus());
                    if (songModel.getUpType() != 0) {
                        ugcController.requestChorusDownload(songModel.getId());
                    } else {
                        ArrayList<IMvLibSongModel> models = new ArrayList<IMvLibSongModel>();
                        models.add(songModel);
                        ugcController.requestSongDownload(songModel.getId());
                    }
                } else {
                    Toasts.showToast(UgcCoverRankActivity.this, UgcCoverRankActivity.this.getResources().getString(R.string.no_find_music), titleView.getHeight() + 24);
                }
            }
        });
        headerView.onHeadClick(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (songModel != null) {
                    // For a chorus song the singer page opens with "wo" when the signed-in user id
                    // equals the song's singer id, and with "ta_pt" otherwise. A plain song uses
                    // refreshPageStrPair with an empty third value instead.
                    if (songModel.getUpType() != 0) {
                        String userid = "";
                        if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId() == songModel.getSingerId()) {
                            userid = "wo";
                        } else {
                            userid = "ta_pt";
                        }
                        pageSwitcher.showPageWithThreeStrings(songModel.getSingerId(), songModel.getSinger(),userid,"singtop_page");
                    }
                    else {
                        pageSwitcher.refreshPageStrPair(songModel.getSingerId(), songModel.getSinger(),"");
                    }
                }

            }
        });
        listView = new RecyclerViewWithData<UgcRankItemData>(getBaseContext());
        listView.setViewId(401);
        listView.setLayoutManager(new LinearLayoutManager(UgcCoverRankActivity.this, LinearLayoutManager.VERTICAL, false));
        listView.setLayoutSize(-1, -1);
        listView.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        LoadingViews.setupRefresh(listView);

        networkErrorView = LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), true);
        unsupportedView = LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.song_not_support_cover), true);
        emptyView = LoadingViews.createRetryEmptyView(this, emptySongMessage, false, "");

        // All three empty views are handed to the list, and the callbacks later pick one with
        // showEmptyView. networkErrorView is used for network errors on an empty list,
        // unsupportedView when a result has no cover song, and emptyView for the other empty
        // cases.
        listView.setEmptyView(emptyView);
        listView.setEmptyView(networkErrorView);
        listView.setEmptyView(unsupportedView);
        root.addChildWithMargins(listView, -1, 3, headerView.getViewId());
        // Tapping an empty view reloads the first page with the same request as pull-to-refresh.
        listView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                if (upType != 0) {
                    ugcController.loadChorusRank(songId, 0, "refresh");
                } else {
                    ugcController.loadCoverRank(songId);
                }
            }
        });
        listView.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.activity_loading_data_tip)));

        //把所有的控件隐藏，先显示loading
        listView.clear();
        listView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                if (upType != 0) {
                    ugcController.loadChorusRank(songId, 0, "refresh");
                } else {
                    ugcController.loadCoverRank(songId);
                }
            }
            @Override
            public void onLoadMore() {
                // The two paging offsets differ. Chorus requests pass the full row count, while
                // cover requests leave the topSongs entries out of the count. For example, 3
                // cover, 5 latest and 10 hot rows give 18 rows and an offset of 15.
                if (upType != 0) {
                    ugcController.loadChorusRank(songId, listView.getData().size(), "more");
                } else {
                    ugcController.loadMoreCoverRank(songId, listView.getData().size() - topSongs.size());
                }
            }
        });
        listView.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?> getListItem() {
                // Creates a new row view on each call. Its rank and user callbacks receive the
                // row's position in listView's data.
                UgcRankListItem item = new UgcRankListItem(UgcCoverRankActivity.this, 0,UgcRankListItem.Style.翻唱排名);
                item.setOnRankItemListener(new UgcRankListItem.OnRankItemListener() {
                    @Override
                    public void onRankClick(int position) {
                        // Maps the row's rankType to a page kind: 0 gives topRankType (2), 4 gives
                        // normalRankType (3), and 1 or any other value gives chorusRankType (1).
                        // upType is passed along as a boolean.
                        int rankType = listView.getData().get(position).getRankType();
                        int Type = 0;
                        if(rankType == 0){
                            Type = topRankType;
                        }else if(rankType == 1){
                            Type = chorusRankType;
                        }else if(rankType == 4){
                            Type = normalRankType;
                        }else{
                            Type = chorusRankType;
                        }
                        pageSwitcher.showPageWithFlag(songId,Type,upType!=0);
                    }

                    @Override
                    public void onUserClick(int userID, String userName, String userImg) {
                        // The user's image string goes in as the third string, followed by the
                        // same page tag that onCreate and onResume store in AppConfig.userId.
                        pageSwitcher.showPageWithThreeStrings(userID, userName, userImg,"singtop_page");
                    }
                });
                return item;
            }
        });
        listView.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Relies on songList having one entry per row, in row order. The header song's
                // singer id is passed along.
                pageSwitcher.showPageListRange(songList, position, songModel.getSingerId());
            }
        });
    }

    /**
     * Sets things up in a fixed order: intent values and messages, download controller, views,
     * download-manager listener, rank controller, and then the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageSwitcher = new ActivityPageSwitcher(this);
        loadingDialog = new LoadingDialog2(this);
        songList = new ArrayList<ICommunityUgcModel>();
        emptyMessage = ResourceUtil.getString(R.string.no_more_fc_record);
        // A global value, written here and again in onResume.
        AppConfig.userId = "singtop_page";
        Intent intent = getIntent();
        if (intent != null) {
            // Bundle.getInt returns 0 when the extra is missing, so the default of 1 is replaced
            // whenever an intent exists.
            songId = intent.getExtras().getInt("songId");
            songName = intent.getStringExtra("songName");
            type = intent.getStringExtra("type");
            //upType 标识 是不是合唱歌曲 0为不是合唱歌曲 其他为合唱歌曲
            upType = intent.getIntExtra("upType", 0);
            // When present, a parcelable "model" extra overrides songId, songName and upType with
            // the model's own values.
            if (intent.getParcelableExtra("model") != null) {
                songModel = (IMvLibSongModel) intent.getParcelableExtra("model");
                songId = songModel.getId();
                songName = songModel.getName();
                upType = songModel.getUpType();
            }
            pageType = intent.getIntExtra("pageType",0);
        }
        // Both messages have to be settled before setupViews, which builds emptyView from
        // emptySongMessage. The songId check runs last, so a songId of 1 gets the not-supported
        // text even for a chorus song.
        if (upType != 0) {
            emptyMessage = ResourceUtil.getString(R.string.mo_more_ranking_chorue);
            emptySongMessage = ResourceUtil.getString(R.string.no_more_chorue_thesong);
        }
        if (songId == 1) {
            emptySongMessage = ResourceUtil.getString(R.string.song_not_support_cover);
        }

        //初始化头部下载管理器
        downloadController = new MvDownloadController();

        // This is the page's side of the download controller. It decides from the saved
        // downloadSetting preference how a song is handled when played without a download, and it
        // supplies dialogs, toasts and page switching.
        downloadController.setDownLoadMVListener(new IDownLoadMVController.IDownLoadMVListener() {
            @Override
            public void playWithoutDownload(IMvLibSongModel model, IDownLoadMVController.INoDownLoadListener listener) {
                // The setting defaults to 1 when it was never saved, and values other than 1, 2
                // and 3 fall through without calling the listener. With setting 1, a song with no
                // MV, HD MV or SD MV gets a toast and onPlayPause, and a song with any MV gets
                // onPlayStop.
                int downloadSetting = AppHelper.getAppPrefs(UgcCoverRankActivity.this).getInt("downloadSetting", 1);
                if (downloadSetting == 1) {
                    if (!model.hasMV() && !model.hasHDMV() && !model.hasSDMV()) {
                        Toasts.showToast(UgcCoverRankActivity.this, ResourceUtil.getString(R.string.down_have_voice), titleView.getHeight() + 24);
                        listener.onPlayPause();
                        return;
                    } else {
                        if (model.hasMV() || model.hasHDMV() || model.hasSDMV()) {
                            //下载模式为下载mv
                            listener.onPlayStop();
                        }
                    }
                } else if (downloadSetting == 2) {
                    // With setting 2, a song with audio gets onPlayPause. A song without audio but
                    // with an MV gets a toast and onPlayStop, and a song with neither gets no call
                    // at all.
                    if (model.hasAudio()) {
                        listener.onPlayPause();
                        return;
                    } else {
                        if (model.hasMV() || model.hasHDMV() || model.hasSDMV()) {
                            Toasts.showToast(UgcCoverRankActivity.this, ResourceUtil.getString(R.string.down_have_video), titleView.getHeight() + 24);
                            listener.onPlayStop();
                        }
                    }
                } else if (downloadSetting == 3) {
                    // With setting 3, a song with no MV is paused with a toast as in setting 1. A
                    // song with an MV and audio opens the accompaniment dialog, with the chorus
                    // flag taken from the listener's play position. A song with an MV but no audio
                    // is stopped with a toast.
                    if (!model.hasMV() && !model.hasHDMV() && !model.hasSDMV()) {
                        Toasts.showToast(UgcCoverRankActivity.this, ResourceUtil.getString(R.string.down_have_voice), titleView.getHeight() + 24);
                        listener.onPlayPause();
                        return;
                    } else {
                        if (model.hasAudio()) {
                            //获取下载管理器，显示下载类型选择对话框
                            if (downloadDialog == null) {
                                downloadDialog = new MenuListDialog(UgcCoverRankActivity.this);
                            }
                            SongDownloadUi.setChorusFlag(listener.getPlayPosition());
                            SongDownloadUi.showDownloadAccompanimentDialog(model, downloadDialog, UgcCoverRankActivity.this, listener);
                        } else {
                            Toasts.showToast(UgcCoverRankActivity.this, ResourceUtil.getString(R.string.down_have_video), titleView.getHeight() + 24);
                            listener.onPlayStop();
                        }
                    }
                }
            }

            @Override
            public void playSongAudio(IMvLibSongModel model, IDownLoadMVController.IAudioDoneListener listener) {
                //获取下载管理器，显示重新下载歌曲对话框
                if (downloadDialog == null) {
                    downloadDialog = new MenuListDialog(getActivityContext());
                }
                SongDownloadUi.setChorusFlag(model.getUpType());
                SongDownloadUi.showMvLibAudioDoneDialog(model, downloadDialog, getActivityContext(), listener);

            }

            @Override
            public void playLiveSong(IMvLibSongModel model, IDownLoadMVController.ILiveNoDownLoadListener listener) {

            }

            @Override
            public void onSongRemoved(IMvLibSongModel model) {
                // Confirming restarts the download as the normal download type; the left button
                // has no action.
                DialogHelper.showConfirmDialog(UgcCoverRankActivity.this, ResourceUtil.getString(R.string.selected_reload_tip), new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase confirmDialog) {

                    }

                    @Override
                    public void onRightClicked(IUIViewBase confirmDialog) {
                        model.setDownloadType(IMvLibSongModel.DownloadType.download_type_normal);
                        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(model);
                    }
                }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
            }


            @Override
            public void showSongDetail(IMvLibSongModel model) {
            }


            @Override
            public void onSongSelected(IMvLibSongModel model) {
                // Same confirmation as onSongRemoved, but the download restarts as the audio type.
                DialogHelper.showConfirmDialog(UgcCoverRankActivity.this, ResourceUtil.getString(R.string.selected_reload_tip), new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase confirmDialog) {

                    }

                    @Override
                    public void onRightClicked(IUIViewBase confirmDialog) {
                        model.setDownloadType(IMvLibSongModel.DownloadType.download_type_audio);
                        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(model);
                    }
                }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
            }


            @Override
            public void setDownloadListener(IDownLoadMVController.IDownLoadListener listener) {
                // Reports the download as finished to the controller right away, then shows a
                // toast if there is no network connection.
                listener.onDownloadFinished();
                if (!AppHelper.isNetworkConnected(UgcCoverRankActivity.this)) {
                    Toasts.showToast(UgcCoverRankActivity.this, ResourceUtil.getString(R.string.ty_noNetError), titleView.getHeight() + 32);
                }
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                // Each call builds a new page switcher for this activity.
                return new ActivityPageSwitcher((Activity) UgcCoverRankActivity.this.getActivityContext());
            }

            @Override
            public void showToast(String str) {
                Toasts.showToast(UgcCoverRankActivity.this, str, titleView.getHeight() + 24);
            }


            @Override
            public Context getHostContext() {
                return getActivity();
            }

            public Activity getActivity() {
                return UgcCoverRankActivity.this;
            }
        });
        // The views are built only after the download controller exists, because the header
        // captures it.
        setupViews();
        // Registers the header's download listener; onDestroy removes it with the matching
        // removeListener2.
        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().addListener2(downloadListener);

        // Created after setupViews but before any request, because the empty-view, refresh,
        // load-more and header download callbacks all call it when they fire.
        ugcController = new UgcCoverRankController();


        ugcController.setListener(new IUgcCoverRankController.IUgcCoverRankControlListener() {
            @Override
            public void onLoadingFinished() {
                // Opens the loading dialog; onShelfStateChanged and onLoadMoreError close it again
                // through hideLoading.
                showLoading();
            }

            @Override
            public void onShelfStateChanged(ISongShelfStateModel model) {
                hideLoading();
                if (model.isAudioAccompanyCopyright() == 0) {
                    Toasts.showToast(UgcCoverRankActivity.this, model.text_error_song_copyright(), titleView.getHeight() + 24);
                } else {
                    int[] id = new int[1];
                    id[0] = songModel.getId();
                    BusinessProvider.getKMusicBusiness().getAcquireColumnByIds(id, new IBusinessListener() {
                        @Override
                        public void onLoading(Object TAG) {

                        }

                        @Override
                        public void onLoadComplete(Object data, Object TAG) {
                            handleColumnResult((IGetAcquireColumnResult) data, TAG);

                        }

                        @Override
                        public void onLoadFailed(IDataSourceError dataSourceError, Object TAG) {
                            Toasts.showToast(UgcCoverRankActivity.this, dataSourceError.getErrorMessage(), titleView.getHeight() + 24);
                        }

                        public void handleColumnResult(IGetAcquireColumnResult content, Object TAG) {
                            if (content.getSongs() == null) {
                                return;
                            }
                            if (content.getSongs().size() == 0) {
                                return;
                            }

                            ArrayList s = new ArrayList<>();
                            s.add(content.getSongs().get(0));
                            downloadController.downloadSongList(s, (IMvLibSongModel) content.getSongs().get(0), false);
                        }
                    }, null);
                }
            }

            @Override
            public void onDataLoaded(IUgcCoverListResult result, Object TAG) {
                // A result without a cover song shows unsupportedView in place of the list, and
                // nothing else in the result is read.
                if (result.getCoverSong() == null) {
                    listView.completeLoadMore();
                    listView.showEmptyView(unsupportedView);
                } else {
                    // The chorus path takes the cover MV song and the plain path takes the cover
                    // song. A null value leaves songModel unchanged, for example keeping the
                    // intent's model.
                    if (upType != 0) {
                        if (result.getCoverMvSong() != null) {
                            songModel = result.getCoverMvSong();
                        }
                    } else {
                        if (result.getCoverSong() != null) {
                            songModel = result.getCoverSong();
                        }
                    }
                    if (songModel != null) {
                        headerView.bindSong(songModel);
                        headerView.setVisible(true);
                    }
                    ArrayList<UgcRankItemData> datas = new ArrayList<UgcRankItemData>();
                    // With no cover and no hot entries, an empty list shows emptyView and a list
                    // that has rows shows a toast. Execution still continues, so a refreshing load
                    // can still add rows from the latest entries below.
                    if(result.getCoverUgcs().isEmpty() && result.getHotCoverUgcs().isEmpty()){
                        if (listView.getData().isEmpty()) {
                            listView.showEmptyView(emptyView);
                        } else {
                            Toasts.showToast(UgcCoverRankActivity.this, emptyMessage, titleView.getHeight() + 24);
                        }
                    }

                    if (result.getCoverSong() != null) {
                        listResult = result;
                        // The paging branch runs when TAG is not the same "refresh" string object
                        // and rows already exist. It adds only the page's hot entries, each
                        // unranked (-1) and also appended to songList. In every other case the
                        // whole list is rebuilt from the three groups.
                        if (TAG != "refresh" && !listView.getData().isEmpty()) {
                            songList.addAll(listResult.getHotCoverUgcs());
                            if (listResult.getHotCoverUgcs() != null && listResult.getHotCoverUgcs().size() > 0) {
                                for (int i = 0; i < listResult.getHotCoverUgcs().size(); i++) {
                                    UgcRankItemData data = new UgcRankItemData();
                                    data.setTopCount(topCount);
                                    data.setRank(-1);
                                    data.setModel(listResult.getHotCoverUgcs().get(i));
                                    datas.add(data);
                                }
                            }
                            listView.setItems(datas);
                        } else {
                            //翻唱排名  排名标识开始
                            songList.clear();
                            // The rebuild adds cover entries, then latest entries, then hot
                            // entries, and fills songList in the same order. Cover rows get rank
                            // 0, the first three latest rows get ranks 1 to 3, the first three hot
                            // rows get ranks 4 to 6, and all other rows get -1. For example, 2
                            // cover, 4 latest and 5 hot entries give the ranks
                            // 0,0,1,2,3,-1,4,5,6,-1,-1.
                            topCount = listResult.getCoverUgcs().size();
                            bottomCount = listResult.getLatestCoverUgcs().size();
                            int topCount2 = listResult.getHotCoverUgcs().size();
                            if (listResult.getCoverUgcs() != null && topCount > 0) {
                                for (int i = 0; i < topCount; i++) {
                                    UgcRankItemData data = new UgcRankItemData();
                                    data.setRank(0);
                                    data.setTopCount(topCount);
                                    data.setModel(listResult.getCoverUgcs().get(i));
                                    datas.add(data);
                                    songList.add(listResult.getCoverUgcs().get(i));
                                }
                            }
                            if (listResult.getLatestCoverUgcs() != null && bottomCount > 0) {
                                for (int i = 0; i < bottomCount; i++) {
                                    UgcRankItemData data = new UgcRankItemData();
                                    data.setTopCount(topCount);
                                    data.setLatestCount(bottomCount);
                                    if(i<3){
                                        data.setRank(i + 1);
                                    }else{
                                        data.setRank(-1);
                                    }
                                    data.setModel(listResult.getLatestCoverUgcs().get(i));
                                    datas.add(data);
                                    songList.add(listResult.getLatestCoverUgcs().get(i));
                                }
                            }
                            if (listResult.getHotCoverUgcs() != null && topCount2 > 0) {
                                for (int i = 0; i < topCount2; i++) {
                                    UgcRankItemData data = new UgcRankItemData();
                                    data.setTopCount(topCount);
                                    data.setLatestCount(bottomCount);
                                    if(i<3){
                                        data.setRank(i + 4);
                                    }else{
                                        data.setRank(-1);
                                    }
                                    data.setModel(listResult.getHotCoverUgcs().get(i));
                                    datas.add(data);
                                    songList.add(listResult.getHotCoverUgcs().get(i));
                                }
                            }
                            //翻唱排名 排名标识结束
                            topSongs.clear();
                            // Replaced with this load's cover entries, so the next cover load-more
                            // subtracts exactly these.
                            topSongs.addAll(listResult.getCoverUgcs());
                            listView.addItems(datas);
                        }
                    }
                }

            }

            @Override
            public void onDataError(IDataSourceError error) {
                // Any pending load-more is ended first. A list that already has rows keeps them
                // and only shows a toast. An empty list switches to networkErrorView for network
                // errors and to emptyView for any other error.
                listView.completeLoadMore();
                if (error.getErrorType() == DataSourceErrorType.network_error) {
                    if (!listView.getData().isEmpty()) {
                        Toasts.showToast(UgcCoverRankActivity.this, getResources().getString(R.string.ty_noNetError), titleView.getHeight() + 24);
                    } else {
                        listView.showEmptyView(networkErrorView);
                    }
                } else {
                    if (!listView.getData().isEmpty()) {
                        Toasts.showToast(UgcCoverRankActivity.this, error.getErrorMessage() + "", titleView.getHeight() + 24);
                    } else {
                        listView.showEmptyView(emptyView);
                    }
                }

            }

            @Override
            public void onRefresh() {

            }
            
            @Override
            public void onLoadMore() {

                ArrayList<IMvLibSongModel> s = new ArrayList<IMvLibSongModel>();
                s.add(songModel);
                BusinessProvider.getMoreUgcBusiness().getChorusSongInfo(songModel.getId(),0,new IBusinessListener() {
                    @Override
                    public void onLoading(Object TAG) {

                    }

                    @Override
                    public void onLoadComplete(Object data, Object TAG) {
                        handleChorusInfo((IChorusSongInfoResult) data, TAG);
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError dataSourceError, Object TAG) {
                        Toasts.showToast(UgcCoverRankActivity.this, dataSourceError.getErrorMessage(), titleView.getHeight() + 24);
                    }

                    public void handleChorusInfo(IChorusSongInfoResult data, Object TAG) {
                        songModel.setMusic(data.getChorusSong().hasAudio() ? 1 : 0);
                        songModel.setMv(data.getChorusSong().hasMV() ? 1 : 0);
                        songModel.setError_song_copyright(data.getChorusSong().error_song_copyright());
                        songModel.setError_song_mv_copyright(data.getChorusSong().error_song_mv_copyright());

                        songModel.setMVCopyright(data.getChorusSong().isMVCopyright());
                        songModel.setAudioAccompanyCopyright(data.getChorusSong().isAudioAccompanyCopyright());
                        songModel.setAudioOriginalCopyright(data.getChorusSong().isAudioOriginalCopyright());
                        downloadController.downloadSongList(s, songModel, false);
                    }
                },null);

            }

            @Override
            public void onLoadMoreError(IDataSourceError error) {
                // Closes the loading dialog opened through onLoadingFinished and shows the error
                // text.
                hideLoading();
                Toasts.showToast(UgcCoverRankActivity.this, error.getErrorMessage(), titleView.getHeight() + 24);
            }
        });

        // The first load uses the same request as a refresh, including the "refresh" TAG on the
        // chorus path.
        if (upType != 0) {
            ugcController.loadChorusRank(songId, 0, "refresh");
        } else {
            ugcController.loadCoverRank(songId);
        }
    }
    /**
     * Releases the rank controller and unregisters the download-manager listener added in
     * onCreate, so download events stop reaching this page's views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ugcController != null) {
            ugcController.release();
        }
        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().removeListener2(downloadListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rewritten each time the page comes back to the front, not only when it is created.
        AppConfig.userId = "singtop_page";
    }
    /**
     * Created together with the activity, so it exists before onCreate registers it. Finished and
     * updated events refresh the header only once songModel is set and listResult holds a result
     * with a cover song. Started events need only songModel.
     */
    private IDownloadManagerListener downloadListener = new IDownloadManagerListener() {

        @Override
        public void onDownloadFinished() {
            if (headerView != null) {
                if (songModel != null) {
                    if (listResult == null) {
                        return;
                    }

                    headerView.refreshDownloadState(songModel);
                }
            }
        }

        @Override
        public void onDownloadStarted() {
            if (headerView != null) {
                if (songModel != null) {
                    headerView.refreshDownloadState(songModel);
                }
            }

        }

        @Override
        public void onDownloadUpdated() {
            if (headerView != null) {
                if (songModel != null) {
                    if (listResult == null) {
                        return;
                    }
                    headerView.refreshDownloadState(songModel);

                }
            }

        }
    };

    String guideType = "guide";
}
