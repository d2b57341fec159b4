/*
 * Shows a pageable list of songs for one download category, lets the user open a song or start its
 * download, and turns download-controller events into playback dialogs, toasts and live-room
 * orders. onCreate builds the page switcher, the list, the list controller and then the MV
 * download controller, in that order. The list controller sends pages back through showSongs and
 * showError, which fill songList. Row taps reach either the page switcher or
 * mvController.downloadSong. Call setDownloadType before onCreate: initList bakes emptyText into
 * the no-more view, and the list controller reads downloadType through getTypeId.
 */
package com.ralnenix.karaoke.phone.kmusic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LiveTakeSongDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.controller.WorkDownloadTypeInfoFragmentControllerImpl;
import com.ralnenix.karaoke.impls.controller.mvlib.MvDownloadController;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarWidget;
import com.ralnenix.karaoke.interfaces.controller.IDownloadTypeInfoFragmentController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.mvlib.IDownLoadMVController;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IWorksListModel;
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
import com.ralnenix.karaoke.phone.util.ColorPalette;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.SongDownloadUi;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class DownloadTypeInfoFragment extends BaseFragment {
    /**
     * Row positions index into this list's data, so every click handler reads its model from
     * songList.getData() at click time rather than keeping its own copy.
     */
    RecyclerViewWithData<IMvLibSongModel> songList;
    /**
     * Shown by showSongs when a refresh returns no songs; its text is emptyText as it stood when
     * initList ran.
     */
    IUIEmptyView noMoreView;
    /**
     * Shown by showError when a refresh fails; tapping it calls controller.init() again.
     */
    IUIEmptyView emptyView;
    /**
     * Created in onCreate after the list and list controller, and released in onDestroy.
     */
    IDownLoadMVController mvController;
    IPageSwitcher pageSwitcher;
    IDownloadTypeInfoFragmentController controller;
    /**
     * Default 2 is the third case of setDownloadType, but emptyText below keeps its own default
     * until setDownloadType is actually called.
     */
    int downloadType = 2;
    /**
     * Read when the fragment object is constructed; only setDownloadType replaces it.
     */
    String emptyText = ResourceUtil.getString(R.string.load_no_history);
    /**
     * Created lazily and then reused by playSongAudio, playLiveSong and playWithoutDownload, so at
     * most one instance exists per fragment.
     */
    MenuListDialog loadingDialog;
    /**
     * Does nothing for a null model. Otherwise it asks the user to confirm the song change. Only
     * the right button acts: it sends the order with the given media type and true, then closes
     * every activity.
     */
    private void confirmSongChange(final IMvLibSongModel model, final LiveRoomManager.MediaType mediaType) {
        if (model != null) {
            DialogHelper.showConfirmDialog(getActivity(), getActivity().getString(R.string.live_change_song),
                    new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase window) {

                        }

                        @Override
                        public void onRightClicked(IUIViewBase uiViewBase) {
                            // The LiveRoomManager singleton is looked up with the application
                            // context.
                            LiveRoomManager.getInstance(getActivity().getApplicationContext()).sendOrder(model, mediaType, true);
                            AppHelper.finishAllActivities();
                        }
                    }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
        }
    }
    /**
     * Builds the song list and its empty, loading, refresh and row handlers, then adds it to
     * rootView. rootView must therefore exist when onCreate calls this.
     */
    public void initList() {

        songList = new RecyclerViewWithData<IMvLibSongModel>(getActivity());
        songList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(songList);
        songList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        songList.setViewId(858);
        songList.setSize(-1, -2);

        rootView.addChild(songList);
        emptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), true);
        noMoreView = LoadingViews.createDefaultEmptyView(getActivity(), emptyText, false);
        // Both empty views are registered. showSongs and showError later choose between them
        // explicitly through showEmptyView.
        songList.setEmptyView(noMoreView);
        songList.setEmptyView(emptyView);
        songList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // controller is assigned in onCreate only after initList returns. This works
                // because the field is read when the user taps, not when the listener is created.
                controller.init();
            }
        });
        songList.setLoadingView(LoadingViews.createLoadingView(getActivity(), ResourceUtil.getString(R.string.activity_loading_data_tip)));
        songList.clear();
        songList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads from the start; showSongs then receives type "refresh"
                // and replaces the items.
                controller.load();
            }

            @Override
            public void onLoadMore() {
                // The offset is the number of rows already loaded. For example, with 20 songs
                // shown this calls loadPage(20), and the results are appended.
                controller.loadPage(songList.getData().size());
            }
        });
        songList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?> getListItem() {
                // Each row view captures itself, so the handlers below look up getPosition() on
                // every click and resolve to whatever row the view currently shows.
                final DownloadItemView itemView = new DownloadItemView(getActivity());

                itemView.setDownloadClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        // Only the row's clickArea triggers this, passing false to downloadSong.
                        // The rest of the row uses the click listener below.
                        mvController.downloadSong(songList.getData().get(itemView.getPosition()), false);
                    }
                });

                itemView.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        if (songList.getData().get(itemView.getPosition()).isAudioAccompanyCopyright() == 0) {
                            Toasts.showToast(getActivity(), songList.getData().get(itemView.getPosition()).error_song_copyright(), 224);
                        } else {
                            // Passes the whole loaded list plus the tapped song, so the next page
                            // knows which entry was picked.
                            pageSwitcher.showSongList(songList.getData(), songList.getData().get(itemView.getPosition()), false);
                        }
                    }
                });
                return itemView;
            }
        });
    }

    /**
     * One list row: song name over singer, a bottom divider, a hidden progress bar, a reload icon
     * and label, and a separate tap area that starts a download.
     */
    public class DownloadItemView extends BaseListItemView<IMvLibSongModel> {
        UITextView nameText;
        UITextView singerText;
        SeekBarWidget downloadIcon;
        UIRelativeLayout reloadLayout;
        UIImageView reloadIcon;
        UITextView reloadText;
        /**
         * The only view wired by setDownloadClickListener, so download taps stay separate from the
         * row's own click listener.
         */
        private final DividerView clickArea;
        /**
         * Holds the id of the model last bound by setModel; it is 0 before any binding.
         */
        int songId = 0;

        public DownloadItemView(Context context) {
            super(context);

            UIRelativeLayout itemContainer = new UIRelativeLayout(context);
            itemContainer.setSize(-1, 172);
            itemContainer.setVisibility(-1);
            addChild(itemContainer);

            nameText = new UITextView(context);
            nameText.setPadding(68, 30, -2, -2);
            nameText.setViewId(200);
            TextStyler.applyStyle(nameText, 1);
            itemContainer.addChild(nameText);

            singerText = new UITextView(context);
            singerText.setPadding(68, 6, -2, -2);
            TextStyler.applyStyle(singerText, 3);
            itemContainer.addChildWithMargins(singerText, -1, 3, nameText.getLeft2());

            DividerView divider = new DividerView(context);
            divider.setPadding(68, 0, -1, 1);
            divider.setVisibility(-2236963);
            itemContainer.addChildAtRule(divider, 12);

            downloadIcon = new SeekBarWidget(context);
            downloadIcon.setPadding(68, 0, -1, 3);
            downloadIcon.setVisibility(-2236963);
            downloadIcon.setBackground(ColorPalette.createProgressDrawable(-2236963, -2236963, -13649668));
            // Starts hidden; setModel passes it to SongDownloadUi.updateSongStatusIcon with the
            // reload icon and text, which update status from the model.
            downloadIcon.setVisible(false);
            itemContainer.addChildAtRule(downloadIcon, 12);

            reloadLayout = new UIRelativeLayout(context);
            reloadLayout.setSize(-2, -1);
            reloadLayout.setMinWidth(36);
            itemContainer.addChildAtOffset(reloadLayout, 15, 11);

            reloadIcon = new UIImageView(context);
            reloadIcon.setPadding(0, 24, 72, 72);
            reloadIcon.setViewId(300);
            reloadLayout.addChildAtRule(reloadIcon, 11);

            reloadText = new UITextView(context);
            reloadText.setPadding(0, 4, -2, -2);
            reloadText.setText(ResourceUtil.getString(R.string.load_reLoad));
            TextStyler.applyStyle(reloadText, 15);
            reloadLayout.addChildWithMargins(reloadText, 11, 3, reloadIcon.getLeft2());

            clickArea = new DividerView(context);
            clickArea.setSize(160, 172);
            // The tap area is 160 wide and 172 tall, the same height as itemContainer, so it
            // covers the row's full height.
            itemContainer.addChildAtOffset(clickArea, 11, 15);

        }

        @Override
        public void setModel(IMvLibSongModel model) {
            // Runs the base binding first, then refreshes the status views. model must not be
            // null, because getId is called on it.
            super.setModel(model);
            SongDownloadUi.updateSongStatusIcon(model, reloadText, reloadIcon, downloadIcon);

            songId = model.getId();

            nameText.setText(model.getName());
            singerText.setText(model.getSinger());
        }

        /**
         * Attaches the listener to clickArea rather than the whole row, so a tap there downloads
         * while other taps open the song.
         */
        public void setDownloadClickListener(IUIViewBase.OnClickListener clickListener) {
            clickArea.setOnClickListener(clickListener);
        }
    }

    /**
     * Stores the type and picks the matching empty-list text for 0, 1 or 2. Any other value is
     * still stored but leaves emptyText unchanged. For example, setDownloadType(5) sets
     * downloadType to 5 and keeps the previous text.
     */
    public void setDownloadType(int i) {
        downloadType = i;
        switch (downloadType) {
            case 0:
                emptyText = ResourceUtil.getString(R.string.chrous_you_hasNo_gyzp);
                break;
            case 1:
                emptyText = ResourceUtil.getString(R.string.chrous_you_hasNo_hcbz);
                break;
            case 2:
                emptyText = ResourceUtil.getString(R.string.chrous_you_hasNo_bz);
                break;
        }
    }

    /**
     * Called when the fragment is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. The list must exist before the controller can deliver results into
        // it. The listener must be set before controller.init(). mvController gets the list only
        // after its listener is set.
        super.onCreate(savedInstanceState);
        pageSwitcher = new ActivityPageSwitcher(getActivity());
        initList();

        controller = new WorkDownloadTypeInfoFragmentControllerImpl();

        // Bridges controller results to the UI. Only getPageSwitcher, getTypeId, showSongs and
        // showError do anything here; the other callbacks are empty.
        controller.setListener(new IDownloadTypeInfoFragmentController.IDownloadTypeInfoFragmentControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                // Returns the shared page switcher created at the start of onCreate.
                return pageSwitcher;
            }

            @Override
            public int getTypeId() {
                // The controller loads the list type chosen through setDownloadType.
                return downloadType;
            }

            @Override
            public void showLoading() {

            }

            // A type of "refresh" replaces the rows; any other type appends them. For example, a
            // refresh that returns no songs while the list is refreshing shows noMoreView. An
            // empty load-more result shows the no-more-data toast instead.
            @Override
            public void showSongs(ArrayList<IMvLibSongModel> result, String type) {

                // Called first, so the load-more footer stops whatever the result is.
                songList.completeLoadMore();

                if (type.equals("refresh")) {
                    songList.setItems(result);
                } else {
                    songList.addItems(result);
                }

                if (result == null || result.isEmpty() || result.size() == 0) {
                    if (songList.isRefreshing()) {
                        songList.showEmptyView(noMoreView);
                    } else {
                        Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.selected_noMoreData_tip), 224);
                    }
                }
            }

            @Override
            public void showToast(String direction) {

            }

            // A failure during refresh swaps in the retryable emptyView. A failed load-more keeps
            // the existing rows and only shows a network-error toast.
            @Override
            public void showError(String direction) {
                songList.completeLoadMore();
                if (songList.isRefreshing()) {
                    songList.showEmptyView(emptyView);
                } else {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.ty_noNetError), 224);
                }
            }

            @Override
            public void showCommunityWorks(ArrayList<ICommunityUgcModel> result, String direction) {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showWorks(ArrayList<IWorksListModel> result, String direction) {

            }
        });

        // Starts the first load; results arrive through the listener set above.
        controller.init();

        mvController = new MvDownloadController();

        // Supplies mvController with dialogs, toasts, live-room orders and download restarts for
        // the songs it handles.
        mvController.setDownLoadMVListener(new IDownLoadMVController.IDownLoadMVListener() {
            public Activity getHostActivity() {
                return getActivity();
            }

            @Override
            public void setDownloadListener(IDownLoadMVController.IDownLoadListener downloadListener) {
                // Reports the download as finished straight away. It then shows a network-error
                // toast only when the device is offline.
                downloadListener.onDownloadFinished();
                if (!AppHelper.isNetworkConnected(getActivity())) {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.ty_noNetError), 224);
                }
            }

            // Branches on the user's mic state in the live room. First case: the user holds the
            // mic and it is inactive; an audio order is sent with true, or a confirmation is asked
            // when the room is not available. Second case: the user does not hold the mic; a
            // dialog is shown. Third case: the user holds an active mic; the same flow runs with a
            // video order.
            @Override
            public void showSongDetail(IMvLibSongModel song) {
                if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOwnMic() && !LiveRoomManager.getInstance(getActivity().getApplicationContext()).isMicActive()) {//接唱
                    if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isAvailable()) {
                        LiveRoomManager.getInstance(getActivity().getApplicationContext()).sendOrder(song, LiveRoomManager.MediaType.audio, true);
                        AppHelper.finishAllActivities();
                    } else {
                        confirmSongChange(song, LiveRoomManager.MediaType.audio);
                    }
                } else if (!LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOwnMic()) { //点歌
                    LiveTakeSongDialog mLiveTakeSongDialog = new LiveTakeSongDialog(getActivity());
                    mLiveTakeSongDialog.setClickListener(new ILiveTakeSongDialog.ILiveClickListener() {
                        @Override
                        public void onTakeSongClick() {
                            // In this dialog, take-song sends an audio order and cancel sends a
                            // video order, both with false. Activities close only when the room is
                            // available.
                            LiveRoomManager.getInstance(getActivity().getApplicationContext()).sendOrder(song, LiveRoomManager.MediaType.audio, false);
                            if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isAvailable()) {
                                AppHelper.finishAllActivities();
                            }
                        }

                        @Override
                        public void onCancelClick() {
                            LiveRoomManager.getInstance(getActivity().getApplicationContext()).sendOrder(song, LiveRoomManager.MediaType.vedio, false);
                            if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isAvailable()) {
                                AppHelper.finishAllActivities();
                            }
                        }
                    });
                    mLiveTakeSongDialog.show();
                } else {//唱歌
                    if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isAvailable()) {
                        LiveRoomManager.getInstance(getActivity().getApplicationContext()).sendOrder(song, LiveRoomManager.MediaType.vedio, true);
                        AppHelper.finishAllActivities();
                    } else {
                        confirmSongChange(song, LiveRoomManager.MediaType.vedio);
                    }
                }
            }

            @Override
            public void playSongAudio(IMvLibSongModel song, IDownLoadMVController.IAudioDoneListener playListener) {
                if (loadingDialog == null) {
                    loadingDialog = new MenuListDialog(getActivity());
                }
                // The chorus flag is taken from the listener's retry count before the dialog
                // opens.
                SongDownloadUi.setChorusFlag(playListener.getRetryCount());
                SongDownloadUi.showMvLibAudioDoneDialog(song, loadingDialog, getActivity(), playListener);
            }

            @Override
            public void playLiveSong(IMvLibSongModel song, IDownLoadMVController.ILiveNoDownLoadListener liveListener) {
                // The "downloadSetting" preference picks the mode and defaults to 1 when unset.
                // Any value other than 1, 2 or 3 returns without calling the listener.
                int progress = AppHelper.getAppPrefs(getActivity()).getInt("downloadSetting", 1);
                switch (progress) {
                    // With setting 1, a song with an MV falls through to onLiveStop below. A song
                    // without one gets the voice toast and onLiveStart.
                    case 1://视频
                        if (song.hasMV()) {
                            if (!song.hasMV()) {
                                return;
                            }
                        } else {
                            Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_voice), 224);
                            liveListener.onLiveStart();
                            return;
                        }
                        break;
                    // With setting 2, a song with audio calls onLiveStart. An MV-only song gets
                    // the video toast and falls through to onLiveStop. A song with neither returns
                    // with no callback.
                    case 2://音频
                        if (song.hasAudio()) {
                            liveListener.onLiveStart();
                            return;
                        } else {
                            if (song.hasMV()) {
                                Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_video), 224);
                            } else {
                                return;
                            }
                        }
                        break;
                    // With setting 3, a song with both MV and audio opens the choice dialog and
                    // returns. An MV-only song gets a toast and then onLiveStop. A song without an
                    // MV calls onLiveStart.
                    case 3://默认
                        if (song.hasMV()) {
                            if (song.hasAudio()) {
                                if (loadingDialog == null) {
                                    loadingDialog = new MenuListDialog(getActivity());
                                }
                                SongDownloadUi.setChorusFlag(liveListener.getLiveState());
                                SongDownloadUi.showMvLibLiveDialog(song, loadingDialog, getActivity(), liveListener);
                                return;
                            } else {
                                Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_video), 224);
                            }
                        } else {
                            Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_voice), 224);
                            liveListener.onLiveStart();
                            return;
                        }
                        break;
                    default:
                        return;
                }
                // Reached only by the cases that break instead of returning.
                liveListener.onLiveStop();
            }

            @Override
            public void playWithoutDownload(IMvLibSongModel song, IDownLoadMVController.INoDownLoadListener playListener) {
                // Uses the same setting and default as playLiveSong, but no branch returns early.
                // So the offline check at the end runs for every setting, including values outside
                // 1 to 3.
                int progress = AppHelper.getAppPrefs(getActivity()).getInt("downloadSetting", 1);
                switch (progress) {
                    case 1://视频
                        if (song.hasMV()) {
                            if (song.hasMV()) {
                                playListener.onPlayStop();
                            }
                        } else {
                            Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_voice), 224);
                            playListener.onPlayPause();
                        }
                        break;
                    // For example, with setting 2 and a song that has an MV but no audio, the
                    // video toast shows and onPlayStop is called. A song with neither gets no
                    // listener call.
                    case 2://音频
                        if (song.hasAudio()) {
                            playListener.onPlayPause();
                        } else {
                            if (song.hasMV()) {
                                Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_video), 224);
                                playListener.onPlayStop();
                            }
                        }
                        break;
                    case 3://默认
                        if (song.hasMV()) {
                            if (song.hasAudio()) {
                                if (loadingDialog == null) {
                                    loadingDialog = new MenuListDialog(getActivity());
                                }
                                // Here the chorus flag comes from the listener's play position
                                // before the accompaniment dialog opens.
                                SongDownloadUi.setChorusFlag(playListener.getPlayPosition());
                                SongDownloadUi.showDownloadAccompanimentDialog(song, loadingDialog, getActivity(), playListener);
                            } else {
                                Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_video), 224);
                                playListener.onPlayStop();
                            }
                        } else {
                            Toasts.showToast(getActivity(), getResources().getString(R.string.down_have_voice), 224);
                            playListener.onPlayPause();
                        }
                        break;
                }
                if (!AppHelper.isNetworkConnected(getActivity())) {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.ty_noNetError), 224);
                }
            }

            @Override
            public void showToast(String toast) {
                Toasts.showToast(getActivity(), toast, 224);
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                // Makes a new switcher on each call, unlike the list controller's listener, which
                // returns the shared pageSwitcher field.
                return new ActivityPageSwitcher(getActivity());
            }

            // After confirmation, marks the song for audio download and restarts it through the
            // shared download manager. Declining does nothing.
            @Override
            public void onSongSelected(final IMvLibSongModel song) {
                DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.selected_reload_tip),
                        new ConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onLeftClicked(IUIViewBase window) {

                            }

                            @Override
                            public void onRightClicked(IUIViewBase window) {
                                song.setDownloadType(IMvLibSongModel.DownloadType.download_type_audio);
                                KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(song);
                            }
                        }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
            }

            @Override
            public Context getHostContext() {
                // Returns the fragment's current activity, the same value getHostActivity gives.
                return getHostActivity();
            }

            // Uses the same confirmation text as onSongSelected but resets the song to the normal
            // download type before restarting the download.
            @Override
            public void onSongRemoved(final IMvLibSongModel song) {
                DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.selected_reload_tip),
                        new ConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onLeftClicked(IUIViewBase window) {

                            }

                            @Override
                            public void onRightClicked(IUIViewBase window) {
                                song.setDownloadType(IMvLibSongModel.DownloadType.download_type_normal);
                                KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(song);
                            }
                        }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
            }
        });
        // Passed last, once the list and the listener both exist.
        mvController.setRecyclerView(songList);
    }

    @Override
    public void onDestroy() {
        // Releases the download controller before the base class tears the fragment down.
        mvController.release();
        super.onDestroy();
    }
}
