/*
 * Drives the karaoke song-choosing home screen. It is a title bar with search, a category panel, a
 * six-icon tab bar, two song tabs (hot and new) and a paged song list whose first row is a shared
 * header holding those controls. onCreate builds the views, then posts a short delayed task that
 * creates three controllers and starts the first load. ChooseSongController supplies the category
 * data and the ids of the two song tabs. SongListController fetches each tab's songs into
 * songsByTab, and MvDownloadController handles download, playback and live-room ordering for a
 * tapped song. A persisted "downloaded" flag and downloadStateListener keep the tab-bar badge in
 * step with download activity across pauses.
 */
package com.ralnenix.karaoke.phone.kmusicnew;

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
import com.ralnenix.karaoke.dialog.SearchDialog;
import com.ralnenix.karaoke.impls.controller.kmusic.ChooseSongController;
import com.ralnenix.karaoke.impls.controller.kmusic.SongListController;
import com.ralnenix.karaoke.impls.controller.mvlib.MvDownloadController;
import com.ralnenix.karaoke.impls.business.live.LiveRoomServiceImpl;
import com.ralnenix.karaoke.impls.model.FamilyLabelModel;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.CategoryView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.SongItemView;
import com.ralnenix.karaoke.impls.ui.widget.TabButton;
import com.ralnenix.karaoke.impls.ui.widget.TabBar;
import com.ralnenix.karaoke.impls.ui.widget.wheel.WheelTitleView;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetHotKeyWordResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.kmusic.IChooseSongFragmentController;
import com.ralnenix.karaoke.interfaces.controller.kmusic.ISongOperationController;
import com.ralnenix.karaoke.interfaces.controller.mvlib.IDownLoadMVController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.download.IDownloadManagerListener;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IChooseSongSimpleModel;
import com.ralnenix.karaoke.interfaces.model.IFamilyLabelModel;
import com.ralnenix.karaoke.interfaces.model.IHotKeyWordModel;
import com.ralnenix.karaoke.interfaces.model.IKMusicCommonTypeModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILiveTakeSongDialog;
import com.ralnenix.karaoke.interfaces.ui.dialog.ISearchDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.interfaces.utils.ISharedPreferencesUtils;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.kmusic.play.SongOperationFragment;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.SongDownloadUi;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment for the choose-song home page; an outer listener can watch the download badge and the
 * first-run guide. Its views are built in onCreate, and rootView comes from BaseFragment.
 */
public class KMusicMainFragment extends BaseFragment {
    private TabBar tabBar;
    private UILinearLayout tabsLayout;
    private TabButton[] tabButtons;
    /**
     * Id of the song tab the user last chose. It decides which cached list is shown when load
     * results arrive, and it is kept across a reload when it still matches one of the two tab ids.
     */
    private int lastTabId;
    /**
     * Created in onCreate and returned to every controller listener through getPageSwitcher.
     */
    IPageSwitcher pageSwitcher;
    /**
     * At most one take-song dialog is kept; the old one is dismissed before a new one replaces it.
     */
    private LiveTakeSongDialog takeSongDialog;
    private DownloadStateListener downloadStateListener;
    IDownLoadMVController downLoadMvController;
    SongListController songOperationController;
    WheelTitleView titleBar;
    String[] liveTabTitles;
    String[] tabTitles;
    CategoryView categoryView;
    IChooseSongFragmentController chooseSongController;
    /**
     * Created lazily by the first playback path that needs it, then reused for later dialogs.
     */
    MenuListDialog loadingDialog;
    RecyclerViewWithData<IMvLibSongModel> songList;
    BaseListItemView headItem;
    UIRelativeLayout contentLayout;
    IUIEmptyView noNetEmptyView;
    IUIEmptyView emptyView;
    ArrayList<String> tabLabels = new ArrayList<String>();
    ArrayList<IChooseSongSimpleModel> chooseSongModels = new ArrayList<IChooseSongSimpleModel>();
    /**
     * Icons for the six tab-bar entries when the live room has an order; paired by index with
     * liveTabTitles in initList.
     */
    int[] liveIcons = {R.drawable.k40_kg_gxdg_wdj, R.drawable.k40_kg_jrhc_wdj, R.drawable.k40_kg_fldg_wdj, R.drawable.k40_kg_qc_wdj, R.drawable.k40_kg_ydgq_wdj, R.drawable.k40_kg_sjbz_wdj};
    /**
     * Icons for the six tab-bar entries outside live mode; paired with tabTitles. It differs from
     * liveIcons only in the fourth entry.
     */
    int[] normalIcons = {R.drawable.k40_kg_gxdg_wdj, R.drawable.k40_kg_jrhc_wdj, R.drawable.k40_kg_fldg_wdj, R.drawable.k40_kg_bdp_wdj, R.drawable.k40_kg_ydgq_wdj, R.drawable.k40_kg_sjbz_wdj};
    /**
     * Re-read from app preferences (default 1) at the start of each playback decision. Values 1, 2
     * and 3 select a behaviour; any other value makes the handler return without calling the
     * listener.
     */
    int downloadSetting;

    /**
     * Server ids of the two song tabs. index 0 is the hot tab and index 1 the new tab.
     * initSongCache sets them to 0 and 1 until the choose-song data supplies real ids.
     */
    int[] tabIds = new int[2];
    /**
     * Tab id (not tab index) reported to SongListController through getSongPosition and used by
     * onRefresh to pick "hot" or "new".
     */
    int currentTabId = 0;

