/*
 * Shows a paged, pull-to-refresh ranking list for a live room, with the room id and rank type
 * taken from the fragment arguments. onCreate builds the list first, then wires a
 * FlowerCharmFragmentController whose listener reads fragment state (rankType, roomId and the
 * current row count) and pushes results or errors back into the list. Pull-to-refresh and taps on
 * the placeholder call controller.init, load-more calls controller.load, and a result tagged
 * "loadMore" is appended while any other result replaces the rows. Tapping a row opens a user
 * dialog whose tab actions go to the listener given through setListener.
 */
package com.ralnenix.karaoke.phone.live;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.UserInfoDialog;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.controller.live.FlowerCharmFragmentController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.RankListItem;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.controller.live.IFlowerCharmFragmentController;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IRankListAllModle;
import com.ralnenix.karaoke.interfaces.ui.dialog.IUserInfoDialogListener;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class FlowerCharmFragment extends BaseFragment {
    /**
     * Built in initList; its data list is also the paging offset the controller reads through
     * getPageIndex, and the source that row clicks index into.
     */
    RecyclerViewWithData<IRankListAllModle> rankList;
    IFlowerCharmFragmentController controller;
    /**
     * roomId and rankType come from the "roomId" and "tag" arguments and stay 0 when the fragment
     * has no arguments; rankType picks the row layout and is also handed to the controller.
     */
    int roomId;
    public int rankType;
    /**
     * Receives the dialog's tab actions; it has to be set through setListener before a row is
     * tapped, because the row click handler calls it without a null check.
     */
    EverySayFragment.MessageActionListener listener;

    /**
     * The two placeholders differ by case: errorView is shown for a network failure during a
     * refresh, emptyView for an empty result or any other failure during a refresh.
     */
    IUIEmptyView emptyView;
    IUIEmptyView errorView;

    /**
     * Must run before the controller's listener is created, because that listener reads rankList,
     * emptyView and errorView; the refresh and click handlers set here reach controller only
     * later, once onCreate has assigned it.
     */
    void initList(){
        rankList = new RecyclerViewWithData<>(getActivity());
        rootView.addChildAtRule(rankList, -1);
        rankList.setSize(-1, -1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rankList.setLayoutManager(linearLayoutManager);
        // BOTH enables pull-to-refresh and load-more, which fire onRefresh and onLoadMore in the
        // refresh listener below.
        rankList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(rankList);

        emptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.no_list), false);
        errorView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.net_error_empty_text), true);
        rankList.setEmptyView(emptyView);
        rankList.setEmptyView(errorView);
        rankList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                controller.init();
            }
        });
        rankList.setLoadingView(LoadingViews.createLoadingView(getActivity(), ResourceUtil.getString(R.string.loading_tip)));
        rankList.clear();

        rankList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh and load-more call different controller methods; when results come back,
                // onRankListLoaded tells them apart only by its extra tag.
                controller.init();
            }

            @Override
            public void onLoadMore() {
                controller.load();
            }
        });

        rankList.setItemWithTypeListener(new IListViewItemWithTypeListener<IRankListAllModle>() {


            @Override
            public int getItemTypeCount() {
                return 2;
            }

            @Override
            public int getItemType(IRankListAllModle modle) {
                // Rank types 0 and 2 share layout 0 and types 1 and 3 share layout 1; for example
                // rankType 3 returns type 1, and createItem then builds RankListItem with 1.
                if (rankType == 0 || rankType == 2){
                    return 0;
                }else if (rankType == 1 || rankType == 3){
                    return 1;
                }else {
                    return rankType;
                }
            }

            @Override
            public IUIListItem<IRankListAllModle> createItem(int type) {
                switch (type){
                    case 0:
                        return new RankListItem(getActivity(),0);
                    case 1:
                        return new RankListItem(getActivity(),1);
                    default:
                        break;
                }
                return null;
            }
        });

        rankList.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the list's current data, the same list that setItems and
                // addItems fill, so the model matches the tapped row.
                final IRankListAllModle model = rankList.getData().get(position);
                // no dialog for the logged-in user's own entry
                if (model.getUser().getId() == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()){
                    return;
                }
                final UserInfoDialog dialog = new UserInfoDialog(getActivity());
                dialog.loadUserInfo(model.getUser().getId());
                dialog.setTabClickListener(new IUserInfoDialogListener.IUserInfoTabClickListener() {
                    @Override
                    public void onTabClick(int tag, String id) {
                        // Each tab action closes the dialog first and then passes its arguments on
                        // to the listener unchanged.
                        dialog.dismiss();
                        listener.onUserIdAction(tag, id);
                    }

                    @Override
                    public void onTabSelect(String id, int tag) {
                        dialog.dismiss();
                        listener.onUserNameAction(id, tag);
                    }

                    @Override
                    public void onTabExtraClick(String id, int tag, String extra) {
                        dialog.dismiss();
                        listener.onUserExtraAction(id, tag, extra);
                    }
                });
                dialog.show();
            }
        });
    }

    public void setListener(EverySayFragment.MessageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments roomId and rankType keep 0, so the list uses layout 0.
        Bundle bundle = getArguments();
        if (bundle != null){
            roomId = bundle.getInt("roomId");
            rankType = bundle.getInt("tag");
        }

        // initList has to come before the controller is created, since the controller listener and
        // the init call below need the list and its placeholders in place.
        initList();
        controller = new FlowerCharmFragmentController();
        // The controller pulls its paging inputs from here; getPageIndex is the number of rows
        // already shown, so with 20 rows listed the next load-more asks from index 20.
        controller.setAllListener(new IFlowerCharmFragmentController.IFlowerCharmFragmentAllListener() {
            @Override
            public int getPageSize() {
                return rankType;
            }

            @Override
            public int getPageIndex() {
                return rankList.getData().size();
            }

            @Override
            public int getTotalCount() {
                return roomId;
            }

            @Override
            public void onError(IDataSourceError error) {
                // completeLoadMore runs on every outcome so the load-more indicator stops even on
                // failure. During a refresh the failure replaces the rows with a placeholder;
                // during load-more the rows stay and a toast is shown instead.
                rankList.completeLoadMore();
                if (error.getErrorType() == DataSourceErrorType.network_error) {
                    if (rankList.isRefreshing()) {
                        rankList.showEmptyView(errorView);
                    } else{
                        Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.ty_noNetError), rankList.getContainerView());
                    }
                } else {
                    if (rankList.isRefreshing()) {
                        rankList.showEmptyView(emptyView);
                    } else {
                        Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.no_list), rankList.getContainerView());
                    }
                }
            }

            @Override
            public void onRankListLoaded(ArrayList<IRankListAllModle> list,Object extra) {
                rankList.completeLoadMore();
                // An empty result is handled like a non-network error: a placeholder during a
                // refresh, a toast otherwise, and existing rows are left as they are.
                if (list.isEmpty()) {
                    if (rankList.isRefreshing()) {
                        rankList.showEmptyView(emptyView);
                    } else {
                        Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.no_list), rankList.getContainerView());
                    }
                } else {
                    // extra must not be null here; only the exact string "loadMore" appends, and
                    // any other value replaces all rows with the new list.
                    if (extra.equals("loadMore")){
                        rankList.addItems(list);
                    }else {
                        rankList.setItems(list);
                    }
                }
            }
        });
        // Starts the first load as soon as the fragment is created, before any user refresh.
        controller.init();
    }
}
