/*
 * Shows a paged list of flower records in a refreshable list driven by a
 * UgcFlowerRecordController. The controller pulls the page switcher and two values through its
 * sub-controller listener, and it reports results through its Listener, which fills or extends the
 * list. Tapping a public record asks the controller to open that user's page. Loading starts as
 * soon as the view is built in onCreate.
 */
package com.ralnenix.karaoke.phone.ugc;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.ugc.play.UgcFlowerRecordController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.UgcFlowerRecordItem;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.ugc.IUgcFlowerRecordSubController;
import com.ralnenix.karaoke.interfaces.model.IUgcFlowerModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;

import java.util.ArrayList;

public class UgcFlowerRecordFragment extends BaseFragment {

    /**
     * Handed to the controller through the sub-controller listener, workId as getRecordCount and
     * type as getFlowerCount. They are read whenever the controller asks, not copied at creation.
     */
    int workId;
    int type;

    UgcFlowerRecordController subController;
    RecyclerViewWithData<IUgcFlowerModel> listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listView = new RecyclerViewWithData<>(getActivity());
        listView.setLayoutSize(-1, -1);
        listView.setTopMargin(172);
        listView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(listView);
        listView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        //空视图
        listView.setEmptyView(LoadingViews.createDefaultEmptyView(getActivity(),
                ResourceUtil.getString(R.string.net_error_empty_text),true));
        listView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // The empty or error view retries the first page through the controller.
                subController.load();
            }
        });
        //加载视图
        listView.setLoadingView(LoadingViews.createLoadingView(getActivity(), ResourceUtil.getString(R.string.loading_tip)));
        listView.clear();
        listView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                subController.refresh();
            }

            @Override
            public void onLoadMore() {
                // Requests the next page starting at the current item count, for example
                // loadMore(15) when 15 rows are shown.
                subController.loadMore(listView.getData().size());
            }
        });

        // The viewer's own id, captured once so openUserPage can tell self from others.
        final int selfId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
        listView.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<IUgcFlowerModel> getListItem() {
                UgcFlowerRecordItem item = new UgcFlowerRecordItem(getActivity());
                item.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase uiViewBase) {
                        // The model is read from the item at click time, so the click acts on
                        // whatever record the item currently shows.
                        IUgcFlowerModel model = (IUgcFlowerModel) item.getModel();
                        // Non-public records are not clickable; their user page is never opened.
                        if (!model.isPublic()) {
                            return;
                        }
                        int id = model.getUser().getId();
                        int isAttest = model.getUser().getAttest();
                        String name = model.getUser().getName();
                        // Profile routing is left to the controller, which receives the viewer id,
                        // target id, attest value and name.
                        subController.openUserPage(selfId, id , isAttest, name);
                    }
                });
                return item;
            }
        });


        subController = new UgcFlowerRecordController();
        subController.setSubControllerListener(new IUgcFlowerRecordSubController.IUgcFlowerRecordSubControllerListeren() {

            @Override
            public IPageSwitcher getPageSwitcher() {
                // Each call creates a new switcher bound to the current activity.
                return new ActivityPageSwitcher(getActivity());
            }

            @Override
            public int getFlowerCount() {
                return type;
            }

            @Override
            public int getRecordCount() {
                return workId;
            }
        });
        subController.setListener(new UgcFlowerRecordController.Listener() {
            @Override
            public void onFailed(String msg) {
                // Stops the load-more indicator and, during a pull-to-refresh, swaps back to the
                // loading view.
                listView.completeLoadMore();
                if (listView.isRefreshing()) {
                    listView.showLoading();
                }
            }

            @Override
            public void onLoaded(ArrayList<IUgcFlowerModel> datas,Object obj) {
                // obj must not be null; a null tag throws NullPointerException here. "load" and
                // "refresh" go to setItems, and any other tag goes to addItems.
                if (obj.equals("load")||obj.equals("refresh")){
                    listView.setItems(datas);
                }else {
                    listView.addItems(datas);
                }

                // The load-more indicator is cleared after the items are applied, whichever tag
                // was used.
                listView.completeLoadMore();
            }

            @Override
            public void onStart() {

            }
        });


        this.rootView.addView(listView);

        // Called at the end of onCreate so the first page is requested once the list and both
        // listeners are in place.
        subController.load();

    }
}
