/*
 * Shows a search dialog with a panel of hot-search labels and saved keyword history, and swaps
 * that panel for a result list when a search runs. Search-bar actions, label taps, history rows,
 * pull-to-refresh and the empty view all lead to resetSearchViews and then searchSongs, which asks
 * the search controller for the first page or the next page. Controller callbacks fill the list,
 * keep searchResults in step with it and push the keyword into the history that is saved to
 * preferences. Download-controller callbacks use the "downloadSetting" preference and the media a
 * song has to decide whether to start, stop or ask through a menu dialog, and live-room state
 * decides how a song is ordered. A mic broadcast receiver is registered when the room is ordered
 * at construction, and it is removed on dismiss or back.
 */
package com.ralnenix.karaoke.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.impls.controller.kmusic.SearchMusicDialogController;
import com.ralnenix.karaoke.impls.controller.mvlib.MvDownloadController;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.AvatarImageView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;
import com.ralnenix.karaoke.impls.ui.widget.UILabelViewGroup;
import com.ralnenix.karaoke.impls.ui.widget.UIProgressButton;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.kmusic.ISearchMusicDialogController;
import com.ralnenix.karaoke.interfaces.controller.mvlib.IDownLoadMVController;
import com.ralnenix.karaoke.interfaces.model.ICategoryModel;
import com.ralnenix.karaoke.interfaces.model.IFamilyLabelModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.ISearchSingerAndSongModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILivePlayOrStopDialog;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILiveTakeSongDialog;
import com.ralnenix.karaoke.interfaces.ui.dialog.ISearchDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.ICommonTopSearchView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.PreferencesHelper;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.phone.util.SongDownloadUi;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * searchInput, contentLayout, recyclerList, emptyView and showKeyboard are used here without being
 * declared, so they come from SearchListDialog.
 */
public class SearchDialog extends SearchListDialog implements ISearchDialog {
    /**
     * Kept for building views, reading preferences and reaching LiveRoomManager. getPageSwitcher
     * and getActivity cast it to Activity, and the constructor casts it to BaseActivity, so it
     * must be one.
     */
    Context context;

    /**
     * Panel holding the hot-search header, the labels and the history list. It is shown while no
     * results are on screen, and resetSearchViews hides it.
     */
    UIRelativeLayout contentLayout3;
    UILinearLayout headerLayout;
    UILabelViewGroup labelGroup;
    /**
     * Each row's position is used as an index into searchHistory, so this list and searchHistory
     * must hold the same entries in the same order.
     */
    RecyclerViewWithData<String> historyList;
    ISearchDialogListener dialogListener;
    IDownLoadMVController downLoadController;
    ISearchMusicDialogController searchController;
    /**
     * Set to the data list from the latest onSearchResult, minus a leading category entry, and
     * extended by onMoreResult. It stays null until the first non-empty result arrives. Song-row
     * clicks map it to the song-model list handed to the controllers.
     */
    ArrayList<ISearchSingerAndSongModel> searchResults;
    /**
     * Newest first: updateHistory inserts at index 0 after removing any earlier copy of the same
     * keyword.
     */
    ArrayList<String> searchHistory = new ArrayList<String>();
    /**
     * Mirrors searchHistory as an array of {"keyword": ...} objects and is saved under the
     * preference key "searchinfo".
     */
    JSONArray historyJson = new JSONArray();
    /**
     * Created on first use and then reused by playLiveSong, playWithoutDownload and playSongAudio.
     */
    MenuListDialog downloadDialog;
    String[] labelColors = new String[]{"47:184:252:1", "10:183:129:1", "255:119:17:1", "255:75:75:1", "255:221:34:1", "61:196:65:1", "255:164:17:1", "170:133:170:1", "245:152:157:1", "122:204:200:1"};
    /**
     * Last text searched. Pull-to-refresh, load-more and the empty-view tap run it again, so each
     * new search path assigns it before calling searchSongs.
     */
    String keyword = "";
    private LiveTakeSongDialog takeSongDialog;
    /**
     * Set to true only by showWithKeyword. Once it is true, searchSongs splits a keyword that
     * contains a space into singer and song.
     */
    boolean searchShown = false;

