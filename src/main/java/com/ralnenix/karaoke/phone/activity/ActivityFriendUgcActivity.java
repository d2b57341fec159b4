/*
 * Shows a friend-UGC list for the activity whose id comes from the launching intent's "activityId"
 * extra, which is -1 when the extra is absent. onCreate builds the title bar, then the list, then
 * creates FriendUgcController, registers its two listeners and finally calls init. The controller
 * sends results back through DataListener: onDataLoadedAt replaces the rows and stores a count in
 * mode, and onDataLoaded appends rows. Pull-to-refresh and load-more both ask the controller for
 * data, each with its own tag. A failure replaces the whole list with a placeholder while a
 * refresh is in progress, and shows a toast below the title bar otherwise.
 */
package com.ralnenix.karaoke.phone.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.activity.FriendUgcController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.activity.IActivityFriendUgcController;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class ActivityFriendUgcActivity extends BaseActivity {
    IUIBaseTitleView                      titleView;
    RecyclerViewWithData<ICommunityUgcModel> ugcRecyclerView;
    FriendUgcController                   controller;
    /**
     * Holds the count last passed to onDataLoadedAt. getListItem reads it when it creates a row
     * and hands it to setStatusIcon.
     */
    int                                 mode;
    /**
     * The two placeholders: networkErrorView is for failures during a refresh, and emptyView is
     * for no content or for non-network load errors.
     */
    private IUIEmptyView emptyView;
    private IUIEmptyView networkErrorView;

    public void initTitleBar() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.addTextButton(getResources().getString(R.string.activity_friend_title_ckhyzp));
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        ((TitleBarView) titleView).setTitleHeight(100);
        // The left button returns to the profile page. The right button does nothing.
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase sender) {
                new ActivityPageSwitcher(ActivityFriendUgcActivity.this).showProfilePage();

            }

            @Override
            public void onRightClick(IUIViewBase sender) {

            }
        });
        root.addChild(titleView);
    }

    /**
     * Must run after initTitleBar, because the list is placed on root using titleView.getLeft2()
     * as a margin.
     */
    public void initList() {
        ugcRecyclerView = new RecyclerViewWithData<>(this);
        ugcRecyclerView.setSize(-1, -1);
        root.addChildWithMargins(ugcRecyclerView, 0, 3, titleView.getLeft2());
        ugcRecyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext(), LinearLayoutManager.VERTICAL, false));
        ugcRecyclerView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(ugcRecyclerView);
        networkErrorView = LoadingViews.createDefaultEmptyView(getActivityContext(),getResources().getString(R.string.ty_empty_noNetError), true);
        emptyView = LoadingViews.createDefaultEmptyView(getActivityContext(), ResourceUtil.getString(R.string.activity_friend_ndhyhmysc), false);
        ugcRecyclerView.setEmptyView(emptyView);
        ugcRecyclerView.setEmptyView(networkErrorView);
        // Tapping either placeholder restarts loading with controller.init(). The controller field
        // is read at tap time, and onCreate has assigned it by then.
        ugcRecyclerView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                controller.init();
            }
        });
        ugcRecyclerView.setLoadingView(LoadingViews.createLoadingView(getActivityContext(),getResources().getString(R.string.ty_loading)));
        ugcRecyclerView.clear();
        // Refresh and load-more call the same loadData method and differ only in the tag string.
        ugcRecyclerView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                controller.loadData("refresh");
            }

            @Override
            public void onLoadMore() {
                controller.loadData("loadMore");
            }
        });

        // Each new row reads mode only when it is created. A row built before a later
        // onDataLoadedAt keeps the value it was given.
        ugcRecyclerView.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?> getListItem() {
                final UgcUserInfoView item = new UgcUserInfoView(ActivityFriendUgcActivity.this);
                item.setStatusIcon(mode);
                item.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase sender) {
                        // The row's position indexes into this same data list, so both are read
                        // from ugcRecyclerView at click time.
                        ArrayList<ICommunityUgcModel> modelList = ugcRecyclerView.getData();
                        new ActivityPageSwitcher(ActivityFriendUgcActivity.this).showPageListRange(modelList, item.getPosition(),0);
                    }
                });
                return item;
            }
        });

    }
    Context getActivityContext() {
        return this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initList();
        // Created only after initList, so the list already exists when the controller's callbacks
        // reach it.
        controller = new FriendUgcController(getIntent().getIntExtra("activityId", -1));
        controller.setDataListener(new FriendUgcController.DataListener() {
            @Override
            public int getCount() {
                return ugcRecyclerView.getData().size();
            }

            @Override
            public void onLoadError(IDataSourceError error) {
                // During a refresh the whole list is swapped for a placeholder chosen by error
                // type. Otherwise the loaded rows stay, and the error message is toasted at the
                // title height plus 24.
                if (ugcRecyclerView.isRefreshing()) {
                    if (error.getErrorType() == DataSourceErrorType.network_error) {
                        ugcRecyclerView.showEmptyView(networkErrorView);
                    } else {
                        ugcRecyclerView.showEmptyView(emptyView);
                    }
                } else {
                    Toasts.showToast(ActivityFriendUgcActivity.this, error.getErrorMessage(), titleView.getTitleHeight() + 24);
                }
            }

            @Override
            public void onDataLoaded(ArrayList<ICommunityUgcModel> communityUgcModels) {
                ugcRecyclerView.addItems(communityUgcModels);
            }

            @Override
            public void onDataLoadedAt(ArrayList<ICommunityUgcModel> communityUgcModels, int count) {
                // The count is stored before setItems, so rows created for these items receive it.
                ActivityFriendUgcActivity.this.mode = count;
                ugcRecyclerView.setItems(communityUgcModels);
            }
        });
        controller.setControlListener(new IActivityFriendUgcController.IActivityFriendUgcControlListener() {
            @Override
            public void onNoContent() {

                // Follows the same pattern as onLoadError: the empty view during a refresh, and a
                // no-content toast otherwise.
                if (ugcRecyclerView.isRefreshing()) {
                    ugcRecyclerView.showEmptyView(emptyView);
                } else {
                    Toasts.showToast(ActivityFriendUgcActivity.this,getResources().getString(R.string.activity_friendUgc_ndhyhmysccszp), titleView.getTitleHeight() + 24);
                }
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onError(String error) {

                // Any error string reported during a refresh shows the network-error view,
                // whatever the message says.
                if (ugcRecyclerView.isRefreshing()) {
                  ugcRecyclerView.showEmptyView(networkErrorView);
                } else {
                    Toasts.showToast(ActivityFriendUgcActivity.this, error, titleView.getTitleHeight() + 24);
                }
            }
        });
        // Called last, so both listeners are registered before loading starts.
        controller.init();

    }

}
