/*
 * Lists the signed-in user's friends in a refreshable, pageable list, and a tap on a row flips a
 * Boolean flag on that row. onCreate builds the title bar, search-style header and list in that
 * order, because the header is placed below the title bar's id and the list below the header's id.
 * It then creates SelectFriendController, whose listener fills the list or shows an empty view or
 * toast. Refresh and empty-view taps call controller.init(). Load-more requests the next page from
 * the current item count, tagged "more". Both title buttons go back.
 */
package com.ralnenix.karaoke.phone.me.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.impls.controller.SelectFriendController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.CommunityUserHeadItem;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.ISelectFriendControler;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;

import java.util.ArrayList;

/**
 * 发私信—我的好友
 */
public class SelectFriendActivity extends BaseActivity {
	private TitleBarView titleBar;
	UIRelativeLayout headerLayout;
	UITextView hintView;

	/**
	 * Row models carry their flag in the tag, which the item click handler toggles.
	 */
	RecyclerViewWithData<ICommunityUserModel> recyclerView;
	/**
	 * There are two empty states: emptyView for load errors and noFriendsView for an empty result.
	 * The listener picks one per response.
	 */
	IUIEmptyView emptyView;
	IUIEmptyView noFriendsView;
	ISelectFriendControler controller;

	/**
	 * Created at the start of onCreate, before any title button can be pressed.
	 */
	private IPageSwitcher pageSwitcher;

	void initTitleBar() {
		titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
		titleBar.setViewId(100);
		titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
		titleBar.addRightTextButton(ResourceUtil.getString(R.string.ty_wc));
		titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {

			@Override
			public void onRightClick(IUIViewBase view) {
				pageSwitcher.back();
			}

			@Override
			public void onLeftClick(IUIViewBase view) {
				pageSwitcher.back();
			}

		});

		titleBar.setTitle(ResourceUtil.getString(R.string.addBlackActivity_title));

		titleBar.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase view) {

			}
		});

		root.addChild(titleBar);
	}

	void initHeader() {
		headerLayout = new UIRelativeLayout(this);
		headerLayout.setLayout(36, 21, -1, 86);
		headerLayout.setRightMargin(36);
		headerLayout.setBottomMargin(21);
		// A rounded rectangle with radius 90 filled with translucent black (alpha 0x1F).
		headerLayout.setBackground(ShapeDrawables.createRoundedRect(90, 0x1F000000));
		headerLayout.setViewId(200);
		headerLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase view) {

			}
		});
		// RelativeLayout rules 14 (CENTER_HORIZONTAL) and 3 (BELOW) centre the header under the
		// title bar.
		root.addChild(headerLayout, 14, 3, titleBar.getViewId());

		hintView = new UITextView(this);
		hintView.setLayout(10, 0, -2, -2);
		hintView.setText(ResourceUtil.getString(R.string.addBlackActivity_zqbgzzss));
		TextStyler.applyStyle(hintView, 3);
		hintView.setViewId(300);
		headerLayout.addChildAtRule(hintView, 13);

		UIImageView searchIcon = new UIImageView(this);
		searchIcon.setSize(-2, -2);
		searchIcon.setImageResource(R.drawable.k40_tongyong_ssk_sstb);
		// Rules 15 (CENTER_VERTICAL) and 0 (LEFT_OF) put the search icon just left of the centred
		// hint text.
		headerLayout.addChild(searchIcon, 15, 0, hintView.getViewId());
	}

	void initList() {
		recyclerView = new RecyclerViewWithData<>(getActivityContext());
		recyclerView.setSize(-1, -1);

		root.addChild(recyclerView, 0, 3, headerLayout.getViewId());

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext(), LinearLayoutManager.VERTICAL, false));
		recyclerView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
		LoadingViews.setupRefresh(recyclerView);

		emptyView = LoadingViews.createDefaultEmptyView(getActivityContext(), ResourceUtil.getString(R.string.net_error_empty_text), true);
		noFriendsView = LoadingViews.createDefaultEmptyView(getActivityContext(), ResourceUtil.getString(R.string.no_concern_friends), false);

		recyclerView.setEmptyView(noFriendsView);
		recyclerView.setEmptyView(emptyView);
		recyclerView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
			@Override
			public void onEmptyClick() {
				// A tap on the empty view retries the initial load.
				controller.init();
			}
		});

		recyclerView.setLoadingView(LoadingViews.createLoadingView(getActivityContext(), ResourceUtil.getString(R.string.loading_tip)));

		recyclerView.clear();

		recyclerView.setItemListener(new IListViewItemListener() {
			@Override
			public IUIListItem<ICommunityUserModel> getListItem() {
				return new CommunityUserHeadItem(getActivityContext());
			}
		});

		recyclerView.setItemClickListener(new IListViewOnItemClickListener() {
			@Override
			public void onItemClick(int i) {
				ICommunityUserModel model = recyclerView.getData().get(i);
				// A null or false tag becomes true, and true becomes false. So the first tap on a
				// fresh row sets true and the second sets false.
				model.setTag(model.getTag() != null && (Boolean) model.getTag() ? false : true);

				// Only the tapped row is rebound, so its item can show the new flag.
				recyclerView.notifyItemChanged(i);
			}
		});

		recyclerView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
			@Override
			public void onRefresh() {
				controller.init();
			}

			@Override
			public void onLoadMore() {
				// The offset is the number of rows already shown; with 20 rows loaded, the next
				// request starts at 20. The "more" tag comes back in the listener's extra.
				controller.loadFriendList(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getId(), recyclerView.getData().size(), "more");
			}
		});
	}

	Context getActivityContext() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pageSwitcher = new ActivityPageSwitcher(SelectFriendActivity.this);

		initTitleBar();
		initHeader();
		initList();

		controller = new SelectFriendController();
		controller.setSelectListener(new ISelectFriendControler.ISelectFriendControlerListener() {
			@Override
			public void onSelectLoaded(ArrayList<ICommunityUserModel> modelArrayList, Object extra) {
				// Load-more is ended first so its indicator stops whatever the result.
				recyclerView.completeLoadMore();

				// An empty result during a refresh shows noFriendsView; during load-more a toast
				// is shown instead.
				if (modelArrayList.isEmpty()) {
					if (recyclerView.isRefreshing()) {
						recyclerView.showEmptyView(noFriendsView);
					} else {
						Toasts.showToast((Activity) getActivityContext(), ResourceUtil.getString(R.string.no_attention__of_friends), titleBar.getTitleHeight() + 24);
					}
				}

				// Results tagged "more" go through setItems, and all other results through
				// addItems.
				if (extra.toString().equals("more")) {
					recyclerView.setItems(modelArrayList);
				} else {
					recyclerView.addItems(modelArrayList);
				}
			}

			@Override
			public void onSelectError(IDataSourceError iDataSourceError, Object extra) {
				// An error during refresh shows the error empty view; otherwise a network-error
				// toast is shown.
				recyclerView.completeLoadMore();
				if (recyclerView.isRefreshing()) {
					recyclerView.showEmptyView(emptyView);
				} else {
					Toasts.showToast((Activity) getActivityContext(), ResourceUtil.getString(R.string.ty_noNetError), titleBar.getTitleHeight() + 24);
				}
			}

			@Override
			public void onSelectSuccess(Object extra) {
			}
		});

		// Starts the first load once the list and the listener are in place.
		controller.init();
	}
}
