/*
 * Shows one category of the user's works as a refreshable, pageable list and reacts to offline
 * download events. onCreate builds the list through initViews and then creates the controller. The
 * controller's listener reads workType and sends results back through showWorks and showError,
 * while the list's refresh, load-more and empty-click callbacks call into the same controller. A
 * WorkManager listener, added in initViews and removed in onDestroy, shows toasts and redraws rows
 * as downloads are queued, change or are removed. Tapping a row opens the local preview for a
 * finished download, or the community work page otherwise.
 */
package com.ralnenix.karaoke.phone.kmusic;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.WorkDownloadTypeInfoFragmentControllerImpl;
import com.ralnenix.karaoke.impls.model.WorkModel;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarWidget;
import com.ralnenix.karaoke.impls.work.WorkManager;
import com.ralnenix.karaoke.interfaces.controller.IDownloadTypeInfoFragmentController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IWorksListModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ColorPalette;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.SongDownloadUi;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

/**
 * 类型作品管理信息
 */
public class DownloadTypeWorksInfoFragment extends BaseFragment {

    /**
     * Created in initViews before the controller exists; both the controller listener and the
     * download listener draw into it, so it must be built first.
     */
    RecyclerViewWithData<IWorksListModel> worksList;
    /**
     * noMoreEmptyView carries emptyText and is shown when a refresh returns nothing;
     * loadingEmptyView is shown when a refresh fails.
     */
    IUIEmptyView noMoreEmptyView, loadingEmptyView;
    /**
     * Assigned in onCreate only after initViews returns; the list callbacks read this field when
     * the user acts, by which time it is set.
     */
    IDownloadTypeInfoFragmentController controller;

    /**
     * Handed to the controller through getTypeId; setEmptyType stores it together with the
     * matching empty text.
     */
    int workType = 0;
    /**
     * Default text, kept when setEmptyType is never called or gets a type other than 0, 1 or 2. It
     * is read once, when initViews builds noMoreEmptyView, so setEmptyType must run before
     * onCreate for its text to show.
     */
    String emptyText = ResourceUtil.getString(R.string.load_no_history);

