/*
 * Lists the gifts received by the user whose id is set through setUserId, loading pages through a
 * GiftListController and showing each as a GiftItemView row. The controller reads userId through
 * its listener, so setUserId must come before onCreate. Failures outside a refresh go to the
 * listener from setErrorListener. onCreate builds four empty views, and the data and error
 * callbacks pick one of them: no gifts for the logged-in user, no gifts for someone else, a
 * network error, or a business error. Tapping a row opens the page of the user attached to that
 * gift through the controller.
 */
package com.ralnenix.karaoke.phone.community;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.controller.community.GiftListController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.GiftItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.community.IUserGiftController;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.model.IGiftModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;

import java.util.ArrayList;

public class RecentlyGiftListFragment extends BaseFragment {
    RecyclerViewWithData<IGiftModel> giftList;
    GiftListController giftController;
    /**
     * Whose gifts are listed; it is compared with the logged-in id to choose the empty view.
     */
    int userId;
    IUIEmptyView otherUserEmptyView;
    IUIEmptyView selfEmptyView;
    IUIEmptyView networkErrorView;
    IUIEmptyView businessErrorView;
    /**
     * Logged-in user's id, read once in onCreate and passed first to openUserPage.
     */
    int currentUserId;
    /**
     * These three are copied from the tapped row's user just before openUserPage runs and are kept
     * until the next tap.
     */
    int clickedUserId;
    int clickedAttest;
    String clickedNickname;
    /**
     * Receives the error message of failures that happen while no refresh is running.
     */
    public interface OnErrorListener{
        void onError(String url);
    }

    OnErrorListener errorListener;
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setErrorListener(OnErrorListener errorListener){
        this.errorListener = errorListener;

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; onDataLoaded reads the logged-in id again at the time of each load.
        currentUserId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getId();

        giftList = new RecyclerViewWithData<>(getActivity());
        giftList.setSize(-1, -1);
        giftList.setBackgroundImage(R.drawable.k40_lwk_bg);

        giftList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(giftList);
        giftList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        networkErrorView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), true);
        otherUserEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.gift_ta_no_received), false);
        selfEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.gift_you_no_received), false);
        businessErrorView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.gift_ta_setting_private), false);

        // All four empty views are registered up front. The callbacks below call showEmptyView
        // with the one matching each case.
        giftList.setEmptyView(selfEmptyView);
        giftList.setEmptyView(otherUserEmptyView);
        giftList.setEmptyView(networkErrorView);
        giftList.setEmptyView(businessErrorView);

        giftList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                giftController.loadFirstPage();
            }
        });
        giftList.setLoadingView(LoadingViews.createLoadingView(getActivity(), ResourceUtil.getString(R.string.activity_loading_data_tip)));

        giftList.clear();

        giftList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                giftController.refresh();
            }

            @Override
            public void onLoadMore() {
                // Pages by the id of the last loaded row: rows ending with id 57 pass 57 to
                // loadMore. At least one row must be loaded for this lookup.
                giftController.loadMore(giftList.getData().get(giftList.getData().size() - 1).getId());
            }
        });
        giftList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<IGiftModel> getListItem() {
                // Each row is built with "recently". Its click handler reads the row's model at
                // tap time, not when the row is created.
                final IUIListItem<IGiftModel> item = new GiftItemView(getActivity(), "recently");

                item.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase iuiViewBase) {
                        clickedUserId = item.getModel().getUserInfoModel().getId();
                        clickedAttest = item.getModel().getUserInfoModel().getAttest();
                        clickedNickname = item.getModel().getUserInfoModel().getNickname();

                        giftController.openUserPage(currentUserId,clickedUserId,clickedAttest,clickedNickname);

                    }
                });
                return item;
            }
        });

        giftController = new GiftListController();
        giftController.setListener(new IUserGiftController.IUserGiftControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(getActivity());
            }

            @Override
            public int getUserId() {
                return userId;
            }
        });
        giftController.setDataCallback(new GiftListController.GiftCallback() {
            @Override
            public void onDataLoaded(ArrayList<IGiftModel> giftModelArrayList, Object object) {
                // object must be non-null. "load" and "refresh" replace the rows and any other tag
                // appends them. For a replacing result with zero gifts, load-more is ended and the
                // self or other-user empty view is shown by comparing userId with the logged-in
                // id. setItems still runs, so the empty result replaces any old rows.
                if (object.equals("load") || object.equals("refresh")) {
                    if (giftModelArrayList.size() == 0) {
                        giftList.completeLoadMore();
                        if (userId == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getId()) {
                            giftList.showEmptyView(selfEmptyView);
                        } else {
                            giftList.showEmptyView(otherUserEmptyView);
                        }
                    }
                    giftList.setItems(giftModelArrayList);

                } else {
                    giftList.addItems(giftModelArrayList);
                }
            }

            @Override
            public void onError(String errorMsg, DataSourceErrorType errorType) {
                // Load-more always ends. During a refresh, network and business errors show their
                // own views, while parameter and data errors are only logged. Failures outside a
                // refresh are passed to errorListener, which then must have been set.
                giftList.completeLoadMore();

                if (giftList.isRefreshing()) {
                    switch (errorType) {
                        case network_error:
                            giftList.showEmptyView(networkErrorView);
                            Log.i("errorType==", "network_error");
                            break;
                        case business_error:
                            giftList.showEmptyView(businessErrorView);
                            Log.i("errorType==", "business_error");
                            break;
                        case parameter_error:
                            Log.i("errorType==", "parameter_error");
                            break;
                        case data_error:
                            Log.i("errorType==", "data_error");
                            break;
                        default:
                            break;
                    }
                } else {
                    errorListener.onError(errorMsg);
                }

            }

            @Override
            public void onLoadStart() {

            }
        });

        // Adds the list to the fragment's root with -1 as the rule.
        rootView.addChildAtRule(giftList, -1);
        // First request. Its result arrives tagged "load" and goes through the replace path above.
        giftController.loadFirstPage();
    }

}
