/*
 * Shows one ranking list of community users in a RecyclerViewWithData that supports refresh and
 * load more, driven by a UserRankController. onCreate builds and configures the list and adds it
 * to rootView. It then creates the controller, gives it the tab index and rank type through a
 * listener, starts the first load and attaches the result listener that fills the list. Pull to
 * refresh, load more and a tap on the empty view are passed to the controller, and tapping a row
 * opens that user's home page. The rank type also decides which UserRankItem layout variant the
 * rows use.
 */
package com.ralnenix.karaoke.phone.community;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.community.UserRankController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.UserRankItem;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.community.IUserRankFragmentController;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;

import java.util.ArrayList;

public class UserRankFragment extends BaseFragment {


    RecyclerViewWithData<ICommunityUserModel> recyclerView;
    IUIListItem<ICommunityUserModel> listItem;
    UserRankController controller;
    /**
     * Set through setTabIndex and handed to the controller on request through getTabIndex.
     */
    int tabIndex;
    /**
     * Chooses the row type in getItemType, and the controller receives it through getRankType.
     */
    public int rankType;

    /**
     * These ids are passed into UserRankItem and returned by getItemType, so changing a value
     * changes which layout variant a rank type gets.
     */
    final int viewTypeDefault = 0;
    final int viewTypeFirst = 1;

    final int viewTypeThird = 3;
    final int viewTypeSeventh = 7;
    final int viewTypeSecond = 2;





    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        recyclerView = new RecyclerViewWithData<ICommunityUserModel>(getActivity());
        recyclerView.setLayoutSize(-1, -1);
        recyclerView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setEmptyView(LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), true));
        // This listener and the refresh listeners use controller, which is assigned later in
        // onCreate; they only fire on user action after onCreate has finished, so the field is set
        // by then.
        recyclerView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                controller.loadData();
            }
        });

        recyclerView.setLoadingView(LoadingViews.createLoadingView(getActivity(), ResourceUtil.getString(R.string.activity_loading_data_tip)));
        recyclerView.clear();
        recyclerView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {

                controller.refresh();
            }

            @Override
            public void onLoadMore() {
                // The current row count is passed as the offset for the next page of results.
                controller.loadMore(recyclerView.getData().size());
            }
        });
        recyclerView.setItemWithTypeListener(new IListViewItemWithTypeListener<ICommunityUserModel>() {
            @Override
            public IUIListItem<ICommunityUserModel> createItem(int type) {
                // listItem is a field reused across calls, so a type with no case returns the item
                // from the previous call, or null if none was created yet.
                switch (type) {

                    case viewTypeDefault:
                        listItem = new UserRankItem(getActivity(), viewTypeDefault);
                        break;
                    case viewTypeFirst:
                        listItem = new UserRankItem(getActivity(), viewTypeFirst);
                        break;


                    case viewTypeThird:
                        listItem = new UserRankItem(getActivity(), viewTypeThird);
                        break;
                    case viewTypeSeventh:
                        listItem = new UserRankItem(getActivity(), viewTypeSeventh);
                        break;
                    case viewTypeSecond:
                        listItem = new UserRankItem(getActivity(), viewTypeSecond);
                        break;


                }
                return listItem;
            }

            @Override
            public int getItemType(ICommunityUserModel model) {


                // The type depends on rankType, not on the row, so every row in one list uses the
                // same variant. Ranks 0 and 6 map to 0, 1 and 5 to 1, 3 to 3, 7 to 7 and 8 to 2.
                // Any other value is returned unchanged, so rankType 2 also lands on
                // viewTypeSecond.
                if (rankType == 0 || rankType == 6) {

                    return viewTypeDefault;

                } else if (rankType == 1 || rankType == 5) {

                    return viewTypeFirst;


                } else if (rankType == 3) {

                    return viewTypeThird;

                } else if (rankType == 7) {

                    return viewTypeSeventh;

                } else if (rankType == 8) {

                    return viewTypeSecond;
                }
                return rankType;
            }

            @Override
            public int getItemTypeCount() {

                return 4;
            }
        });

        rootView.addView(recyclerView);

        recyclerView.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The logged-in user's id is passed together with the tapped row's id, attest
                // value and name.
                int _currentUID = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getId();

                controller.openUserHome(_currentUID, recyclerView.getData().get(position).getId(),
                        recyclerView.getData().get(position).getAttest(), recyclerView.getData().get(position).getName());

            }
        });

        controller = new UserRankController();
        controller.setControllerListener(new IUserRankFragmentController.IUserRankFragmentControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(getActivity());
            }

            @Override
            public int getTabIndex() {
                return tabIndex;
            }

            @Override
            public int getRankType() {
                return rankType;
            }
        });

        // The first load starts before the result listener is attached below, so only results
        // delivered after that point reach the list.
        controller.loadData();

        controller.setUserRankListener(new UserRankController.UserRankListener() {
            @Override
            public void onLoadSuccess(ArrayList<ICommunityUserModel> list, Object tag) {

                // Results tagged "load" or "refresh" replace the current rows (setItems), and any
                // other tag is appended to them (addItems). The tag must be non-null because equals
                // is called on it.
                if (tag.equals("load") || tag.equals("refresh")) {
                    recyclerView.setItems(list);
                } else {
                    recyclerView.addItems(list);
                }
            }

            @Override
            public void onStartLoad() {

            }

            @Override
            public void onLoadFailed(String strTip) {
                // Ends any load-more indicator first. If a refresh was running, the loading view
                // is shown in place of the refresh state.
                recyclerView.completeLoadMore();
                if (recyclerView.isRefreshing()) {
                    recyclerView.showLoading();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (recyclerView != null) {
            // The null check covers a resume without onCreate having built the list; otherwise it
            // clears a refresh indicator left over from before the pause.
            recyclerView.completeRefresh();
        }
    }
}