    /**
     * Besides building the views, subscribes downloadListener to WorkManager; the subscription
     * lasts until onDestroy removes it, so the singleton stops calling into a destroyed fragment.
     */
    public void initViews() {
        //订阅离线作品接口
        WorkManager.getInstance().addListener(downloadListener);

        worksList = new RecyclerViewWithData<IWorksListModel>(getActivity());
        worksList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(worksList);
        worksList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        worksList.setViewId(858);
        worksList.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.addChild(worksList);

        loadingEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), true);
        // Captures emptyText at this moment; later changes to emptyText do not reach this view.
        noMoreEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), emptyText, false);
        worksList.setEmptyView(noMoreEmptyView);
        worksList.setEmptyView(loadingEmptyView);
        worksList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // Tapping an empty state restarts loading with the same controller.init call that
                // onCreate makes.
                controller.init();
            }
        });

        worksList.setLoadingView(LoadingViews.createLoadingView(getActivity(), ResourceUtil.getString(R.string.activity_loading_data_tip)));
        worksList.clear();
        worksList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                controller.load();
            }

            @Override
            public void onLoadMore() {
                // The current row count is the offset of the next page: with 20 rows loaded,
                // loadPage(20) asks for the works after them.
                controller.loadPage(worksList.getData().size());
            }
        });
        worksList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?> getListItem() {
                // Every row is a WorkItemView, and the click handler reads the row's model at
                // click time, so a reused row acts on whatever work it currently holds.
                IUIListItem item = new WorkItemView(getActivity());
                item.setOnClickListener(new IUIViewBase.OnClickListener() {

                    @Override
                    public void onClick(IUIViewBase view) {
                        //下载完成后，直接弹出预览。
                        WorkModel workModel = new WorkModel();
                        // Wraps the row's community model in a fresh WorkModel so WorkManager can
                        // match it against its cached local copy and report the download status.
                        workModel.setUgcModel(((IWorksListModel) item.getModel()).getUgcModel());

                        //歌曲是否已下载完成
                        if (WorkManager.getInstance().syncWithCached(workModel).getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_done) {
                            // indexOf gives -1 when the work is absent. A work in the local list
                            // opens with its index and 0, one in the video list with its index and
                            // 1. A finished download found in neither list opens nothing.
                            int index = WorkManager.getInstance().getLocalWorks().indexOf(workModel);//本地作品列表
                            int videoIndex = WorkManager.getInstance().getVideoWorks().indexOf(workModel);//视频作品列表
                            if (index > -1) {
                                new ActivityPageSwitcher(getActivity()).showPageIdPair(index, 0);
                            } else if (videoIndex > -1) {
                                new ActivityPageSwitcher(getActivity()).showPageIdPair(videoIndex, 1);
                            }
                        } else {
                            // Not yet downloaded: opens the community page with a list holding
                            // only this work and both positions at 0.
                            ArrayList<ICommunityUgcModel> models = new ArrayList<ICommunityUgcModel>();
                            models.add(((IWorksListModel) item.getModel()).getUgcModel());
                            new ActivityPageSwitcher(getActivity()).showPageListRange(models, 0, 0);
                        }

                    }
                });
                return item;
            }
        });
    }

    /**
     * 设置作品类型
     */
    public void setEmptyType(int type) {
        // workType is stored before the switch, so an unknown type such as 5 still reaches the
        // controller through getTypeId while the early return keeps the previous emptyText. For
        // example, setEmptyType(2) stores 2 and picks the accompaniment text.
        workType = type;

        int emptyStringId = 0;
        switch (type) {
            case 0:
                //共有作品
                emptyStringId = R.string.chrous_you_hasNo_gyzp;
                break;
            case 1:
                //合唱
                emptyStringId = R.string.chrous_you_hasNo_hcbz;
                break;
            case 2:
                //伴奏
                emptyStringId = R.string.chrous_you_hasNo_bz;
                break;
            default:
                return;
        }

        emptyText = ResourceUtil.getString(emptyStringId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first so worksList exists before any controller callback draws into
        // it.
        initViews();
        controller = new WorkDownloadTypeInfoFragmentControllerImpl();
        // This listener is the controller's only route back into the fragment: it supplies the
        // type and receives works, toasts and errors.
        controller.setListener(new IDownloadTypeInfoFragmentController.IDownloadTypeInfoFragmentControllerListener() {
            @Override
            public int getTypeId() {
                // Read on every call, so a changed workType affects the next request.
                return workType;
            }

            @Override
            public void showSongs(ArrayList<IMvLibSongModel> songModels, String action) {
            }

            @Override
            public void showWorks(ArrayList<IWorksListModel> workModels, String action) {
                // Ends the load-more state before the rows change.
                worksList.completeLoadMore();
                // An action of "refresh" appends the page to the current rows; any other action
                // replaces all rows with it.
                if (action.equals("refresh")) {
                    worksList.addItems(workModels);
                } else {
                    worksList.setItems(workModels);
                }

                // With no works, a list that is still refreshing switches to noMoreEmptyView;
                // otherwise, for example after a load-more that returned nothing, only a
                // no-more-data toast appears.
                if (workModels.isEmpty() || workModels == null || workModels.size() == 0) {
                    if (worksList.isRefreshing()) {
                        //当集合为空，并且下拉刷新集合
                        worksList.showEmptyView(noMoreEmptyView);
                    } else {
                        Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.selected_noMoreData_tip), worksList.getParentView());
                    }
                }
            }

            @Override
            public void showCommunityWorks(ArrayList<ICommunityUgcModel> ugcModels, String action) {
            }

            @Override
            public void showToast(String msg) {
                // Concatenating with an empty string turns a null message into the text "null"
                // rather than passing null on.
                Toasts.showToast(getActivity(), msg + "", worksList.getParentView());
            }

            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void showError(String code) {
                //刷新失败。
                worksList.completeLoadMore();

                // A failed refresh shows loadingEmptyView, and tapping it retries through the
                // list's empty-click handler, which calls controller.init; a failure at any other
                // time only shows a network toast and keeps the rows.
                if (worksList.isRefreshing()) {
                    //当集合为空，并且在刷新集合
                    worksList.showEmptyView(loadingEmptyView);
                } else {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.friendcircle_network_isNoUse), worksList.getParentView());
                }
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(getActivity());
            }
        });

        // Starts the first load only after the listener is set, so the results have somewhere to
        // go.
        controller.init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        WorkManager.getInstance().removeListener(downloadListener);
    }

    /**
     * Initialized when the fragment is constructed, before onCreate, so initViews registers a
     * non-null listener.
     */
    private WorkManager.WorkListener downloadListener = new WorkManager.WorkListener() {
        @Override
        public void onWorkAdded(WorkModel workModel) {
            // A queued work gets a toast naming it; a work already downloading only makes the list
            // redraw its rows.
            if (workModel.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_wait) {
                Toasts.showToast(getActivity(), String.format(ResourceUtil.getString(R.string.down_works_add), workModel.getName()), worksList.getParentView());
            } else if (workModel.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_download) {
                worksList.completeRefresh();
            }
        }

        @Override
        public void onWorkChanged(WorkModel workModel) {
            //下载完成提示
            Toasts.showToast(getActivity(), String.format(ResourceUtil.getString(R.string.down_works_complete), workModel.getName()), worksList.getParentView());
            // Redraws after the toast so the rows show the finished status.
            worksList.completeRefresh();

        }

        @Override
        public void onWorkRemoved(WorkModel workModel) {
            Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.ty_noNetError), worksList.getParentView());
        }
    };

    /**
     * One list row: the constructor builds the layout once, and setModel fills it each time the
     * row is bound to a work.
     */
    public class WorkItemView extends BaseListItemView<IWorksListModel> {
        UITextView nameView, userNameView;
        SeekBarWidget coverImage;
        UIImageView reloadIcon;
        UITextView reloadText;

        UIRelativeLayout infoLayout;
        boolean ready = true;

        int ugcId = 0;

        public WorkItemView(Context context) {
            super(context);

            UIRelativeLayout bottomBgLayout = new UIRelativeLayout(context);
            bottomBgLayout.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 172);
            bottomBgLayout.setVisibility(0xffffffff);
            this.addChild(bottomBgLayout);

            //歌名
            nameView = new UITextView(context);
            nameView.setPadding(68, 30, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nameView.setViewId(200);
            nameView.setSingleLine();
            nameView.setBold();//字体加粗。
            nameView.setMinWidth(176);
            TextStyler.applyStyle(nameView, 1);
            bottomBgLayout.addChild(nameView);

            //用户名
            userNameView = new UITextView(context);
            userNameView.setPadding(68, 6, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextStyler.applyStyle(userNameView, 3);
            bottomBgLayout.addChildWithRule(userNameView, -1, 3, nameView.getLeft2());


            //底部分割线
            DividerView bottomDividerView = new DividerView(context);
            bottomDividerView.setPadding(68, 0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            bottomDividerView.setVisibility(0xffDDDDDD);
            bottomBgLayout.addChildAtRule(bottomDividerView, 12);


            //加载进度
            coverImage = new SeekBarWidget(context);
            coverImage.setPadding(68, 0, ViewGroup.LayoutParams.MATCH_PARENT, 3);
            coverImage.setVisibility(0xffDDDDDD);
            coverImage.setProgressColors(0xff2fb8fc, 0xffDDDDDD);
            // 设置SeekBar不可点击
            coverImage.setEnabled(false);
            bottomBgLayout.addChildAtRule(coverImage, 12);

            // 需要一个控件，来容纳下载状态的图标信息和下载状态的文本提示信息：info-layout
            infoLayout = new UIRelativeLayout(context);
            infoLayout.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            infoLayout.setMinWidth(36);
            bottomBgLayout.addChildAtOffset(infoLayout, 15, 11);

            // 添加下载状态图标：reload-icon
            reloadIcon = new UIImageView(context);
            reloadIcon.setPadding(0, 24, 72, 72);
            reloadIcon.setViewId(300);
            infoLayout.addChildAtRule(reloadIcon, 11);

            // 添加下载状态文本提示：reload-text
            reloadText = new UITextView(context);
            reloadText.setPadding(0, 4, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            reloadText.setText(ResourceUtil.getString(R.string.load_reLoad));
            TextStyler.applyStyle(reloadText, 15);
            infoLayout.addChildWithRule(reloadText, 11, 3, reloadIcon.getLeft2());

            // Both the icon and the text open the bound work's community page through the
            // fragment's controller.
            reloadIcon.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    controller.openCommunityWork(getData().getUgcModel());
                }
            });

            reloadText.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    controller.openCommunityWork(getData().getUgcModel());
                }
            });
        }

        @Override
        public void setModel(final IWorksListModel model) {
            // Rows are reused, so each bind resets the status text, icon and progress bar as well
            // as the name and owner from the new model.
            super.setModel(model);

            //更新作品下载状态
            SongDownloadUi.updateCommunityWorkStatus(
                    model.getUgcModel(),
                    reloadText,
                    reloadIcon,
                    coverImage);

            ugcId = model.getUgcModel().getId();

            nameView.setText(model.getUgcModel().getName());
            userNameView.setText(model.getUgcModel().getUser().getName());
        }
    }
}
