/*
 * Lists singers for the entry named by the "name" argument using RegionSingerExtControllerImpl. A
 * title button opens the letter-grouped filter view on whatever the list currently holds. onCreate
 * builds the title bar and list, prepares two empty views, wires the controller's listener and
 * view callback, and ends by calling init. A failed load or an empty result installs an empty view
 * while the list is refreshing, and shows a toast otherwise.
 */
package com.ralnenix.karaoke.phone.kmusic;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.RegionSingerExtControllerImpl;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItem2;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IRegionSingerController;
import com.ralnenix.karaoke.interfaces.model.IRegionSingerModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class RegionSingerSubFragment extends BaseFragment {
    TitleBarView titleBar;
    RecyclerViewWithData<IRegionSingerModel> listView;
    RegionSingerExtControllerImpl controller;
    String name;
    int userId;
    IUIEmptyView emptyNetView, emptyRecordView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            name = getArguments().getString("name");
            // "userid" reaches the controller as its region id through getRegionId. It is 0 when
            // the key or the arguments are missing.
            userId = getArguments().getInt("userid");
        }
        titleBar = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.addTextButton(name);
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleBar.addRightTextButton(ResourceUtil.getString(R.string.screen));
        titleBar.setViewId(131);
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase iuiViewBase) {
                goBack();
            }

            @Override
            public void onRightClick(IUIViewBase iuiViewBase) {
                // The filter button does nothing when the list holds zero items. Otherwise it
                // passes the list's current data and the title name to openRegionSingerFiltrate.
                if (listView != null && listView.getData() != null && listView.getData().size() <= 0) {
                    return;
                }
                ActivityPageSwitcher pageSwitcher = new ActivityPageSwitcher(getActivity());
                pageSwitcher.openRegionSingerFiltrate(listView.getData(), name);
            }
        });
        rootView.addChild(titleBar);

        listView = new RecyclerViewWithData<IRegionSingerModel>(getActivity());
        listView.setSize(-1, -1);
        listView.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        listView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // No empty view is set on the list here. The callbacks install emptyNetView after a failed
        // load and emptyRecordView after a load with no singers.
        emptyNetView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), true);
        emptyRecordView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.kmusic_singer_myjl), false);
        listView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // Tapping whichever empty view is showing reruns init.
                controller.init();
            }
        });
        listView.setLoadingView(LoadingViews.createLoadingView(getActivity(), ResourceUtil.getString(R.string.activity_loading_data_tip)));
        listView.clear();
        listView.setItemListener(new IListViewItemListener() {

            @Override
            public IUIListItem<IRegionSingerModel> getListItem() {
                final BaseListItem2<IRegionSingerModel> listItem = new BaseListItem2<IRegionSingerModel>(getActivity());
                listItem.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase iuiViewBase) {
                        if (!LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered()) {
                            // When no order is active, the tapped id and name are printed to
                            // standard output before the selection goes to the controller.
                            System.out.println("id===" + listItem.getModel().getId());
                            System.out.println("getName===" + listItem.getModel().getName());
                        }
                        controller.selectRegionSingerExt(listItem.getModel().getId(), listItem.getModel().getName());
                    }
                });
                return listItem;
            }
        });

        controller = new RegionSingerExtControllerImpl();
        controller.setListener(new IRegionSingerController.IRegionSingerControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(getActivity());
            }

            @Override
            public int getRegionId() {
                return userId;
            }
        });
        controller.setViewCallback(new RegionSingerExtControllerImpl.RegionSingerExtViewCallback() {
            @Override
            public void onLoadingStarted() {
            }

            @Override
            public void onLoadFailed3(String errorTipString) {
                // "" + errorTipString turns a null message into the text "null" instead of
                // throwing.
                Toasts.showToast(getActivity(), "" + errorTipString);
                listView.completeLoadMore();
                if (listView.isRefreshing()) {
                    // While refreshing, a failure swaps in emptyNetView and shows it. Otherwise a
                    // second toast with the no-network string is shown, passing the title height
                    // plus 24 as its extra argument.
                    listView.setEmptyView(emptyNetView);
                    listView.showContent();
                } else {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.ty_noNetError), titleBar.getTitleHeight() + 24);
                }
            }

            @Override
            public void onRegionSingersLoaded(ArrayList<IRegionSingerModel> localSongs, Object param) {
                // setItems runs before the emptiness check, so the list takes the new result in
                // both cases.
                listView.setItems(localSongs);
                if (localSongs.isEmpty() || localSongs == null || localSongs.size() == 0) {
                    // For an empty result during a refresh, emptyRecordView is installed and
                    // shown. Otherwise the no-more-data toast is shown with 156 as its last
                    // argument.
                    if (listView.isRefreshing()) {
                        listView.setEmptyView(emptyRecordView);
                        listView.showContent();
                    } else {
                        Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.selected_noMoreData_tip), 156);
                    }
                }
            }
        });
        rootView.addChildWithMargins(listView, -1, 3, titleBar.getLeft2());
        // init runs only after the listener, view callback and both empty views exist, since its
        // callbacks use all of them.
        controller.init();
    }


}
