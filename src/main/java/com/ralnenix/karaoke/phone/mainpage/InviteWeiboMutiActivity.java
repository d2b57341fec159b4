package com.ralnenix.karaoke.phone.mainpage;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.model.WeiboModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.WeiboFriendItem;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.TextStyler;

public class InviteWeiboMutiActivity extends BaseActivity
{

	private TitleBarView titleView;
	private Context context;
	private IUIViewBase contentView;
	private UIRelativeLayout rootLayout;
	private UIRelativeLayout searchBar;
	private UITextView searchLabel;
	private RecyclerViewWithData<WeiboModel> friendList;

	private void bindEvents()
	{

	}

	private void loadData()
	{

	}

	private void initViews()
	{
		root.setBackgroundColor(0xFFECECEC);
		titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
		titleView.setViewId(233);
		titleView.setSize(-1, -2);
		titleView.setTitle(ResourceUtil.getString(R.string.invite_friends));
		titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_dj});
		root.addView(titleView);

		contentView = this.createHeaderView();
		contentView.setViewId(123);

		root.addViewWithAnchor(contentView, -1, 3, titleView.getViewId());

		friendList = new RecyclerViewWithData<>(this);
		friendList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		friendList.setSize(-1, -1);
		friendList.setItemListener(new IListViewItemListener()
		{
			@Override
			public IUIListItem<WeiboModel> getListItem()
			{
				WeiboFriendItem item = new WeiboFriendItem(context);
				return item;
			}
		});
		friendList.setEmptyView(LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.authorization_fail),
				true));
		friendList.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.activity_loading_data_tip)));
		root.addViewWithAnchor(friendList, -1, 3, contentView.getViewId());
	}

	public IUIViewBase createHeaderView()
	{
		rootLayout = new UIRelativeLayout(this);
		rootLayout.setSize(-1, 128);

		searchBar = new UIRelativeLayout(this);
		searchBar.setMarginsAndSize(36, 21, -1, 86);
		searchBar.setRightMargin(36);
		searchBar.setBottomMargin(21);
		searchBar.setBackgroundDrawable(ShapeDrawables.createRoundedRect(30, 520093696));
		searchBar.setViewId(200);

		searchLabel = new UITextView(this);

		searchLabel.setMarginsAndSize(10, 0, -2, -2);
		searchLabel.setHint(ResourceUtil.getString(R.string.search_all_friends));
		TextStyler.applyStyle(searchLabel, 3);
		searchLabel.setViewId(300);

		searchBar.addViewWithRule(searchLabel, 13);

		UIImageView image = new UIImageView(this);
		image.setSize(-2, -2);
		image.setImageResource(R.drawable.k40_tongyong_ssk_sstb);
		searchBar.addViewWithAnchor(image, 15, 0, searchLabel.getViewId());

		rootLayout.addViewWithRule(searchBar, 15);
		return rootLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		loadData();
		initViews();
		bindEvents();
	}

}
