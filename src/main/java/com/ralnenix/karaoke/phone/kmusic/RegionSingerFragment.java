/*
 * Lists the singers that RegionSingerControllerImpl loads and passes a tapped singer back to that
 * controller. onCreate builds the title bar and the list with its empty and loading views. It then
 * wires the controller's listener, which supplies a page switcher and the "id" argument as region
 * id, and its view callback, which fills the list. The last step starts loading with init, and
 * tapping the empty view calls init again.
 */
package com.ralnenix.karaoke.phone.kmusic;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.RegionSingerControllerImpl;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItem2;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IRegionSingerController;
import com.ralnenix.karaoke.interfaces.model.IRegionSingerModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;

import java.util.ArrayList;

public class RegionSingerFragment extends BaseFragment {
    TitleBarView titleBar;
    RecyclerViewWithData<IRegionSingerModel> listView;
    RegionSingerControllerImpl controller;
    int userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing "id", or no arguments at all, leaves userId at 0, and getRegionId then
            // returns 0.
            userId = getArguments().getInt("id");
        }
        rootView.setOnClickListener(null);
        titleBar = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.addTextButton(ResourceUtil.getString(R.string.kmusic_singer_gxdg));
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleBar.setViewId(131);
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase iuiViewBase) {
                goBack();
            }

            @Override
            public void onRightClick(IUIViewBase iuiViewBase) {
            }
        });
        rootView.addChild(titleBar);

        listView = new RecyclerViewWithData<IRegionSingerModel>(getActivity());
        listView.setSize(-1, -1);
        listView.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        listView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        listView.setEmptyView(LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), true));
        listView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // Tapping the empty view reruns init, the same call that starts loading at the end
                // of onCreate.
                controller.init();
            }
        });
        listView.setLoadingView(LoadingViews.createLoadingView(getActivity(), ResourceUtil.getString(R.string.activity_loading_data_tip)));
        listView.clear();
        listView.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<IRegionSingerModel> getListItem() {
                // Rows are plain BaseListItem2 items. listItem is final, so the click listener
                // reads the model the row holds at click time.
                final BaseListItem2<IRegionSingerModel> listItem = new BaseListItem2<IRegionSingerModel>(getActivity());
                listItem.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase iuiViewBase) {
                        LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered();
                        // The tapped row's id and name go to selectRegionSinger, and the
                        // controller decides what happens next.
                        controller.selectRegionSinger(listItem.getModel().getId(), listItem.getModel().getName());
                    }
                });
                return listItem;
            }
        });

        controller = new RegionSingerControllerImpl();
        controller.setListener(new IRegionSingerController.IRegionSingerControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                // Each call builds a new ActivityPageSwitcher bound to whatever getActivity()
                // returns at that moment.
                return new ActivityPageSwitcher(getActivity());
            }

            @Override
            public int getRegionId() {
                return userId;
            }
        });
        controller.setViewCallback(new RegionSingerControllerImpl.RegionSingerViewCallback() {
            @Override
            public void onLoadingStarted() {
            }

            @Override
            public void onLoadFailed2(String errorTipString) {
                // A failed load ends the load-more state and shows the content view only while a
                // refresh is in progress. errorTipString is not displayed.
                listView.completeLoadMore();
                if (listView.isRefreshing()) {
                    listView.showContent();
                }
            }

            @Override
            public void onRegionSingersLoaded(ArrayList<IRegionSingerModel> localSongs, Object param) {
                // The loaded singers replace the list's items with no sorting or filtering.
                listView.setItems(localSongs);
            }
        });
        rootView.addChildWithMargins(listView, -1, 3, titleBar.getLeft2());
        // init comes last, after the listener and view callback it works through are both set and
        // the list is attached.
        controller.init();
    }
}
