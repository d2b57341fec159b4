/*
 * Lists ranking categories in a vertical pull-to-refresh list fed by RankHomeController. The list
 * starts on a loading view, and onLoadSuccess replaces its items. onLoadFailed toasts the message
 * and, when nothing is shown yet, swaps in an empty view that reloads when tapped. Pulling from
 * the top and tapping the empty view both call loadData again, and tapping a row opens either one
 * ranking by id or a list of sub-rankings through the controller. A separate rank business request
 * started in onCreate only writes its JSON or error message to the debug log.
 */
package com.ralnenix.karaoke.phone.community;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.community.RankHomeController;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.RankHomeItem;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.community.IRankHomeControll;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IRankHomeModel;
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
import com.ralnenix.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class RankHomeActivity extends BaseActivity{
    IUIBaseTitleView titleView;
    RecyclerViewWithData<IRankHomeModel> rankRecyclerView;
    RankHomeController rankController;
    IUIEmptyView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setViewId(1232);
        titleView.addTextButton(ResourceUtil.getString(R.string.phb_title));
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
        // These listeners use rankController, which is assigned later in onCreate; they only run
        // on user taps, after onCreate has finished.
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase button) {
                rankController.goBack();
            }

            @Override
            public void onRightClick(IUIViewBase button) {

            }
        });
        root.addChild(titleView);

        rankRecyclerView = new RecyclerViewWithData<>(this);
        rankRecyclerView.setSize(-1, -1);
        rankRecyclerView.setMode(IUIRecyclerViewWithData.Mode.PULL_FROM_START);
        LoadingViews.setupRefresh(rankRecyclerView);
        rankRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Built up front but attached only when a load fails with no rows on screen.
        emptyView = LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), true);
        rankRecyclerView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                rankController.loadData();
            }
        });
        rankRecyclerView.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.activity_loading_data_tip)));
        // The loading view stays up until the first result replaces it.
        rankRecyclerView.showLoadingView();
        rankRecyclerView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                rankController.loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        rankRecyclerView.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<IRankHomeModel> getListItem() {
                final IUIListItem<IRankHomeModel> item = new RankHomeItem(RankHomeActivity.this);
                // Each row gets a minimum height of 220 scaled by DensityUtil for the screen.
                item.getView().setMinimumHeight(DensityUtil.scaleSize(RankHomeActivity.this, 220));
                item.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase b) {
                        // A row whose model id is 45 opens that single ranking by id; every other
                        // row opens a list built from its child string maps and its type.
                        ArrayList<HashMap<String, String>> list = item.getModel().getChildList();
                        int type = item.getModel().getType();
                        if (item.getModel().getId() == 45) {
                            rankController.openRank(item.getModel().getId());
                        } else {
                            rankController.openRankList(list, type);
                        }
                    }
                });
                return item;
            }
        });
        root.addChild(rankRecyclerView, -1, 3, titleView.getLeft2());

        rankController = new RankHomeController();
        rankController.setCallback(new RankHomeController.RankHomeCallback() {


            @Override
            public void onLoadFailed(String message) {
                // A failed reload keeps existing rows; the empty view takes over only when the
                // data is null or empty.
                if (rankRecyclerView.getData() == null || rankRecyclerView.getData().size() <= 0) {
                    rankRecyclerView.setEmptyView(emptyView);
                    rankRecyclerView.showEmptyView(emptyView);
                }
                // The load-more state is ended on failure as well, and the toast is shown either
                // way.
                rankRecyclerView.completeLoadMore();
                Toasts.showToast(RankHomeActivity.this, message, titleView.getTitleHeight() + 24);
            }

            @Override
            public void onLoadSuccess(ArrayList<IRankHomeModel> ls, Object data) {
                // Replaces the whole list and puts it in place of the loading view; the second
                // argument is not used.
                rankRecyclerView.setItems(ls);
            }

            @Override
            public void onStartLoading() {

            }
        });
        rankController.setListener(new IRankHomeControll.IRankHomeControllListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(RankHomeActivity.this);
            }
        });
        // The first load starts only after the callback and the page-switcher listener are set, so
        // its result and any navigation have a receiver.
        rankController.loadData();

        // Independent of the controller: fetches rank data straight from the business layer and
        // only logs it; the result is cast to IBaseBusinessResult before its JSON is read.
        com.ralnenix.karaoke.data.KaraokeFactory.getInstance().getBusinessFactory().getRankBusiness().loadRankData(new IBusinessListener() {
            @Override
            public void onLoading(Object param) {

            }

            @Override
            public void onLoadComplete(Object result, Object param) {
                IBaseBusinessResult b = (IBaseBusinessResult) result;
                Logger.debug("MyCode===", b.getJsonString());
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object param) {
                Logger.debug("MyCode===",error.getErrorMessage());
            }
        }, null);

    }

    @Override
    protected void onDestroy() {
        // Guarded in case the controller was never created, and released before the base class
        // tears down.
        if (rankController != null) {
            rankController.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen ends any pull-refresh indicator left running on the list.
        if (rankRecyclerView != null) {

            rankRecyclerView.completeRefresh();
        }
    }
}
