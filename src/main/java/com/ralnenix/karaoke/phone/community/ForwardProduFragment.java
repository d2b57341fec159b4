/*
 * Shows one user's works in a paged vertical list with pull-to-refresh and load-more, and offers
 * per-row menus to pin, set a cover, download, play or delete a work. onCreate reads the bundle
 * written by newInstance and builds a ForwardProduPresenter. initView then lays out the list and
 * requests the first page of 20. Results come back through the CommunityView callbacks, chiefly
 * showWorksList and appendWorksList. The pinned work, topWork, is shared with the host
 * NewUserHomePageActivity, and each refresh reads it back from there so it sits at row 0. Menu and
 * long-press handlers store selectedWorkId first, and later dialogs and presenter callbacks act on
 * that stored id.
 */
package com.ralnenix.karaoke.phone.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.common.zdyView.IListViewItemListener;
import com.ralnenix.common.zdyView.RecycleViewWithData;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IWorksListModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IMenuDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.phone.util.CropImageLauncher;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;
import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CommunityView so the presenter can report back. The fragment must be hosted by
 * NewUserHomePageActivity, because several callbacks cast getActivity() to that class.
 */
public class ForwardProduFragment extends BaseFragment implements CommunityView {

    /**
     * Created in onCreate before initView runs. initView and the refresh listeners call it without
     * a null check, so it has to exist before initView.
     */
    ForwardProduPresenter presenter;
    /**
     * Three empty states: a network error, an empty list for the signed-in user, and an empty list
     * for another user. updateEmptyView and onWorksListFailed pick which one is shown.
     */
    IUIEmptyView netErrorView;
    IUIEmptyView selfEmptyView;
    IUIEmptyView otherEmptyView;
    /**
     * After a refresh its data is worksList, with the pinned work, when there is one, as row 0.
     */
    RecycleViewWithData<IWorksListModel> listView;
    IPageSwitcher pageSwitcher;
    /**
     * Song last prepared for a download, either built from a row's ugc model or handed in by
     * onSongsChanged.
     */
    IMvLibSongModel chorusSong;
    IMenuDialog workMenuDialog;
    IMenuDialog songDownloadDialog;
    /**
     * Read from preferences in onSongsChanged, with a default of 1, and passed to downloadSong
     * only when pageMode is 3.
     */
    int downloadSetting ;
    ConfirmDialog deleteConfirmDialog;
    IMenuDialog pickMenuDialog;

    /**
     * Backing list reused on every refresh: it is cleared, then filled with the pinned work
     * followed by the fetched page.
     */
    ArrayList<IWorksListModel> worksList = new ArrayList<IWorksListModel>();
    /**
     * Id of the row the last menu or long press acted on. Depending on the path it is the row's
     * forward id or its ugc model id. onAlbumImageUploaded, onWorkPraised and onCommentSubmitted
     * read it later.
     */
    int selectedWorkId = 0;

    /**
     * Passed as the list argument to every loadWorks call. A value of 4 also makes a long press on
     * a non-pinned row delete by forward id.
     */
    private int position;
    private int userId;
    private boolean isSelf;
    private String userName;
    /**
     * Starts at 4. A value of 3 routes downloads through the stored download setting and through
     * loadChorusSong. A value of 4 makes a long press delete by forward id when nothing is pinned.
     */
    int pageMode = 4;
    /**
     * Set before a setTop request so that showWorkActionMessage shows its message. onWorkPraised
     * and onCommentSubmitted clear it.
     */
    boolean needRefresh = false;

    private String[] baseMenuItems ;
    private String[] fullMenuItems;
    private String[] forwardMenuItems;
    /**
     * Stops a second live-room confirm dialog from opening while one is up. Both dialog buttons
     * clear it.
     */
    boolean liveDialogShown = false;
    boolean loadedMore = false;
    /**
     * Pinned work shown as row 0, or null when nothing is pinned. Which menu a row gets, and how a
     * long press deletes, both depend on it.
     */
    IWorksListModel topWork = null;
    private String[] uploadMenuItems;

