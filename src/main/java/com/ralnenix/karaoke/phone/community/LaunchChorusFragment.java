/*
 * A fragment that lists one user's chorus works, with an optional pinned top work kept in the
 * hosting NewUserHomePageActivity and always shown as row 0. initView builds the list and asks
 * CommunityPresenter for the first page, and the presenter answers through the CommunityCallback
 * methods below. A top-work reload arrives in appendWorks, which stores the top work in the
 * activity and then reloads the first page; showWorks then puts that top work in front of the
 * page. The fields selectedId, topWork and topChanged are set by the row menus and read later by
 * the asynchronous callbacks, so they carry state between a user action and its server reply.
 */
package com.ralnenix.karaoke.phone.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.common.zdyView.IListViewItemListener;
import com.ralnenix.common.zdyView.RecycleViewWithData;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.DownloadFactory;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.download.IDownloadManager;
import com.ralnenix.karaoke.interfaces.download.IDownloadManagerListener;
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
import com.ralnenix.karaoke.phone.util.CropImageLauncher;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;
import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing CommunityCallback lets the presenter built in onCreate report results straight back
 * into the overridden methods of this fragment.
 */
public class LaunchChorusFragment extends BaseFragment implements CommunityCallback {
    /**
     * Created in onCreate just before initView, and initView uses it without a null check, so that
     * order must be kept.
     */
    private CommunityPresenter presenter;
    /**
     * The row type is IWorksListModel, and each row wraps an ICommunityUgcModel that holds the ids
     * used for menus, playback and deletion.
     */
    private RecycleViewWithData<IWorksListModel> worksList;
    /**
     * position is the tab index from the arguments; it is passed to every loadWorksList call, and
     * when it is 1 a long press on a non-top row deletes by forward id. userId is whose works are
     * shown.
     */
    private int position, userId;
    /**
     * Backing list rebuilt on each refresh as the top work, if any, followed by the fetched page;
     * appended pages go to the list view directly, not through this list.
     */
    private ArrayList<IWorksListModel> works = new ArrayList<>();
    /**
     * Passed to every WorkListItem the factory creates, so each row knows whether it belongs to
     * the viewer's own page.
     */
    private boolean isSelf;

    /**
     * Opens the player, login and other pages; created in onCreate and recreated lazily in the
     * menu handlers if it is null.
     */
    IPageSwitcher pageSwitcher;
    /**
     * The song most recently handed to the download path; onDownloadStarted reads it to decide
     * which toast to show, so it must be set before a download is started from here.
     */
    IMvLibSongModel songModel;
    /**
     * Created once on first use and reused; its items and listener are replaced every time a row's
     * menu button is pressed.
     */
    IMenuDialog workMenu;
    IMenuDialog downloadMenu;
    IDownloadManager downloadManager;
    /**
     * Read from app preferences with default 1 in onSongsSwapped, and passed to downloadSong only
     * when sourceType is 3.
     */
    int downloadSetting;
    /**
     * Kept in a field so that onDestroy can unregister the same instance that onCreate registered.
     */
    private IDownloadManagerListener downloadListener;
    /**
     * Reused across calls to showDeleteDialog, with its message and listener reset each time.
     */
    ConfirmDialog deleteDialog;
    IMenuDialog chorusMenu;
    /**
     * Read only from the arguments in onCreate, and used to fill the live-room confirmation
     * message when a row is tapped.
     */
    private String userName;