    /**
     * Builds the panel, the history list and the result list, then wires up both controllers.
     * History is loaded before the history list is filled. labels must be non-null because
     * addLabels iterates it straight away.
     */
    public SearchDialog(Context context, String title, List<IFamilyLabelModel> labels) {
        super(context, title);

        this.context = context;
        showKeyboard = true;
        // Search-bar callbacks: a text change or a clear tap runs a fresh search, and back or
        // search returns to the panel.
        searchInput.setSearchListener(new ICommonTopSearchView.ICommonTopSearchViewListener() {
            @Override
            public void onSearchTextChanged(String newText) {
                keyword = newText;
                // An empty entry leaves the current results in place: it only toggles the soft
                // keyboard and shows the hint toast.
                if (keyword == null || keyword.equals("")) {
                    UtilsFactory.getInstance().getInputUtils().toggleSoftInput(context);
                    Toasts.showToast(SearchDialog.this, ResourceUtil.getString(com.ralnenix.kalaok.R.string.ty_search_hint), -869287684, 4, 72, 156, 24, 24, recyclerList.getContainerView());
                    return;
                }
                resetSearchViews();
                searchSongs(keyword, "refresh");
                // Sets the action text to the R.string.ty_qx string. onClearClick compares against
                // that same string to decide whether the action button closes the dialog or
                // searches.
                searchInput.setActionText(getContext().getResources().getString(R.string.ty_qx));
            }

            @Override
            public void onBackClick() {
                // Returns to the panel. completeRefresh ends any refresh state still pending on
                // the history list before the results are hidden.
                contentLayout3.setViewVisibility(View.VISIBLE);
                historyList.completeRefresh();
                recyclerList.setViewVisibility(View.GONE);
            }

            @Override
            public void onSearchClick() {
                contentLayout3.setViewVisibility(View.VISIBLE);
                recyclerList.setViewVisibility(View.GONE);
            }

            @Override
            public void onClearClick() {
                // When the action text is still the ty_qx string, the tap closes: it tells
                // dialogListener if one is set and dismisses the dialog otherwise. Any other
                // action text searches the trimmed input.
                if (searchInput.getActionText().equals(getContext().getResources().getString(R.string.ty_qx))) {
                    if (dialogListener != null)
                        dialogListener.onSearchClick();
                    else
                        SearchDialog.this.dismiss();
                    return;
                }
                resetSearchViews();
                keyword = searchInput.getSearchText().trim();
                searchSongs(keyword, "refresh");
                searchInput.setActionText(getContext().getResources().getString(R.string.ty_qx));
            }
        });
        contentLayout3 = new UIRelativeLayout(context);
        // View ids set here are what later siblings anchor to through getViewId, so each anchor
        // gets its id before a child is placed against it.
        contentLayout3.setViewId(0x141);
        contentLayout3.setSize(-1, -1);
        contentLayout3.setBgColor(Color.WHITE);
        // Places the panel against searchInput's view id inside the inherited contentLayout.
        contentLayout.addChild(contentLayout3, -1, 3, searchInput.getViewId());


        headerLayout = new UILinearLayout(context);
        headerLayout.setViewId(0x142);
        headerLayout.setSize(-1, 80);
        headerLayout.setBgColor(context.getResources().getColor(R.color.app_bg));
        contentLayout3.addChild(headerLayout);


        UITextView lableText = new UITextView(context);
        lableText.setViewId(0x143);
        lableText.setMarginAndSize(36, 0, -2, -2);
        lableText.setText(ResourceUtil.getString(com.ralnenix.kalaok.R.string.hot_search));
        TextStyler.applyStyle(lableText, 1);
        headerLayout.addChild(lableText, 0, 16);

        // Holds labelGroup as a native view. labelGroup has to exist before addLabels runs,
        // because addLabels adds every label view into it.
        UIRelativeLayout labelLayout = new UIRelativeLayout(context);
        labelLayout.setViewId(310);
        labelLayout.setSize(-1, -2);
        labelLayout.setViewPadding(36, 36, 24, 48);
        contentLayout3.addChild(labelLayout, -1, 3, headerLayout.getViewId());
        labelLayout.setBgColor(Color.WHITE);
        labelGroup = new UILabelViewGroup(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        labelLayout.addNativeView(labelGroup, params);

        addLabels(labels);
        UITextView xLayout = new UITextView(context);
        xLayout.setViewId(324);
        xLayout.setMarginAndSize(36, 0, -1, 1);
        xLayout.setBgColor(0xDDdddddd);
        // One-pixel-high separator between the labels and the history list. The history list is
        // anchored to its id.
        contentLayout3.addChild(xLayout, -1, 3, labelLayout.getViewId());
        //历史记录
        historyList = new RecyclerViewWithData<String>(context);
        historyList.setViewId(325);
        historyList.setSize(-1, -1);
        historyList.setBgColor(Color.WHITE);
        historyList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        historyList.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        contentLayout3.addChild(historyList, -1, 3, xLayout.getViewId());
        // Each history row gets its own click and cancel handlers. The handlers read the row's
        // position when they fire, not when the row is built, so recycled rows index searchHistory
        // correctly.
        historyList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?> getListItem() {
                HistoryKeywordItem history = new HistoryKeywordItem(context);
                history.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        // Runs the tapped keyword as a new search. The mode flag 0 moves the
                        // keyword to the front of the history.
                        keyword = searchHistory.get(history.getPosition());
                        resetSearchViews();
                        searchSongs(keyword, "refresh");
                        updateHistory(keyword, 0);
                    }
                });

