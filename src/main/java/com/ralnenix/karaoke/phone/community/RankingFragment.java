/*
 * Shows one ranking as a list with pull-to-refresh and load-more, fetched by a
 * RankingFragmentController for the rank id given through setRankArgs. setRankArgs must be called
 * before onCreate, because the controller reads rankId through its listener and every row is built
 * with rankName. onCreate builds the list, its empty and loading views and its listeners, then
 * creates the controller, adds the list to rootView and requests the first page. Results come back
 * through the data callback, which replaces or appends rows.
 */
package com.ralnenix.karaoke.phone.community;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.community.RankingFragmentController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.RankItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.community.IRankingFragmentController;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IRecyclerViewRankItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;

import java.util.ArrayList;

public class RankingFragment extends BaseFragment {
    RecyclerViewWithData<ICommunityUgcModel> listView;
    RankingFragmentController controller;

    /**
     * Returned to the controller through getRankId and checked in onLoadMore, where the value 11
     * changes the paging key.
     */
    int rankId;
    String rankName;

    public void setRankArgs(int rankId, String rankName) {
        this.rankId = rankId;
        this.rankName = rankName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new RecyclerViewWithData<>(getActivity());
        listView.setSize(-1, -1);

        listView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(listView);
        listView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        listView.setEmptyView(LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), true));
        // Tapping the empty view retries from the first page.
        listView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                controller.loadFirstPage();
            }
        });

        listView.setLoadingView(LoadingViews.createLoadingView(getActivity(), ResourceUtil.getString(R.string.activity_loading_data_tip)));

        listView.clear();


        listView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                controller.refresh();
            }

            // Load-more reads the current rows. With ten rows loaded, most ranks pass 10 as the
            // offset, while rank 11 passes the id of the tenth row, so rank 11 needs at least one
            // loaded row.
            @Override
            public void onLoadMore() {
                // rank 11 pages by the last item's id, the others by the loaded count
                int id = rankId == 11 ? listView.getData().get(listView.getData().size() - 1).getId() : listView.getData().size();
                controller.loadMore(id);
            }

        });


        // Two row kinds: createRankItem passes true to RankItemView for the top RankType and false
        // for every other, and labels both with rankName.
        listView.setRankItemListener(new IRecyclerViewRankItemWithTypeListener<ICommunityUgcModel>() {

            @Override
            public int getTypeCount() {
                return 2;
            }

            @Override
            public int getBigType() {
                return 6;
            }

            @Override
            public IUIListItem<ICommunityUgcModel> createRankItem(IRecyclerViewRankItemWithTypeListener.RankType position) {
                if (position == IRecyclerViewRankItemWithTypeListener.RankType.top) {
                    RankItemView rankItemView = new RankItemView(getActivity(), true, rankName);
                    return rankItemView;
                }
                RankItemView rankItemView = new RankItemView(getActivity(), false, rankName);
                return rankItemView;

            }

            @Override
            public int getRankType() {
                return 6;
            }
        });
        listView.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Hands the controller every loaded row and the tapped index, with 0 as its third
                // argument.
                controller.openItem(listView.getData(), index, 0);
            }
        });
        // The listeners above read controller only when they run, which happens after this
        // assignment.
        controller = new RankingFragmentController();
        controller.setListener(new IRankingFragmentController.IRankingFragmentControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(getActivity());
            }

            @Override
            public int getRankId() {
                return rankId;
            }

        });
        controller.setDataCallback(new RankingFragmentController.DataCallback() {
            @Override
            public void onError(String msg) {
                // Ends any load-more state. If a refresh was in progress, the list switches to its
                // loading view instead of showing rows.
                listView.completeLoadMore();
                if (listView.isRefreshing()) {
                    listView.showLoading();
                }
            }

            @Override
            public void onLoadStart() {

            }

            @Override
            public void onDataLoaded(ArrayList<ICommunityUgcModel> modelList, Object object) {
                // object must be non-null. "load" and "refresh" replace the current rows
                // (setItems), and any other tag is appended to them (addItems).
                if (object.equals("load") || object.equals("refresh")) {
                    listView.setItems(modelList);
                } else {
                    listView.addItems(modelList);
                }
            }

        });

        rootView.addView(listView);
        // First request. Its result arrives tagged "load" and replaces the rows.
        controller.loadFirstPage();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (listView != null) {
            // Clears any refresh state still shown when the fragment comes back. listView is null
            // only before onCreate has run.
            listView.completeRefresh();
        }
    }
}
