package com.ralnenix.karaoke.phone.me.shop;

import android.os.Bundle;
import android.view.ViewGroup;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.impls.model.StoreModle;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.me.IStoreResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;

/**
 * Emoji (sticker pack) list of the shop: the store business's emoji list, shown like the device list.
 */
public class EmojisFragment extends BaseFragment {
	RecyclerViewWithData<StoreModle> emojiList;
	IUIEmptyView noNetEmptyView;
	IUIEmptyView loadingEmptyView;

	void initList() {
		emojiList = new RecyclerViewWithData<StoreModle>(getActivity());
		emojiList.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		noNetEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), getResources().getString(R.string.ty_empty_noNetError), true);
		loadingEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), "", false);
		emojiList.setEmptyView(loadingEmptyView);
		emojiList.setEmptyView(noNetEmptyView);
		emojiList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
			@Override
			public void onEmptyClick() {
				load();
			}
		});
		emojiList.setLoadingView(LoadingViews.createLoadingView(getActivity(), getResources().getString(R.string.ty_loading)));
		emojiList.clear();
		rootView.addChild(emojiList);
		emojiList.setItemListener(new IListViewItemListener() {
			@Override
			public IUIListItem<StoreModle> getListItem() {
				// StoreModle holds no fields yet, so a cell has nothing of its own to show.
				BaseListItemView<StoreModle> item = new BaseListItemView<StoreModle>(getActivity());
				item.setRootView(new UIRelativeLayout(getActivity()));
				return item;
			}
		});
	}

	void load() {
		BusinessProvider.getStoreBusiness().getStoreList(0, new IBusinessListener<IStoreResult>() {
			@Override
			public void onLoadComplete(IStoreResult result, Object extra) {
				if (getActivity() == null) {
					return;
				}
				emojiList.addData(result.getStoreList());
				if (emojiList.isRefreshing()) {
					emojiList.removeEmptyView(loadingEmptyView);
				}
			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object extra) {
				if (getActivity() == null) {
					return;
				}
				emojiList.completeLoadMore();
				if (emojiList.isRefreshing()) {
					emojiList.removeEmptyView(noNetEmptyView);
				} else {
					Toasts.showToast(getActivity(), error.getErrorMessage(), emojiList.getTop());
				}
			}

			@Override
			public void onLoading(Object o) {
			}
		}, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initList();
		load();
	}
}