    /**
     * Packs the arguments under the keys "userId", "position", "isself" and "name"; onCreate and
     * initView read them back by the same keys, so a change to any key must be made in all three
     * places.
     */
    public static LaunchChorusFragment newInstance(int userId, int position, boolean isSelf, String name) {
        LaunchChorusFragment fragment = new LaunchChorusFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putInt("position", position);
        bundle.putBoolean("isself", isSelf);
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRefresh2() {

    }

    /**
     * The three placeholders initView registers with the list: netErrorView for offline or failed
     * loads, and emptySelfView or emptyOtherView for an empty list, picked by whether the
     * logged-in user owns this page.
     */
    private IUIEmptyView emptySelfView, emptyOtherView, netErrorView;

    /**
     * Shows the shared confirm dialog; flag true deletes a forward by its forward id, and false
     * deletes a work by its work id. The listener is replaced on every call, so the flag and id of
     * the latest call win.
     */
    private void showDeleteDialog(boolean flag, int id) {
        // The dialog is built once against the current activity and then reused for later deletes.
        if (deleteDialog == null)
            deleteDialog = new ConfirmDialog(getActivity());
        deleteDialog.setMessage(ResourceUtil.getString(R.string.work_isDelete_tip));
        deleteDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase dialog) {
            }

            // Only the right button acts; the left button closes the dialog with no request.
            @Override
            public void onRightClicked(IUIViewBase dialog) {
                // Both branches skip silently if the presenter is missing.
                if (flag) {
                    if (presenter != null)
                        presenter.deleteForward(id);
                } else {
                    if (presenter != null)
                        presenter.deleteWork(id);
                }
            }
        });

        deleteDialog.show();
    }

    /**
     * true stretches the list to MATCH_PARENT when there are rows; false pins it to 880dp
     * converted to pixels for the current screen density, which is the height used while the list
     * is loading, empty or in error.
     */
    private void setListHeight(boolean flag) {
        if (worksList == null)
            return;
        // The cast assumes the list sits inside a LinearLayout; any other parent would throw
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) worksList.getLayoutParams();
        if (flag) {
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.height = DensityUtil.dip2px(getActivity(), 880);
        }
        worksList.setLayoutParams(layoutParams);
    }

    /**
     * Called after each showWorks to choose which placeholder, if any, is visible. Offline, it
     * always shows a toast but only swaps in the network error view when there are no rows, so
     * loaded data stays visible.
     */
    private void updateEmptyState() {
        if (!(AppHelper.isNetworkConnected(getActivity()))) {
            Toasts.showDefaultToast(getActivity(),ResourceUtil.getString(R.string.net_error_empty_text));
            if (worksList.getData().size() == 0) {
                worksList.showEmptyView(netErrorView);
            }
        } else {
            if (worksList != null) {
                if (worksList.getData().size() ==0) {
                    // Compares the logged-in user's id with the page owner's id to pick between
                    // the two empty messages.
                    if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId() == userId)
                        worksList.showEmptyView(emptySelfView, false);
                    else
                        worksList.showEmptyView(emptyOtherView, false);
                } else {
                    // A non-empty list hides whichever placeholder was shown.
                    worksList.hideEmptyView();
                }
            }
        }
    }

    /**
     * Menu opened from a row's menu item 1. Its three entries start CropImageLauncher with mode
     * codes 1, 3 and 0 in that order. Entries 0 and 2 upload the cropped image, and entry 1 sets
     * it as the cover of the work in selectedId.
     */
    private void showChorusMenu() {
        if (chorusMenu == null)
            chorusMenu = new MenuListDialog(getActivity());
        // chorusMenuItems order must match the switch cases below, because the selected index
        // alone decides the crop mode.
        chorusMenu.setItems(chorusMenuItems);
        chorusMenu.setListener(new IListDialog.IListDialogListener() {
            @Override
            public void onItemSelected(int position) {
                // The menu is dismissed after any index, including one that has no case.
                switch (position) {
                    case 0:
                        CropImageLauncher.getInstance().startCrop(getActivity(),
                                1, new CropImageLauncher.CropCallback() {
                                    @Override
                                    public void onCropResult(String resultUrl) {
                                        // A null result means no image came back, so no request is
                                        // made.
                                        if (resultUrl != null) {
                                            if (presenter != null)
                                                presenter.uploadImage(resultUrl);
                                        }
                                    }
                                });
                        break;
                    case 1:
                        // Unlike the other two entries, this one ties the cropped image to
                        // selectedId, which was fixed when the row's menu was opened.
                        CropImageLauncher.getInstance().startCrop(getActivity(),
                                3, new CropImageLauncher.CropCallback() {
                                    @Override
                                    public void onCropResult(String resultUrl) {
                                        if (resultUrl != null) {
                                            if (presenter != null)
                                                presenter.setWorkCover(selectedId, resultUrl);
                                        }
                                    }
                                });
                        break;
                    case 2:
                        CropImageLauncher.getInstance().startCrop(getActivity(),
                                0, new CropImageLauncher.CropCallback() {
                                    @Override
                                    public void onCropResult(String resultUrl) {
                                        if (resultUrl != null) {
                                            if (presenter != null)
                                                presenter.uploadImage(resultUrl);
                                        }
                                    }
                                });
                        break;
                }
                chorusMenu.dismiss();
            }
        });
        chorusMenu.show();
    }

    /**
     * Maps each row to its ugc model and opens the page list at the tapped index. The two lists
     * line up one to one, so index 0 is the top work when one is pinned. Example: rows [top A, B,
     * C] and tapping B gives showPageListRange([A, B, C], 1, 0).
     */
    public void playWorks(int position) {
        if (pageSwitcher != null) {
            ArrayList<IWorksListModel> data = worksList.getData();
            ArrayList<ICommunityUgcModel> list = new ArrayList<>();
            list.clear();
            // Reads the list view's current data, so rows appended by onLoadMore are included.
            for (int i = 0; i < data.size(); i++) {
                list.add(data.get(i).getUgcModel());
            }
            pageSwitcher.showPageListRange(list, position, 0);
        }
    }

    /**
     * Offers two download kinds for a song: entry 0 sets the normal download type and entry 1 sets
     * the audio type, and each then starts the download through the global download manager.
     */
    @Override
    public void onSongUpdated(final IMvLibSongModel song) {//判断是否下载
        if (downloadMenu == null) {
            downloadMenu = new MenuListDialog(getActivity());
        }
        // Only two items exist, so the switch covers every index the menu can return.
        String[] itms = {ResourceUtil.getString(R.string.ugc_dialog_xzspbz), ResourceUtil.getString(R.string.ugc_dialog_xzypbz)};
        downloadMenu.setItems(itms);
        downloadMenu.setListener(new IListDialog.IListDialogListener() {
            @Override
            public void onItemSelected(int position) {
                switch (position) {
                    case 0:
                        song.setDownloadType(IMvLibSongModel.DownloadType.download_type_normal);
                        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(song);
                        break;
                    case 1:
                        song.setDownloadType(IMvLibSongModel.DownloadType.download_type_audio);
                        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(song);
                        break;
                }
                // Dismisses the menu even if the index matched no case.
                downloadMenu.dismiss();
            }
        });
        downloadMenu.show();
    }

    /**
     * Keeps the first song as songModel, copies the audio and video flags from the second one as 1
     * or 0, and asks the presenter to download it. Example: if sourceType is 3 and the preference
     * is unset, the call is downloadSong(song, 1); any other sourceType sends -1.
     */
    @Override
    public void onSongsSwapped(IMvLibSongModel song, IMvLibSongModel songModule) {
        downloadSetting = AppHelper.getAppPrefs(getActivity()).getInt("downloadSetting", 1);

        // Stored before the download starts so the download listener can report on this song.
        this.songModel = song;
        songModel.setMusic(songModule.hasAudio() ? 1 : 0);
        songModel.setMv(songModule.hasMV() ? 1 : 0);
        if (presenter != null) {
            presenter.downloadSong(songModel, sourceType == 3 ? downloadSetting : -1);
        }
    }

    /**
     * Shows the message; when there are no rows it also shows the network error view and shrinks
     * the list to the fixed height.
     */
    @Override
    public void showTip(String msg) {
        showStatus(true, msg);
        if (worksList.getData().size() == 0) {
            worksList.showEmptyView(netErrorView);
            setListHeight(false);
        }
    }

    /**
     * Only stops the list's refresh or load-more indicator; the rows and placeholders stay as they
     * are.
     */
    @Override
    public void onEmpty() {
        if (worksList != null) {
            worksList.onComplete();
        }
    }

    /**
     * Shows the message. If the work the user just acted on is the current top work, it calls
     * setTop for it again and clears topChanged. It then reloads the top works, which leads
     * through appendWorks to a fresh first page.
     */
    @Override
    public void showWarning(String msg) {
        showStatus(true, msg);
        // topWork is null when nothing is pinned, and this check keeps getUgcModel from being
        // called on null.
        if (topWork != null) {
            if (selectedId == topWork.getUgcModel().getId()) {
                if (presenter != null)
                    presenter.setTop(selectedId);
                topChanged = false;
            }
        }
        if (presenter != null)
            presenter.loadTopWorks(userId, "refresh");
    }


    /**
     * After a success it reloads the top works, which also reloads the list, and asks the host
     * activity's controller to reload the user home with "refresh".
     */
    @Override
    public void showSuccess(String msg) {
        showStatus(true, msg);
        if (presenter != null) {
            presenter.loadTopWorks(userId, "refresh");
            ((NewUserHomePageActivity) getActivity()).getController().loadUserHome("refresh");
        }
    }

    /**
     * Id of the work, or forward id, that the last menu or long press acted on. Callbacks such as
     * showWarning, showError and showInfo read it later, so opening another row's menu before a
     * reply arrives changes their target.
     */
    int selectedId = 0;
    /**
     * The pinned work, kept in step with the activity through setTopWorks and getTopWorks.
     */
    IWorksListModel topWork = null;
    /**
     * Starts at 3; onSongsSwapped checks for 3 and the long press checks for 4.
     */
    int sourceType = 3;

    /**
     * With flag "refresh" it replaces the rows with the top work followed by the page. Any other
     * flag appends the page as-is. Example: top work A and page [B, C] give rows [A, B, C], and a
     * later load page [D] gives [A, B, C, D].
     */
    @Override
    public void showWorks(ArrayList<IWorksListModel> works, String flag) {
        if (flag.equals("refresh")) {
            // Turns pulling on both ways only when the refresh returned rows; an empty result
            // disables pulling and drops to the fixed height.
            if (works != null && works.size() > 0) {
                setListHeight(true);
                worksList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
            } else {
                worksList.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
                setListHeight(false);
            }

            this.works.clear();
            // Reads the top work from the activity rather than from the field, so a value stored
            // by appendWorks is the one used here.
            topWork = ((NewUserHomePageActivity) getActivity()).getTopWorks();
            if (topWork != null)
                this.works.add(topWork);
            // The top work can also appear again inside the fetched page; nothing here removes
            // that copy.
            this.works.addAll(works);
            worksList.setData(this.works);
        } else {
            // Load-more pages skip the top-work step, so the pinned row is added only once, at the
            // start.
            worksList.appendData(works);
        }
        // Runs on both paths so the placeholder matches the final row count.
        updateEmptyState();
    }

    /**
     * Receives the top-work list. Only its first element is pinned and marked with setIsUgctop,
     * and an empty or null list clears the pin. It then saves the result to the activity and
     * reloads the first 20 works, which ends in showWorks.
     */
    @Override
    public void appendWorks(ArrayList<IWorksListModel> works, String flag) {
        if (works != null && works.size() > 0) {
            topWork = works.get(0);
            topWork.setIsUgctop(true);
        } else {
            topWork = null;
        }
        ((NewUserHomePageActivity) getActivity()).setTopWorks(topWork);
        // A refresh from cursor 0 is needed here because showWorks only puts the new top work in
        // front on a refresh.
        if (presenter != null)
            presenter.loadWorksList(userId, position, 0, 20, "refresh");
    }

    /**
     * true allows pull-to-refresh and load-more; false leaves only pulling from the end, so
     * load-more still works.
     */
    public void setPullMode(boolean mode) {
        if (worksList != null) {
            worksList.setMode(mode ? IUIRecyclerViewWithData.Mode.BOTH : IUIRecyclerViewWithData.Mode.PULL_FROM_END);
        }
    }

    @Override
    public void showStatus(boolean showToast, String msg) {
        // TextUtils.isEmpty treats both null and "" as empty, so neither produces a toast.
        if (showToast && !TextUtils.isEmpty(msg))
            Toasts.showDefaultToast(getActivity(), msg);
    }


    /**
     * Confirms with a fixed string resource and ignores any payload.
     */
    @Override
    public void onDone() {
        showStatus(true, ResourceUtil.getString(R.string.search_ordered_tip));
    }

    /**
     * Shows the message, calls sendPraise for selectedId, clears topChanged, and then reloads both
     * the top works and the user home.
     */
    @Override
    public void showError(String msg) {
        showStatus(true, msg);
        if (presenter != null) {
            presenter.sendPraise(selectedId);
            topChanged = false;
            presenter.loadTopWorks(userId, "refresh");
            ((NewUserHomePageActivity) getActivity()).getController().loadUserHome("refresh");
        }
    }

    /**
     * The toast appears only when topChanged is true, so failures not tied to a top action are
     * silent. It then reloads the top works with flag "load".
     */
    @Override
    public void showFailure(String msg) {
        loadMoreFailed = true;
        // topChanged stays true here; only showWarning and showError reset it.
        if (topChanged) {
            showStatus(true, msg);
        }
        if (presenter != null) {
            presenter.loadTopWorks(userId, "load");
        }
    }

    @Override
    public void showNotice(String msg) {
        showStatus(true, msg);
    }

    /**
     * Menu for audio works, with five entries; the handler switch depends on this order: 0 top, 1
     * cover, 2 the page opened by showErrorPageAt, 3 download, 4 delete. Entry 0's text is
     * rewritten each time a menu opens, and the array is built once when the fragment object is
     * constructed.
     */
    String[] topMenuItems = {ResourceUtil.getString(R.string.ty_zd), ResourceUtil.getString(R.string.ty_szzpfm), ResourceUtil.getString(R.string.ty_zpbfsx),
            ResourceUtil.getString(R.string.emojis_text_xz), ResourceUtil.getString(R.string.letter_bottom_sc)};
    /**
     * Menu for all other works, with four entries: 0 top, 1 cover, 2 download, 3 delete. Its entry
     * 0 is rewritten together with topMenuItems.
     */
    String[] menuItems = {ResourceUtil.getString(R.string.ty_zd), ResourceUtil.getString(R.string.ty_szzpfm)
            , ResourceUtil.getString(R.string.emojis_text_xz), ResourceUtil.getString(R.string.letter_bottom_sc)};
    /**
     * Set to true when the user starts any top action, so that showFailure knows to show its
     * message.
     */
    boolean topChanged = false;
    /**
     * true while the live-room confirm dialog is open, so a second tap cannot stack another
     * dialog; either button resets it.
     */
    boolean livePending=false;
    boolean loadMoreFailed=false;

    /**
     * Reads the arguments, creates the page switcher and the presenter, builds the view, and then
     * registers the download listener. The presenter must exist before initView because initView
     * calls it directly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults, but initView calls getArguments()
        // again without this check.
        if (getArguments() != null) {
            userId = getArguments().getInt("userId");
            position = getArguments().getInt("position");
            isSelf = getArguments().getBoolean("isself");
            userName = getArguments().getString("name");

        }

        pageSwitcher = new ActivityPageSwitcher(getActivity());
        presenter = new CommunityPresenter(this);
        initView();

        // The listener is added to this manager instance and removed from the same instance in
        // onDestroy.
        downloadManager = KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager();
        downloadListener = new IDownloadManagerListener() {
            @Override
            public void onDownloadStarted() {
                // The manager can call this for downloads this fragment never prepared; with no
                // songModel there is nothing to report.
                if (songModel == null) {
                    return;
                }
                // Goes through the DownloadFactory singleton rather than the downloadManager
                // field, and runs before the status checks below.
                DownloadFactory.getInstance().getDownloadManager().removeDownload(songModel);
                // Percent in the log is p / d * 100, cut to an int; for example p 30 and d 120 log
                // 25%. With d 0, float division gives Infinity or NaN, which the cast turns into
                // Integer.MAX_VALUE or 0, and this only affects the log text.
                float p = songModel.getDownloadPosition();
                float d = songModel.getDownloadDuration();
                // The checks run in order done, downloading, waiting, connecting; any other status
                // produces neither a log nor a toast.
                if (songModel.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_done) {
                    Log.i("status==", "download_status_done");
                    Toasts.showDefaultToast(getActivity(), String.format(ResourceUtil.getString(R.string.down_works_complete), songModel.getName()));
                } else if (songModel.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_download) {
                    Log.i("status==", "download_status_download" + (int) (p / d * 100) + "%");
                } else if (songModel.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_wait) {
                    Log.i("status==", "download_status_wait");
                    Toasts.showDefaultToast(getActivity(), String.format(ResourceUtil.getString(R.string.down_works_add), songModel.getName()));
                } else if (songModel.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_connect) {
                    Log.i("status==", "download_status_connect");
                    Toasts.showDefaultToast(getActivity(), ResourceUtil.getString(R.string.downing_works));
                }
            }

            @Override
            public void onDownloadUpdated() {

            }

            @Override
            public void onDownloadFinished() {

            }
        };
        // Must be balanced by removeListener2 in onDestroy, or the manager would keep calling into
        // a destroyed fragment.
        downloadManager.addListener2(downloadListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the exact instance that was added in onCreate.
        downloadManager.removeListener2(downloadListener);
    }

    /**
     * Index order matches the cases in showChorusMenu, which map to crop modes 1, 3 and 0.
     */
    String[] chorusMenuItems = {ResourceUtil.getString(R.string.ty_sjxc), ResourceUtil.getString(R.string.ty_tlxc), ResourceUtil.getString(R.string.ty_pz)};

    /**
     * Inflates the tab layout into the base fragment's root view and sets up the list: pull modes,
     * layout manager, placeholders, the loading view, the per-row factory and the refresh
     * callbacks. It then requests the first page.
     */
    public void initView() {//创建ui
        View root = View.inflate(getActivity(), R.layout.user_home_tab2_fragment_layout, (ViewGroup) null);
        // Scales the inflated views to the current screen before they are added to the root.
        ScreenAdapter.adaptView(root);
        ((ViewGroup) rootView.getNativeView()).addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Reads the arguments again after onCreate, without a null check; userName is not read
        // here.
        position = getArguments().getInt("position");
        userId = getArguments().getInt("userId");
        isSelf = getArguments().getBoolean("isself");
        worksList = (RecycleViewWithData<IWorksListModel>) root.findViewById(R.id.listView2);
        // Starts with both pull directions; showWorks and setPullMode change this later.
        worksList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        worksList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        LoadingViews.setupRefresh(worksList);

        netErrorView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.net_error_empty_text), true);
        emptySelfView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.work_you_hasno_chrous), false);
        emptyOtherView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.work_ta_hasno_chrous), false);
        // All three placeholders are registered so that showEmptyView can later switch between
        // them.
        worksList.setEmptyView(netErrorView);
        worksList.setEmptyView(emptySelfView);
        worksList.setEmptyView(emptyOtherView);
        // Tapping a placeholder reloads the top works, and appendWorks then reloads the list, so
        // one tap refreshes both.
        worksList.setEmptyClickListener(new RecycleViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClicked() {
                if (presenter != null)
                    presenter.loadTopWorks(userId, "refresh");
            }
        });
        worksList.setLoadingView(LoadingViews.createLoadingView(getActivity(), ResourceUtil.getString(R.string.loading_tip)));
        // The loading view is shown right away, before the first page request below is sent.
        worksList.showLoadingView();
        // Row factory: every new row gets its own menu, click and long-press listeners. The
        // listeners capture the item and read getData and getIndex when clicked, so they act on
        // whatever the row is bound to at that moment.
        worksList.setItemListener(new IListViewItemListener() {
            @Override
            public BaseListItem<?> getListItem() {
                final WorkListItem item = new WorkListItem(getActivity(), isSelf);
                item.setOperationListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // One menu dialog is shared by every row, and the code below resets its
                        // items and listener on each open.
                        if (workMenu == null) {
                            workMenu = new MenuListDialog(getActivity());
                        }
                        // Set before the menu opens; each menu case and later presenter reply uses
                        // this id.
                        selectedId = item.getData().getUgcModel().getId();
                        // Decides entry 0's label: the activity_reply_qxzd string for row 0 while
                        // a top exists or for the row whose id equals the top work's id, and ty_zd
                        // otherwise. Both arrays are updated, so whichever one is shown matches.
                        if (topWork != null) {
                            if (item.getIndex() == 0) {
                                menuItems[0] = ResourceUtil.getString(R.string.activity_reply_qxzd);
                                topMenuItems[0] = ResourceUtil.getString(R.string.activity_reply_qxzd);
                            } else {
                                if (selectedId == topWork.getUgcModel().getId()) {
                                    menuItems[0] = ResourceUtil.getString(R.string.activity_reply_qxzd);
                                    topMenuItems[0] = ResourceUtil.getString(R.string.activity_reply_qxzd);
                                } else {
                                    menuItems[0] = ResourceUtil.getString(R.string.ty_zd);
                                    topMenuItems[0] = ResourceUtil.getString(R.string.ty_zd);
                                }
                            }
                        } else {
                            menuItems[0] = ResourceUtil.getString(R.string.ty_zd);
                            topMenuItems[0] = ResourceUtil.getString(R.string.ty_zd);
                        }
                        // Works whose type is not audio use the four-item menuItems; audio works
                        // use the five-item topMenuItems.
                        if (item.getData().getUgcModel().getType() != ICommunityUgcModel.CommunityUgcType.audio) {
                            workMenu.setItems(menuItems);
                            workMenu.setListener(new IListDialog.IListDialogListener() {
                                @Override
                                public void onItemSelected(int position) {
                                    // Case 0: if the selected work is already the top, it calls
                                    // sendPraise. If another work is pinned, it asks for
                                    // confirmation and then calls setTop. If nothing is pinned, it
                                    // calls setTop directly. topChanged is set in each path, in
                                    // the second one only after confirmation.
                                    switch (position) {
                                        case 0:
                                            if (topWork != null) {
                                                if (topWork.getUgcModel().getId() == selectedId) {
                                                    topChanged = true;
                                                    if (presenter != null)
                                                        presenter.sendPraise(selectedId);
                                                } else {
                                                    DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.just_one_top_replase), new ConfirmDialog.ButtonClickListener() {
                                                        @Override
                                                        public void onLeftClicked(IUIViewBase dialog) {

                                                        }

                                                        @Override
                                                        public void onRightClicked(IUIViewBase dialog) {
                                                            topChanged = true;
                                                            if (presenter != null)
                                                                presenter.setTop(selectedId);
                                                        }
                                                    }, new String[]{getString(R.string.ty_qx), getString(R.string.ty_qd)});
                                                }
                                            } else {
                                                topChanged = true;
                                                if (presenter != null) {
                                                    presenter.setTop(selectedId);
                                                }
                                            }
                                            break;
                                        case 1:
                                            showChorusMenu();
                                            break;
                                        // Case 2: logged-out users are sent to the page from
                                        // showSuccessPage. Upload types 1 and 3 are turned into an
                                        // MvLibSongModel and downloaded with setting -1; other
                                        // types go through requestSong.
                                        case 2:
                                            if (!(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn())) {
                                                if (pageSwitcher == null)
                                                    pageSwitcher = new ActivityPageSwitcher(getActivity());
                                                pageSwitcher.showSuccessPage();
                                            } else {

                                                // This local variable hides the field of the same
                                                // name, which is why the field is reached through
                                                // LaunchChorusFragment.this below.
                                                ICommunityUgcModel songModel = item.getData().getUgcModel();
                                                if (songModel.getUploadType() == 1 || songModel.getUploadType() == 3) {
                                                    // Stored in the field so that onDownloadStarted can
                                                    // report on this song.
                                                    LaunchChorusFragment.this.songModel = new MvLibSongModel();
                                                    LaunchChorusFragment.this.songModel.parseChorusModel(songModel);

                                                    if (presenter != null)
                                                        presenter.downloadSong(LaunchChorusFragment.this.songModel, -1);
                                                } else {
                                                    if (presenter != null)
                                                        presenter.requestSong(item.getData().getUgcModel());
                                                }
                                            }
                                            break;
                                        // Case 3: deleting the pinned work asks with one message
                                        // when it is row 0 and with another when it is the same
                                        // work lower in the list; any other work goes through
                                        // showDeleteDialog with a work id.
                                        case 3:
                                            if (topWork != null) {
                                                if (selectedId == topWork.getUgcModel().getId()) {
                                                    String str = item.getIndex() == 0 ? ResourceUtil.getString(R.string.delete_top_workdelete) : ResourceUtil.getString(R.string.delete_top_homeworkdelete);
                                                    DialogHelper.showConfirmDialog(getActivity(), str, new ConfirmDialog.ButtonClickListener() {
                                                        @Override
                                                        public void onLeftClicked(IUIViewBase dialog) {

                                                        }

                                                        @Override
                                                        public void onRightClicked(IUIViewBase dialog) {
                                                            if (presenter != null) {
                                                                presenter.deleteWork(selectedId);
                                                            }
                                                        }
                                                    }, new String[]{getString(R.string.ty_qx), getString(R.string.ty_qd)});
                                                } else {
                                                    showDeleteDialog(false, selectedId);
                                                }
                                            } else {
                                                showDeleteDialog(false, selectedId);
                                            }
                                            break;
                                    }
                                    // Runs after every choice; the chorus menu from case 1 is a
                                    // separate dialog and stays open.
                                    workMenu.dismiss();
                                }
                            });
                        } else {
                            // Audio works get the five-item menu. Its cases repeat the logic
                            // above, except that index 2 opens showErrorPageAt, and download and
                            // delete move to 3 and 4.
                            workMenu.setItems(topMenuItems);
                            workMenu.setListener(new IListDialog.IListDialogListener() {
                                @Override
                                public void onItemSelected(int position) {
                                    switch (position) {
                                        case 0:
                                            if (topWork != null) {
                                                if (topWork.getUgcModel().getId() == selectedId) {
                                                    if (presenter != null) {
                                                        presenter.sendPraise(selectedId);
                                                    }
                                                    topChanged = true;
                                                } else {
                                                    DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.just_one_top_replase), new ConfirmDialog.ButtonClickListener() {
                                                        @Override
                                                        public void onLeftClicked(IUIViewBase dialog) {

                                                        }

                                                        @Override
                                                        public void onRightClicked(IUIViewBase dialog) {
                                                            topChanged = true;
                                                            if (presenter != null)
                                                                presenter.setTop(selectedId);
                                                        }
                                                    }, new String[]{getString(R.string.ty_qx), getString(R.string.ty_qd)});
                                                }
                                            } else {
                                                topChanged = true;
                                                if (presenter != null)
                                                    presenter.setTop(selectedId);
                                            }
                                            break;
                                        case 1:
                                            showChorusMenu();
                                            break;
                                        case 2:
                                            if (pageSwitcher == null)
                                                pageSwitcher = new ActivityPageSwitcher(getActivity());
                                            // Passes the selected work id to the page switcher.
                                            pageSwitcher.showErrorPageAt(selectedId);
                                            break;
                                        case 3:
                                            if (!(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn())) {
                                                if (pageSwitcher == null)
                                                    pageSwitcher = new ActivityPageSwitcher(getActivity());
                                                pageSwitcher.showSuccessPage();
                                            } else {

                                                ICommunityUgcModel songModel = item.getData().getUgcModel();
                                                if (songModel.getUploadType() == 1 || songModel.getUploadType() == 3) {
                                                    LaunchChorusFragment.this.songModel = new MvLibSongModel();
                                                    LaunchChorusFragment.this.songModel.parseChorusModel(songModel);

                                                    // Unlike the other menu, this path downloads by id
                                                    // through downloadById instead of passing the model
                                                    // to downloadSong.
                                                    if (presenter != null)
                                                        presenter.downloadById(LaunchChorusFragment.this.songModel.getId());
                                                } else {
                                                    if (presenter != null)
                                                        presenter.requestSong(item.getData().getUgcModel());
                                                }
                                            }
                                            break;
                                        case 4:
                                            if (topWork != null) {
                                                if (selectedId == topWork.getUgcModel().getId()) {
                                                    String str = item.getIndex() == 0 ? ResourceUtil.getString(R.string.delete_top_workdelete) : ResourceUtil.getString(R.string.delete_top_homeworkdelete);
                                                    DialogHelper.showConfirmDialog(getActivity(), str, new ConfirmDialog.ButtonClickListener() {
                                                        @Override
                                                        public void onLeftClicked(IUIViewBase dialog) {

                                                        }

                                                        @Override
                                                        public void onRightClicked(IUIViewBase dialog) {
                                                            if (presenter != null) {
                                                                presenter.deleteWork(selectedId);
                                                            }
                                                        }
                                                    }, new String[]{getString(R.string.ty_qx), getString(R.string.ty_qd)});
                                                } else {
                                                    showDeleteDialog(false, selectedId);
                                                }
                                            } else {
                                                showDeleteDialog(false, selectedId);
                                            }
                                            break;
                                    }
                                    workMenu.dismiss();
                                }
                            });
                        }
                        workMenu.show();
                    }
                });
                // Tapping a row plays the list from that row. When LiveRoomManager reports
                // isOrdered, the user must first confirm; the confirmation sends a broadcast and
                // then plays.
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (LiveRoomManager.getInstance(getActivity()).isOrdered()) {
                            // Ignores taps while the confirmation is still open.
                            if(livePending)
                                return;
                            String msg=String.format(getActivity().getResources().getString(R.string.live_to_ugc_tips),userName);

                            DialogHelper.showConfirmDialog(getActivity(),msg, new ConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onLeftClicked(IUIViewBase dialog) {
                                    livePending=false;
                                }

                                @Override
                                public void onRightClicked(IUIViewBase dialog) {
                                    // The broadcast carries only its action string and no extras.
                                    Intent intent = new Intent("cloase_live_action");
                                    LaunchChorusFragment.this.getContext().sendBroadcast(intent);
                                    // Uses the row's index at confirm time, which matches the
                                    // position in worksList.getData() that playWorks reads.
                                    playWorks(item.getIndex());
                                    livePending=false;
                                }
                            },new String[]{"取消","确定"});
                            // Set after the dialog is shown, and cleared by either of its buttons.
                            livePending=true;
                        } else {
                            playWorks(item.getIndex());
                        }
                    }
                });
                // Long press is attached only when the logged-in user owns the page. This is
                // checked once when the row is created, so a later login change does not affect
                // rows that already exist.
                if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId() == userId) {
                    item.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // With a pin: row 0 deletes the top work after confirmation. On tab 1
                            // other rows delete by forward id. Elsewhere the top work's duplicate
                            // row gets its own message and other rows the usual one. With no pin,
                            // sourceType 4 deletes forwards and anything else deletes works.
                            if (topWork != null) {
                                if (item.getIndex() == 0) {
                                    selectedId = item.getData().getUgcModel().getId();
                                    String str = ResourceUtil.getString(R.string.delete_top_workdelete);
                                    DialogHelper.showConfirmDialog(getActivity(), str, new ConfirmDialog.ButtonClickListener() {
                                        @Override
                                        public void onLeftClicked(IUIViewBase dialog) {

                                        }

                                        @Override
                                        public void onRightClicked(IUIViewBase dialog) {
                                            if (presenter != null) {
                                                presenter.deleteWork(selectedId);
                                            }
                                        }
                                    }, new String[]{getString(R.string.ty_qx), getString(R.string.ty_qd)});
                                } else {
                                    if (position == 1) {
                                        selectedId = item.getData().getForwardId();
                                        showDeleteDialog(true, selectedId);
                                    } else {
                                        selectedId = item.getData().getUgcModel().getId();
                                        // Reached only while topWork is non-null, so this
                                        // dereference follows from the check above.
                                        if (selectedId == topWork.getUgcModel().getId()) {
                                            String str = ResourceUtil.getString(R.string.delete_top_homeworkdelete);
                                            DialogHelper.showConfirmDialog(getActivity(), str, new ConfirmDialog.ButtonClickListener() {
                                                @Override
                                                public void onLeftClicked(IUIViewBase dialog) {

                                                }

                                                @Override
                                                public void onRightClicked(IUIViewBase dialog) {
                                                    if (presenter != null) {
                                                        presenter.deleteWork(selectedId);
                                                    }
                                                }
                                            }, new String[]{getString(R.string.ty_qx), getString(R.string.ty_qd)});
                                        } else {
                                            showDeleteDialog(false, selectedId);
                                        }
                                    }
                                }
                            } else {
                                if (sourceType == 4) {
                                    selectedId = item.getData().getForwardId();
                                    showDeleteDialog(true, selectedId);
                                } else {
                                    selectedId = item.getData().getUgcModel().getId();
                                    showDeleteDialog(false, selectedId);
                                }
                            }
                            // Returning true consumes the long press, so the row's click listener
                            // does not also fire.
                            return true;
                        }
                    });
                }
                return item;
            }
        });
        // Load-more pages by cursor: it sends the last row's work id with page size 20 and flag
        // "load", so showWorks appends. Example: rows with last id 42 send loadWorksList(userId,
        // position, 42, 20, "load").
        worksList.setOnRefreshListener(new RecycleViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onLoadMore() {//上拉加载
                int index = worksList.getData().size();
                // With no rows there is no cursor, so it only stops the indicator.
                if (index == 0) {
                    worksList.onComplete();
                    return;
                }
                IWorksListModel lastWork = worksList.getData().get(index - 1);
                presenter.loadWorksList(userId, position, lastWork.getUgcModel().getId(), 20, "load");
            }

            @Override
            public void onRefresh() {
                // Refresh starts again from cursor 0 with flag "refresh", which rebuilds the rows
                // with the top work in front.
                if (presenter != null)
                    presenter.loadWorksList(userId, position, 0, 20, "refresh");
            }
        });
        // The first page request; the list stays at the fixed height until showWorks sizes it for
        // the result.
        presenter.loadWorksList(userId, position, 0, 20, "refresh");
        setListHeight(false);
    }

    /**
     * Expects msg to be a JSON object with a string "albumimage" and sets it as the cover of
     * selectedId. Bad JSON or a missing key throws JSONException, which is only printed, so no
     * request is made.
     */
    @Override
    public void showInfo(String msg) {
        try {
            JSONObject obj = new JSONObject(msg);
            String ss = obj.getString("albumimage");
            if (presenter != null) {
                presenter.setWorkCover(selectedId, ss);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the activity's top work with the local one and reloads the first page only when the
     * pin has changed: the ids differ, or exactly one of the two is null. Example: local id 7 and
     * activity id 9 reload; both null or equal ids do nothing.
     */
    public void refreshTopWork() {
        IWorksListModel topWork = ((NewUserHomePageActivity) getActivity()).getTopWorks();
        // && binds tighter than ||, so the first line is one complete condition and the two null
        // cases are alternatives to it.
        if (topWork != null && this.topWork != null && topWork.getUgcModel().getId() != this.topWork.getUgcModel().getId()
                || (topWork == null && this.topWork != null)
                || (topWork != null && this.topWork == null)) {
            // Updated before the reload, although showWorks reads the top work from the activity
            // again.
            this.topWork = topWork;
            if (presenter != null)
                presenter.loadWorksList(userId, position, 0, 20, "refresh");
        }
    }
}
