package com.ralnenix.karaoke.phone.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.controller.activity.ActivityAllUgcController;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.UgcRankItem;
import com.ralnenix.karaoke.interfaces.controller.activity.IActivityAllUgcController;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityUgcModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IMenuDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IRecyclerViewRankItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

/**
 * 活动全部作品
 */

public class ActivityAllUgcActivity extends BaseActivity {

    TitleBarView titleView;
    ActivityAllUgcController controller;
    String activityName;
    int activityId;
    String activityPassword;
    int activityCreatorId;
    IUIEmptyView noNetEmptyView;
    IUIEmptyView emptyView;
    RecyclerViewWithData<ICommunityActivityUgcModel> listView;

    public void initTitleBar() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setTitle(activityName);
        titleView.setLeftIcons(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.setRightIcons(new int[]{R.drawable.k40_tongyong_dbbt_gd_wdj});
        titleView.setViewId(100);
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase v) {
                ActivityPageSwitcher switcher = new ActivityPageSwitcher(ActivityAllUgcActivity.this);
                switcher.showProfilePage();
            }

            @Override
            public void onRightClick(IUIViewBase v) {
                if (menuDialog == null) {
                    menuDialog = new MenuListDialog(ActivityAllUgcActivity.this);
                }
                menuDialog.setItems(new String[]{});
                menuDialog.show();
                menuDialog.setSelectedIndex(selectedSort);
                menuDialog.setListener(new IListDialog.IListDialogListener() {
                    @Override
                    public void onItemSelected(int index) {
                        selectedSort = index;
                        controller.load("load");
                        menuDialog.dismiss();
                    }
                });
            }
        });
        root.addChild(titleView);
    }

    IMenuDialog menuDialog;
    int selectedSort = 0;

    public void initListView() {
        listView = new RecyclerViewWithData<ICommunityActivityUgcModel>(this);
        listView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(listView);
        listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listView.setSize(-1, -1);
        noNetEmptyView = LoadingViews.createDefaultEmptyView(this, getResources().getString(R.string.ty_empty_noNetError), true);
        emptyView = LoadingViews.createDefaultEmptyView(this, getResources().getString(R.string.activity_allugc_hmyrcjhd), false);
        listView.setEmptyView(emptyView);
        listView.setEmptyView(noNetEmptyView);
        listView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                controller.start();
            }
        });
        listView.setLoadingView(LoadingViews.createLoadingView(this, getResources().getString(R.string.ty_loading)));
        listView.showLoading();

        listView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                controller.load("load");
            }

            @Override
            public void onLoadMore() {
                controller.load("loadMore");
            }
        });
        listView.setRankItemListener(new IRecyclerViewRankItemWithTypeListener<ICommunityActivityUgcModel>() {

            @Override
            public int getTypeCount() {
                return 2;
            }

            @Override
            public IUIListItem<ICommunityActivityUgcModel> createRankItem(RankType rankType) {
                if (rankType == RankType.top) {
                    return new UgcRankItem(ActivityAllUgcActivity.this, true);
                } else {
                    return new UgcRankItem(ActivityAllUgcActivity.this, false);
                }
            }

            @Override
            public int getBigType() {
                return 6;
            }

            @Override
            public int getRankType() {
                return 6;
            }
        });
        listView.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ArrayList<Integer> arrayList = new ArrayList<>();
                for (ICommunityActivityUgcModel work: listView.getData()
                        ) {
                    if (work instanceof ICommunityUgcModel){
                        arrayList.add( work.getId());
                    }
                }
                ActivityPageSwitcher switcher = new ActivityPageSwitcher(ActivityAllUgcActivity.this);
                switcher.openUgcPlayIdList(arrayList, position, activityCreatorId);
            }
        });
        root.addChildRelativeTo(listView, 0, 3, titleView.getViewId());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityName = getIntent().getStringExtra("activityName");
        activityId = getIntent().getIntExtra("activityId", -1);
        activityPassword = getIntent().getStringExtra("activityPassword");
        activityCreatorId = getIntent().getIntExtra("activityCreatorId", -1);
        initTitleBar();
        initListView();
        controller = new ActivityAllUgcController(activityId, activityPassword);
        controller.setDataCallback(new ActivityAllUgcController.DataCallback() {
            @Override
            public int getLoadedCount() {
                return listView.getData().size();
            }

            @Override
            public void onLoaded(ArrayList<ICommunityActivityUgcModel> models) {
                if (models == null || models.isEmpty() || models.size() == 0) {
                    if (listView.isRefreshing()) {
                        listView.showEmptyView(emptyView);
                    } else {
                        Toasts.showToast(ActivityAllUgcActivity.this, getResources().getString(R.string.activity_allugc_hmyrcjhd),
                                24 + titleView.getViewHeight());
                    }
                }
                listView.setItems(models);
            }

            @Override
            public int getSortIndex() {
                return selectedSort;
            }

            @Override
            public void onMoreLoaded(ArrayList<ICommunityActivityUgcModel> models) {
                if (models == null || models.isEmpty() || models.size() == 0) {
                    if (listView.isRefreshing()) {
                        listView.showEmptyView(emptyView);
                    } else {
                        Toasts.showToast(ActivityAllUgcActivity.this, getResources().getString(R.string.no_more_works),
                                24 + titleView.getViewHeight());
                    }
                }
                listView.addItems(models);
            }
        });
        controller.setControlListener(new IActivityAllUgcController.IActivityAllUgcControlListener() {
            @Override
            public void showLoading() {

            }

            @Override
            public void showError(String s) {
                listView.completeLoadMore();
                if (listView.isRefreshing()) {
                    listView.showEmptyView(noNetEmptyView);
                }else {
                    Toasts.showToast(ActivityAllUgcActivity.this, getResources().getString(R.string.ty_noNetError),
                            24 + titleView.getViewHeight());
                }
            }

            @Override
            public void hideLoading() {
            }
        });

        controller.start();
    }
}