    {
        // Labels are loaded in the instance initializer, so ResourceUtil must be usable when the
        // fragment is constructed. Array order is the index each menu listener switches on. Base
        // is download, delete. Full is setTop, cover picker, showErrorPageAt, download, delete.
        // Forward is the same minus showErrorPageAt.
        baseMenuItems = new String[]{
                ResourceUtil.getString(R.string.emojis_text_xz),
                ResourceUtil.getString(R.string.letter_bottom_sc)
        };

                // Index 0 of this array and of forwardMenuItems is overwritten when the pinned
                // row's menu opens, and that label stays for every later menu.
                fullMenuItems = new String[]{
                ResourceUtil.getString(R.string.ty_zd),
                ResourceUtil.getString(R.string.ty_szzpfm),
                ResourceUtil.getString(R.string.ty_zpbfsx),
                ResourceUtil.getString(R.string.emojis_text_xz),
                ResourceUtil.getString(R.string.letter_bottom_sc)
        };

        forwardMenuItems = new String[]{
                ResourceUtil.getString(R.string.ty_zd),
                ResourceUtil.getString(R.string.ty_szzpfm),
                ResourceUtil.getString(R.string.emojis_text_xz),
                ResourceUtil.getString(R.string.letter_bottom_sc)
        };
        // Three image sources for showPickMenu. Their order matches its cases 0 to 2.
        uploadMenuItems = new String[]{ResourceUtil.getString(R.string.ty_sjxc),ResourceUtil.getString(R.string.ty_tlxc),ResourceUtil.getString(R.string.ty_pz)};
    }