                history.setCancelListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        // A position past the end of the list, for example when taps land during a
                        // rebuild, is ignored so remove cannot throw.
                        if (history.getPosition() >= searchHistory.size()) {
                            return;
                        } else {
                            searchHistory.remove(history.getPosition());
                        }
                        // The entry is already gone here, so updateHistory with flag 1 finds no
                        // copy to remove. It only rebuilds the list and rewrites the saved JSON,
                        // and because it is posted, that runs after the rebuild below.
                        updateHistory(history.getModel(), 1);
                        historyList.removeAllItems();
                        historyList.setItems(searchHistory);
                    }
                });
                return history;
            }
        });
        // History must be loaded before the first setItems, or the panel opens empty.
        loadSearchHistory();
        historyList.setItems(searchHistory);

        // One empty view is shared by the no-result and failed-refresh cases. Tapping it runs the
        // current keyword again from offset 0.
        emptyView = LoadingViews.createDefaultEmptyView(
                context, ResourceUtil.getString(R.string.search_no_data), false);
        recyclerList.setEmptyView(emptyView);
        recyclerList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                searchSongs(keyword, "refresh");
            }
        });
        // Results stay hidden until the first search, when resetSearchViews shows them.
        recyclerList.setViewVisibility(View.GONE);
        // Two row kinds come from model.getType(): 0 creates a CategorySearchItem, and any other
        // value creates a SongSearchItem.
        recyclerList.setItemWithTypeListener(new IListViewItemWithTypeListener<ISearchSingerAndSongModel>() {
            @Override
            public int getItemTypeCount() {
                return 2;
            }

            @Override
            public int getItemType(ISearchSingerAndSongModel model) {
                return model.getType();
            }

            @Override
            public IUIListItem<ISearchSingerAndSongModel> createItem(int type) {
                if (type == 0) {
                    final CategorySearchItem item = new CategorySearchItem(context);
                    item.setOnClickListener(new IUIViewBase.OnClickListener() {
                        @Override
                        public void onClick(IUIViewBase view) {

                            // A category row passes its category id and name to
                            // searchSongsByCategory.
                            ICategoryModel categoryModel = item.getModel().getICategoryModel();
                            searchController.searchSongsByCategory(categoryModel.getId(), categoryModel.getName(), "");
                        }
                    });
                    return item;
                } else {
                    final SongSearchItem item = new SongSearchItem(context);
                    item.setHeadClickListener(new IUIViewBase.OnClickListener() {
                        @Override
                        public void onClick(IUIViewBase view) {
                            // Tapping a song row's avatar reuses searchSongsByCategory with the
                            // song's singer id and singer name.
                            IMvLibSongModel mvLibSongModel = item.getModel().getIMvLibSongModel();
                            searchController.searchSongsByCategory(mvLibSongModel.getSingerId(), mvLibSongModel.getSinger(), "");
                        }
                    });
                    item.setDownloadClickListener(new IUIViewBase.OnClickListener() {
                        @Override
                        public void onClick(IUIViewBase view) {
                            // Builds the song-model list from searchResults, which has no leading
                            // category entry. The whole list, the tapped song and the room's
                            // ordered state go to downloadSongList.
                            ArrayList<IMvLibSongModel> arrayList = new ArrayList<IMvLibSongModel>();
                            for (int i = 0; i < searchResults.size(); i++) {
                                arrayList.add(searchResults.get(i).getIMvLibSongModel());
                            }
                            downLoadController.downloadSongList(arrayList, item.getModel().getIMvLibSongModel(), LiveRoomManager.getInstance(context.getApplicationContext()).isOrdered());
                        }
                    });
                    item.setOnClickListener(new IUIViewBase.OnClickListener() {
                        @Override
                        public void onClick(IUIViewBase view) {
                            ArrayList<IMvLibSongModel> arrayList = new ArrayList<IMvLibSongModel>();
                            for (int i = 0; i < searchResults.size(); i++) {
                                arrayList.add(searchResults.get(i).getIMvLibSongModel());
                            }

                            if (!LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).isOrdered()) {
                                if (item.getModel().getIMvLibSongModel().isAudioAccompanyCopyright() == 0) {
                                    Toasts.showToast(SearchDialog.this, item.getModel().getIMvLibSongModel().error_song_copyright(), -869287684, 4, 72, 156, 24, 24, recyclerList.getContainerView());
                                    return;
                                }
                                searchController.updateSongList(arrayList, item.getModel().getIMvLibSongModel());
                            } else
                                downLoadController.downloadSongList(arrayList, item.getModel().getIMvLibSongModel(), LiveRoomManager.getInstance(context.getApplicationContext()).isOrdered());
                        }
                    });
                    return item;
                }

            }
        });
        recyclerList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {

                // With no keyword, completeLoadMore still runs so the list's refresh indicator
                // ends even though no search is sent.
                if (keyword == null || keyword.equals("")) {
                    UtilsFactory.getInstance().getInputUtils().toggleSoftInput(context);
                    Toasts.showToast(SearchDialog.this, ResourceUtil.getString(com.ralnenix.kalaok.R.string.ty_search_hint), -869287684, 4, 72, 156, 24, 24, recyclerList.getContainerView());
                    recyclerList.completeLoadMore();
                    return;
                }
                searchInput.hideSoftInput();
                searchSongs(keyword, "refresh");
            }

            @Override
            public void onLoadMore() {
                // Load-more passes "loadMore", so searchSongs uses the current row count as the
                // offset.
                searchSongs(keyword, "loadMore");
            }
        });
        // The listener is set before init so that nothing init triggers can arrive without a
        // listener.
        searchController = new SearchMusicDialogController();
        searchController.setListener(new ISearchMusicDialogController.IActivitySearchControlListener() {
            @Override
            public void onSearchResult(ArrayList<ISearchSingerAndSongModel> data) {
                // Called first so the list's loading state ends in every branch, including the
                // empty one.
                recyclerList.completeLoadMore();
                if (data == null || data.isEmpty()) {
                    recyclerList.showEmptyView(emptyView);
                    return;
                }
                // Saves the keyword to history only when the input box is non-blank. Label and
                // history-row taps call updateHistory themselves.
                if (searchInput.getSearchText() != null && !searchInput.getSearchText().trim().equals("")) {
                    updateHistory(keyword, 0);
                }
                recyclerList.setItems(data);
                // Clears the previous list before the reference is replaced by the new data.
                if (searchResults != null && searchResults.size() != 0) {
                    searchResults.clear();
                }
                searchResults = data;
                // 去掉开头的分类项，只保留歌曲
                if (searchResults.get(0).getICategoryModel() != null) {
                    searchResults.remove(0);
                }
            }

            @Override
            public void onMoreResult(ArrayList<ISearchSingerAndSongModel> moreData) {
                recyclerList.completeLoadMore();
                // An empty page means there is nothing further to load. Otherwise the page is
                // appended both to the list and to searchResults so song clicks see every loaded
                // song.
                if (moreData == null || moreData.isEmpty() || moreData.size() == 0) {
                    Toasts.showToast(SearchDialog.this, ResourceUtil.getString(com.ralnenix.kalaok.R.string.ty_search_noMore), -869287684, 4, 72, 156, 24, 24, recyclerList.getContainerView());
                    return;
                }
                recyclerList.addItems(moreData);
                searchResults.addAll(moreData);
            }

            @Override
            public void onSearchStart() {

            }

            @Override
            public void onSearchFailed(String reason) {
                recyclerList.completeLoadMore();
                // A failure during refresh shows the empty view. A failure during load-more leaves
                // the rows and toasts the reason, and the "" prefix turns a null reason into the
                // text "null".
                if (recyclerList.isRefreshing()) {
                    recyclerList.showEmptyView(emptyView);
                } else {
                    Toasts.showToast(SearchDialog.this, "" + reason, -869287684, 4, 72, 0, 0, 0, (ViewGroup) contentLayout.getNativeView());
                }

            }

            @Override
            public void onSearchEnd() {

            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                // Casts context to Activity, so a non-Activity context throws ClassCastException
                // here.
                return new ActivityPageSwitcher((Activity) context);
            }
        });
        searchController.init();
        downLoadController = new MvDownloadController();
        downLoadController.setDownLoadMVListener(new IDownLoadMVController.IDownLoadMVListener() {

            @Override
            public void showToast(String errorMsg) {
                // Errors appear as toasts only when the context is an Activity. Otherwise they are
                // dropped.
                if (context instanceof Activity) {
                    Toasts.showDefaultToast(context, errorMsg);
                }
            }

            @Override
            public void setDownloadListener(IDownLoadMVController.IDownLoadListener listener) {
                // Reports the download as finished straight away, then adds a no-network toast
                // when the device is offline.
                listener.onDownloadFinished();
                if (!AppHelper.isNetworkConnected(context)) {
                    Toasts.showToast(SearchDialog.this, ResourceUtil.getString(com.ralnenix.kalaok.R.string.ty_noNetError), -869287684, 4, 72, 156, 24, 24, recyclerList.getContainerView());
                }
            }

            @Override
            public void onSongSelected(IMvLibSongModel mvLibSongModel) {

                // Asks for confirmation. Only the right button acts: it switches the song to audio
                // download and starts the download again, while the left button does nothing.
                DialogHelper.showConfirmDialog(context, ResourceUtil.getString(R.string.selected_reload_tip), new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase dialog) {
                    }

                    @Override
                    public void onRightClicked(IUIViewBase dialog) {
                        mvLibSongModel.setDownloadType(IMvLibSongModel.DownloadType.download_type_audio);
                        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(mvLibSongModel);//更新下载类型
                    }
                }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
            }

            @Override
            public void onSongRemoved(IMvLibSongModel mvLibSongModel) {
                // Same confirmation as onSongSelected, but it sets the type back to
                // download_type_normal before restarting the download.
                DialogHelper.showConfirmDialog(context, ResourceUtil.getString(R.string.selected_reload_tip), new ConfirmDialog.ButtonClickListener() {

                    @Override
                    public void onLeftClicked(IUIViewBase arg0) {
                    }

                    @Override
                    public void onRightClicked(IUIViewBase arg0) {
                        //更新下载类型
                        mvLibSongModel.setDownloadType(IMvLibSongModel.DownloadType.download_type_normal);
                        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(mvLibSongModel);
                    }
                }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
            }

            @Override
            public void playLiveSong(final IMvLibSongModel mvLibSongModel, final IDownLoadMVController.ILiveNoDownLoadListener liveListener) {
                // The "downloadSetting" preference defaults to 1. Setting 1: a song with MV gets
                // onLiveStop, and one without gets a toast and onLiveStart. Setting 2: a song with
                // audio gets onLiveStart, an MV-only song gets a toast and onLiveStop, and a song
                // with neither gets no callback. Setting 3: a song with both opens the menu
                // dialog. Example: setting 2 with an MV-only song shows down_have_video, then
                // onLiveStop. Any other setting calls nothing.
                int downloadSetting = AppHelper.getAppPrefs(context).getInt("downloadSetting", 1);
                switch (downloadSetting) {
                    case 1:
                        if (mvLibSongModel.hasMV()) {
                            if (mvLibSongModel.hasMV()) {
                                liveListener.onLiveStop();
                            }
                        } else {
                            Toasts.showToast(SearchDialog.this, ResourceUtil.getString(R.string.down_have_voice), -869287684, 4, 72, 156, 24, 24, recyclerList.getContainerView());
                            liveListener.onLiveStart();
                        }
                        break;
                    case 2:
                        if (mvLibSongModel.hasAudio()) {
                            liveListener.onLiveStart();
                        } else {
                            if (mvLibSongModel.hasMV()) {
                                Toasts.showToast(SearchDialog.this, ResourceUtil.getString(R.string.down_have_video), -869287684, 4, 72, 156, 24, 24, recyclerList.getContainerView());
                                liveListener.onLiveStop();
                            }
                        }
                        break;
                    case 3:
                        if (mvLibSongModel.hasMV()) {
                            if (mvLibSongModel.hasAudio()) {
                                if (downloadDialog == null) {
                                    downloadDialog = new MenuListDialog(context);
                                }
                                // The chorus flag is taken from the listener's live state before
                                // the dialog opens, so the dialog reads the current value.
                                SongDownloadUi.setChorusFlag(liveListener.getLiveState());
                                SongDownloadUi.showMvLibLiveDialog(mvLibSongModel, downloadDialog, context, liveListener);
                            } else {
                                Toasts.showToast(SearchDialog.this, ResourceUtil.getString(R.string.down_have_video), -869287684, 4, 72, 156, 24, 24, recyclerList.getContainerView());
                                liveListener.onLiveStop();
                            }
                        } else {
                            Toasts.showToast(SearchDialog.this, ResourceUtil.getString(R.string.down_have_voice), -869287684, 4, 72, 156, 24, 24, recyclerList.getContainerView());
                            liveListener.onLiveStart();
                        }
                        break;
                }
                // The offline warning is checked after the switch, so it can appear on top of
                // whichever toast or dialog the switch produced.
                if (!AppHelper.isNetworkConnected(context)) {

                    Toasts.showToast(SearchDialog.this, ResourceUtil.getString(com.ralnenix.kalaok.R.string.ty_noNetError), -869287684, 4, 72, 156, 24, 24, recyclerList.getContainerView());
                }
            }

            @Override
            public void showSongDetail(IMvLibSongModel mvLibSongModel) {

                // Three paths. With the mic active in audio mode, an audio order is sent and all
                // activities finish when the room is available, and confirmChangeSong asks first
                // otherwise. With the mic inactive, the take-song dialog is shown. With the mic
                // active in video mode, the vedio order follows the same path as the audio case.
                if (LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).isMicActive() && !LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).isVideoMode()) {
                    if (LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).isAvailable()) {
                        LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).sendOrder(mvLibSongModel, LiveRoomManager.MediaType.audio, true);
                        AppHelper.finishAllActivities();
                    } else
                        confirmChangeSong(mvLibSongModel, LiveRoomManager.MediaType.audio);
                    return;
                } else if (!LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).isMicActive()) {
                    // Dismisses any earlier take-song dialog so only one is on screen.
                    if (takeSongDialog != null)
                        takeSongDialog.dismiss();
                    takeSongDialog = new LiveTakeSongDialog(context);
                    takeSongDialog.setClickListener(new ILiveTakeSongDialog.ILiveClickListener() {

                        @Override
                        public void onTakeSongClick() {
                            // Take sends an audio order and cancel sends a vedio order, both with
                            // false as the last argument. dialogListener is told only when one is
                            // set.
                            LiveRoomManager.getInstance(context.getApplicationContext()).sendOrder(mvLibSongModel, LiveRoomManager.MediaType.audio, false);
                            if (LiveRoomManager.getInstance(context.getApplicationContext()).isAvailable() && dialogListener != null)
                                dialogListener.onSearchCancel();
                        }

                        @Override
                        public void onCancelClick() {
                            LiveRoomManager.getInstance(context.getApplicationContext()).sendOrder(mvLibSongModel, LiveRoomManager.MediaType.vedio, false);
                            if (LiveRoomManager.getInstance(context.getApplicationContext()).isAvailable() && dialogListener != null)
                                dialogListener.onSearchCancel();
                        }
                    });
                    takeSongDialog.show();
                } else {
                    if (LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).isAvailable()) {
                        LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).sendOrder(mvLibSongModel, LiveRoomManager.MediaType.vedio, true);
                        AppHelper.finishAllActivities();
                    } else {
                        confirmChangeSong(mvLibSongModel, LiveRoomManager.MediaType.vedio);
                    }
                }

            }

            // Not part of the listener interface. getHostContext reaches the cast context through
            // it.
            public Activity getActivity() {
                return (Activity) context;
            }

            @Override
            public Context getHostContext() {
                return getActivity();
            }

            @Override
            public void playWithoutDownload(final IMvLibSongModel mvLibSongModel, final IDownLoadMVController.INoDownLoadListener listener) {
                // Setting 1: a song with MV falls through to onPlayStop, and one without gets a
                // toast and onPlayPause. Setting 2: a song with audio gets onPlayPause, a song
                // with neither returns silently, and an MV-only song gets a toast and then
                // onPlayStop. Setting 3: a song with both opens the accompaniment menu, an MV-only
                // song gets a toast and onPlayStop, and one without MV gets a toast and
                // onPlayPause. Any other setting returns with no callback.
                int downloadSetting = AppHelper.getAppPrefs(context).getInt("downloadSetting", 1);
                switch (downloadSetting) {
                    case 1:
                        if (mvLibSongModel.hasMV()) {
                            if (!mvLibSongModel.hasMV()) {
                                return;
                            }
                        } else {
                            Toasts.showToast(SearchDialog.this, ResourceUtil.getString(R.string.down_have_voice), -869287684, 4, 72, 156, 24, 24, recyclerList.getContainerView());
                            listener.onPlayPause();
                            return;
                        }
                        break;
                    case 2:
                        if (mvLibSongModel.hasAudio()) {
                            listener.onPlayPause();
                            return;
                        }
                        if (!mvLibSongModel.hasMV()) {
                            return;
                        } else {
                            Toasts.showToast(SearchDialog.this, ResourceUtil.getString(R.string.down_have_video), -869287684, 4, 72, 156, 24, 24, recyclerList.getContainerView());
                        }
                        break;

                    case 3:
                        if (mvLibSongModel.hasMV()) {
                            if (mvLibSongModel.hasAudio()) {
                                if (downloadDialog == null) {
                                    downloadDialog = new MenuListDialog(context);
                                }
                                // The play position is handed to setChorusFlag before the menu
                                // opens.
                                SongDownloadUi.setChorusFlag(listener.getPlayPosition());
                                SongDownloadUi.showDownloadAccompanimentDialog(mvLibSongModel,
                                        downloadDialog, context, listener);
                                return;
                            } else {
                                Toasts.showToast(SearchDialog.this, ResourceUtil.getString(R.string.down_have_video), -869287684, 4, 72, 156, 24, 24, recyclerList.getContainerView());
                            }
                        } else {
                            Toasts.showToast(SearchDialog.this, ResourceUtil.getString(R.string.down_have_voice), -869287684, 4, 72, 156, 24, 24, recyclerList.getContainerView());
                            listener.onPlayPause();
                            return;
                        }
                        break;
                    default:
                        return;
                }
                // Reached only through the break paths above, that is, when the song has MV but
                // the menu was not opened.
                listener.onPlayStop();
            }

            @Override
            public void playSongAudio(final IMvLibSongModel mvLibSongModel, final IDownLoadMVController.IAudioDoneListener listener) {
                // Creates the shared menu dialog if needed, sets the chorus flag from the
                // listener's retry count, then shows the audio-done dialog.
                if (downloadDialog == null) {
                    downloadDialog = new MenuListDialog(context);
                }
                SongDownloadUi.setChorusFlag(listener.getRetryCount());
                SongDownloadUi.showMvLibAudioDoneDialog(mvLibSongModel, downloadDialog, context, listener);
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher((Activity) context);
            }
        });
        // The download controller is given the same result list this dialog fills.
        downLoadController.setRecyclerView(recyclerList);
        // The mic receiver is registered only if the room is ordered at construction.
        // onBackPressed and dismiss unregister it only if it was registered.
        if (LiveRoomManager.getInstance((BaseActivity) context).isOrdered()) {
            registerMicReceiver();
        }
    }


    /**
     * A null song does nothing. On confirm the order is sent with true as the last argument and
     * all activities finish, and cancel does nothing.
     */
    private void confirmChangeSong(final IMvLibSongModel songModel, final LiveRoomManager.MediaType type) {
        if (songModel != null) {
            final Context mContext = context;
            DialogHelper.showConfirmDialog(mContext, mContext.getString(R.string.live_change_song), new ConfirmDialog.ButtonClickListener() {

                @Override
                public void onRightClicked(IUIViewBase arg0) {
                    LiveRoomManager.getInstance(context.getApplicationContext()).sendOrder(songModel, type, true);
                    AppHelper.finishAllActivities();
                }

                @Override
                public void onLeftClicked(IUIViewBase arg0) {
                }
            }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
        }
    }

    /**
     * A null or empty keyword sends nothing. A refresh asks from offset 0, and load-more asks from
     * the current row count, 20 at a time: after 20 rows the next request starts at 20. When
     * searchShown is set and the text has a space, "abc def" becomes singer "abc" and song "def",
     * and any third word is dropped.
     */
    private void searchSongs(String keyword, String searchType) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        String[] splitKeys = keyword.split(" ");
        if (searchShown && splitKeys.length > 1) {
            searchController.searchSingerSongs(splitKeys[0], splitKeys[1], "refresh".equals(searchType) ? 0 : recyclerList.getData().size(), 20, searchType);
            return;
        }

        searchController.searchSongsByKeyword(keyword, "refresh".equals(searchType) ? 0 : recyclerList.getData().size(), 20, searchType);
    }

    /**
     * Run before each new search so new rows never append to old ones. It hides the panel, empties
     * the list, hides the keyboard and shows the result list.
     */
    public void resetSearchViews() {
        contentLayout3.setViewVisibility(View.GONE);
        recyclerList.removeAllItems();
        searchInput.hideSoftInput();
        recyclerList.clear();
        recyclerList.setViewVisibility(View.VISIBLE);
    }

    @Override
    public void setSearchDialogListener(ISearchDialogListener listener) {
        this.dialogListener = listener;
    }

    /**
     * Marks the dialog as opened with a keyword, so later searches may split the keyword into
     * singer and song, then runs the first page at once.
     */
    public void showWithKeyword(String keyword) {
        super.show();
        searchShown = true;
        resetSearchViews();
        searchInput.getEditView().setText(keyword);
        searchSongs(keyword, "refresh");
    }

    /**
     * Mode 0 moves value to the front, and any other mode only removes it. Example: ["b","a"] with
     * ("a",0) gives ["a","b"], and ("b",1) then gives ["a"]. The work is posted to the main thread
     * and runs after the caller returns. The whole list is then rewritten to "searchinfo" as JSON,
     * and there is no size limit.
     */
    public void updateHistory(final String value, final int i) {
        MainThreadDispatcher.postTask(new Runnable() {
            @Override
            public void run() {
                if (searchHistory.contains(value)) {
                    searchHistory.remove(value);
                }

                if (i == 0) {
                    searchHistory.add(0, value);
                }
                // Existing rows are not removed while the history list is refreshing. setItems
                // runs either way.
                if (!historyList.isRefreshing()) {
                    historyList.removeAllItems();
                }
                historyList.setItems(searchHistory);
                historyJson = new JSONArray();
                try {
                    for (int j = 0; j < searchHistory.size(); j++) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("keyword", searchHistory.get(j));
                        historyJson.put(jsonObject);
                    }
                    PreferencesHelper.putString(context, "searchinfo", historyJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void addLabels(List<IFamilyLabelModel> labels) {

        // One params object with 24-pixel left and top margins is shared by every label view.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        params.leftMargin = 24;
        params.topMargin = 24;
        for (int i = 0; i < labels.size(); i++) {
            IFamilyLabelModel labelModel = labels.get(i);
            final String name = labelModel.getName();
            TextView meunuText1 = new TextView(context);
            meunuText1.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            meunuText1.setPadding(20, 5, 20, 5);
            meunuText1.setText(name);
            meunuText1.setTextSize(14);
            // The label colour is split into four parts, read as red, green, blue and an alpha
            // fraction. Parts 255,0,0,0.5 give alpha (int)(0.5*255) = 127. A part that cannot be
            // parsed, or fewer than four parts, throws and stops the loop.
            String[] colorStr = AppHelper.splitColor(labelModel.getColor());
            meunuText1.setTextColor(Color.argb((int) (Float.parseFloat(colorStr[3]) * 255), Integer.parseInt(colorStr[0]), Integer.parseInt(colorStr[1]), Integer.parseInt(colorStr[2])));
            // The same ARGB value is passed to the rounded background drawable.
            meunuText1.setBackgroundDrawable(ResourceUtil.createRoundRectDrawable(context, -1, 3, Color.argb((int) (Float.parseFloat(colorStr[3]) * 255), Integer.parseInt(colorStr[0]), Integer.parseInt(colorStr[1]), Integer.parseInt(colorStr[2])), 30));
            meunuText1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A label tap searches the label's name and moves it to the front of the
                    // history, just like a history row.
                    keyword = name;
                    resetSearchViews();
                    searchSongs(name, "refresh");
                    updateHistory(name, 0);
                }
            });
            labelGroup.addView(meunuText1, params);
        }
    }

    /**
     * Appends to searchHistory without clearing it first. A missing preference adds nothing, and a
     * JSON error stops the loop, keeping the entries read before it.
     */
    public void loadSearchHistory() {
        String searches = PreferencesHelper.getStringWithDefault(context, "searchinfo", (String) null);
        if (searches != null) {//如果有记录
            try {
                historyJson = new JSONArray(searches);
                for (int i = 0; i < historyJson.length(); i++) {
                    JSONObject jsonObject = historyJson.getJSONObject(i);
                    String ke = jsonObject.getString("keyword");
                    searchHistory.add(ke);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * History row 128 pixels high: an icon, the keyword text and a separate cancel image, with a
     * divider below. The cancel image has its own listener, apart from the row click.
     */
    public class HistoryKeywordItem extends BaseListItemView<String> {
        UITextView textView;
        UIImageView cancelImage;

        public HistoryKeywordItem(Context context) {
            super(context);
            UIRelativeLayout line3 = new UIRelativeLayout(context);
            line3.setViewId(0x191);
            line3.setSize(-1, 128);
            addChild(line3, -1, 13);

            UIImageView timeImage = new UIImageView(context);
            timeImage.setViewId(0x19b);
            timeImage.setMarginAndSize(36, 0, 48, 48);
            timeImage.setViewGravity(Gravity.CENTER_VERTICAL);
            timeImage.setBgDrawable(context.getResources().getDrawable(R.drawable.k40_ss_sj));
            line3.addChild(timeImage, -1, 15, line3.getViewId());

            textView = new UITextView(context);
            textView.setViewId(0x19c);
            textView.setMarginAndSize(36, 0, -2, -2);
            textView.setViewGravity(Gravity.CENTER_VERTICAL);
            TextStyler.applyStyle(textView, 20);
            line3.addChild(textView, -1, 1, timeImage.getViewId(), 15, line3.getViewId());

            cancelImage = new UIImageView(context);
            cancelImage.setViewId(0x19d);
            cancelImage.setSize(48, 128);
            cancelImage.setImage(context.getResources().getDrawable(R.drawable.k40_ss_sc_wdj));
            cancelImage.setRightMargin(36);
            cancelImage.setViewGravity(Gravity.CENTER_VERTICAL);
            cancelImage.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
            line3.addChild(cancelImage, -1, 11, line3.getViewId(), 15, line3.getViewId());

            UITextView view=new UITextView(context);
            view.setViewId(0x144);
            view.setMarginAndSize(128, 0, -1, 2);
            view.setBgColor(0xffdddddd);
            addChild(view, -1, 3, line3.getViewId());
        }

        @Override
        public void setModel(String model) {
            super.setModel(model);
            // Shows the keyword after the base class stores the model, which getModel later
            // returns to the cancel handler.
            textView.setText(model);
        }

        public void setCancelListener(IUIViewBase.OnClickListener listener) {
            cancelImage.setOnClickListener(listener);
        }
    }

    /**
     * Song result row: a singer avatar, the song and singer text, and a download button with a
     * progress fill. Download clicks go to downloadView, an overlay on the right side, not to
     * downloadRelative.
     */
    public class SongSearchItem extends BaseListItemView<ISearchSingerAndSongModel> {
        RemoteImageView imageView;
        UITextView songView;
        UITextView singerneView;
        UIRelativeLayout downloadRelative;
        UIProgressButton progressButton;
        UITextView statusView;
        UITextView imageBg;
        int index = 0;
        String perImageUrl = "";
        DividerView downloadView;

        public SongSearchItem(Context context) {
            super(context);
            setBgColor(-1);
            setSize(-1, 172);
            imageBg = new UITextView(context);
            imageBg.setViewId(19);
            imageBg.setSize(-2, -2);
            imageBg.setRightMargin(224);
            TextStyler.applyStyle(imageBg, 33);
            addChild(imageBg, 11, 15);

            imageView = new AvatarImageView(context);
            imageView.setMarginAndSize(36, 15, 140, 140);
            imageView.setViewId(0x64);
            addChild(imageView, 15);

            songView = new UITextView(context);
            songView.setMarginAndSize(36, 30, -2, -2);
            songView.setViewId(0xc8);
            songView.setRightMargin(30);
            songView.setSingleLineMode(true);
            songView.setEllipsizeEnd();
            TextStyler.applyStyle(songView, 1);
            addChild(songView, 0, 1, imageView.getViewId(), 0, imageBg.getViewId());

            singerneView = new UITextView(context);
            singerneView.setMarginAndSize(36, 6, -2, -2);
            singerneView.setRightMargin(30);
            singerneView.setSingleLineMode(true);
            singerneView.setEllipsizeEnd();
            TextStyler.applyStyle(singerneView, 3);
            singerneView.addRuleWithAnchor(0, imageBg.getViewId());
            addChild(singerneView, 1, imageView.getViewId(), 3, songView.getViewId());


            DividerView dividerView = new DividerView(context);
            dividerView.setMarginAndSize(36, 0, -1, 1);
            dividerView.setBgColor(0xffdddddd);
            addChild(dividerView, 12, 1, imageView.getViewId());

            downloadRelative = new UIRelativeLayout(context);
            downloadRelative.setSize(158, 64);
            downloadRelative.setRightMargin(36);
            downloadRelative.setBgDrawable(ShapeDrawables.createStrokedRoundRect(30, -1, 2, 0xff2fb8fc));
            downloadRelative.setViewId(2136);
            addChild(downloadRelative, 15, 11);

            progressButton = new UIProgressButton(context);
            progressButton.setLayout(2, 2, 156, 62);
            progressButton.setProgressColor(0xffc0ebfe);
            downloadRelative.addNativeView(progressButton);

            statusView = new UITextView(context);
            statusView.setSize(-2, -2);
            statusView.setGravity(Gravity.CENTER);
            TextStyler.applyStyle(statusView, 11);
            downloadRelative.addChild(statusView, 13);

            downloadView = new DividerView(context);
            downloadView.setSize(160, 172);
            downloadView.setRightMargin(36);
            downloadView.addRule(11);
            addChild(downloadView);
        }

        /**
         * SongDownloadUi draws the status, progress and button for the song in the room's current
         * ordered state. The avatar reloads only when the URL is non-blank and differs from the
         * last one loaded, so a recycled row with a blank URL keeps its previous image.
         */
        @Override
        public void setModel(ISearchSingerAndSongModel data) {
            super.setModel(data);
            final IMvLibSongModel item = data.getIMvLibSongModel();
            SongDownloadUi.updateSongDownloadItem(getItemContext(), item, statusView, progressButton, downloadRelative, imageBg, LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).isOrdered());
            if (item.getSingerImage() != null && !item.getSingerImage().trim().equals("") && !perImageUrl.equals(item.getSingerImage())) {
                perImageUrl = item.getSingerImage();
                Log.d("perImageUrl", item.getSingerImage() + "|" + perImageUrl + "*************************");
                imageView.loadImage(perImageUrl, R.drawable.k40_tongyong_yhmrtx);
            }
            songView.setText(item.getName());
            singerneView.setText(item.getSinger());
        }

        public void setDownloadClickListener(IUIViewBase.OnClickListener listener) {
            downloadView.setOnClickListener(listener);
        }

        public void setHeadClickListener(IUIViewBase.OnClickListener listener) {
            imageView.setOnClickListener(listener);
        }
    }

    /**
     * Category result row showing an image, the category name, the fixed R.string.single label and
     * the child count.
     */
    public class CategorySearchItem extends BaseListItemView<ISearchSingerAndSongModel> {
        RemoteImageView imageView;
        UITextView songView;
        UITextView textCount;
        UIImageView arrowView;
        int index = 0;
        String perImageUrl = "";

        public CategorySearchItem(Context context) {
            super(context);
            setBgColor(-1);
            UIRelativeLayout line1 = new UIRelativeLayout(context);
            line1.setSize(-1, 172);
            line1.setBgColor(-1);
            addChild(line1);

            imageView = new AvatarImageView(context);
            imageView.setMarginAndSize(32, 0, 142, 142);
            imageView.setViewId(0x64);
            line1.addChild(imageView, 15);

            songView = new UITextView(context);
            songView.setMarginAndSize(36, 30, -2, -2);
            songView.setViewId(0xc8);
            TextStyler.applyStyle(songView, 11);
            line1.addChild(songView, 0, 1, imageView.getViewId());

            UITextView singerneView = new UITextView(context);
            singerneView.setViewId(0x1c6);
            singerneView.setMarginAndSize(36, 6, -2, -2);
            singerneView.setText(ResourceUtil.getString(R.string.single));
            TextStyler.applyStyle(singerneView, 3);
            line1.addChild(singerneView, 1, imageView.getViewId(), 3, songView.getViewId());

            textCount = new UITextView(context);
            textCount.setMarginAndSize(36, 6, -2, -2);
            TextStyler.applyStyle(textCount, 3);
            line1.addChild(textCount, 1, singerneView.getViewId(), 3, songView.getViewId());

            DividerView dividerView = new DividerView(context);
            dividerView.setMarginAndSize(36, 0, -1, 1);
            dividerView.setBgColor(0xffdddddd);
            line1.addChild(dividerView, 12, 1, imageView.getViewId());

            arrowView = new UIImageView(context);
            arrowView.setSize(72, 72);
            arrowView.setViewId(300);
            arrowView.setRightMargin(36);
            arrowView.setBgDrawable(context.getResources().getDrawable(R.drawable.k40_tongyong_xyjt_wdj));
            line1.addChild(arrowView, -1, 11, line1.getViewId(), 15, line1.getViewId());
        }

        @Override
        public void setModel(ISearchSingerAndSongModel data) {
            super.setModel(data);
            ICategoryModel item = data.getICategoryModel();
            if (item.getImage() != null && !item.getImage().trim().equals("") && !perImageUrl.equals(item.getImage())) {
                perImageUrl = item.getImage();
                Log.d("perImageUrl", item.getImage() + "|" + perImageUrl + "*************************");
                imageView.loadImage(perImageUrl, R.drawable.k40_tongyong_yhmrtx);
            }
            songView.setText(item.getName());
            // The "" prefix turns the numeric child count into text.
            textCount.setText("" + item.getChildCount());
        }

    }

    /**
     * successMic and failmic show toasts, and failmic uses the intent's "msg" extra. turntoMic
     * builds a new play-or-stop dialog: stop broadcasts cancelTurntoMic, and play broadcasts
     * okTurntoMic and then finishes all activities. Both replies are limited to this app's
     * package.
     */
    private BroadcastReceiver micReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("successMic")) {
                Toasts.showToast(SearchDialog.this, ResourceUtil.getString(R.string.mic_success), 252);
            } else if (action.equals("turntoMic")) {
                micDialog = new LivePlayOrStopDialog(SearchDialog.this.context);
                micDialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {

                    @Override
                    public void onStopClick() {
                        Intent intent = new Intent();
                        intent.setAction("cancelTurntoMic");
                        intent.setPackage(SearchDialog.this.context.getPackageName());
                        SearchDialog.this.context.sendBroadcast(intent);
                    }

                    @Override
                    public void onPlayClick() {
                        Intent intent = new Intent();
                        intent.setAction("okTurntoMic");
                        intent.setPackage(SearchDialog.this.context.getPackageName());
                        SearchDialog.this.context.sendBroadcast(intent);
                        AppHelper.finishAllActivities();
                    }
                });
                micDialog.setCountdownText(ResourceUtil.getString(R.string.giveup_mic));
                micDialog.show();
            } else if (action.equals("failmic")) {
                String msg = intent.getStringExtra("msg");
                Toasts.showToast(SearchDialog.this, msg, 252);
            }
        }
    };
    LivePlayOrStopDialog micDialog;
    /**
     * Records whether registerMicReceiver has run, so unregisterMicReceiver only unregisters a
     * receiver that was registered.
     */
    boolean micReceiverRegistered = false;

    public void registerMicReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("successMic");
        filter.addAction("turntoMic");
        filter.addAction("failmic");
        // From API 33 (TIRAMISU) the receiver is registered with RECEIVER_NOT_EXPORTED, and older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(micReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(micReceiver, filter);
        }
        micReceiverRegistered = true;
    }

    private void unregisterMicReceiver() {
        if (micReceiverRegistered) {
            // The flag is cleared before unregistering, so a second call through dismiss or back
            // does nothing.
            micReceiverRegistered = false;
            context.unregisterReceiver(micReceiver);
        }
    }

    @Override
    public void dismiss() {
        // Releases the download controller and the mic receiver before the base class closes the
        // dialog.
        downLoadController.release();
        unregisterMicReceiver();
        super.dismiss();

    }

    @Override
    public void onBackPressed() {
        // The listener hears about the back press before the receiver is removed and the base
        // class handles the back press.
        if (dialogListener != null) {
            dialogListener.onSearchClick();
        }
        // Unregisters only if the receiver was registered. unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        unregisterMicReceiver();
        super.onBackPressed();
    }
}