    /**
     * Cached song lists keyed by tab index (0 for hot, 1 for new), not by tab id. Each list starts
     * with a model tagged "head", so the header row stays at position 0.
     */
    HashMap<Integer, ArrayList<IMvLibSongModel>> songsByTab = new HashMap<Integer, ArrayList<IMvLibSongModel>>();
    /**
     * Keyword labels shown in the search dialog. The hot-keyword request fills them asynchronously
     * and only ever appends to them.
     */
    List<IFamilyLabelModel> hotKeywordLabels = new ArrayList<IFamilyLabelModel>();
    /**
     * Ten colour strings handed out to keyword labels by their index in loadHotKeywords.
     */
    String[] labelColors = new String[]{"47:184:252:1", "10:183:129:1", "255:119:17:1", "255:75:75:1", "255:221:34:1", "61:196:65:1", "255:164:17:1", "170:133:170:1", "245:152:157:1", "122:204:200:1"};
    /**
     * Becomes true on the first successful song load. Until then a pull-to-refresh reruns the full
     * choose-song init instead of reloading one tab.
     */
    private boolean loaded = false;

    /**
     * Registered with the download manager in the delayed start-up task and removed in onDestroy,
     * so it only receives updates while the fragment exists.
     */
    IDownloadManagerListener downloadListener = new IDownloadManagerListener() {
        @Override
        public void onDownloadStarted() {

        }

        @Override
        public void onDownloadUpdated() {
            // Persists the badge state so onResume can restore it after the fragment was paused;
            // tab 4 resets it to 0.
            KaraokeFactory.getInstance().getUtilsFactory().getSharedPreferencesUtils().putInt("downloaded", 1);
            tabBar.setBadgeVisible(true);
            if (downloadStateListener != null) {
                downloadStateListener.onDownloadStateChanged(true);
            }
        }

        @Override
        public void onDownloadFinished() {

        }
    };

    /**
     * Lets a host hear when the download badge turns on (true) or off (false).
     */
    public static interface DownloadStateListener {
        public void onDownloadStateChanged(boolean isDownloading);
    }

