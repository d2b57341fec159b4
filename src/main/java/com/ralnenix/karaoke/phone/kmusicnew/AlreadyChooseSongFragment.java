/*
 * Shows the user's chosen songs in two switchable lists: a chronological list filled by the
 * controller's onSongsLoaded callback, and an alphabetical list built from the download manager's
 * downloaded songs, with a letter side bar for jumping. Tapping a song either checks its shelf
 * state first or goes straight to playOrDownloadSong. Both paths hand the song to the MV download
 * controller, which calls back into the listener set up in onCreate to play, download or order it
 * in a live room. Live-room state is read once in onCreate, and under some live conditions an id
 * -1 placeholder row is put at the top of the lists. A download-manager listener, registered in
 * onCreate and removed in onDestroy, redraws both lists as downloads progress.
 */
package com.ralnenix.karaoke.phone.kmusicnew;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.DownloadFactory;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LiveTakeSongDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.dialog.SingleChoiceDialog;
import com.ralnenix.karaoke.impls.controller.kmusic.AlreadyChooseSongController;
import com.ralnenix.karaoke.impls.controller.kmusic.ChooseSongController;
import com.ralnenix.karaoke.impls.controller.mvlib.MvDownloadController;
import com.ralnenix.karaoke.impls.download.MvLibSongDao;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.impls.ui.SideBarView;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.SongListItemView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBar;
import com.ralnenix.karaoke.impls.ui.widget.UISideBar;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.ugc.IChorusSongInfoResult;
import com.ralnenix.karaoke.interfaces.business.ugc.ISongShelfStateResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.kmusic.IAlreadyChooseSongFragmentController;
import com.ralnenix.karaoke.interfaces.controller.kmusic.IChooseSongFragmentController;
import com.ralnenix.karaoke.interfaces.controller.mvlib.IDownLoadMVController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.download.IDownloadManagerListener;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUITextView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILiveTakeSongDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUISpinnerTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IMenuDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.base.IDialogCancelListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.kmusic.DownloadRecordFragment;
import com.ralnenix.karaoke.phone.kmusic.SingerSongsFragment;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.MvLibSongComparator;
import com.ralnenix.karaoke.phone.util.SongDownloadUi;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * 已点歌曲
 */
public class AlreadyChooseSongFragment extends BaseFragment {

    /**
     * Created on first use by playSongAudio or playWithoutDownload, then reused by both of them
     * for every later song.
     */
    MenuListDialog progressDialog;
    /**
     * Snapshot of the live room's order index, taken in onCreate; the header's live ordering path
     * runs only when it is 2 or 3.
     */
    private int liveMode;
    /**
     * Snapshot of whether the user holds the mic, taken once in onCreate; later checks in this
     * class query LiveRoomManager again instead of reading this field.
     */
    private boolean isLiveBusy;
    //是否是直播间
    private boolean isLiveRoom;
    TitleBar titleBar; // 已点标题
    private HeaderView headerView; // 列表上方的入口
    UIRelativeLayout emptyView;  // 空列表视图
    /**
     * Created lazily the first time a shelf-state lookup succeeds in checkSongShelfState.
     */
    private MvLibSongDao songDownloader; // 歌曲下载
    IChooseSongFragmentController chooseSongController;
    /**
     * Holds the marker song with id 1 that the header passes to the page switcher; it is replaced
     * on every header click outside a live room.
     */
    MvLibSongModel pendingSong;
    RecyclerViewWithData<IMvLibSongModel> chosenSongList; // 已点列表
    RecyclerViewWithData<IMvLibSongModel> sortedSongList; // 带字母索引的列表
    IMenuDialog menuDialog; // 更多菜单
    UISideBar sideBar; // 侧边栏
    SideBarView sideBarContainer; // 侧边栏容器
    IPageSwitcher pageSwitcher;

    IAlreadyChooseSongFragmentController controller;  //已点歌曲控制器
    IDownLoadMVController mvDownloadController; // 下载控制器

    SingleChoiceDialog sortDialog; // 排序
    ConfirmDialog confirmDialog;
    private MvLibSongComparator songComparator;
    /**
     * Only one live order dialog is kept: any open one is dismissed before a new one is built and
     * stored here.
     */
    private LiveTakeSongDialog liveTakeSongDialog;
    private LoadingDialog2 tipDialog;
    /**
     * Sorted snapshot of the downloaded songs that backs the alphabetical list. getLetterAt and
     * findPositionOfLetter index into it, so their positions match rows only while sortedSongList
     * was last filled from this list.
     */
    ArrayList<IMvLibSongModel> songs = new ArrayList<IMvLibSongModel>();
    /**
     * 0 selects the chronological list and 1 the alphabetical one; it is fed back into the sort
     * dialog so the current choice appears checked.
     */
    int sortIndex = 0;
    int initialMode = 0;

