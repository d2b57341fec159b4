package com.ralnenix.karaoke.phone.community;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.controller.community.GiftController;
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

/**
 * 礼物贡献排行榜
 */
public class GiftContributionFragment extends BaseFragment {

    private RecyclerViewWithData<IGiftModel> listView;
    IUIEmptyView networkErrorEmptyView;
    IUIEmptyView noReceivedEmptyView;
    IUIEmptyView youNoReceivedEmptyView;
    IUIEmptyView privateEmptyView;
    private GiftController controller;
    ErrorListener listener;
    int myUserId;
    int selectedUserId;
    int selectedAttest;
    String selectedNickname;
    private int targetUserId;

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setListener(ErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myUserId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
        listView = new RecyclerViewWithData<IGiftModel>(getActivity());
        listView.setSize(-1, -1);
        listView.setBackgroundResource(R.drawable.k40_lwk_bg);
        listView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(listView);
        listView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        networkErrorEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.net_error_empty_text), true);
        noReceivedEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.gift_ta_no_received), false);
        youNoReceivedEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.gift_you_no_received), false);
        privateEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.gift_ta_setting_private), false);
        listView.setEmptyView(networkErrorEmptyView);
        listView.setEmptyView(noReceivedEmptyView);
        listView.setEmptyView(youNoReceivedEmptyView);
        listView.setEmptyView(privateEmptyView);
        listView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                controller.reload();
            }
        });
        listView.setLoadingView(LoadingViews.createLoadingView(getActivity(), ResourceUtil.getString(R.string.activity_loading_data_tip)));
        listView.clear();
        listView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                controller.refresh();
            }

            @Override
            public void onLoadMore() {
                controller.loadMore(listView.getData().size());
            }
        });

        listView.setItemListener(new IListViewItemListener<IGiftModel>() {
            @Override
            public IUIListItem<IGiftModel> getListItem() {
                final IUIListItem<IGiftModel> item = new GiftItemView(getActivity(), "contribution");
                item.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase v) {
                        selectedUserId = item.getModel().getUserInfoModel().getId();
                        selectedAttest = item.getModel().getUserInfoModel().getAttest();
                        selectedNickname = item.getModel().getUserInfoModel().getNickname();
                        controller.openUserDetail(myUserId, selectedUserId, selectedAttest, selectedNickname);
                    }
                });
                return item;
            }
        });
        controller = new GiftController();
        controller.setControllerListener(new IUserGiftController.IUserGiftControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(getActivity());
            }

            @Override
            public int getUserId() {
                return targetUserId;
            }
        });
        controller.setListener(new GiftController.Listener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String message, DataSourceErrorType errorType) {
                listView.completeLoadMore();
                if (listView.isRefreshing()) {
                    switch (errorType) {
                        case network_error:
                            listView.showEmptyView(networkErrorEmptyView);
                            Log.i("errorType==", "network_error");
                            break;
                        case business_error:
                            listView.showEmptyView(privateEmptyView);
                            Log.i("errorType==", "business_error");
                            break;
                        case parameter_error:
                            Log.i("errorType==", "parameter_error");
                            break;
                        case data_error:
                            Log.i("errorType==", "data_error");
                            break;
                    }
                } else
                    listener.onError(message);
            }

            @Override
            public void onDataLoaded(ArrayList<IGiftModel> obj, Object object) {

                if (object.equals("load") || object.equals("refresh")) {
                    if (obj.size() == 0) {
                        listView.completeLoadMore();
                        if (targetUserId == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                            listView.showEmptyView(youNoReceivedEmptyView);
                        } else {
                            listView.showEmptyView(noReceivedEmptyView);
                        }
                    }
                    listView.setItems(obj);
                } else {
                    listView.addItems(obj);
                }
            }
        });

        rootView.addChildAtRule(listView, -1);
        controller.reload();
    }


    public interface ErrorListener {
        void onError(String message);
    }
}