    /**
     * Keys written here must match the ones onCreate and initView read back. The name is read only
     * in onCreate and is used in the live-room prompt.
     */
    public static ForwardProduFragment newInstance(int userId, int position, boolean isself, String name) {
        ForwardProduFragment fragment = new ForwardProduFragment();
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putInt("position", position);
        args.putBoolean("isself", isself);
        args.putString("name", name);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One ConfirmDialog is built lazily and reused. Its listener is replaced on each call, so the
     * right button acts on this call's workId. When praise is true the forward is removed through
     * deleteForward; when false the work is removed through deleteWork.
     */
    private void showDeleteConfirm(final boolean praise, final int workId) {

        if (deleteConfirmDialog == null)
            deleteConfirmDialog = new ConfirmDialog(getActivity());

        deleteConfirmDialog.setMessage(ResourceUtil.getString(R.string.work_isDelete_tip));
        deleteConfirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase uiViewBase) {

            }

            @Override
            public void onRightClicked(IUIViewBase uiViewBase) {
                if (praise) {
                    if (presenter != null)
                        presenter.deleteForward(workId);
                } else {
                    if (presenter != null)
                        presenter.deleteWork(workId);
                }

            }
        });

        deleteConfirmDialog.show();
    }

    @Override
    public void onComplete() {
        // Completion is reported only as a toast of a fixed resource string.
        showResult(true, ResourceUtil.getString(R.string.search_ordered_tip));
    }

    @Override
    public void showLoading() {

    }

    /**
     * Asks how to download the given song. Index 0 sets the normal download type and index 1 the
     * audio type, and both hand the song to the shared download manager. The dialog is reused but
     * gets a fresh listener each time, so it captures the latest song.
     */
    @Override
    public void onSongReady(final IMvLibSongModel song) {
        if (songDownloadDialog == null) {
            songDownloadDialog = new MenuListDialog(getActivity());
        }
        String[] menuItems = new String[]{
                ResourceUtil.getString(R.string.ugc_dialog_xzspbz),
                ResourceUtil.getString(R.string.ugc_dialog_xzypbz)
        };
        songDownloadDialog.setItems(menuItems);
        songDownloadDialog.setListener(new IListDialog.IListDialogListener() {
            @Override
            public void onItemSelected(int i) {
                switch (i) {
                    case 0:
                        song.setDownloadType(IMvLibSongModel.DownloadType.download_type_normal);
                        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(song);
                        break;
                    case 1:
                        song.setDownloadType(IMvLibSongModel.DownloadType.download_type_audio);
                        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(song);
                }
                songDownloadDialog.dismiss();
            }
        });

        songDownloadDialog.show();
    }

    @Override
    public void onSongsChanged(IMvLibSongModel songQuality, IMvLibSongModel songCoverState) {
        // songQuality becomes the song to download, so the music and mv flags below are written
        // onto that same object. songCoverState only supplies whether audio and an MV exist,
        // stored as 1 or 0.
        downloadSetting=PreferenceUtils.getInstance(getActivity()).getInt("downloadSetting",1);
        chorusSong = songQuality;
        if(songCoverState.hasAudio()){
            chorusSong.setMusic(1);
        }else{
            chorusSong.setMusic(0);
        }
        if(songCoverState.hasMV()) {
            chorusSong.setMv(1);
        }else{
            chorusSong.setMv(0);
        }
        // Example: in pageMode 3 with a stored setting of 1, downloadSong gets 1. In any other
        // mode it gets -1.
        if (presenter != null) {
            if (pageMode == 3)
                presenter.downloadSong(chorusSong, downloadSetting);
            else
                presenter.downloadSong(chorusSong, -1);
        }
    }

    /**
     * Each choice opens CropImageLauncher with its own crop type: 1, 3 or 0. A null path means
     * nothing was produced and is ignored. Types 1 and 0 upload the image, while type 3 sets the
     * cropped path directly as the cover of selectedWorkId.
     */
    private void showPickMenu() {
        if (pickMenuDialog == null)
            pickMenuDialog = new MenuListDialog(getActivity());
        pickMenuDialog.setItems(uploadMenuItems);
        pickMenuDialog.setListener(new IListDialog.IListDialogListener() {
            @Override
            public void onItemSelected(int i) {
                switch (i) {
                    case 0:
                        CropImageLauncher.getInstance().startCrop(getActivity(), 1, new CropImageLauncher.CropCallback() {
                            @Override
                            public void onCropResult(String s) {
                                if (s != null) {
                                    if (presenter != null)
                                        presenter.uploadImage(s);
                                }
                            }
                        });
                        break;
                    case 1:
                        CropImageLauncher.getInstance().startCrop(getActivity(), 3, new CropImageLauncher.CropCallback() {
                            @Override
                            public void onCropResult(String s) {
                                if (s != null) {
                                    if (presenter != null)
                                        presenter.setWorkCover(selectedWorkId, s);

                                }
                            }
                        });
                        break;
                    case 2:
                        int cropType = 0;
                        CropImageLauncher.getInstance().startCrop(getActivity(), cropType, new CropImageLauncher.CropCallback() {
                            @Override
                            public void onCropResult(String s) {
                                if (s != null) {
                                    if (presenter != null)
                                        presenter.uploadImage(s);

                                }
                            }
                        });
                        break;
                }
                pickMenuDialog.dismiss();

            }
        });
        pickMenuDialog.show();
    }

    /**
     * Builds the list inside rootView's native view and starts the first load, so presenter must
     * already exist. It runs from onCreate.
     */
    public void initView() {
        View view = View.inflate(getActivity(), R.layout.user_home_tab3_fragment_layout, (ViewGroup) null);
        // The inflated layout is scaled by ScreenAdapter before it is attached to the root.
        ScreenAdapter.adaptView(view);
        ((ViewGroup) rootView.getNativeView()).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        position = getArguments().getInt("position");
        userId = getArguments().getInt("userId");
        isSelf = getArguments().getBoolean("isself");
        listView = (RecycleViewWithData<IWorksListModel>) view.findViewById(R.id.listView3);
        // BOTH allows pull-to-refresh and load-more. appendWorksList switches to DISABLED when a
        // refresh returns nothing.
        listView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        listView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));


        LoadingViews.setupRefresh(listView);

        netErrorView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.net_error_empty_text), true);
        selfEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.work_you_hasno_friend_work), false);
        otherEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.work_ta_hasno_friend_work), false);
        listView.setEmptyView(netErrorView);
        listView.setEmptyView(selfEmptyView);
        listView.setEmptyView(otherEmptyView);
        listView.setEmptyClickListener(new RecycleViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClicked() {
                // Tapping the empty view reloads the pinned work first. showWorksList then reloads
                // the list itself.
                if (presenter != null)
                    presenter.loadTopWorks(userId, "refresh");
            }
        });

        listView.setLoadingView(LoadingViews.createLoadingView(getActivity(), ResourceUtil.getString(R.string.loading_tip)));
        // The loading view stays up until the first result replaces it.
        listView.showLoadingView();

        listView.setItemListener(new IListViewItemListener() {

            @Override
            public BaseListItem<?> getListItem() {

                final WorkListItem item = new WorkListItem(getActivity(), isSelf);
                item.setOperationListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // One menu dialog is shared by all rows and created on first use. Each tap
                        // replaces its items and its listener.
                        if (workMenuDialog == null) {
                            workMenuDialog = new MenuListDialog(getActivity());

                        }
                        // Defaults to the forward id. The pinned row's branch overwrites it with
                        // the ugc model id.
                        selectedWorkId = ((IWorksListModel) item.getData()).getForwardId();

                        // Without a pinned work, every row gets the two-item base menu.
                        if (topWork == null) {
                            workMenuDialog.setItems(baseMenuItems);
                            workMenuDialog.setListener(new IListDialog.IListDialogListener() {
                                @Override
                                public void onItemSelected(int i) {
                                    switch (i) {
                                        case 0:
                                            // Signed-out users are sent to the page
                                            // showSuccessPage opens instead of downloading.
                                            if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                                                if (pageSwitcher == null)
                                                    pageSwitcher = new ActivityPageSwitcher(getActivity());
                                                pageSwitcher.showSuccessPage();
                                            } else {
                                                if (presenter != null)
                                                    presenter.downloadUgc(((IWorksListModel) item.getData()).getUgcModel());
                                            }
                                            break;
                                        case 1:
                                            // Deletes the forward, with praise set to true, using
                                            // the forward id stored above.
                                            showDeleteConfirm(true, selectedWorkId);
                                            break;
                                    }
                                    workMenuDialog.dismiss();
                                }
                            });
                        } else {


                            // Row 0 is the pinned row only when topWork is set, so only that row
                            // gets the larger menu.
                            if (item.getIndex() == 0) {
                                selectedWorkId= ((IWorksListModel) item.getData()).getUgcModel().getId();

                                forwardMenuItems[0]= ResourceUtil.getString(R.string.activity_reply_qxzd);

                                fullMenuItems[0]= ResourceUtil.getString(R.string.activity_reply_qxzd);


                                // Works whose type is not audio get forwardMenuItems, with four
                                // entries. Audio works get fullMenuItems, with five entries. The
                                // extra showErrorPageAt entry at index 2 shifts each later index
                                // by one.
                                if(((IWorksListModel) item.getData()).getUgcModel().getType() != ICommunityUgcModel.CommunityUgcType.audio) {

                                    workMenuDialog.setItems(forwardMenuItems);


                                    workMenuDialog.setListener(new IListDialog.IListDialogListener() {
                                        @Override
                                        public void onItemSelected(int i) {

                                            switch (i) {
                                                case 0:
                                                    // Marks that a toast should show when the action
                                                    // message arrives. This branch creates the presenter
                                                    // if it is missing, whereas the audio branch skips
                                                    // setTop in that case.
                                                    needRefresh = true;
                                                    if (presenter == null)
                                                        presenter = new ForwardProduPresenter(ForwardProduFragment.this);
                                                    presenter.setTop(selectedWorkId);
                                                    break;
                                                case 1:
                                                    showPickMenu();
                                                    break;
                                                case 2:
                                                    if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                                                        if (pageSwitcher == null)
                                                            pageSwitcher = new ActivityPageSwitcher(getActivity());
                                                        pageSwitcher.showSuccessPage();
                                                    } else {

                                                        ICommunityUgcModel ugcModel=((IWorksListModel) item.getData()).getUgcModel();
                                                        // Upload types 1 and 3 are downloaded as a song
                                                        // built from the work itself. Types 2 and 4 fetch
                                                        // the accompaniment song first. Any other type
                                                        // downloads the work as it is.
                                                        if (ugcModel.getUploadType() == 1||ugcModel.getUploadType() == 3) {
                                                            chorusSong = new MvLibSongModel();
                                                            chorusSong.parseChorusModel(ugcModel);
                                                            if (presenter != null) {
                                                                presenter.downloadSong(chorusSong, -1);
                                                            }

                                                        } else if (ugcModel.getUploadType() == 2||ugcModel.getUploadType() == 4) {
                                                            if (presenter != null) {
                                                                // Example: a chorus accompany id of 0 with work id
                                                                // 57 loads song 57, while a non-zero accompany id
                                                                // such as 12 loads song 12.
                                                                presenter.loadChorusSong(ugcModel.getChorusAccompanyId() == 0 ? ugcModel.getId() : ugcModel.getChorusAccompanyId());
                                                            }
                                                        } else {
                                                            if (presenter != null)
                                                                presenter.downloadUgc(((IWorksListModel) item.getData()).getUgcModel());
                                                        }
                                                    }
                                                    break;
                                                case 3:
                                                    // Deleting the pinned row uses the pinned-work
                                                    // message and calls deleteWork with the ugc id, not
                                                    // deleteForward.
                                                    final String title = ResourceUtil.getString(R.string.delete_top_workdelete);
                                                    DialogHelper.showConfirmDialog(getActivity(), title, new ConfirmDialog.ButtonClickListener() {
                                                        @Override
                                                        public void onLeftClicked(IUIViewBase uiViewBase)
                                                        {
                                                        }

                                                        @Override
                                                        public void onRightClicked(IUIViewBase uiViewBase)
                                                        {
                                                            if (presenter == null)
                                                                presenter = new ForwardProduPresenter(ForwardProduFragment.this);
                                                            presenter.deleteWork(selectedWorkId);


                                                        }
                                                    },new String[]{getString(R.string.ty_qx),getString(R.string.ty_qd)});
                                                    break;

                                            }
                                            workMenuDialog.dismiss();
                                        }
                                    });

                                }else{
                                    workMenuDialog.setItems(fullMenuItems);
                                    workMenuDialog.setListener(new IListDialog.IListDialogListener() {
                                        @Override
                                        public void onItemSelected(int i) {

                                            switch (i) {
                                                case 0:
                                                    needRefresh = true;
                                                    if (presenter != null)
                                                        presenter.setTop(selectedWorkId);
                                                    break;
                                                case 1:
                                                    showPickMenu();
                                                    break;
                                                case 2:
                                                    if (pageSwitcher == null)
                                                        pageSwitcher = new ActivityPageSwitcher(getActivity());
                                                    // Opens the page for selectedWorkId, which on this
                                                    // row is the pinned work's ugc id.
                                                    pageSwitcher.showErrorPageAt(selectedWorkId);
                                                    break;
                                                case 3:
                                                    if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                                                        if (pageSwitcher == null)
                                                            pageSwitcher = new ActivityPageSwitcher(getActivity());
                                                        pageSwitcher.showSuccessPage();
                                                    } else {

                                                        ICommunityUgcModel ugcModel=((IWorksListModel) item.getData()).getUgcModel();
                                                        if (ugcModel.getUploadType() == 1||ugcModel.getUploadType() == 3) {
                                                            chorusSong = new MvLibSongModel();
                                                            chorusSong.parseChorusModel(ugcModel);
                                                            if (presenter != null) {
                                                                // In pageMode 3 the song is first loaded by id
                                                                // rather than downloaded right away.
                                                                if (pageMode == 3)
                                                                    presenter.loadChorusSong(chorusSong.getId());
                                                                else
                                                                    presenter.downloadSong(chorusSong, -1);
                                                            }

                                                        } else if (ugcModel.getUploadType() == 2||ugcModel.getUploadType() == 4) {
                                                            if (presenter != null) {
                                                                presenter.loadChorusSong(ugcModel.getChorusAccompanyId() == 0 ? ugcModel.getId() : ugcModel.getChorusAccompanyId());
                                                            }
                                                        } else {
                                                            if (presenter != null)
                                                                presenter.downloadUgc(((IWorksListModel) item.getData()).getUgcModel());
                                                        }
                                                    }
                                                    break;
                                                case 4:
                                                    final String title = ResourceUtil.getString(R.string.delete_top_workdelete);
                                                    DialogHelper.showConfirmDialog(getActivity(), title, new ConfirmDialog.ButtonClickListener() {
                                                        @Override
                                                        public void onLeftClicked(IUIViewBase uiViewBase)
                                                        {
                                                        }

                                                        @Override
                                                        public void onRightClicked(IUIViewBase uiViewBase)
                                                        {
                                                            if (presenter != null)
                                                                presenter.deleteWork(selectedWorkId);

                                                        }
                                                    },new String[]{getString(R.string.ty_qx),getString(R.string.ty_qd)});
                                                    break;

                                            }
                                            workMenuDialog.dismiss();
                                        }
                                    });
                                }


                            }
                            else{
                                // Rows after the pinned one keep the forward id set above, so
                                // their delete entry removes the forward.
                                workMenuDialog.setItems(baseMenuItems);
                                workMenuDialog.setListener(new IListDialog.IListDialogListener() {
                                    @Override
                                    public void onItemSelected(int i) {
                                        switch (i) {
                                            case 0:
                                                if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                                                    if (pageSwitcher == null)
                                                        pageSwitcher = new ActivityPageSwitcher(getActivity());
                                                    pageSwitcher.showSuccessPage();
                                                } else {
                                                    if (presenter != null)
                                                        presenter.downloadUgc(((IWorksListModel) item.getData()).getUgcModel());
                                                }
                                                break;
                                            case 1:
                                                showDeleteConfirm(true, selectedWorkId);
                                                break;
                                        }
                                        workMenuDialog.dismiss();
                                    }
                                });
                            }
                        }

                        workMenuDialog.show();
                    }
                });
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // While a live room is ordered, playing a work needs confirmation.
                        // Confirming broadcasts the stop-live intent before playback starts.
                        if (LiveRoomManager.getInstance(getActivity()).isOrdered()) {
                            // A tap while the confirm dialog is up is ignored.
                            if (liveDialogShown) return;
                            // The prompt is formatted with userName from the arguments.
                            String title = String.format(getActivity().getResources().getString(R.string.live_to_ugc_tips), userName);
                            DialogHelper.showConfirmDialog(getActivity(), title, new ConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onLeftClicked(IUIViewBase uiViewBase) {
                                    liveDialogShown = false;
                                }

                                @Override
                                public void onRightClicked(IUIViewBase uiViewBase) {
                                    Intent stopLiveIntent = new Intent("cloase_live_action");
                                    getContext().sendBroadcast(stopLiveIntent);
                                    playWorkAt(item.getIndex());
                                    liveDialogShown = false;
                                }
                            }, new String[]{"取消", "确定"});
                            // Set after the dialog is shown, so further taps are blocked until a
                            // button clears it.
                            liveDialogShown = true;
                        } else {
                            // With no live room ordered, the row plays at once.
                            playWorkAt(item.getIndex());
                        }
                    }
                });
                // Long press is wired only when the signed-in user owns this list. The check runs
                // each time a row view is created.
                if(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId() == userId)
                {
                    item.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // With no pinned work, pageMode 4 deletes the forward by forward id.
                            // Otherwise the ugc id is kept, and the fallback at the end deletes
                            // the work.
                            if (topWork ==null){
                                if (pageMode==4){
                                    selectedWorkId = ((IWorksListModel) item.getData()).getForwardId();
                                    showDeleteConfirm(true, selectedWorkId);
                                    return true;
                                }else{
                                    selectedWorkId = ((IWorksListModel) item.getData()).getUgcModel().getId();
                                }

                            }else{
                                // The pinned row is deleted as a work, by ugc id, after the
                                // pinned-work confirm.
                                if (item.getIndex() == 0){
                                    selectedWorkId = ((IWorksListModel) item.getData()).getUgcModel().getId();
                                    String msg = ResourceUtil.getString(R.string.delete_top_workdelete);
                                    DialogHelper.showConfirmDialog(getActivity(), msg, new ConfirmDialog.ButtonClickListener() {
                                        @Override
                                        public void onLeftClicked(IUIViewBase uiViewBase)
                                        {
                                        }

                                        @Override
                                        public void onRightClicked(IUIViewBase uiViewBase)
                                        {
                                            if (presenter != null)
                                                presenter.deleteWork(selectedWorkId);

                                        }
                                    }, new String[]{getString(R.string.ty_qx), getString(R.string.ty_qd)});
                                    return true;
                                }else{
                                    // Other rows in a list whose position is 4 delete their
                                    // forward. Elsewhere, a row that is the same work as the
                                    // pinned one gets the home-pin confirm. Any other row falls
                                    // through to the generic work delete.
                                    if (position == 4){
                                        selectedWorkId = ((IWorksListModel) item.getData()).getForwardId();
                                        showDeleteConfirm(true, selectedWorkId);
                                        return true;
                                    }else {
                                        selectedWorkId = ((IWorksListModel) item.getData()).getUgcModel().getId();
                                        if (selectedWorkId == topWork.getUgcModel().getId()){
                                            String msg = ResourceUtil.getString(R.string.delete_top_homeworkdelete);
                                            DialogHelper.showConfirmDialog(getActivity(), msg, new ConfirmDialog.ButtonClickListener() {
                                                @Override
                                                public void onLeftClicked(IUIViewBase uiViewBase)
                                                {
                                                }

                                                @Override
                                                public void onRightClicked(IUIViewBase uiViewBase) {
                                                    if (presenter != null)
                                                        presenter.deleteWork(selectedWorkId);
                                                }
                                            }, new String[]{getString(R.string.ty_qx), getString(R.string.ty_qd)});
                                            return true;
                                        }
                                    }
                                }
                            }
                            // Reached only by the cases above that did not return. It deletes the
                            // work by the ugc id just stored.
                            showDeleteConfirm(false, selectedWorkId);
                            return true;
                        }
                    });
                }

                return item;
            }
        });


        listView.setOnRefreshListener(new RecycleViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from cursor 0 with pages of 20.
                presenter.loadWorks(userId, position,0, 20, "refresh");
            }

            @Override
            public void onLoadMore() {
                // The cursor for the next page is the last row's forward id. The list can still be
                // empty here, while its first page has not come back.
                if (listView.getData().size() == 0) {
                    listView.onComplete();
                    return;
                }
                IWorksListModel lastModel = listView.getData().get(listView.getData().size()-1);
                // Example: if the last row's forward id is 1200, the request becomes
                // loadWorks(userId, position, 1200, 20, "load").
                presenter.loadWorks(userId, position, lastModel.getForwardId(),20, "load");
            }
        });

        // Requests the first page with the same arguments that a pull-to-refresh uses.
        presenter.loadWorks(userId, position, 0,20, "refresh");
        // Starts at the short height until rows arrive.
        adjustListHeight(false);
    }

    /**
     * The parameter shadows the position field and is the tapped row index, not a work id. The ugc
     * model of every current row, pinned row included, is collected in row order. The whole list
     * and that index go to showPageListRange.
     */
    public void playWorkAt(int position) {
        if(pageSwitcher == null)
            pageSwitcher = new ActivityPageSwitcher(getActivity());
        ArrayList<IWorksListModel> listModels = listView.getData();
        ArrayList<ICommunityUgcModel> cl = new ArrayList<>();
        cl.clear();
        for(int i = 0; i < listModels.size(); i++){
            cl.add(listModels.get(i).getUgcModel());
        }
        pageSwitcher.showPageListRange(cl, (position), 0);
    }

    @Override
    public void onAlbumImageUploaded(String message) {
        // Expects a JSON message with an albumimage string and sets it as the cover of
        // selectedWorkId. Malformed JSON or a missing field only prints the stack trace, and no
        // cover is set.
        try {
            JSONObject obj = new JSONObject(message);
            String imgUrl = obj.getString("albumimage");
            if (presenter != null)
                presenter.setWorkCover(selectedWorkId, imgUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When full is true the list fills its parent. Otherwise its height is 880 passed through
     * DensityUtil.toPx. The layout params are cast to LinearLayout.LayoutParams, so the list's
     * parent must be a LinearLayout. A null listView, before initView, is ignored.
     */
    private void adjustListHeight(boolean full) {
        if(listView == null)
            return;
        final LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) listView.getLayoutParams();
        layoutParams.height= full? ViewGroup.LayoutParams.MATCH_PARENT:DensityUtil.toPx(getActivity(),880);
        listView.setLayoutParams(layoutParams);
    }

    @Override
    public void onWorkPraised(String message) {
        // After the toast it calls setTop for selectedWorkId and clears needRefresh. It then
        // reloads both the pinned work and the host's user home.
        showResult(true, message);
        if (presenter != null) {
            presenter.setTop(selectedWorkId);
            needRefresh = false;
            presenter.loadTopWorks(userId, "refresh");
            ((NewUserHomePageActivity)getActivity()).getController().loadUserHome("refresh");
        }
    }


    @Override
    public void onWorkDetailLoaded(String message) {
        // Reloads the pinned work and the host's user home after the toast, leaving selectedWorkId
        // as it is.
        showResult(true, message);
        if (presenter != null) {
            presenter.loadTopWorks(userId, "refresh");
            ((NewUserHomePageActivity)getActivity()).getController().loadUserHome("refresh");
        }
    }

    public void setRefreshMode(boolean enable)
    {
        // false leaves only load-more at the end of the list, with no pull-to-refresh.
        if (listView != null)
            listView.setMode(enable ? IUIRecyclerViewWithData.Mode.BOTH : IUIRecyclerViewWithData.Mode.PULL_FROM_END);
    }

    @Override
    public void showWorksList(ArrayList<IWorksListModel> list, String mode) {
        // Only the first element is used. It becomes topWork, is flagged with setIsUgctop(true)
        // and is handed to the host activity. A null or empty list clears the pin. The reload
        // below reads this pin back from the activity in appendWorksList, so the activity must be
        // updated before it.
        if(list != null && list.size() > 0) {
            topWork = list.get(0);
            topWork.setIsUgctop(true);
        }else{
            topWork = null;
        }

        ((NewUserHomePageActivity)getActivity()).setTopWorks(topWork);//置顶

        if (presenter != null) {
            presenter.loadWorks(userId, position,0, 20, "refresh");
        }

    }

    public void refreshTopWork()
    {
        IWorksListModel newTopWork = ((NewUserHomePageActivity)getActivity()).getTopWorks();
        // Reloads the list only when the host's pinned work differs from the cached one: different
        // ugc ids, or exactly one side null. Example: both null, or both with id 57, means no
        // reload.
        if ((newTopWork != null && topWork != null && newTopWork.getUgcModel().getId() != topWork.getUgcModel().getId())
                || (newTopWork == null && topWork != null)
                || (newTopWork != null && topWork == null))
        {
            topWork = newTopWork;

            if (presenter != null)
                presenter.loadWorks(userId, position,0, 20, "refresh");
        }
    }

    @Override
    public void appendWorksList(ArrayList<IWorksListModel> list, String mode) {
        // mode must be non-null. Any value other than "refresh" appends the page to the existing
        // rows.
        if (mode.equals("refresh")) {
            // An empty first page shrinks the list and disables both pull and load-more. A
            // non-empty page restores the full height and both gestures.
            if (list != null && list.size() > 0) {
                adjustListHeight(true);
                listView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
            } else {
                listView.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
                adjustListHeight(false);
            }

            worksList.clear();
            // The pin is read from the host activity, not from the field. Example: pin T and page
            // [A, B] give rows [T, A, B]. If the page is empty, the pin alone is still shown.
            topWork = ((NewUserHomePageActivity) getActivity()).getTopWorks();
            if (topWork != null) worksList.add(topWork);
            if (list != null) worksList.addAll(list);
            listView.setData(worksList);

        } else {
            // A later page is appended as it is, and the pin is not repeated.
            listView.appendData(list);
        }

        updateEmptyView();
    }

    private void updateEmptyView() {
        // Offline, it always shows a toast, and it switches to the network error view only when
        // there are no rows. Online, an empty list shows the owner or the visitor empty view,
        // chosen by comparing the signed-in user id with userId. A non-empty list hides the empty
        // view.
        if (!AppHelper.isNetworkConnected(getActivity())) {
            Toasts.showDefaultToast(getActivity(),ResourceUtil.getString( R.string.net_error_empty_text));
            if (listView.getData().size() == 0) {
                listView.showEmptyView(netErrorView);
            }
        } else {
            if (listView != null) {
                if (listView.getData().size() == 0) {
                    if(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId() == userId)
                        listView.showEmptyView(selfEmptyView, false);
                    else
                        listView.showEmptyView(otherEmptyView, false);
                } else {
                    listView.hideEmptyView();
                }
            }
        }
    }


    @Override
    public void onCommentSubmitted(String message) {
        showResult(true, message);
        // If selectedWorkId is the pinned work, the pin is cancelled and needRefresh is cleared.
        // The pinned work is reloaded either way.
        if (topWork != null && selectedWorkId == topWork.getUgcModel().getId()){
            if (presenter != null)
                presenter.cancelTop(selectedWorkId);
            needRefresh= false;
        }
        if (presenter != null)
            presenter.loadTopWorks(userId, "refresh");
    }

    @Override
    public void showWorkActionMessage(String message) {
        // loadedMore is set on each call. The toast shows only when a setTop request raised
        // needRefresh. The pinned work is then reloaded in load mode.
        loadedMore = true;
        if (needRefresh) {
            showResult(true, message);
        }
        if (presenter != null) {
            presenter.loadTopWorks(userId, "load");
        }
    }

    @Override
    public void onUserHomePageFailed(String message) {
        showResult(true, message);
    }

    @Override
    public void onWorksListFailed(String message) {
        showResult(true, message);
        // Existing rows stay when a load fails. Only an empty list switches to the network error
        // view at the short height.
        if (listView.getData().size() == 0) {
            listView.showEmptyView(netErrorView);
            adjustListHeight(false);
        }
    }

    @Override
    public void showResult(boolean b, String message) {
        // Shows a toast only when b is true and message has text. Null or empty messages are
        // skipped.
        if (b) {
            if (!TextUtils.isEmpty(message))
                Toasts.showDefaultToast(getActivity(), message);
        }
    }

    @Override
    public void hideLoading() {
        // Ends a running pull-to-refresh or load-more.
        if (listView != null) listView.onComplete();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here as well as in initView, because userName is only read here. The
        // presenter and pageSwitcher are created before initView, which calls the presenter
        // straight away.
        if (getArguments() != null) {
            userId = getArguments().getInt("userId");
            position = getArguments().getInt("position");
            isSelf = getArguments().getBoolean("isself");
            userName = getArguments().getString("name");
        }
        presenter = new ForwardProduPresenter(this);
        pageSwitcher = new ActivityPageSwitcher(getActivity());
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CropImageLauncher.getInstance().startCrop(null, 3, null);
    }
}
