/*
 * Shows shop devices in a two-column grid filled by a KDevicesController. onCreate builds the list
 * first and then the controller, because the controller's listener writes into the list. A load
 * error while refreshing shows a no-network empty view, and tapping it calls controller.init()
 * again. Other errors show a toast. Tapping a device opens its detail page by id, and onDestroy
 * releases the controller.
 */
package com.ralnenix.karaoke.phone.me.shop;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.me.shop.KDevicesController;
import com.ralnenix.karaoke.impls.ui.widget.DeviceListItem;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.controller.me.shop.IKDevicesFragmentController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IShopDeviceModel;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class KDevicesFragment extends BaseFragment {
	KDevicesController controller;
	RecyclerViewWithData<IShopDeviceModel> deviceList;
	IUIEmptyView noNetEmptyView;
	IUIEmptyView loadingEmptyView;

	/**
	 * Builds the list and adds it to rootView. This must run before the controller is created,
	 * because its callbacks use deviceList and both empty views.
	 */
	void initList() {
		deviceList = new RecyclerViewWithData<IShopDeviceModel>(getActivity());
		deviceList.setMargins(12, 12, 0, 0);
		deviceList.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Two spans, and orientation 1 is StaggeredGridLayoutManager.VERTICAL.
		deviceList.setLayoutManager(new StaggeredGridLayoutManager(2, 1));

		noNetEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), getResources().getString(R.string.ty_empty_noNetError), true);
		loadingEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), "", false);

		deviceList.setEmptyView(loadingEmptyView);
		deviceList.setEmptyView(noNetEmptyView);
		// Tapping the empty view restarts loading from the beginning.
		deviceList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
			@Override
			public void onEmptyClick() {
				controller.init();
			}
		});
		deviceList.setLoadingView(LoadingViews.createLoadingView(getActivity(), getResources().getString(R.string.ty_loading)));
		deviceList.clear();
		rootView.addChild(deviceList);
		deviceList.setItemListener(new IListViewItemListener() {
			@Override
			public IUIListItem<IShopDeviceModel> getListItem() {
				return new DeviceListItem(getActivity());
			}
		});
		deviceList.setItemClickListener(new IListViewOnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// The id comes from the list's data at the tapped position, so it matches the item
				// the user sees.
				int deviceId = deviceList.getData().get(position).getId();
				new ActivityPageSwitcher(getActivity()).openKDevicesInfo(deviceId);
			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initList();

		controller = new KDevicesController();
		controller.setListener(new IKDevicesFragmentController.IKDevicesFragmentListener() {

			@Override
			public void onDevicesLoaded(ArrayList<IShopDeviceModel> devices) {
				deviceList.setItems(devices);
				if (deviceList.isRefreshing()) {
					deviceList.showEmptyView(loadingEmptyView);
				}
			}

			@Override
			public void onDataError(IDataSourceError dataSourceError) {
				// Ends any load-more in progress before deciding how to report the error.
				deviceList.completeLoadMore();
				// During a refresh the error is shown as the tappable no-network view. Otherwise
				// the list keeps its items and a toast appears at the list's top position.
				if (deviceList.isRefreshing()) {
					deviceList.showEmptyView(noNetEmptyView);
				} else {
					Toasts.showToast(getActivity(), dataSourceError.getErrorMessage(), deviceList.getTop());
				}
			}
		});
		controller.init();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the controller after the fragment is destroyed, so it no longer delivers
		// results.
		controller.release();
	}
}
