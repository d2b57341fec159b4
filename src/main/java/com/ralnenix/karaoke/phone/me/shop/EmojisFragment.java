package com.ralnenix.karaoke.phone.me.shop;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.impls.model.StoreModle;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.me.IStoreResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

/**
 * Emoji (sticker pack) list of the shop: the store business's emoji list, shown like the device
 * list; a pack opens its detail page.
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
				return new PackItem();
			}
		});
		emojiList.setItemClickListener(new IListViewOnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				StoreModle pack = emojiList.getData().get(position);
				new ActivityPageSwitcher(getActivity()).openEmojisInfo(pack.getId(), pack.getName());
			}
		});
	}

	/** A pack's cell: its cover, name, and price or the bought label. */
	class PackItem extends BaseListItemView<StoreModle> {
		private final RemoteImageView cover;
		private final UITextView nameText;
		private final UITextView priceText;

		PackItem() {
			super(getActivity());
			UIRelativeLayout content = new UIRelativeLayout(getActivity());
			content.setSize(-1, 180);
			content.setBackgroundColor(Color.WHITE);
			cover = new RemoteImageView(getActivity());
			cover.setLayout(32, 20, 140, 140);
			cover.setViewId(1);
			content.addChild(cover);
			nameText = new UITextView(getActivity());
			nameText.setLayout(24, 40, -2, -2);
			nameText.setViewId(2);
			TextStyler.applyStyle(nameText, 22);
			content.addChild(nameText, 1, cover.getLeft2());
			priceText = new UITextView(getActivity());
			priceText.setLayout(24, 12, -2, -2);
			TextStyler.applyStyle(priceText, 20);
			content.addChild(priceText, 1, cover.getLeft2(), 3, nameText.getLeft2());
			setRootView(content);
		}

		@Override
		public void setModel(StoreModle model) {
			super.setModel(model);
			cover.setImage(model.getImage(), R.drawable.k40_lyb_sy4_default);
			nameText.setText(model.getName());
			priceText.setText(model.getNum() > 0 ? getResources().getString(R.string.emojis_text_ygm)
					: model.getPrice() + getResources().getString(R.string.kcurrency));
		}
	}

	void load() {
		BusinessProvider.getStoreBusiness().getStoreList(0, new IBusinessListener<IStoreResult>() {
			@Override
			public void onLoadComplete(IStoreResult result, Object extra) {
				if (getActivity() == null) {
					return;
				}
				emojiList.setItems(result.getStoreList());
				if (emojiList.isRefreshing()) {
					emojiList.showEmptyView(loadingEmptyView);
				}
			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object extra) {
				if (getActivity() == null) {
					return;
				}
				emojiList.completeLoadMore();
				if (emojiList.isRefreshing()) {
					emojiList.showEmptyView(noNetEmptyView);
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