    /**
     * Asks the user to confirm switching songs in the live room. Only the right button acts: it
     * sends the order with the replace flag true and closes every activity. A null song shows
     * nothing.
     */
    private void showLiveChangeDialog(final IMvLibSongModel songModel, final LiveRoomManager.MediaType type) {
        if (songModel == null) return;
        DialogHelper.showConfirmDialog(getActivity(), getActivity().getString(R.string.live_change_song), new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase viewBase) {

                    }

                    @Override
                    public void onRightClicked(IUIViewBase viewBase) {
                        LiveRoomManager.getInstance(getActivity().getApplicationContext()).sendOrder(songModel, type, true);
                        AppHelper.finishAllActivities();

                    }
                }, new String[]{ResourceUtil.getString(R.string.ty_qx),
                        ResourceUtil.getString(R.string.ty_qd)
                });
    }

    /**
     * Category panel and song tabs start disabled in initList and are enabled once either load
     * path delivers data.
     */
    private void setListsEnabled(boolean isEnabled) {
        categoryView.setEnabled(isEnabled);
        tabsLayout.setEnabled(isEnabled);
    }

    private boolean checkCopyright(IMvLibSongModel songModel) {
        if (songModel.isAudioAccompanyCopyright() == 0) {
            Toasts.showToast(getActivity(),songModel.error_song_copyright(), titleBar.getTitleHeight() + 24);
            return false;
        }

        return true;
    }

    /**
     * Builds the controller for the category and tab data; its callbacks write chooseSongModels,
     * tabIds and songsByTab.
     */
    private void initChooseSongController() {
        chooseSongController = new ChooseSongController();

        chooseSongController.setListener(new IChooseSongFragmentController.IChooseSongFragmentControllerListener() {
            @Override
            public void showLoading() {

            }

            @Override
            public void showError(String msg) {
                // Shows the no-network toast and ends any load-more. The no-network empty view
                // replaces the list only during a pull-to-refresh, so a list that already shows
                // data is kept.
                Toasts.showToast(getActivity(), getResources().getString(R.string.ty_noNetError), titleBar.getTitleHeight() + 24);
                songList.completeLoadMore();
                if (songList.isRefreshing()) {
                    songList.showEmptyView(noNetEmptyView);
                }
            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void onSongsLoaded(final ArrayList<IChooseSongSimpleModel> songSimpleModels, ArrayList<IMvLibSongModel> hotSongsList, ArrayList<IMvLibSongModel> newSongsList) {
                // Replaces the whole category data. The header row reads its first entry the next
                // time it is bound.
                KMusicMainFragment.this.chooseSongModels = songSimpleModels;
                setListsEnabled(true);

                for (int i = 0; i < chooseSongModels.size(); i++) {
                    IChooseSongSimpleModel model = chooseSongModels.get(i);

                    // The type-1 model carries the two song tabs: its first and second entries
                    // give the hot and new tab ids. The size checks keep earlier ids when it has
                    // fewer entries.
                    if (model.getType() == 1) {
                        if (model.getList().size() > 0) {
                            tabIds[0] = ((IKMusicCommonTypeModel) model.getList().get(0)).getId();
                        }

                        if (model.getList().size() > 1) {
                            tabIds[1] = ((IKMusicCommonTypeModel) model.getList().get(1)).getId();
                        }

                        currentTabId = tabIds[0];
                    }
                }

                // One header placeholder instance is put at index 0 of both lists, so each tab's
                // list begins with the category and tab header row.
                IMvLibSongModel model = new MvLibSongModel();
                model.setTag("head");
                hotSongsList.add(0, model);
                songsByTab.put(0, hotSongsList);
                newSongsList.add(0, model);
                songsByTab.put(1, newSongsList);

                // When a type-1 model was found, currentTabId now equals tabIds[0] and the hot
                // list is shown. Otherwise the earlier currentTabId decides.
                if (tabIds[0] == currentTabId) {
                    songList.setItems(songsByTab.get(0));
                } else {
                    songList.setItems(songsByTab.get(1));
                }

                // Fires the first-run guide when the hot list has rows, the "kmusichome"
                // preference is true (default true) and a listener is set. Any exception here is
                // only printed.
                if (songsByTab.get(0) != null && songsByTab.get(0).size() > 0) {
                    try {
                        if (AppHelper.getAppPrefs(getActivity()).getBoolean("kmusichome", true)) {
                            if (homeGuideListener != null) {
                                homeGuideListener.onHomeGuideShow();
                                homeGuideShown = true;
                            }


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSimpleSongsLoaded(final ArrayList<IChooseSongSimpleModel> songSimpleModels) {
                // Refreshes the category data, then asks SongListController for both tabs. Their
                // results arrive in onLoadSuccess tagged "hot" or "new".
                songList.completeLoadMore();
                KMusicMainFragment.this.chooseSongModels = songSimpleModels;
                for (int i = 0; i < songSimpleModels.size(); i++) {
                    IChooseSongSimpleModel model = songSimpleModels.get(i);
                    categoryView.clearCategories();
                    if (model.getType() == 1) {
                        // This path does no size check: the type-1 list must hold at least two
                        // entries, or get(1) throws IndexOutOfBoundsException.
                        tabIds[0] = ((IKMusicCommonTypeModel) model.getList().get(0)).getId();
                        tabIds[1] = ((IKMusicCommonTypeModel) model.getList().get(1)).getId();

                        // currentTabId is set to each tab id before its request, because
                        // getSongPosition hands this field to the controller.
                        currentTabId = tabIds[0];
                        songOperationController.loadSongs("hot", 0);

                        currentTabId = tabIds[1];
                        songOperationController.loadSongs("new", 0);
                        // Keeps the user's previous tab if its id is still valid. Otherwise it
                        // falls back to the hot tab and records that as lastTabId.
                        if (lastTabId == tabIds[0] || lastTabId == tabIds[1]) {
                            currentTabId = lastTabId;
                        } else {
                            currentTabId = tabIds[0];
                            lastTabId = currentTabId;
                        }
                    }
                }
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }
        });

    }

    /**
     * Builds the controller that fetches song pages. The position tag passed to loadSongs ("hot",
     * "new" or "more") comes back as the second argument of onLoadSuccess.
     */
    private void initSongOperationController() {
        songOperationController = new SongListController();

        songOperationController.setListener(new ISongOperationController.ISongOperationControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            @Override
            public int getSongPosition() {
                // Returns the tab id, not the tab index, so the controller sees whichever id was
                // last stored in currentTabId.
                return currentTabId;
            }
        });

        songOperationController.setSongListListener(new SongListController.SongListListener() {

            @Override
            public void onLoadSuccess(ArrayList<IMvLibSongModel> songList2, final Object postion) {
                loaded = true;
                setListsEnabled(true);
                // A next page is appended both to the visible list and to the cached list of the
                // tab that lastTabId points to, so switching tabs later keeps the extra rows.
                if (postion.equals("more")) {
                    songList.addItems(songList2);
                    if (tabIds[0] == lastTabId) {
                        ArrayList<IMvLibSongModel> songs = songsByTab.get(0);
                        songs.addAll(songList2);
                    } else {
                        ArrayList<IMvLibSongModel> songs = songsByTab.get(1);
                        songs.addAll(songList2);
                    }
                } else {
                    // A fresh list gets its own header placeholder, because the list replaces the
                    // cached one instead of being merged into it.
                    IMvLibSongModel model = new MvLibSongModel();
                    model.setTag("head");
                    songList2.add(0, model);
                    if(postion.equals("hot")){
                        songsByTab.put(0, songList2);
                    }else{
                        songsByTab.put(1, songList2);
                    }

                    // The visible list follows lastTabId. A "hot" result that arrives while the
                    // new tab is selected only updates the cache.
                    if (tabIds[0] == lastTabId) {
                        songList.setItems(songsByTab.get(0));
                    } else {
                        songList.setItems(songsByTab.get(1));
                    }
                    // homeGuideShown keeps this path from showing the guide a second time once
                    // either load path has shown it.
                    if (songsByTab.get(0) != null && songsByTab.get(0).size() > 0 && !homeGuideShown) {
                        if (AppHelper.getAppPrefs(KaraokeApplication.getAppContext()).getBoolean("kmusichome", true)) {
                            if (homeGuideListener != null) {

                                homeGuideListener.onHomeGuideShow();
                                homeGuideShown = true;
                            }

                        }
                    }
                }
                // An empty page shows the empty view during a pull-to-refresh. During load-more it
                // shows a no-more-data toast instead.
                if (songList2.isEmpty() || songList2 == null || songList2.size() == 0) {
                    if (songList.isRefreshing()) {
                        songList.showEmptyView(emptyView);
                    } else {
                        Toasts.showToast(getActivity(), getResources().getString(R.string.selected_noMoreData_tip), titleBar.getTitleHeight() + 32);
                    }
                }
            }

            @Override
            public void onLoadFailed(String errorMsg) {
                // Ends the load-more spinner. The no-network empty view is shown only if a
                // pull-to-refresh was running.
                songList.completeLoadMore();
                if (songList.isRefreshing()) {
                    songList.showEmptyView(noNetEmptyView);
                }
            }

            @Override
            public void onLoadStart() {

            }
        });
    }

    /*
    下载MV控制器
     */
    private void initDownLoadMvController() {
        // Needs songList to exist already, because setRecyclerView below receives it. That holds
        // because this runs in the delayed task after initList.
        downLoadMvController = new MvDownloadController();
        downLoadMvController.setDownLoadMVListener(new IDownLoadMVController.IDownLoadMVListener() {
            // Also returned by getHostContext, so both host accessors give the fragment's
            // activity.
            public Activity getHostActivity() {
                return getActivity();
            }

            @Override
            public void setDownloadListener(IDownLoadMVController.IDownLoadListener iDownLoadListener) {
                // Reports the download as finished to the passed listener at once. When there is
                // no network it then shows an offline toast.
                iDownLoadListener.onDownloadFinished();
                if (!AppHelper.isNetworkConnected(getActivity())) {
                    Toasts.showToast(getActivity(), getResources().getString(R.string.net_error_empty_text), titleBar.getTitleHeight() + 32);
                }
            }

            @Override
            public void showSongDetail(final IMvLibSongModel songModel) {
                // Three cases depend on mic state. With the own mic held but not active, an audio
                // order is sent with replace true; when the room is not available it asks first.
                // Without the own mic, the user picks audio or video from a dialog. With an active
                // own mic, a video order is sent with replace true.
                if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOwnMic() && !LiveRoomManager.getInstance(getActivity().getApplicationContext()).isMicActive()) {
                    if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isAvailable()) {
                        LiveRoomManager.getInstance(getActivity().getApplicationContext()).sendOrder(songModel, LiveRoomManager.MediaType.audio, true);
                        AppHelper.finishAllActivities();
                    } else {
                        showLiveChangeDialog(songModel, LiveRoomManager.MediaType.audio);
                    }

                } else if (!LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOwnMic()) {
                    // Dismisses any dialog still open, so only one take-song dialog is on screen.
                    if (takeSongDialog != null && takeSongDialog.isShowing()) {
                        takeSongDialog.dismiss();
                    }
                    takeSongDialog = new LiveTakeSongDialog(getActivity());
                    takeSongDialog.setClickListener(new ILiveTakeSongDialog.ILiveClickListener() {
                        @Override
                        public void onTakeSongClick() {

                            // The dialog's take-song button orders the audio version and its
                            // cancel button orders the "vedio" type, both with replace false.
                            // Activities close only when the room is available.
                            LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).sendOrder(songModel, LiveRoomManager.MediaType.audio, false);
                            if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isAvailable()) {
                                AppHelper.finishAllActivities();
                            }


                        }

                        @Override
                        public void onCancelClick() {
                            LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).sendOrder(songModel, LiveRoomManager.MediaType.vedio, false);
                            if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isAvailable()) {
                                AppHelper.finishAllActivities();
                            }

                        }
                    });
                    takeSongDialog.show();
                } else {
                    if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isAvailable()) {
                        LiveRoomManager.getInstance(getActivity().getApplicationContext()).sendOrder(songModel, LiveRoomManager.MediaType.vedio, true);
                        AppHelper.finishAllActivities();
                    } else {
                        showLiveChangeDialog(songModel, LiveRoomManager.MediaType.vedio);
                    }
                }
            }

            @Override
            public void playSongAudio(IMvLibSongModel songModel, final IDownLoadMVController.IAudioDoneListener listener) {
                // Dialog is created once and reused by every playback path.
                if (loadingDialog == null) {
                    loadingDialog = new MenuListDialog(getActivity());
                }
                // The listener's retry count is passed to SongDownloadUi before the audio-done
                // dialog is shown.
                SongDownloadUi.setChorusFlag(listener.getRetryCount());
                SongDownloadUi.showMvLibAudioDoneDialog(songModel, loadingDialog, getActivity(), listener);
            }

            @Override
            public void playLiveSong(final IMvLibSongModel songModel, final IDownLoadMVController.ILiveNoDownLoadListener listener) {

                // Setting 1: with no MV of any quality, toast and start live; if an MV exists,
                // stop. Setting 2: audio starts live; MV only toasts then stops; neither returns
                // silently. Setting 3: no MV toasts and starts; audio opens the live dialog;
                // otherwise two toasts then stop. Example: setting 2 with only an HD MV leads to
                // the video toast, then onLiveStop.
                downloadSetting = AppHelper.getAppPrefs(getActivity()).getInt("downloadSetting", 1);
                if (downloadSetting == 1) {

                    if (!songModel.hasMV()&&!songModel.hasHDMV()&&!songModel.hasSDMV()) {
                        Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_voice), titleBar.getTitleHeight() + 32);
                        listener.onLiveStart();
                        return;
                    }
                } else if (downloadSetting == 2) {

                    if (songModel.hasAudio()) {
                        listener.onLiveStart();
                        return;
                    } else if(songModel.hasMV()||songModel.hasHDMV()||songModel.hasSDMV()){
                        Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_video), titleBar.getTitleHeight() + 32);
                    }else {
                        return;
                    }

                } else if (downloadSetting == 3) {
                    if (!songModel.hasMV()&&!songModel.hasHDMV()&&!songModel.hasSDMV()) {
                        Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_voice), titleBar.getTitleHeight() + 32);
                        listener.onLiveStart();
                        return;
                    }

                    if (songModel.hasAudio()) {
                        if (loadingDialog == null) {
                            loadingDialog = new MenuListDialog(getActivity());
                        }
                        SongDownloadUi.setChorusFlag(listener.getLiveState());
                        SongDownloadUi.showMvLibLiveDialog(songModel, loadingDialog, getActivity(), listener);
                        return;
                    }else{
                        Toasts.showToast(getActivity(), songModel.error_song_copyright(), titleBar.getTitleHeight() + 24);
                        Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.down_have_video), titleBar.getTitleHeight() + 24);
                    }
                } else {
                    return;
                }
                // Reached only by the cases that fell through: an MV in setting 1, MV without
                // audio in setting 2, and no audio in setting 3.
                listener.onLiveStop();
            }


            @Override
            public void playWithoutDownload(final IMvLibSongModel songModel, final IDownLoadMVController.INoDownLoadListener listener) {

                // Same decision table as playLiveSong, with onPlayPause in place of onLiveStart
                // and onPlayStop in place of onLiveStop. Setting 3 without audio shows only the
                // video toast here.
                downloadSetting = AppHelper.getAppPrefs(getActivity()).getInt("downloadSetting", 1);
                if (downloadSetting == 1) {

                    if (!songModel.hasMV()&&!songModel.hasHDMV()&&!songModel.hasSDMV()) {
                        Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_voice), titleBar.getTitleHeight() + 32);
                        listener.onPlayPause();
                        return;
                    }
                } else if (downloadSetting == 2) {

                    if (songModel.hasAudio()) {
                        listener.onPlayPause();
                        return;
                    } else if(songModel.hasMV()||songModel.hasHDMV()||songModel.hasSDMV()){
                        Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_video), titleBar.getTitleHeight() + 32);
                    }else {
                        return;
                    }

                } else if (downloadSetting == 3) {
                    if (!songModel.hasMV()&&!songModel.hasHDMV()&&!songModel.hasSDMV()) {
                        Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_voice), titleBar.getTitleHeight() + 32);
                        listener.onPlayPause();
                        return;
                    }

                    if (songModel.hasAudio()) {
                        if (loadingDialog == null) {
                            loadingDialog = new MenuListDialog(getActivity());
                        }
                        // The listener's play position is passed to SongDownloadUi before the
                        // accompaniment dialog is shown.
                        SongDownloadUi.setChorusFlag(listener.getPlayPosition());
                        SongDownloadUi.showDownloadAccompanimentDialog(songModel, loadingDialog, getActivity(), listener);
                        return;
                    }else{
                        Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.down_have_video), titleBar.getTitleHeight() + 24);
                    }
                } else {
                    return;
                }
                // Reached by the same fall-through cases as in playLiveSong.
                listener.onPlayStop();

            }


            @Override
            public void showToast(String toast) {
                Toasts.showToast(getActivity(), toast, titleBar.getTitleHeight() + 24);
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            @Override
            public void onSongSelected(final IMvLibSongModel songModel) {
                // After confirmation, the song is downloaded again as audio only. Cancelling does
                // nothing.
                DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.selected_reload_tip), new ConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onLeftClicked(IUIViewBase viewBase) {

                            }

                            @Override
                            public void onRightClicked(IUIViewBase viewBase) {
                                songModel.setDownloadType(IMvLibSongModel.DownloadType.download_type_audio);
                                KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(songModel);
                            }
                        }, new String[]{
                                ResourceUtil.getString(R.string.ty_qx),
                                ResourceUtil.getString(R.string.ty_qd)
                        }
                );
            }

            @Override
            public Context getHostContext() {
                // Resolves through getHostActivity, so it returns the fragment's activity.
                return getHostActivity();
            }

            @Override
            public void onSongRemoved(final IMvLibSongModel songModel) {
                // Same prompt as onSongSelected, but it restarts the download with the normal
                // download type.
                DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.selected_reload_tip), new ConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onLeftClicked(IUIViewBase viewBase) {

                            }

                            @Override
                            public void onRightClicked(IUIViewBase viewBase) {
                                songModel.setDownloadType(IMvLibSongModel.DownloadType.download_type_normal);
                                KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(songModel);
                            }
                        }, new String[]{
                                ResourceUtil.getString(R.string.ty_qx),
                                ResourceUtil.getString(R.string.ty_qd)
                        }
                );
            }


        });

        downLoadMvController.setRecyclerView(songList);
    }

    /**
     * Builds the search title bar and adds it to rootView. initList lays the song list out against
     * titleBar, so this must run first.
     */
    void initViews() {


        UIRelativeLayout titleView = new UIRelativeLayout(getActivity());
        titleView.setSize(-1, 86);
        titleView.setBackground(ResourceUtil.createRoundedBackground(getActivity(), 0xffffffff, 0, 0, 90));

        {
            UIRelativeLayout centerLayout = new UIRelativeLayout(getActivity());
            centerLayout.setSize(-2, -2);
            titleView.addChildAtRule(centerLayout, 13);


            UIImageView ivSearch = new UIImageView(getActivity());
            ivSearch.setSize(37, 37);
            ivSearch.setViewId(101);
            ivSearch.setImageResource(R.drawable.k40_kg_ss);
            centerLayout.addChildAtRule(ivSearch, 15);
            UITextView tvSeach = new UITextView(getActivity());
            tvSeach.setSize(-2, -2);
            TextStyler.applyStyle(tvSeach, 20);
            tvSeach.setText(getResources().getString(R.string.kmusic_home_ss));
            tvSeach.setGravity(20);
            tvSeach.setBold();

            centerLayout.addChildWithMargins(tvSeach, 15, 1, ivSearch.getLeft2());
        }

        titleBar = new WheelTitleView(getActivity());
        titleBar.setViewId(100);
        titleBar.setContentView(titleView);
        // When the live room has an order, the title bar gets an extra image button and is pushed
        // down. Its left click then runs handleBack.
        if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered()) {
            titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
            titleBar.setTitleTop(36);
            titleBar.setMargins(0, 42, 0, 0);
        } else {
            titleBar.setMargins(0, 0, 0, 0);

        }
        rootView.addChild(titleBar);

        titleBar.setTitleListener(new WheelTitleView.TitleListener() {
            @Override
            public void onSearchClick() {

                // Ignores repeated taps so only one search dialog opens.
                if (AppHelper.isRapidClick()) {
                    return;
                }

                // The dialog gets the keyword labels collected so far by loadHotKeywords.
                final ISearchDialog searchDialog = new SearchDialog(getActivity(), getResources().getString(R.string.kmusic_dialog_qsrgsmhgqm), hotKeywordLabels);
                searchDialog.setSearchDialogListener(new ISearchDialog.ISearchDialogListener() {
                    @Override
                    public Activity getOwnerActivity() {
                        return KMusicMainFragment.this.getActivity();
                    }

                    @Override
                    public void onSearchClick() {
                        searchDialog.dismiss();
                    }

                    @Override
                    public void onSearchCancel() {
                        // Cancelling the search also leaves this page through goBack.
                        searchDialog.dismiss();
                        goBack();
                    }
                });
                searchDialog.show();
            }
        });

        titleBar.setBaseTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase iuiViewBase) {
                // Leaving through the title bar also refreshes the live room's mic list.
                handleBack();
                LiveRoomServiceImpl.getInstance(KaraokeApplication.getAppContext()).refreshMicList();
            }

            @Override
            public void onRightClick(IUIViewBase iuiViewBase) {

            }
        });

    }

    /**
     * tabIndex is 0 or 1. It selects the tab id from tabIds and the cached list from songsByTab.
     * Every button gets tab state 1; only the selected flag tells them apart. The songList null
     * check lets initList call this before the list exists.
     */
    void selectTab(int tabIndex, TabButton[] tabButtons) {
        currentTabId = tabIds[tabIndex];
        lastTabId = currentTabId;
        if (songList != null) {
            songList.setItems(songsByTab.get(tabIndex));
        }
        for (int i = 0; i < tabButtons.length; i++) {
            if (i == tabIndex) {
                tabButtons[i].setSelected(true);
                tabButtons[i].setTabState(1);
            } else {
                tabButtons[i].setSelected(false);
                tabButtons[i].setTabState(1);
            }
        }
    }

    public void setDownloadStateListener(DownloadStateListener downloadStateListener) {
        this.downloadStateListener = downloadStateListener;
    }



    void initList() {

        // A single header row instance, returned for every header item. Binding it redraws the
        // category panel from the first choose-song model and hides the panel when that model's
        // list is empty.
        headItem = new BaseListItemView<IMvLibSongModel>(getActivity()) {
            @Override
            public void setModel(IMvLibSongModel model) {
                super.setModel(model);
                if (chooseSongModels != null && chooseSongModels.size() > 0) {
                    categoryView.setCategory(chooseSongModels.get(0));
                    if (chooseSongModels.get(0).getList().size() == 0) {
                        categoryView.setVisibility(8);
                    }
                }
            }
        };

        contentLayout = new UIRelativeLayout(getActivity());
        contentLayout.setSize(-1, -2);


        contentLayout.setBackgroundColor(0xffececec);
        headItem.addChild(contentLayout);

        categoryView = new CategoryView(getActivity());
        categoryView.setSize(-1, 446);
        categoryView.setViewId(103);
        // Stays disabled until setListsEnabled(true) runs after data arrives.
        categoryView.setEnabled(false);
        categoryView.setCategoryItemListener(new CategoryView.CategoryItemListener() {
            @Override
            public void onItemClick(IJson json) {
                // Only items of type "M_ZDY_QK_LM" react. Their "content" id becomes the "userid"
                // argument and their name fills both "page" and "name" of a new
                // SongOperationFragment.
                if (json.has("type")) {
                    if (json.getString("type").equals("M_ZDY_QK_LM")) {
                        IJson jsonObject = json.getJson("content");

                        SongOperationFragment fragment = new SongOperationFragment();
                        Bundle args = new Bundle();
                        args.putInt("userid", jsonObject.getInt("id"));
                        args.putString("page", jsonObject.getString("name"));
                        args.putString("name", jsonObject.getString("name"));
                        fragment.setArguments(args);

                        pushFragment(fragment, false);
                    }
                }
            }
        });
        contentLayout.addChild(categoryView);

        tabBar = new TabBar(getActivity());
        tabBar.setSize(-1, -2);
        tabBar.setViewId(102);
        tabBar.setTabSpacing(14);
        contentLayout.addChildWithMargins(tabBar, 0, 3, categoryView.getLeft2());
        // Live mode uses the live titles and icons; both arrays are loaded in onCreate before
        // initList runs.
        if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered()) {
            tabBar.setTabs(liveTabTitles, liveIcons);
        } else {
            tabBar.setTabs(tabTitles, normalIcons);
        }

        tabBar.setTabSelectListener(new TabBar.TabSelectListener() {
            @Override
            public void onTabSelected(int index) {
                // Tab-bar actions by index. 0 opens the page for the third entry of the type-1
                // model. 1 refreshes songs and 2 refreshes the page. 3 is the live take-song
                // choice, or closePage outside live mode. 4 opens already-chosen songs and clears
                // the badge. 5 opens registration outside live mode.
                int num = 0;
                if (chooseSongModels != null) {
                    num = chooseSongModels.size();
                }
                switch (index) {
                    case 0:
                        // Only the first type-1 model is used. Its list must have at least three
                        // entries for get(2), and both branches make the same call.
                        for (int i = 0; i < num; i++) {
                            if (chooseSongModels.get(i).getType() == 1) {
                                if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered()) {
                                    chooseSongController.loadPage(((IKMusicCommonTypeModel) chooseSongModels.get(i).getList().get(2)).getId());
                                } else {
                                    chooseSongController.loadPage(((IKMusicCommonTypeModel) chooseSongModels.get(i).getList().get(2)).getId());
                                }
                                break;
                            }
                        }
                        break;
                    case 1:
                        chooseSongController.refreshSongs();
                        break;
                    case 2:
                        pageSwitcher.refreshPage();
                        break;
                    case 3:
                        if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered()) {
                            if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOwnMic()) {
                                // A user who already holds the own mic cannot take a song again,
                                // so only a toast is shown.
                                Toasts.showToast(getActivity(), getResources().getString(R.string.cannot_again_qc), titleBar.getTitleHeight() + 32);
                                return;
                            }
                            final MvLibSongModel songLibModel = new MvLibSongModel();
                            // Id 0 marks an order that is not tied to a listed song; it goes
                            // through the same audio or "vedio" order paths as a real song.
                            songLibModel.id = 0;
                            if (takeSongDialog != null) {
                                takeSongDialog.dismiss();
                            }
                            takeSongDialog = new LiveTakeSongDialog(getActivity());
                            takeSongDialog.setClickListener(new ILiveTakeSongDialog.ILiveClickListener() {
                                @Override
                                public void onTakeSongClick() {

                                    LiveRoomManager.getInstance(getActivity().getApplicationContext()).sendOrder(songLibModel, LiveRoomManager.MediaType.audio, false);
                                    if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isAvailable()) {
                                        AppHelper.finishAllActivities();
                                    }

                                }

                                @Override
                                public void onCancelClick() {

                                    LiveRoomManager.getInstance(getActivity().getApplicationContext()).sendOrder(songLibModel, LiveRoomManager.MediaType.vedio, false);
                                    if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isAvailable()) {
                                        AppHelper.finishAllActivities();
                                    }

                                }
                            });
                            takeSongDialog.show();
                        } else {
                            pageSwitcher.closePage();
                        }

                        break;
                    case 4:
                        if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered()) {
                            AlreadyChooseSongFragment fragment = new AlreadyChooseSongFragment();
                            pushFragment(fragment, true);
                        } else {
                            pageSwitcher.popPage();
                        }
                        // Opening this tab counts as seeing the downloads: the persisted flag, the
                        // badge and the outer listener are all cleared.
                        KaraokeFactory.getInstance().getUtilsFactory().getSharedPreferencesUtils().putInt("downloaded", 0);
                        tabBar.setBadgeVisible(false);
                        if (downloadStateListener != null) {
                            downloadStateListener.onDownloadStateChanged(false);
                        }
                        break;
                    case 5:
                        if (!LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered()) {
                            pageSwitcher.showRegistPage();
                        } else {
                            Toasts.showDefaultToast(getActivity(), getString(R.string.bdbz_pmts));
                        }
                        break;

                }
            }
        });


        // Two labels, matching the two entries of tabIds and the two keys of songsByTab; their
        // order gives the hot tab index 0.
        tabLabels.add(getResources().getString(R.string.kmusic_home_rmgq));
        tabLabels.add(getResources().getString(R.string.kmusic_home_xgsd));

        tabsLayout = new UILinearLayout(getActivity());
        tabsLayout.setPadding(0, 36, -1, 128);
        tabsLayout.setVertical(false);
        tabsLayout.setViewId(1643);
        tabsLayout.setBackgroundColor(0xffffffff);
        tabsLayout.setEnabled(false);
        contentLayout.addChildWithMargins(tabsLayout, 0, 3, tabBar.getLeft2());
        tabButtons = new TabButton[tabLabels.size()];


        IUIViewBase.OnClickListener tabBtnOnClickListener = new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                // The index stored with setTag2 when the button was created picks the tab.
                selectTab(((Integer) v.getTag2()).intValue(), tabButtons);
            }
        };

        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i] = new TabButton(getActivity());
            tabButtons[i].setTag2(i);
            tabButtons[i].setText(tabLabels.get(i));
            tabButtons[i].setTabState(1);
            tabButtons[i].setOnClickListener(tabBtnOnClickListener);
            tabsLayout.addChildWithWeight(tabButtons[i], 1, 0);
        }


        DividerView dvd = new DividerView(getActivity());
        dvd.setSize(-1, 1);
        dvd.setBackgroundColor(0xffdddddd);
        contentLayout.addChildWithMargins(dvd, 0, 3, tabsLayout.getLeft2());

        // Selects the hot tab before songList exists; selectTab skips setItems in that case.
        selectTab(0, tabButtons);

        songList = new RecyclerViewWithData<IMvLibSongModel>(getActivity());
        songList.setSize(-1, -1);
        // BOTH enables pull-to-refresh and load-more, which reach onRefresh and onLoadMore below.
        songList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(songList);
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        songList.setLayoutManager(llm);

        noNetEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), getResources().getString(R.string.ty_empty_noNetError), true);
        emptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.kmusic_singer_myjl), false);
        songList.setEmptyView(emptyView);
        songList.setEmptyView(noNetEmptyView);

        songList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // Tapping the empty view reruns the full choose-song load.
                chooseSongController.init();
            }
        });
        songList.setLoadingView(LoadingViews.createLoadingView(getActivity(), getResources().getString(R.string.ty_loading)));
        songList.clear();
        songList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onLoadMore() {

                // The header row is left out of the offset. Example: header plus 20 songs gives
                // size 21, so "more" is requested from offset 20.
                songOperationController.loadSongs("more", songList.getData().size() - 1);


            }

            @Override
            public void onRefresh() {
                // After a successful load, only the current tab is reloaded, chosen by comparing
                // currentTabId with the hot tab id.
                if (loaded) {
                    if(tabIds[0] == currentTabId){
                        songOperationController.loadSongs("hot", 0);
                    }else{
                        songOperationController.loadSongs("new", 0);
                    }
                } else {
                    chooseSongController.init();
                }
            }
        });


        songList.setItemWithTypeListener(new IListViewItemWithTypeListener<IMvLibSongModel>() {
            @Override
            public int getItemTypeCount() {
                // Type 0 is the header row and type 1 a song row.
                return 2;
            }

            @Override
            public int getItemType(IMvLibSongModel iMvLibSongModel) {

                // Only a tag equal to "head" gives a header; null or any other tag gives a song
                // row.
                Object tag = iMvLibSongModel.getTag();
                if (tag != null) {
                    if (tag.equals("head")) {
                        return 0;
                    } else {
                        return 1;
                    }
                } else {
                    return 1;
                }
            }

            @Override
            public IUIListItem<IMvLibSongModel> createItem(int i) {
                if (i == 0) {
                    // Returns the one shared headItem instead of building a new header.
                    return headItem;
                } else {
                    final SongItemView songItem = new SongItemView(getActivity(), "hot_new");

                    songItem.setHeadClickListener(new IUIViewBase.OnClickListener() {
                        @Override
                        public void onClick(IUIViewBase iuiViewBase) {
                            // Reads the row's position at click time, so a recycled row still
                            // finds the model it currently shows.
                            songOperationController.openSingerSongs(songList.getData().get(songItem.getPosition()).getSingerId(), songList.getData().get(songItem.getPosition()).getSinger());
                        }
                    });

                    songItem.setDownloadClickListener(new IUIViewBase.OnClickListener() {
                        @Override
                        public void onClick(IUIViewBase iuiViewBase) {
                            ArrayList<IMvLibSongModel> songs = songList.getData();
                            // Passes the whole visible list, the tapped song and whether the live
                            // room has an order.
                            downLoadMvController.downloadSongList(songs, songs.get(songItem.getPosition()), LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered());
                        }
                    });

                    songItem.setOnClickListener(new IUIViewBase.OnClickListener() {
                        @Override
                        public void onClick(IUIViewBase iuiViewBase) {

                            ArrayList<IMvLibSongModel> songs = songList.getData();
                            IMvLibSongModel songModel = songs.get(songItem.getPosition());

                            if (!LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).isOrdered()) {

                                boolean result=checkCopyright(songModel);
                                if (!result) {

                                    return;
                                }

                                pageSwitcher.showSongList(songs, songModel, true);
                            } else {
                                downLoadMvController.downloadSongList(songs,songModel,LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered());
                            }
                        }
                    });

                    return songItem;
                }
            }
        });


        // Places the list against the title bar built in initViews.
        rootView.addChildWithMargins(songList, 0, 3, titleBar.getLeft2());
    }

    /**
     * Gives the list something to show before any data arrives. The placeholder tab ids are 0 and
     * 1, and both keys map to one list that holds only the header, until load results replace
     * them.
     */
    void initSongCache() {
        tabIds[0] = 0;
        tabIds[1] = 1;
        ArrayList<IMvLibSongModel> songList = new ArrayList<IMvLibSongModel>();
        IMvLibSongModel model = new MvLibSongModel();
        model.setTag("head");
        songList.add(model);
        songsByTab.put(0, songList);
        songsByTab.put(1, songList);
    }

    /**
     * Requests hot keywords and turns at most 15 of them into coloured labels for the search
     * dialog. Failures and loading callbacks do nothing, and every successful call appends more
     * labels.
     */
    public void loadHotKeywords() {
        BusinessProvider.getKMusicBusiness().getHotKeyWords(new IBusinessListener() {

            void handleHotKeywords(IGetHotKeyWordResult data, Object param) {
                // A null or empty keyword list adds nothing.
                if (data.getHotKeywords() == null || data.getHotKeywords().size() <= 0) {
                    return;
                }
                int count = data.getHotKeywords().size();
                if (data.getHotKeywords().size() > 15) {
                    count = 15;
                }
                for (int i = 0; i < count; i++) {
                    IHotKeyWordModel keywordModel = (IHotKeyWordModel) data.getHotKeywords().get(i);
                    IFamilyLabelModel labelModel = new FamilyLabelModel();
                    labelModel.setName(keywordModel.getKeyword());
                    // With at most 15 keywords and ten colours, indices 10 to 14 reuse the first
                    // five colours. Example: i = 12 takes labelColors[2].
                    if (i < labelColors.length) {
                        labelModel.setColor(labelColors[i]);
                    } else {
                        labelModel.setColor(labelColors[i - 10]);
                    }
                    hotKeywordLabels.add(labelModel);
                }

            }

            @Override
            public void onLoadComplete(Object data, Object param) {
                handleHotKeywords((IGetHotKeyWordResult) data, param);
            }

            @Override
            public void onLoading(Object param) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object param) {

            }
        }, "");
    }

    /**
     * The order matters. The song cache and tab titles must exist before initList, and initViews
     * must run before initList so the list can lay out against the title bar. Controllers are
     * created only in the delayed task, so refresh and empty-click handlers need that task to have
     * run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i("onresume--fragment", "onCreate");
        pageSwitcher = new ActivityPageSwitcher(getActivity());

        initSongCache();

        tabTitles = getResources().getStringArray(R.array.kmusic_tabs);
        liveTabTitles = getResources().getStringArray(R.array.kmusicFromLive_tabs);
        getActivity().getWindow().setSoftInputMode(51);
        initViews();
        initList();
        loadHotKeywords();
        // After 30 ms, creates the controllers and starts the first load. The song controller
        // exists before chooseSongController.init, whose callbacks call it, and
        // initDownLoadMvController runs after songList exists.
        songList.getNativeView().postDelayed(new Runnable() {
            @Override
            public void run() {

                initChooseSongController();
                initSongOperationController();
                initDownLoadMvController();
                chooseSongController.init();
                // Shows the cached hot list (at first only the header) while the real load runs.
                songList.setItems(songsByTab.get(0));
                KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().addListener2(downloadListener);
            }
        }, 30);
    }


    @Override
    public void onDestroy() {

        // The controller may still be null if the fragment is destroyed before the delayed task
        // ran.
        if (downLoadMvController != null) {
            downLoadMvController.release();
        }
        // Matches the addListener2 call in the delayed task, so the download manager stops calling
        // this fragment.
        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().removeListener2(downloadListener);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengAnalytics.pauseSession(getActivity());
    }

    /**
     * Restores the badge from the persisted "downloaded" flag and reports the state to the outer
     * listener. It then refreshes the category panel.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.i("onresume--fragment", "onresume");
        UmengAnalytics.resumeSession(getActivity());
        ISharedPreferencesUtils sharedPreferencesUtils = KaraokeFactory.getInstance().getUtilsFactory().getSharedPreferencesUtils();
        int downloaded = sharedPreferencesUtils.getInt("downloaded", 0);
        if (downloaded > 0) {
            tabBar.setBadgeVisible(true);
            if (downloadStateListener != null) {
                downloadStateListener.onDownloadStateChanged(true);
            }
        } else {
            tabBar.setBadgeVisible(false);
            if (downloadStateListener != null) {
                downloadStateListener.onDownloadStateChanged(false);
            }
        }
        if (categoryView != null) {
            categoryView.refresh();
        }

    }

    /**
     * Set from outside. When it is null, the first-run guide is never shown.
     */
    HomeGuideListener homeGuideListener;
    /**
     * Set when the guide is shown. The song-list load path checks it to show the guide only once;
     * the choose-song path does not check it.
     */
    boolean homeGuideShown = false;

    public static interface HomeGuideListener {
        void onHomeGuideShow();
    }

    /**
     * May be set at any time; only load results that arrive afterwards can trigger the guide.
     */
    public void setHomeGuideListener(HomeGuideListener homeGuideListener) {
        this.homeGuideListener = homeGuideListener;
    }
}
