/*
 * Shows a paged, pull-to-refresh list of chorus community works and lets the user download one.
 * onCreate builds the list, then a list controller whose listener fills it: a "refresh" batch
 * replaces the rows and any other batch is appended. Load-more passes the current row count as the
 * offset. A download click, or a row click while a live room is ordered, fetches chorus song info,
 * copies its audio and MV flags onto a song model and hands it to an MvDownloadController. That
 * controller's listener shows dialogs and toasts chosen by the "downloadSetting" preference. The
 * download controller is bound to the list and released in onDestroy; ChorusSongItem draws each
 * row.
 */
package com.ralnenix.karaoke.phone.kmusic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.controller.DownloadTypeInfoFragmentControllerImpl;
import com.ralnenix.karaoke.impls.controller.mvlib.MvDownloadController;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarWidget;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.ugc.IChorusSongInfoResult;
import com.ralnenix.karaoke.interfaces.controller.IDownloadTypeInfoFragmentController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.mvlib.IDownLoadMVController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IWorksListModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ColorPalette;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.SongDownloadUi;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class DownloadTypeChorusInfoFragment extends BaseFragment {
    IDownLoadMVController downloadMvController;

    RecyclerViewWithData<ICommunityUgcModel> listView;
    /**
     * Created lazily on first use and then reused by both the audio-done dialog and the
     * accompaniment dialog.
     */
    MenuListDialog progressDialog;
    IDownloadTypeInfoFragmentController controller;
    int pageIndex = 0;
    IUIEmptyView loadingView;
    IUIEmptyView emptyView;
    /**
     * Text of the empty view shown when a refresh returns no items.
     */
    String noHistoryText = ResourceUtil.getString(R.string.load_no_history);
    /**
     * Set in onCreate before initList. It is read only when a row is clicked, to open pages.
     */
    IPageSwitcher pageSwitcher;

    /**
     * Builds the recycler list and wires refresh, load-more, empty-click and per-row listeners.
     * These listeners call controller, which onCreate assigns right after this method returns and
     * before any user interaction can reach them.
     */
    public void initList() {
        listView = new RecyclerViewWithData<>(getActivity());
        listView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(listView);
        listView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        listView.setViewId(858);
        listView.setSize(-1, -2);
        rootView.addChild(listView);

        loadingView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), true);
        emptyView = LoadingViews.createDefaultEmptyView(getActivity(), noHistoryText, false);

        listView.setEmptyView(emptyView);
        listView.setEmptyView(loadingView);

        // Tapping the empty view starts loading again from the beginning through controller.init.
        listView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                controller.init();
            }
        });

        listView.setLoadingView(LoadingViews.createLoadingView(getActivity(), ResourceUtil.getString(R.string.activity_loading_data_tip)));
        listView.clear();
        listView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                controller.load();
            }

            // The offset is the number of rows already shown: with 20 rows loaded this calls
            // loadPage(20).
            @Override
            public void onLoadMore() {
                controller.loadPage(listView.getData().size());
            }
        });

        listView.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?> getListItem() {
                // Each row gets its own listeners that capture the item. The position is read at
                // click time with getPosition, so a recycled row resolves to the data it currently
                // shows.
                final ChorusSongItem item = new ChorusSongItem(getActivity());
                item.setDownloadClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        // A logged-out user is not sent to the download path; the page switcher's
                        // showSuccessPage is called instead.
                        if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                            // A fresh song model is built from the clicked community work, because
                            // the download controller works with song models.
                            final IMvLibSongModel model = new MvLibSongModel();
                            model.parseChorusModel(listView.getData().get(item.getPosition()));
                            // The chorus info request supplies the flags the community model
                            // lacks; the download starts only in onLoadComplete.
                            BusinessProvider.getMoreUgcBusiness().getChorusSongInfo(model.getId(), 0, new IBusinessListener() {
                                @Override
                                public void onLoading(Object op) {

                                }

                                @Override
                                public void onLoadComplete(Object data, Object op) {
                                    onChorusSongInfo((IChorusSongInfoResult) data, op);

                                }

                                public void onChorusSongInfo(IChorusSongInfoResult data, Object op) {

                                    // Audio and MV availability are stored as 1 or 0. The live
                                    // room's ordered state is passed through to downloadSong.
                                    model.setMusic(data.getChorusSong().hasAudio() ? 1 : 0);
                                    model.setMv(data.getChorusSong().hasMV() ? 1 : 0);
                                    downloadMvController.downloadSong(model, LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered());
                                }

                                @Override
                                public void onLoadFailed(IDataSourceError error, Object op) {
                                    // On failure only the error message is toasted and nothing is
                                    // downloaded.
                                    Toasts.showToast(getActivity(), error.getErrorMessage(), 224);
                                }
                            }, null);

                        } else {
                            pageSwitcher.showSuccessPage();
                        }
                    }
                });

                item.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {


                        // While a live room is ordered, a row click takes the same
                        // fetch-and-download path as the download area.
                        // Otherwise it opens the full list at the clicked position.
                        if (LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).isOrdered()) {
                            final IMvLibSongModel model = new MvLibSongModel();
                            model.parseChorusModel(listView.getData().get(item.getPosition()));
                            BusinessProvider.getMoreUgcBusiness().getChorusSongInfo(model.getId(), 0, new IBusinessListener() {
                                @Override
                                public void onLoading(Object op) {

                                }

                                @Override
                                public void onLoadComplete(Object data, Object op) {
                                    onChorusSongInfo((IChorusSongInfoResult) data, op);

                                }

                                public void onChorusSongInfo(IChorusSongInfoResult data, Object op) {

                                    model.setMusic(data.getChorusSong().hasAudio() ? 1 : 0);
                                    model.setMv(data.getChorusSong().hasMV() ? 1 : 0);
                                    downloadMvController.downloadSong(model, LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered());
                                }

                                @Override
                                public void onLoadFailed(IDataSourceError error, Object op) {
                                    Toasts.showToast(getActivity(), error.getErrorMessage(), 224);
                                }
                            }, null);

                        } else {
                            // Opens the page list over the whole data set, starting at the clicked
                            // row.
                            pageSwitcher.showPageListRange(listView.getData(), item.getPosition(), -1);
                        }
                    }
                });

                return item;
            }
        });
    }

    /**
     * The page switcher is created before the list, and the list before the controller.
     * controller.init runs only after the listener is attached, because its results are delivered
     * through that listener into listView.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        pageSwitcher = new ActivityPageSwitcher(getActivity());
        initList();
        controller = new DownloadTypeInfoFragmentControllerImpl();

        controller.setListener(new IDownloadTypeInfoFragmentController.IDownloadTypeInfoFragmentControllerListener() {
            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            // Always ends any pending load-more. During a pull-to-refresh the list shows
            // loadingView, the empty view built with the network message; otherwise only a
            // no-network toast appears.
            @Override
            public void showError(String msg) {
                listView.completeLoadMore();
                if (listView.isRefreshing()) {
                    listView.showEmptyView(loadingView);
                } else {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.ty_noNetError), 224);
                }
            }

            @Override
            public void showToast(String msg) {

            }

            @Override
            public void showWorks(ArrayList<IWorksListModel> list, String type) {

            }

            // The type string picks the mode: "refresh" replaces all rows and any other value
            // appends them. type must not be null, since equals is called on it.
            @Override
            public void showCommunityWorks(ArrayList<ICommunityUgcModel> list, String type) {
                listView.completeLoadMore();
                if (type.equals("refresh")) {
                    listView.setItems(list);
                } else {
                    listView.addItems(list);
                }

                // An empty batch means different things by mode: during a refresh the list
                // switches to the no-history empty view, and during load-more a "no more data"
                // toast is shown.
                if (list == null || list.isEmpty() || list.size() == 0) {
                    if (listView.isRefreshing()) {
                        listView.showEmptyView(emptyView);
                    } else {
                        Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.selected_noMoreData_tip), 224);
                    }

                }
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            // The fixed type id this fragment reports to the shared list controller
            // implementation.
            @Override
            public int getTypeId() {
                return 1;
            }

            @Override
            public void showSongs(ArrayList<IMvLibSongModel> chorusList,String type) {

            }
        });
        controller.init();

        // Created after the list controller and given its listener before it is bound to listView
        // at the end of onCreate.
        downloadMvController = new MvDownloadController();


        downloadMvController.setDownLoadMVListener(new IDownLoadMVController.IDownLoadMVListener() {
            @Override
            public void showSongDetail(IMvLibSongModel model) {

            }

            // Lazily creates the shared dialog and sets the chorus flag from the listener's retry
            // count before showing the audio-done dialog.
            @Override
            public void playSongAudio(IMvLibSongModel model, IDownLoadMVController.IAudioDoneListener audioDoneListener) {
                if (progressDialog == null) {
                    progressDialog = new MenuListDialog(getActivity());
                }
                SongDownloadUi.setChorusFlag(audioDoneListener.getRetryCount());
                SongDownloadUi.showMvLibAudioDoneDialog(model, progressDialog, getActivity(), audioDoneListener);
            }

            @Override
            public void playLiveSong(IMvLibSongModel model, IDownLoadMVController.ILiveNoDownLoadListener iNoDownLoadMVListener) {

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
            public void setDownloadListener(IDownLoadMVController.IDownLoadListener iDownLoadListener) {
                // Reports completion back to the download listener at once. The only other effect
                // is a no-network toast when the device is offline.
                iDownLoadListener.onDownloadFinished();
                if (!AppHelper.isNetworkConnected(getActivity())) {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.ty_noNetError), 224);
                }
            }

            @Override
            public Context getHostContext() {
                return hostActivity();
            }

            public Activity hostActivity() {
                return getActivity();
            }

            // The "downloadSetting" preference, default 1, picks the behaviour. In case 1, a song
            // with MV stops and one without MV toasts and pauses. In case 2, audio pauses, MV-only
            // toasts and stops, and neither does nothing. In case 3, no MV toasts and pauses, MV
            // with audio opens the accompaniment dialog, and MV-only toasts and stops. For
            // example, setting 3 with both MV and audio opens the dialog. Any other value skips
            // the switch, but the offline toast check below still runs.
            @Override
            public void playWithoutDownload(IMvLibSongModel model, IDownLoadMVController.INoDownLoadListener iNoDownLoadMVListener) {
                int setting = AppHelper.getAppPrefs(getActivity()).getInt("downloadSetting", 1);
                switch (setting) {
                    case 1:
                        if (model.hasMV()) {
                            if (model.hasMV()) {
                                iNoDownLoadMVListener.onPlayStop();
                            }
                        } else {
                            Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_voice), 224);
                            iNoDownLoadMVListener.onPlayPause();
                        }
                        break;
                    case 2:
                        if (model.hasAudio()) {
                            iNoDownLoadMVListener.onPlayPause();
                        } else if (model.hasMV()) {
                            Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_video), 224);
                            iNoDownLoadMVListener.onPlayStop();
                        }
                        break;
                    case 3:
                        if (!model.hasMV()) {
                            Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_voice), 224);
                            iNoDownLoadMVListener.onPlayPause();
                        } else if (model.hasAudio()) {
                            if (progressDialog == null) {
                                progressDialog = new MenuListDialog(getActivity());
                            }
                            // Here the chorus flag comes from the play position, while
                            // playSongAudio sets it from a retry count.
                            SongDownloadUi.setChorusFlag(iNoDownLoadMVListener.getPlayPosition());
                            SongDownloadUi.showDownloadAccompanimentDialog(model, progressDialog, getActivity(), iNoDownLoadMVListener);
                        } else {
                            Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_video), 224);
                            iNoDownLoadMVListener.onPlayStop();
                        }
                        break;
                }
                if (!AppHelper.isNetworkConnected(getActivity())) {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.ty_noNetError), 224);
                }
            }

            // Asks for confirmation first. Confirming marks the song for audio download and starts
            // it through the shared download manager; cancelling does nothing.
            @Override
            public void onSongSelected(final IMvLibSongModel song) {
                DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.selected_reload_tip), new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase view) {

                    }

                    @Override
                    public void onRightClicked(IUIViewBase view) {
                        song.setDownloadType(IMvLibSongModel.DownloadType.download_type_audio);
                        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(song);
                    }
                }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
            }

            // Same confirmation flow as onSongSelected, but confirming restarts the download with
            // the normal download type.
            @Override
            public void onSongRemoved(final IMvLibSongModel song) {
                DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.selected_reload_tip), new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase view) {

                    }

                    @Override
                    public void onRightClicked(IUIViewBase view) {
                        song.setDownloadType(IMvLibSongModel.DownloadType.download_type_normal);
                        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(song);
                    }
                }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
            }
        });

        // Binds the download controller to the list only after its listener is in place.
        downloadMvController.setRecyclerView(listView);
    }

    /**
     * The download controller is released before the fragment's own teardown.
     */
    @Override
    public void onDestroy() {
        downloadMvController.release();
        super.onDestroy();
    }

    /**
     * Row view: a 172-high header holding the title and user name on the left, a bottom divider
     * and a progress bar along the bottom, and a cover image above a reload label on the right. A
     * separate 160x172 view added over the right side takes the download click listener, so a tap
     * there is handled apart from the row's own click.
     */
    public class ChorusSongItem extends BaseListItemView<ICommunityUgcModel> {

        UITextView nameText;

        UITextView userText;


        /**
         * Holds the id of the bound chorus work, set in setModel.
         */
        int mvId = 0;

        SeekBarWidget progressBar;

        UIRelativeLayout bottomContainer;
        UIImageView coverImage;

        UITextView reloadButton;
        private final DividerView downloadClickView;

        public ChorusSongItem(Context context) {
            super(context);

            UIRelativeLayout audioItemHeaderContainer = new UIRelativeLayout(context);
            audioItemHeaderContainer.setSize(-1, 172);
            audioItemHeaderContainer.setVisibility(0xFFFFFFFF);
            addChild(audioItemHeaderContainer);

            nameText = new UITextView(context);
            nameText.setPadding(68, 30, -2, -2);
            nameText.setViewId(200);


            TextStyler.applyStyle(nameText, 1);
            audioItemHeaderContainer.addChild(nameText);


            userText = new UITextView(context);
            userText.setPadding(68, 6, -2, -2);

            TextStyler.applyStyle(userText, 3);
            audioItemHeaderContainer.addChildWithMargins(userText, -1, 3, nameText.getLeft2());


            DividerView divider = new DividerView(context);
            divider.setPadding(68, 0, -1, 1);
            divider.setVisibility(0xFFDDDDDD);
            audioItemHeaderContainer.addChildAtRule(divider, 12);


            // 进度条
            progressBar = new SeekBarWidget(context);

            progressBar.setPadding(68, 0, -1, 3);
            progressBar.setVisibility(0xFFDDDDDD);
            progressBar.setProgressColors(0xFF2FB8FC, 0xFFDDDDDD);
            // Starts hidden. The bar is later passed to updateSongStatusIcon in setModel along
            // with the other status views.
            progressBar.setVisible(false);
            audioItemHeaderContainer.addChildAtRule(progressBar, 12);


            bottomContainer = new UIRelativeLayout(context);

            bottomContainer.setSize(-2, -1);
            bottomContainer.setMinWidth(36);
            audioItemHeaderContainer.addChildAtOffset(bottomContainer, 15, 11);


            coverImage = new UIImageView(context);
            coverImage.setPadding(0, 24, 72, 72);
            coverImage.setViewId(300);
            bottomContainer.addChildAtRule(coverImage, 11);


            reloadButton = new UITextView(context);
            reloadButton.setPadding(0, 4, -2, -2);

            reloadButton.setText(ResourceUtil.getString(R.string.load_reLoad));
            TextStyler.applyStyle(reloadButton, 15);

            bottomContainer.addChildWithMargins(reloadButton, 11, 3, coverImage.getLeft2());

            // Carries no content of its own; it exists only to receive the listener passed to
            // setDownloadClickListener.
            downloadClickView = new DividerView(context);
            downloadClickView.setSize(160,172);
            audioItemHeaderContainer.addChildAtOffset(downloadClickView, 11, 15);
        }

        /**
         * The community work is converted into a song model only so SongDownloadUi can set the
         * reload label, cover and progress views from its download state. The name fields come
         * straight from the community model, and getUser must not return null.
         */
        @Override
        public void setModel(ICommunityUgcModel chorusSong) {
            super.setModel(chorusSong);

            IMvLibSongModel model = new MvLibSongModel();
            model.parseChorusModel(chorusSong);

            SongDownloadUi.updateSongStatusIcon(model, reloadButton, coverImage, progressBar);


            mvId = chorusSong.getId();
            nameText.setText(chorusSong.getName());

            userText.setText(chorusSong.getUser().getName());
        }

        /**
         * The fragment calls this once per row in getListItem. The listener is attached to the
         * overlay view rather than to the whole row.
         */
        public void setDownloadClickListener(IUIViewBase.OnClickListener downloadClickListener) {
            downloadClickView.setOnClickListener(downloadClickListener);
        }
    }

}
