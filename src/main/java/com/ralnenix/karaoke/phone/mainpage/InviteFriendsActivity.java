/*
 * Invite-friends screen that stacks a title bar, a search bar, a divider and a pull-to-refresh
 * friend list, then hands control to an InviteFriendController. The activity acts as the
 * controller's listener, giving it these views through the getters, a fresh item view for each
 * list row and a page switcher for navigation.
 */
package com.ralnenix.karaoke.phone.mainpage;

import android.os.Bundle;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.InviteFriendController;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.ActivityPullList;
import com.ralnenix.karaoke.impls.ui.widget.InviteFriendItemView;
import com.ralnenix.karaoke.impls.ui.widget.SearchBarView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IInviteFriendController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.ILiveOnlineFriendsModel;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIInviteFriendItem;
import com.ralnenix.karaoke.interfaces.ui.widget.IUISearchView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIListViewWithData;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;

/**
 * 邀请好友界面
 */
public class InviteFriendsActivity extends BaseActivity implements IInviteFriendController.InviteFriendControlListener {
	/**
	 * 标题栏
	 */
	IUIBaseTitleView titleView;
	/**
	 * 搜索条
	 */
	IUISearchView searchView;
	/**
	 * 邀请好友列表
	 */
	IUIListViewWithData<ILiveOnlineFriendsModel> friendList;
	/**
	 * 邀请好友列表控制器
	 */

	IInviteFriendController inviteController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		root.setVisibility(0xFFECECEC);
		titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
		titleView.setViewId(233);
		titleView.setSize(-1, -2);
		titleView.addTextButton(ResourceUtil.getString(R.string.invite_friends));
		titleView.addImageButton(new int[] { R.drawable.k40_tongyong_dbbt_fh_dj });
		root.addChild(titleView);

		searchView = new SearchBarView(this, true);
		searchView.setViewId(23);
		searchView.setSize(-1, -2);
		searchView.setSearchText(ResourceUtil.getString(R.string.search_all_friends));
		// Each view below the title bar is placed using the getLeft2() of the view above it, so
		// they have to be added in this order.
		root.addChildWithMargins(searchView, -1, 3, titleView.getLeft2());

		DividerView divider = new DividerView(this);
		divider.setViewId(223);
		divider.setSize(-1, 1);
		divider.setVisibility(0xFFCCCCCC);
		root.addChildWithMargins(divider, -1, 3, searchView.getLeft2());

		friendList = new ActivityPullList<ILiveOnlineFriendsModel>(this);
		friendList.setSize(-1, -1);
		root.addChildWithMargins(friendList, -1, 3, divider.getLeft2());
		// All views exist before the listener is set and init runs, so the getters return built
		// views from that point on.
		inviteController = new InviteFriendController();
		inviteController.setListener(this);
		inviteController.init();
	}

	@Override
	public IUISearchView getSearchView() {
		return searchView;
	}

	@Override
	public IUIBaseTitleView getTitleView() {
		return titleView;
	}

	@Override
	public IUIListViewWithData<ILiveOnlineFriendsModel> getListView() {
		return friendList;
	}

	@Override
	public IUIInviteFriendItem<ILiveOnlineFriendsModel> getItemView() {
		// A new item view is built on every call, so each caller gets its own row instance.
		return new InviteFriendItemView(this);
	}

	@Override
	public IPageSwitcher getPageSwitcher() {
		// A new page switcher bound to this activity is returned on every call.
		return new ActivityPageSwitcher(this);
	}
}
