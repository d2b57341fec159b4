/*
 * Shows the gifts a user received in a refreshable list that is fed by a GiftLibraryController.
 * onCreate builds the list with its empty, error and loading views, wires refresh, load-more and
 * empty-view taps to the controller, and then starts the first load. Results come back through the
 * data callback, tagged as a first page or a further page. Errors either switch the list to its
 * network-error view or go to the optional ErrorListener.
 */
package com.ralnenix.karaoke.phone.community;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.controller.community.GiftLibraryController;
import com.ralnenix.karaoke.impls.controller.community.GiftListController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.GiftItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.community.IUserGiftController;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.model.IGiftModel;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;

import java.util.ArrayList;

/**
 * 礼物库: the gifts a user received, by kind, on the first tab of the user's gift page.
 */
public class GiftLibraryListFragment extends BaseFragment {

    /**
     * Receives load errors that arrive while the list is not refreshing, so the host can show the
     * message its own way.
     */
    public interface ErrorListener {
        void onError(String error);
    }

    private RecyclerViewWithData<IGiftModel> giftList;
    private GiftLibraryController controller;
    private IUIEmptyView networkErrorView;
    private IUIEmptyView emptyView;
    private ErrorListener errorListener;
    /**
     * Read when onCreate picks the empty message and each time the controller's listener is asked
     * for the user; it stays zero until setUserId is called.
     */
    private int userId;

    /**
     * Must be set before onCreate: whose gifts load and which empty message applies.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        giftList = new RecyclerViewWithData<>(getActivity());
        giftList.setSize(-1, -1);
        // BOTH enables the refresh end and the load-more end that the refresh listener below
        // answers.
        giftList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(giftList);
        giftList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        networkErrorView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.net_error_empty_text), true);
        // Compares the user with the logged-in user to pick the you-form or the ta-form of the
        // no-gifts message.
        boolean self = userId == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
        emptyView = LoadingViews.createDefaultEmptyView(getActivity(),
                ResourceUtil.getString(self ? R.string.gift_you_no_received : R.string.gift_ta_no_received), false);
        giftList.setEmptyView(networkErrorView);
        giftList.setEmptyView(emptyView);
        giftList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // Tapping an empty or error view retries from the first page; controller is
                // assigned further down, before any tap can arrive.
                controller.loadFirstPage();
            }
        });
        giftList.setLoadingView(LoadingViews.createLoadingView(getActivity(), ResourceUtil.getString(R.string.activity_loading_data_tip)));
        giftList.clear();
        giftList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                controller.refresh();
            }

            @Override
            public void onLoadMore() {
                // The count of rows already shown is the offset of the next page, so 20 loaded
                // rows ask for gifts from 20 on.
                controller.loadMore(giftList.getData().size());
            }
        });
        giftList.setItemListener(new IListViewItemListener<IGiftModel>() {
            @Override
            public IUIListItem<IGiftModel> getListItem() {
                return new GiftItemView(getActivity(), "library");
            }
        });

        // Created after the list's listeners, which only reach it when they fire, and before the
        // first load at the end.
        controller = new GiftLibraryController();
        controller.setListener(new IUserGiftController.IUserGiftControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(getActivity());
            }

            @Override
            public int getUserId() {
                return userId;
            }
        });
        controller.setDataCallback(new GiftListController.GiftCallback() {
            @Override
            public void onDataLoaded(ArrayList<IGiftModel> gifts, Object tag) {
                // a first page ("load", "refresh") takes the rows' place, a further page is added
                if (tag.equals("load") || tag.equals("refresh")) {
                    // An empty first page ends any pending load-more and shows the no-gifts view,
                    // and setItems still runs to replace the old rows.
                    if (gifts.size() == 0) {
                        giftList.completeLoadMore();
                        giftList.showEmptyView(emptyView);
                    }
                    giftList.setItems(gifts);
                } else {
                    giftList.addItems(gifts);
                }
            }

            @Override
            public void onError(String message, DataSourceErrorType errorType) {
                giftList.completeLoadMore();
                // A network error replaces the list with the retry view only during a refresh;
                // other errors during a refresh are dropped, and errors outside a refresh go to
                // errorListener if it is set.
                if (giftList.isRefreshing()) {
                    if (errorType == DataSourceErrorType.network_error) {
                        giftList.showEmptyView(networkErrorView);
                    }
                } else if (errorListener != null) {
                    errorListener.onError(message);
                }
            }

            @Override
            public void onLoadStart() {
            }
        });

        // The first load starts only after the list is on the page and every callback above is in
        // place.
        rootView.addChildAtRule(giftList, -1);
        controller.loadFirstPage();
    }
}