    //显示直播间弹窗
    private void showLiveTakeSongDialog(boolean b) {
        if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered()) {
            if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOwnMic()) {
                return;
            } else {
                final MvLibSongModel song = new MvLibSongModel();
                song.id = b ? -1 : 0;
                // Dismissing the earlier dialog before building a new one stops a second tap from
                // stacking two order dialogs.
                if (liveTakeSongDialog != null) {
                    liveTakeSongDialog.dismiss();
                }
                liveTakeSongDialog = new LiveTakeSongDialog(getActivity());
                liveTakeSongDialog.setClickListener(new ILiveTakeSongDialog.ILiveClickListener() {
                    @Override
                    public void onTakeSongClick() {
                        LiveRoomManager.getInstance(getActivity().getApplicationContext()).sendOrder(song, LiveRoomManager.MediaType.audio, false);
                        if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isAvailable())
                            AppHelper.finishAllActivities();
                    }

                    @Override
                    public void onCancelClick() {
                        LiveRoomManager.getInstance(getActivity().getApplicationContext()).sendOrder(song, LiveRoomManager.MediaType.vedio, false);
                        if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isAvailable())
                            AppHelper.finishAllActivities();
                    }

                });
                liveTakeSongDialog.show();
            }
        }
    }

    //确认切换歌曲
    private void showChangeSongConfirm(final IMvLibSongModel song, final LiveRoomManager.MediaType mediaType) {
        if (song!=null) {
            DialogHelper.showConfirmDialog(getActivity(), getActivity().getString(R.string.live_change_song), new ConfirmDialog.ButtonClickListener() {

                @Override
                public void onLeftClicked(IUIViewBase dialog) {
                }

                @Override
                public void onRightClicked(IUIViewBase dialog) {
                    LiveRoomManager.getInstance(getActivity().getApplicationContext()).sendOrder(song, mediaType, true);
                    AppHelper.finishAllActivities();
                }
            }, new String[]{ResourceUtil.getString(R.string.ty_qx),
                    ResourceUtil.getString(R.string.ty_qd)});
        }


    }

    /**
     * Redraws both lists on every download event so each row's progress and status stay current. A
     * list that is in the middle of a refresh is skipped, because that refresh will redraw it
     * anyway.
     */
    private IDownloadManagerListener downloadListener = new IDownloadManagerListener() {
        @Override
        public void onDownloadStarted() {
            if (!chosenSongList.isRefreshing()) {
                chosenSongList.completeRefresh();
            }
            if (!sortedSongList.isRefreshing()) {
                sortedSongList.completeRefresh();
            }
        }


        @Override
        public void onDownloadUpdated() {
            if (!chosenSongList.isRefreshing()) {
                chosenSongList.completeRefresh();
            }
            if (!sortedSongList.isRefreshing()) {
                sortedSongList.completeRefresh();
            }
        }

        @Override
        public void onDownloadFinished() {
            if (!chosenSongList.isRefreshing()) {
                chosenSongList.completeRefresh();
            }
            if (!sortedSongList.isRefreshing()) {
                sortedSongList.completeRefresh();
            }
        }
    };

    //播放或者下载歌曲
    private void playOrDownloadSong(final ArrayList<IMvLibSongModel> list, final IMvLibSongModel song) {
        if (song.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_done) {
            mvDownloadController.downloadSongList(list, song, LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered());
        } else if (song.getUpType() !=0) {
            BusinessProvider.getMoreUgcBusiness().getChorusSongInfo(song.getId(), 0, new IBusinessListener<IChorusSongInfoResult>() {
                @Override
                public void onLoading(Object o) {

                }

                @Override
                public void onLoadComplete(IChorusSongInfoResult result, Object o) {
                    // The chorus info decides the flags: hasAudio true sets music to 1 and false
                    // sets it to 0, and the MV flag follows the same rule.
                    song.setMusic(result.getChorusSong().hasAudio() ? 1 : 0);
                    song.setMv(result.getChorusSong().hasMV() ? 1 : 0);
                    mvDownloadController.downloadSong(song, LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered());
                }

                @Override
                public void onLoadFailed(IDataSourceError dataSourceError, Object o) {
                    // On failure only a toast appears, placed 24 units below the title bar, and
                    // nothing is downloaded.
                    Toasts.showToast(getActivity(), dataSourceError.getErrorMessage(), titleBar.getTitleHeight() + 24);
                }
            }, null);
        } else {
            mvDownloadController.downloadSong(song, LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered());
        }


    }

    //空列表视图
    private void initEmptyView() {
        emptyView = new UIRelativeLayout(getActivity());
        emptyView.setSize(-2, -2);
        emptyView.setVisible(false);
        rootView.addChildAtRule(emptyView, RelativeLayout.CENTER_IN_PARENT);

        UIImageView noView = new UIImageView(getActivity());
        noView.setSize(180, 180);
        noView.setImageResource(R.drawable.k40_tongyong_tstp_wlbt);
        // The image's view id 180 is the anchor that places the tip text below it.
        noView.setViewId(180);
        emptyView.addChildAtRule(noView, RelativeLayout.CENTER_HORIZONTAL);

        UITextView emptytip = new UITextView(getActivity());
        emptytip.setSize(-2, -2);
        TextStyler.applyStyle(emptytip, 3);
        emptytip.setText(ResourceUtil.getString(R.string.selected_noload_banzou_tip));
        emptyView.addChildWithMargins(emptytip, -1, RelativeLayout.BELOW, noView.getViewId());
    }

    /**
     * Returns the uppercase first character of the song's filter string as a char code, or -1 when
     * the song or its filter string is null or blank. A first character outside A–Z, a–z and # gets
     * "#" prepended in the model itself, so such songs group under '#'. This method writes to
     * shared model state even though it looks like a lookup.
     */
    public int getLetterAt(int position) {
        IMvLibSongModel song = songs.get(position);
        if (song == null || song.getFilterString() == null || song.getFilterString().trim().equals("")) {
            return -1;
        } else {
            if (!song.getFilterString().substring(0, 1).matches("[a-zA-Z#]")) {
                song.setFilterString("#".concat(song.getFilterString()));
            }
            return song.getFilterString().toUpperCase().charAt(0);
        }
    }

    // 返回首字母为给定字母的第一首歌的位置
    public int findPositionOfLetter(int singerLetter, boolean isSong) {
        for (int i = 0; i < songs.size(); i++) {
            IMvLibSongModel song = songs.get(i);

            if (song == null || song.getFilterString() == null || song.getFilterString().trim().equals("")) {

                if (!isSong) {
                    return i;
                }

            } else {
                String str = song.getFilterString();
                // Unlike getLetterAt, this trims the first character before testing it, so a
                // leading space also gets "#" put in front. The scan stops at the first match, so
                // only entries up to that point are normalized.
                if (!song.getFilterString().substring(0, 1).trim().matches("[a-zA-Z#]")) {
                    song.setFilterString("#".concat(str));
                }
                if (song.getFilterString().toUpperCase().charAt(0) == singerLetter) {
                    return i;
                }

            }
        }
        return -1;
    }

    //初始化标题栏
    void initTitleBar() {

        titleBar = new TitleBar(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.setViewId(1990);
        titleBar.setTitle(getResources().getString(R.string.activity_alreadyChoose_title));
        titleBar.setLeftImages(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj,
                R.drawable.k40_tongyong_dbbt_fh_dj});

        // The right-hand "more" button is added only outside a live room, so in a live room the
        // menu dialog cannot be opened from here.
        if (!LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered()) {
            titleBar.setRightImages(new int[]{R.drawable.k40_tongyong_dbbt_gd_wdj,
                    R.drawable.k40_tongyong_dbbt_gd_dj});
        }

        titleBar.setSpinnerClickListener(new IUISpinnerTitleView.IUISpinnerTitleClickListener() {

            @Override
            public void onSpinnerClick(IUITextView text) {
                // The spinner toggles the sort dialog and checks sortIndex before showing it.
                // sortDialog must already exist, and onCreate builds it in initSortDialog before
                // any click can arrive.
                if (sortDialog.isShowing()) {
                    sortDialog.dismiss();
                } else {
                    sortDialog.setSelectedIndex(sortIndex);
                    sortDialog.show();
                }
            }
        });
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                handleBack();

            }

            @Override
            public void onRightClick(IUIViewBase view) {
                menuDialog.show();
            }
        });
        rootView.addChild(titleBar);

    }

    // 查询版权状态后再播放或下载
    public void checkSongShelfState(final ArrayList<IMvLibSongModel> list, final IMvLibSongModel song) {
        int id = song.getUpType()!=0 ?  song.getResourceId() : song.getId();
        BusinessProvider.getMoreUgcBusiness().getSongShelfState(id, new IBusinessListener<ISongShelfStateResult>() {
            @Override
            public void onLoading(Object o) {

            }

            @Override
            public void onLoadComplete(ISongShelfStateResult iSongShelfStateResult, Object o) {
                if(songDownloader == null){
                    songDownloader = new MvLibSongDao(getActivity());
                }
                song.setMVCopyright(iSongShelfStateResult.getShelfState().isMVCopyright());
                songDownloader.updateSong(song);
                playOrDownloadSong(list, song);
            }

            @Override
            public void onLoadFailed(IDataSourceError dataSourceError, Object o) {
                playOrDownloadSong(list, song);
            }
        }, null);
    }

    //初始化列表上方入口
    void initHeaderView() {
        // The header's view id 12345 is the anchor that both song lists and the side bar are
        // placed below.
        headerView = new HeaderView(getActivity());
        headerView.setSize(-1, 172);
        headerView.setViewId(12345);
        rootView.addChildWithMargins(headerView, -1, RelativeLayout.BELOW, titleBar.getViewId());

        // In a live room the header is hidden. Otherwise its fixed height of 172 is swapped for
        // -2.
        if (isLiveRoom) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setHeight(-2);
        }
        headerView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // The live ordering path needs all of these: a live room, no mic held when the
                // fragment was created, and an order index of 2 or 3. Whether the user holds the
                // mic now is checked again, because the snapshot in isLiveBusy may be out of date.
                if (isLiveRoom && !isLiveBusy && (liveMode == 2 || liveMode == 3)) {

                    if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOwnMic()) {
                        Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.cannot_again_qc), titleBar.getTitleHeight() + 24);
                        return;
                    } else {
                        final MvLibSongModel song = new MvLibSongModel();

                        // The placeholder id comes from whether the room is ordered right now (-1)
                        // or not (0), not from the isLiveRoom snapshot.
                        if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered()) {
                            song.id = -1;
                        } else {
                            song.id = 0;
                        }
                        if (liveTakeSongDialog != null) {
                            liveTakeSongDialog.dismiss();
                        }
                        liveTakeSongDialog = new LiveTakeSongDialog(getActivity());
                        liveTakeSongDialog.setClickListener(new ILiveTakeSongDialog.ILiveClickListener() {

                            @Override
                            public void onTakeSongClick() {
                                LiveRoomManager.getInstance(getActivity().getApplicationContext()).sendOrder(song, LiveRoomManager.MediaType.audio, false);
                                if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isAvailable())
                                    AppHelper.finishAllActivities();
                            }

                            @Override
                            public void onCancelClick() {
                                LiveRoomManager.getInstance(getActivity().getApplicationContext()).sendOrder(song, LiveRoomManager.MediaType.vedio, false);
                                if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isAvailable())
                                    AppHelper.finishAllActivities();
                            }

                        });
                        liveTakeSongDialog.show();
                    }
                }

                // Outside a live room the header opens the song list page. It receives the current
                // sorted songs and a fresh marker song with id 1.
                if (!isLiveRoom) {
                    pendingSong = new MvLibSongModel();
                    pendingSong.id = 1;
                    pageSwitcher.showSongListFlags(songs, pendingSong, false, true);
                }
            }
        });

    }

    //初始化菜单选择对话框
    public void initMenuDialog() {
        menuDialog = new MenuListDialog(getActivity());
        menuDialog.setItems(new String[]{getResources().getString(R.string.kmusic_alreadt_plsc), getResources().getString(R.string.kmusic_alreadt_xzjl)});
        menuDialog.setListener(new IListDialog.IListDialogListener() {

            @Override
            public void onItemSelected(int index) {
                if (index == 0) {
                    controller.refreshList();
                } else if (index == 1) {
                    if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered()) {
                        DownloadRecordFragment fragment = new DownloadRecordFragment();
                        pushFragment(fragment, true);
                    } else {
                        controller.clearList();
                    }

                }

                menuDialog.dismiss();

            }
        });

    }

    //初始化排序对话框
    public void initSortDialog() {
        sortDialog = new SingleChoiceDialog(getActivity());
        sortDialog.setItems(new String[]{getResources().getString(R.string.kmusic_alreadt_asjpx), getResources().getString(R.string.kmusic_alreadt_azmpx)});
        sortDialog.setListener(new IListDialog.IListDialogListener() {

            @Override
            public void onItemSelected(int index) {
                sortIndex = index;
                if (index == 1) {
                    chosenSongList.setVisibility(View.GONE);
                    sortedSongList.setVisibility(View.VISIBLE);
                    sideBarContainer.setVisibility(View.VISIBLE);
                    // Songs are reloaded each time alphabetical order is picked, so downloads that
                    // finished since the last load appear.
                    loadSongs();
                    sortedSongList.setItems(songs);
                    if (songs.size() == 0 && songs.isEmpty()) {
                        // With no songs the side bar becomes INVISIBLE instead of GONE, so it
                        // keeps its space but shows no letters.
                        sideBarContainer.setVisibility(View.INVISIBLE);
                    }
                } else if (index == 0) {
                    chosenSongList.setVisibility(View.VISIBLE);
                    sortedSongList.setVisibility(View.GONE);
                    sideBarContainer.setVisibility(View.GONE);
                }
                sortDialog.dismiss();
                titleBar.resetSpinnerState();
            }
        });

        sortDialog.setCancelListener(new IDialogCancelListener() {

            @Override
            public void onCancel() {
                titleBar.resetSpinnerState();
            }
        });
    }

    public int getInitialMode() {
        return initialMode;
    }

    /**
     * Replaces songs with the download manager's downloaded list, sorted by MvLibSongComparator,
     * and removes any id -1 entries so placeholders never pile up. In a live room where the user
     * does not hold the mic and the order index is 2 or 3, a placeholder with id -1 and filter
     * string "#A" is then put at index 0. Because it is added after sorting, it stays first and
     * falls under the '#' header.
     */
    public void loadSongs() {
        songs = new ArrayList<IMvLibSongModel>();
        songs = DownloadFactory.getInstance().getDownloadManager().getDownloadedSongs();
        Collections.sort(songs, songComparator);
        if (songs != null && songs.size() > 0) {
            Iterator<IMvLibSongModel> iterator = songs.iterator();
            while(iterator.hasNext()){
                IMvLibSongModel m = iterator.next();
                if(m != null && m.getId() == -1){
                    iterator.remove();
                }
            }
        }
        if (isLiveRoom && !LiveRoomManager.getInstance(getActivity()).isOwnMic() && (LiveRoomManager.getInstance(getActivity()).getOrderIndex() == 2 || LiveRoomManager.getInstance(getActivity()).getOrderIndex() == 3)) {
            IMvLibSongModel model = new MvLibSongModel();
            model.setId(-1);
            String str = "#";
            model.setFilterString(str.concat("A"));
            songs.add(0, model);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These three live-room values are read only here and are not refreshed for as long as the
        // fragment lives.
        isLiveRoom = LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered();
        liveMode = LiveRoomManager.getInstance(getActivity().getApplicationContext()).getOrderIndex();
        isLiveBusy = LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOwnMic();

        tipDialog = new LoadingDialog2(getActivity());
        initialMode = getInitialMode();
        chooseSongController = new ChooseSongController();
        songComparator = new MvLibSongComparator();
        pageSwitcher = new ActivityPageSwitcher(getActivity());

        initTitleBar();
        initMenuDialog();
        initSortDialog();
        initHeaderView();


        confirmDialog = new ConfirmDialog(getActivity());


        rootView.setOnClickListener(null);

        // The chronological list. Its pull-to-refresh re-runs controller.init, and loading more
        // pages is left empty.
        chosenSongList = new RecyclerViewWithData<IMvLibSongModel>(getActivity());
        chosenSongList.setSize(-1, -2);
        chosenSongList.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        LoadingViews.setupRefresh(chosenSongList);
        chosenSongList.setLoadingView(LoadingViews.createLoadingView(getActivity(), getResources().getString(R.string.ty_loading)));
        chosenSongList.setLayoutManager(new LinearLayoutManager(getActivity()));
        chosenSongList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {

            @Override
            public void onRefresh() {
                controller.init();
            }

            @Override
            public void onLoadMore() {

            }
        });
        chosenSongList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?> getListItem() {
                final SongListItemView songItem = new SongListItemView(getActivity());
                songItem.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        // The row's position is read at click time, not when the row view is
                        // created, because row views are reused for different positions.
                        ArrayList<IMvLibSongModel> list = chosenSongList.getData();
                        IMvLibSongModel iMvLibSongModel = list.get(songItem.getPosition());
                        if(iMvLibSongModel == null){

                        }else if(iMvLibSongModel.getId() == -1){
                            if(isLiveRoom){
                                showLiveTakeSongDialog(true);
                            }
                        }else if (iMvLibSongModel.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_done
                                && iMvLibSongModel.getDownloadType() == IMvLibSongModel.DownloadType.download_type_audio
                                && iMvLibSongModel.isMVCopyright() == -1
                                && iMvLibSongModel.getId() !=1) {
                            checkSongShelfState(list, iMvLibSongModel);
                        }else{
                            playOrDownloadSong(list, iMvLibSongModel);
                        }
                    }
                });
                songItem.setHeadClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        IMvLibSongModel mvSong = (IMvLibSongModel) chosenSongList
                                .getData().get(songItem.getPosition());
                        // Tapping the row head opens the singer. Id -1 opens the live order dialog
                        // in a live room, and id -2 does nothing. A song with up type 0 opens the
                        // singer's songs: as a pushed fragment in a live room, or through the
                        // controller otherwise. Other songs open a singer page through the page
                        // switcher, but only outside a live room.
                        if (mvSong == null) {

                        } else if (mvSong.getId() == -1) {
                            if (isLiveRoom) {
                                showLiveTakeSongDialog(true);
                            }
                            return;
                        } else if (mvSong.getId() == -2) {
                            return;
                        } else if (mvSong.getUpType() ==0) {
                            if (LiveRoomManager.getInstance((Context) null).isOrdered()) {
                                SingerSongsFragment fragment = new SingerSongsFragment();
                                Bundle bundle = new Bundle();
                                bundle.putInt("userid", mvSong.getSingerId());
                                bundle.putString("page","");
                                bundle.putString("name",mvSong.getSinger());
                                fragment.setArguments(bundle);
                                pushFragment(fragment);
                            } else {
                                controller.selectSong(mvSong.getSingerId(), mvSong.getSinger());
                            }
                        } else if (!LiveRoomManager.getInstance((Context) null).isOrdered()) {
                            pageSwitcher.showPageWithThreeStrings(mvSong.getSingerId(), mvSong.getSinger(), "ta_pt", "");
                        }
                    }
                });
                songItem.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        IMvLibSongModel mvSong = (IMvLibSongModel) chosenSongList
                                .getData().get(songItem.getPosition());
                        // Returning false leaves a long press on a null row or on the live
                        // placeholder unhandled, so those rows cannot be deleted.
                        if (mvSong == null) {
                            return false;
                        } else if (isLiveRoom && mvSong.getId() == -1) {
                            return false;
                        }
                        confirmDialog.setMessage(String.format(getResources().getString(R.string.kmusic_alreadt_qdyscm),((IMvLibSongModel) chosenSongList.getData().get(songItem.getPosition())).getName()));
                        confirmDialog.setButtonTexts(new String[]{getResources().getString(R.string.ty_qx),getResources().getString(R.string.ty_qd)});
                        confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {

                            @Override
                            public void onLeftClicked(IUIViewBase dialog) {
                                confirmDialog.dismiss();
                            }

                            @Override
                            public void onRightClicked(IUIViewBase dialog) {
                                // Confirming deletes the song through the download manager and
                                // removes it from this list by object. It then reloads songs and
                                // refills the alphabetical list, so both views stay in step.
                                DownloadFactory.getInstance().getDownloadManager().deleteSong((IMvLibSongModel) chosenSongList.getData().get(songItem.getPosition()));
                                chosenSongList.getData().remove(chosenSongList.getData().get(songItem.getPosition()));
                                chosenSongList.completeRefresh();
                                loadSongs();
                                sortedSongList.setItems(songs);
                                sortedSongList.completeRefresh();
                            }
                        });
                        confirmDialog.show();
                        return true;
                    }
                });
                return songItem;
            }
        });
        rootView.addChildWithMargins(chosenSongList, 0, RelativeLayout.BELOW, headerView.getViewId());

        // The alphabetical list, hidden until sort index 1 is chosen. Its rows are SongItemView,
        // which draws letter headers.
        sortedSongList = new RecyclerViewWithData<IMvLibSongModel>(getActivity());
        sortedSongList.setSize(-1, -2);
        sortedSongList.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        sortedSongList.setLayoutManager(new LinearLayoutManager(getActivity()));
        sortedSongList.setVisibility(View.GONE);
        sortedSongList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?> getListItem() {
                final SongItemView songItem = new SongItemView(getActivity());
                songItem.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        ArrayList<IMvLibSongModel> list = sortedSongList.getData();
                        IMvLibSongModel iMvLibSongModel = sortedSongList.getData().get(songItem.getPosition());
                        if (iMvLibSongModel == null) {

                        }else if(iMvLibSongModel.getId() == -1){
                            if(isLiveRoom){
                                showLiveTakeSongDialog(true);
                            }
                        } else if (iMvLibSongModel.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_done
                                && iMvLibSongModel.getDownloadType() == IMvLibSongModel.DownloadType.download_type_audio
                                && iMvLibSongModel.isMVCopyright() == -1
                                && iMvLibSongModel.getId() !=1) {
                            checkSongShelfState(list, iMvLibSongModel);
                        }else {
                            playOrDownloadSong(list, iMvLibSongModel);
                        }
                    }
                });
                songItem.setHeadClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        // This mirrors the chronological head click, except that it does not check
                        // whether the user is in a live room before choosing between the singer's
                        // songs and the singer page.
                        IMvLibSongModel iMvLibSongModel = sortedSongList.getData().get(songItem.getPosition());
                        if (iMvLibSongModel == null) {

                        } else if (iMvLibSongModel.getId() == -1) {
                            if (isLiveRoom) {
                                showLiveTakeSongDialog(true);
                            }
                            return;
                        } else if (iMvLibSongModel.getId() == -2) {
                            return;
                        } else if (iMvLibSongModel.getUpType() ==0) {
                            controller.selectSong(iMvLibSongModel.getSingerId(), iMvLibSongModel.getSinger());
                        } else {
                            pageSwitcher.showPageWithThreeStrings(iMvLibSongModel.getSingerId(), iMvLibSongModel.getSinger(), "ta_pt", "");
                        }
                    }
                });
                songItem.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        IMvLibSongModel mv = (IMvLibSongModel) sortedSongList.getData().get(songItem.getPosition());
                        // Only the live placeholder is shielded from deletion here.
                        if (isLiveRoom && mv!=null && mv.getId() == -1) {
                            return false;
                        } else {
                            confirmDialog.setMessage(String.format(getResources().getString(R.string.kmusic_alreadt_qdyscm),((IMvLibSongModel) sortedSongList.getData().get(songItem.getPosition())).getName()));
                            confirmDialog.setButtonTexts(new String[]{getResources().getString(R.string.ty_qx),getResources().getString(R.string.ty_qd)});
                            confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {

                                @Override
                                public void onLeftClicked(IUIViewBase dialog) {
                                    confirmDialog.dismiss();
                                }

                                @Override
                                public void onRightClicked(IUIViewBase dialog) {
                                    // After deleting, the chronological list is refilled straight
                                    // from the download manager's downloaded songs and not through
                                    // the controller.
                                    DownloadFactory.getInstance().getDownloadManager().deleteSong((IMvLibSongModel) sortedSongList.getData().get(songItem.getPosition()));
                                    sortedSongList.getData().remove(sortedSongList.getData().get(songItem.getPosition()));
                                    sortedSongList.completeRefresh();
                                    chosenSongList.setItems(DownloadFactory.getInstance().getDownloadManager().getDownloadedSongs());
                                    chosenSongList.completeRefresh();
                                }
                            });
                            confirmDialog.show();
                            return true;
                        }
                    }
                });
                return songItem;
            }
        });
        rootView.addChildWithMargins(sortedSongList, 0, RelativeLayout.BELOW, headerView.getViewId());

        // The letter side bar. Its view id 87 and layout place it on the right below the header.
        // Its native view is the UISideBar that reports which letter the user touches.
        sideBarContainer = new SideBarView(getActivity());
        sideBarContainer.setViewId(87);
        sideBarContainer.setLayout(0, 20, 60, -2);
        sideBarContainer.addRule(13);
        sideBarContainer.setVisibility(View.GONE);
        sideBarContainer.setPadding(20);
        sideBarContainer.setBackground(ResourceUtil.createRoundedDrawable(getActivity(), getResources().getColor(R.color.kmusic_indexaz), 0, R.color.transparent, 20, 20, 20, 20));
        rootView.addChildWithBounds(sideBarContainer, -1, RelativeLayout.ALIGN_PARENT_RIGHT, rootView.getViewId(), RelativeLayout.BELOW, headerView.getViewId());
        sideBar = (UISideBar) sideBarContainer.getNativeView();

        // The large letter overlay, hidden at first, with view id 88. It is centered on the page
        // and handed to the side bar.
        UITextView letter = new UITextView(getActivity());
        letter.setViewId(88);
        letter.setSize(200,200);
        letter.setGravity(Gravity.CENTER);
        TextStyler.applyStyle(letter, 8);
        letter.setBackgroundColor(Color.argb(169,169,169,5));
        letter.setVisibility(View.GONE);
        rootView.addChildWithMargins(letter, -1, RelativeLayout.CENTER_IN_PARENT, rootView.getViewId());
        sideBar.setTextView(letter);
        sideBar.setOnTouchingLetterChangedListener(new UISideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched string is used. findPositionOfLetter
                // runs with isSong true, so blank entries cannot match. A result of -1 means no
                // song starts with that letter, and the list does not scroll.
                char c = s.charAt(0);
                int position = findPositionOfLetter(c, true);
                Log.i("choose ==", s);
                Log.i("choose ==", position + "");
                if (position != -1) {
                    sortedSongList.scrollToIndex(position);
                }
            }
        });


        // The chronological list is filled by this controller's callbacks. Its download listener
        // has empty bodies, because download progress reaches the lists through downloadListener.
        controller = new AlreadyChooseSongController();
        controller.setDownLoadListener(new IAlreadyChooseSongFragmentController.IDownLoadListener() {
            @Override
            public void onDownloadStart() {

            }

            @Override
            public void onDownloadSuccess() {

            }

            @Override
            public void onDownloadFailed() {

            }
        });
        controller.setListener(new IAlreadyChooseSongFragmentController.IAlreadyChooseSongFragmentControllerListener() {

            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            @Override
            public void onSongsLoaded(ArrayList<IMvLibSongModel> songs,
                                      String navigation) {
                // emptyView is hidden first, so any non-empty result clears an empty state shown
                // earlier. An empty result shows the empty view during a refresh, and a "no more
                // data" toast otherwise.
                chosenSongList.completeLoadMore();
                emptyView.setVisible(false);
                if (songs == null || songs.isEmpty()) {
                    if (chosenSongList.isRefreshing()) {
                        emptyView.setVisible(true);
                    } else {
                        Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.selected_noMoreData_tip), titleBar.getTitleHeight() + 24);
                    }

                }
                // For "refresh", incoming id -1 entries are removed. Under the same live
                // conditions as loadSongs(), a single placeholder is put at the front before
                // replacing the data with setItems. Any other navigation value is appended with
                // addItems, unfiltered.
                if (navigation.equals("refresh")) {

                    if (songs!=null) {
                        if (songs.size() > 0) {
                            Iterator<IMvLibSongModel> iterator = songs.iterator();
                            while(iterator.hasNext()){
                                IMvLibSongModel m = iterator.next();
                                if(m != null && m.getId() == -1){
                                    iterator.remove();
                                }
                            }
                        }
                        // Unlike the placeholder in loadSongs, this one gets no filter string.
                        if (isLiveRoom && !LiveRoomManager.getInstance(getActivity()).isOwnMic() && (LiveRoomManager.getInstance(getActivity()).getOrderIndex() == 2 || LiveRoomManager.getInstance(getActivity()).getOrderIndex() == 3)) {
                            IMvLibSongModel model = new MvLibSongModel();
                            model.setId(-1);
                            songs.add(0, model);
                        }

                        chosenSongList.setItems(songs);
                    }
                } else {
                    chosenSongList.addItems(songs);
                }


            }
        });
        // emptyView is built before controller.init, so it already exists when onSongsLoaded uses
        // it.
        initEmptyView();
        controller.init();
        // The download controller drives playback and ordering: after a tap, every play, download
        // or live order step comes back through this listener.
        mvDownloadController = new MvDownloadController();
        mvDownloadController.setDownLoadMVListener(new IDownLoadMVController.IDownLoadMVListener() {
            public Activity getHostActivity() {
                return getActivity();
            }

            @Override
            public void setDownloadListener(IDownLoadMVController.IDownLoadListener listener) {
                // The listener is told right away that the download finished. A toast then warns
                // if the device has no network.
                listener.onDownloadFinished();
                if (!AppHelper.isNetworkConnected(getActivity())) {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.ty_noNetError), titleBar.getTitleHeight() + 32);
                }
            }

            @Override
            public void showSongDetail(final IMvLibSongModel song) {
                // If the user holds the mic but it is not active, the song is ordered as audio. If
                // the user holds an active mic, it is ordered as vedio. When the room is
                // available, the order replaces the current song at once and all activities close.
                // Otherwise the user must confirm the change first.
                if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOwnMic() && !LiveRoomManager.getInstance(getActivity().getApplicationContext()).isMicActive()) {
                    if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isAvailable()) {
                        LiveRoomManager.getInstance(getActivity().getApplicationContext()).sendOrder(song, LiveRoomManager.MediaType.audio, true);
                        AppHelper.finishAllActivities();
                    } else {
                        showChangeSongConfirm(song, LiveRoomManager.MediaType.audio);
                    }
                } else if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOwnMic()) {
                    if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isAvailable()) {
                        LiveRoomManager.getInstance(getActivity().getApplicationContext()).sendOrder(song, LiveRoomManager.MediaType.vedio, true);
                        AppHelper.finishAllActivities();
                    } else {
                        showChangeSongConfirm(song, LiveRoomManager.MediaType.vedio);
                    }

                } else {
                    // Without the mic, the user chooses audio or vedio in a fresh order dialog.
                    // That order does not replace the current song.
                    final LiveTakeSongDialog live_liveTakeSongDialog = new LiveTakeSongDialog(getActivity());
                    live_liveTakeSongDialog.setClickListener(new ILiveTakeSongDialog.ILiveClickListener() {
                        @Override
                        public void onTakeSongClick() {
                            LiveRoomManager.getInstance(getActivity().getApplicationContext()).sendOrder(song, LiveRoomManager.MediaType.audio, false);
                            if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isAvailable())
                                AppHelper.finishAllActivities();
                        }

                        @Override
                        public void onCancelClick() {
                            LiveRoomManager.getInstance(getActivity().getApplicationContext()).sendOrder(song, LiveRoomManager.MediaType.vedio, false);
                            if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isAvailable())
                                AppHelper.finishAllActivities();
                        }
                    });
                    live_liveTakeSongDialog.show();
                }
            }

            @Override
            public void playSongAudio(IMvLibSongModel song, IDownLoadMVController.IAudioDoneListener listener) {
                if (progressDialog == null) {
                    progressDialog = new MenuListDialog(getActivity());
                }
                // The listener's retry count is passed to SongDownloadUi as the chorus flag before
                // the audio dialog opens.
                SongDownloadUi.setChorusFlag(listener.getRetryCount());
                SongDownloadUi.showMvLibAudioDoneDialog(song, progressDialog, getActivity(), listener);
            }

            @Override
            public void playLiveSong(IMvLibSongModel song, IDownLoadMVController.ILiveNoDownLoadListener listener) {
                // A song with any kind of MV (MV, HD MV or SD MV) stops the live path. Only a song
                // with no MV starts it.
                if (song.hasMV() || song.hasHDMV() || song.hasSDMV()) {
                    listener.onLiveStop();
                } else {
                    listener.onLiveStart();
                }

            }

            @Override
            public void playWithoutDownload(IMvLibSongModel iLocalSong, IDownLoadMVController.INoDownLoadListener listener) {

                if (progressDialog == null) {
                    progressDialog = new MenuListDialog(getActivity());
                }
                // Here the chorus flag comes from the listener's play position, not from a retry
                // count.
                SongDownloadUi.setChorusFlag(listener.getPlayPosition());
                SongDownloadUi.showDownloadAccompanimentDialog(iLocalSong, progressDialog, getActivity(), listener);
            }

            @Override
            public void showToast(String str) {
                Toasts.showToast(getActivity(), str, titleBar.getTitleHeight() + 32);
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                // Unlike the fragment controller's listener, this returns a new
                // ActivityPageSwitcher on every call.
                return new ActivityPageSwitcher(getActivity());
            }

            @Override
            public void onSongSelected(final IMvLibSongModel song) {
                // Confirming downloads the song again as audio only. onSongRemoved below does the
                // same with the normal download type.
                DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.selected_reload_tip), new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase dialog) {
                    }

                    @Override
                    public void onRightClicked(IUIViewBase dialog) {
                        song.setDownloadType(IMvLibSongModel.DownloadType.download_type_audio);
                        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(song);
                    }
                }, new String[]{ResourceUtil.getString(R.string.ty_qx),
                        ResourceUtil.getString(R.string.ty_qd)});
            }

            @Override
            public Context getHostContext() {
                // Calls this anonymous listener's own getHostActivity, so it returns the
                // fragment's activity.
                return getHostActivity();
            }

            @Override
            public void onSongRemoved(final IMvLibSongModel song) {
                DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.selected_reload_tip), new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase dialog) {
                    }

                    @Override
                    public void onRightClicked(IUIViewBase dialog) {
                        song.setDownloadType(IMvLibSongModel.DownloadType.download_type_normal);
                        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(song);
                    }
                }, new String[]{ResourceUtil.getString(R.string.ty_qx),
                        ResourceUtil.getString(R.string.ty_qd)});
            }
        });
        // Registered last, once both lists exist, because the listener redraws them. onDestroy
        // removes this registration.
        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().addListener2(downloadListener);
    }

    @Override
    public void onDestroy() {
        // The listener is removed before super.onDestroy so download events stop reaching lists
        // that are being torn down.
        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().removeListener2(downloadListener);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Each time the fragment resumes, both lists are emptied and reloaded: the chronological
        // one through controller.init, the alphabetical one from loadSongs. This picks up
        // deletions and downloads made on other pages.
        super.onResume();

        chosenSongList.removeAllItems();
        sortedSongList.removeAllItems();
        controller.init();
        loadSongs();
        sortedSongList.setItems(songs);
        // If the alphabetical list is still refreshing, the side bar is hidden.
        if (sortedSongList.isRefreshing()) {
            sideBarContainer.setVisible(false);
        }
    }

    /**
     * Alphabetical row that draws a letter header above the first song of each letter group. It
     * has a white background and left padding of 100.
     */
    public class SongItemView extends SongListItemView {

        public SongItemView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            contentView.setPaddingLeft(100);
        }

        /**
         * A row shows the header when its position is the first index for its letter. Example: for
         * "#A", "abc", "apple", row 1 has letter 65 ('A'), and findPositionOfLetter returns 1, so
         * it shows "A". Row 2 gets 1 back, which is not 2, so its header is hidden. Blank rows use
         * -1, so only the first blank row shows "#".
         */
        @Override
        public void setModel(IMvLibSongModel songObjectModel) {
            super.setModel(songObjectModel);
            int letter = getLetterAt(getPosition());
            // 每个字母的第一首歌显示字母标题
            if (getPosition() == findPositionOfLetter(letter, false)) {
                letterContainer.setVisibility(View.VISIBLE);
                rootView.setVisible(false);
                if (songObjectModel == null || songObjectModel.getFilterString() == null || songObjectModel.getFilterString().trim().equals("")) {
                    letterText.setText("#");

                } else {
                    // The header text is the first character of the filter string, which
                    // getLetterAt has already normalized, so songs that start with a non-letter
                    // show "#".
                    letterText.setText(songObjectModel.getFilterString().substring(0, 1).toUpperCase());

                }
            } else {
                letterContainer.setVisibility(View.GONE);
                rootView.setVisible(true);
            }
        }

        @Override
        protected boolean hasLetterHeader() {
            return true;
        }
    }


    /**
     * Overridden with an empty body and no super call, so neither BaseFragment's nor Fragment's
     * handling of the visibility hint runs for this fragment.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }
}
