/*
 * Lets the user pick contacts from a list, either to start a chat or group or to add them to an
 * existing group. Contacts arrive through ChatGroupPresenter callbacks (onUsersLoaded and the rest
 * of ChooseContantsView); each refresh is cached in ChatDatabase, and keyword search reads that
 * cache back into a second list. Selection state is shared through each model's tag: null means
 * unselected, true means selected, and "un_do" marks preset users that cannot be toggled.
 * selectedUsers, selectedCount and the row of head images in headContainer are kept in step by
 * every toggle path. The title bar's confirm button then opens a one-to-one chat, creates a group
 * or sends invitations, depending on the intent extras.
 */
package com.ralnenix.karaoke.phone.me.chat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.log.Logger;
import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.common.zdyView.BaseTitleView;
import com.ralnenix.common.zdyView.IListViewItemListener;
import com.ralnenix.common.zdyView.RecycleViewWithData;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.impls.chatdb.ChatDatabase;
import com.ralnenix.karaoke.impls.prefs.InputMethodHelper;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.ChooseContantsItem;
import com.ralnenix.karaoke.impls.ui.widget.CircleImageView;
import com.ralnenix.karaoke.impls.ui.widget.SearchContantsItem;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IDiscussGroupModel;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.phone.UIBaseActivity;
import com.ralnenix.karaoke.phone.me.chat.presenter.ChatGroupPresenter;
import com.ralnenix.karaoke.phone.me.chat.view.ChooseContantsView;
import com.ralnenix.karaoke.phone.me.chat.view.ContactsTipDialog;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;
import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;

/**
 * 聊天选择联系人的界面
 */
public class ChooseContantsActivity extends UIBaseActivity implements OnClickListener, ChooseContantsView {
	/**
	 * Public static, so it can be read without an instance; onCreate inflates
	 * R.layout.activity_choose_contants, not this value.
	 */
	public static int layoutResId = R.layout.choose_contants_layout;// 布局id
	private BaseTitleView titleView;// 标题栏
	private RecycleViewWithData<ICommunityUserModel> chooseList;// 选择联系人列表
	private IUIEmptyView noContactsEmptyView, noSearchResultEmptyView, errorEmptyView;// 无联系人时ui、没有搜索到结果时ui，无网络时ui
	/**
	 * Holds the selected models in selection order; created in onCreate and passed to
	 * AppHelper.userIdsToString when a request is built.
	 */
	private ArrayList<ICommunityUserModel> selectedUsers;// 选中的人名集合
	/**
	 * Kept beside selectedUsers and used for the limit checks and the confirm label; every toggle
	 * path changes both together.
	 */
	private int selectedCount = 0;// 选中的人数
	private ChatGroupPresenter chatPresenter;// 聊天Presenter
	private IPageSwitcher pageSwitcher;// 界面跳转者
	/**
	 * Preference key. Its value stays true until the contacts tip dialog is dismissed, so the tip
	 * appears only until the first dismissal.
	 */
	private final static String CONTANTS = "contants";// alert标识
	/**
	 * Filled from the "userIds" intent extra. When non-null, these users are tagged "un_do" in
	 * every list, and together with groupId it switches confirm into invite mode.
	 */
	ArrayList<Integer> presetUserIds; // 预设的不可被操作的人IDs
	/**
	 * Both default to -1 when the extra is absent. groupId -1 means no existing group (create
	 * mode). rightType 2 always allows a direct invite.
	 */
	int groupId, rightType;// 组id，权限类型
	/**
	 * 1 sends invitations directly; 2 requires a reason dialog and caps a selection at 10. The
	 * presenter can change it through setInviteMode.
	 */
	private int inviteMode = 1;
	/**
	 * Set only on the direct-invite paths, and read by onInviteResult to build the returned "ids"
	 * extra.
	 */
	String selectedIdsText;

	RecycleViewWithData<ICommunityUserModel> searchList; // 搜索结果联系人
	private HorizontalScrollView headScrollView;
	LinearLayout edSearchContainer;
	RelativeLayout searchBox;
	private ImageView searchIcon;
	private EditText searchEditText;
	/**
	 * Each child is a CircleImageView whose view tag is the selected user's int id. removeLastHead
	 * and updateHeadView rely on that tag to find the user.
	 */
	private LinearLayout headContainer; // 被选中的人的头像容器

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		titleView = (BaseTitleView) findViewById(R.id.title_view);
		titleView.setTitle(getString(R.string.choose_contants));
		titleView.setRightButtonVisibile(View.GONE);
		titleView.setRightTvText(ResourceUtil.getString(R.string.confirm));
		// Translucent white marks confirm as inactive; updateConfirmButton switches it to opaque
		// white while anything is selected.
		titleView.setRightTextColor(0xb3ffffff);
		titleView.setLeftTextColor(Color.WHITE);
		titleView.setLeftBtnCenter();
		titleView.setListener(new BaseTitleView.IBaseTitleListener() {
			@Override
			public void onLeftClick(View view) {
				// The left button doubles as "cancel search" while the search list is visible;
				// otherwise exitSearchMode opens the profile page.
				exitSearchMode();
			}

			@Override
			public void onRightClick(View view) {
				// A logged-out user is sent to showSuccessPage before anything else is checked.
				if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
					if (pageSwitcher == null) {
						pageSwitcher = new ActivityPageSwitcher(ChooseContantsActivity.this);
					}
					pageSwitcher.showSuccessPage();
				} else {
					if (selectedCount == 0) {
						return;
					}

					// Invite mode needs both the preset id list and a real group id; otherwise the
					// selection creates a new conversation.
					if (presetUserIds != null && groupId != -1) {
						// 如果是加人进群或邀请邻居
						submitSelection();
					} else { // 创建群聊/讨论群
						// A single pick opens a one-to-one chat built from six profile fields of
						// that user and closes this screen. With more picks, a group is created
						// and the screen is left to onDiscussGroupChosen.
						if (selectedCount == 1) {
							if (selectedUsers != null && selectedUsers.size() == 1) {
								ICommunityUserModel model = selectedUsers.get(0);
								if (pageSwitcher == null) {
									pageSwitcher = new ActivityPageSwitcher(ChooseContantsActivity.this);
								}
								pageSwitcher.showPageWithSixStrings(model.getId(), model.getName(), model.getImage(), model.getBadgeUrl(), model.getNickNameColor(), model
										.getHeadPendantUrl());
								finish();
							}
						} else if (selectedCount > 1 && selectedCount <= 99) {
							// The presenter is normally already set by refreshList in onCreate;
							// this guard only creates it if missing.
							if (chatPresenter == null) {
								initPresenter();
							}
							String groupName = ResourceUtil.getString(R.string.grou_chat_default_name);
							String ids = AppHelper.userIdsToString(selectedUsers);
							chatPresenter.createGroup(groupName, ids);
						} else {
							// Reached only when selectedCount is above 99, which the item click
							// handlers normally prevent.
							showToastIf(true, String.format(ResourceUtil.getString(R.string.max_group_persons), "100"));
						}
					}
				}
			}
		});
	}

	/**
	 * Turns models into their ids so membership can be tested by id rather than by object
	 * identity; search results and list rows for the same user may be different instances. A null
	 * or empty input gives an empty list.
	 */
	private ArrayList<Integer> collectIds(ArrayList<ICommunityUserModel> usrs) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		if (usrs != null && usrs.size() > 0) {
			for (int i = 0; i < usrs.size(); i++) {
				ids.add(usrs.get(i).getId());
			}
		}
		return ids;
	}

	/**
	 * 初始化联系人列表
	 */
	private void initChooseList() {
		chooseList = (RecycleViewWithData<ICommunityUserModel>) findViewById(R.id.choose_list);
		LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		chooseList.setLayoutManager(manager);
		// Pull-to-refresh and load-more are off; the list is filled only by presenter callbacks.
		chooseList.setMode(IUIRecyclerViewWithData.Mode.DISABLED);// 不可上拉下拉加载 走硬加载
		LoadingViews.setupRefresh(chooseList);
		chooseList.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.loading_tip)));// 加载在转圈的时的ui
		noContactsEmptyView = LoadingViews.createRetryEmptyView(this, ResourceUtil.getString(R.string.no_each_atten_person), false, "", R.drawable.k40_tongyong_tstp_wlbt);// 无
		// 联系人的
		errorEmptyView = LoadingViews.createRetryEmptyView(this, ResourceUtil.getString(R.string.net_error_empty_text), true, ResourceUtil.getString(R.string.do_try),
				R.drawable.k40_tongyong_tstp_wlbt);// 无网络
		chooseList.setEmptyView(noContactsEmptyView);
		chooseList.setEmptyView(errorEmptyView);
		chooseList.showLoadingView();
		// Tapping the empty view reloads the contacts. handleLoadFailure then shows the network
		// toast and error view at once if the device is offline.
		chooseList.setEmptyClickListener(new RecycleViewWithData.IEmptyClickListener() {// 出现无网络点击重试的情况
					@Override
					public void onEmptyClicked() {
						refreshList();
						handleLoadFailure();
					}
				});
		chooseList.setItemListener(new IListViewItemListener() {
			@Override
			public BaseListItem<?> getListItem() {
				final ChooseContantsItem item = new ChooseContantsItem(ChooseContantsActivity.this);
				item.setHeadClickListener(new ChooseContantsItem.OnHeadClickListener() {
					@Override
					public void onHeadClick(ICommunityUserModel data) {
						// Tapping the avatar opens that user's page instead of toggling selection;
						// the row click below handles toggling.
						if (data != null) {
							ActivityPageSwitcher pageSwitcher = new ActivityPageSwitcher(ChooseContantsActivity.this);
							pageSwitcher.showPageWithThreeStrings(data.getId(), data.getName(), "", "");
						}
					}
				});
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Preset members tagged "un_do" ignore taps entirely.
						if (item.getData().getTag() != null && item.getData().getTag().equals("un_do")) {
							return;
						}
						// Any other non-null tag means selected, so the tap deselects. The model
						// is removed from selectedUsers by equals, its head image is dropped and
						// the count goes down.
						if (item.getData().getTag() != null) { // 已被选中，取消选中
							item.getData().setTag(null);
							if (selectedUsers.contains(item.getData())) {// 如果包含，把选中的去掉
								selectedUsers.remove(item.getData());
							}
							updateHeadView(false, item.getData());
							selectedCount--;
						} else {
							// Blocks a 100th pick, so at most 99 users can be selected here; the
							// warning text is filled with "100".
							if (selectedCount == 99) {
								showToastIf(true, String.format(ResourceUtil.getString(R.string.max_group_persons), "100"));
								return;
							}
							// The 10-per-invite cap in this list applies only when rightType is 1
							// and invitations need a reason (inviteMode 2).
							if (rightType == 1 && inviteMode == 2 && selectedCount == 10) {
								showToastIf(true, ResourceUtil.getString(R.string.invite_ten_on_time));
								return;
							}
							item.getData().setTag(true);
							if (!selectedUsers.contains(item.getData())) {
								selectedUsers.add(item.getData());
							}
							updateHeadView(true, item.getData());
							selectedCount++;
						}
						// Redraws just the toggled row, updates the confirm label, then scrolls
						// the head row to its right end so the newest head stays in view.
						chooseList.refresh(item.getIndex());
						updateConfirmButton();
						headScrollView.fullScroll(View.FOCUS_RIGHT);
					}
				});
				item.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// Consumes long presses so they have no effect on the row.
						return true;
					}
				});
				return item;
			}
		});
	}

	/**
	 * 加载群成员
	 */
	private void loadGroupMembers(int groupId) {
		// Members load only when preset ids were passed and the list is non-empty; otherwise no
		// presenter call is made here.
		if (presetUserIds != null && presetUserIds.size() > 0) {
			initPresenter();
			chatPresenter.loadMembers(groupId);
		}
	}

	/**
	 * 缓存联系人列表
	 * 
	 * @param userList
	 *            联系人
	 */
	private void cacheUserList(ArrayList<ICommunityUserModel> userList, String type) {
		// The cache is wiped before each insert, so it always holds exactly the last list passed
		// in, each contact stored with its list position. A null or empty list leaves the cache
		// empty.
		ChatDatabase.clearUserContacts();
		if (userList != null && userList.size() > 0) {
			for (int i = 0; i < userList.size(); i++) {
				ChatDatabase.insertUserContact(userList.get(i), i);
			}
		}
	}

	/**
	 * 刷新列表
	 */
	private void refreshList() {
		initPresenter();
		// Requests the full list from offset 0 with "refresh" as the type. onUsersLoaded uses that
		// type to replace rather than append, and it also ensures the presenter exists.
		chatPresenter.loadUsers(0, -1, "refresh");
	}

	/**
	 * remove删除user
	 */
	private void removeSelectedUser(int userId) {
		// Drops every selected model with this id and decrements the count for each removal. The
		// tag is then cleared in whichever list is on screen, so the row shows as unselected.
		if (selectedUsers != null && selectedUsers.size() > 0) {
			for (int i = 0; i < selectedUsers.size(); i++) {
				if (selectedUsers.get(i).getId() == userId) {
					selectedUsers.remove(i);
					selectedCount--;
				}
			}
		}
		// 刷新

		if (chooseList.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < chooseList.getData().size(); i++) {
				if (chooseList.getData().get(i).getId() == userId) {
					chooseList.getData().get(i).setTag(null);
					chooseList.refresh(i);
				}
			}
		} else if (searchList.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < searchList.getData().size(); i++) {
				if (searchList.getData().get(i).getId() == userId) {
					searchList.getData().get(i).setTag(null);
					searchList.refresh(i);
				}
			}
		}

		updateConfirmButton();
	}

	/**
	 * Lazy single creation; every path that calls the presenter goes through here first or runs
	 * after onCreate has done so.
	 */
	private void initPresenter() {
		if (chatPresenter == null) {
			chatPresenter = new ChatGroupPresenter(this, this);
		}
	}

	@Override
	public void setInviteMode(int inviteMode) {
		this.inviteMode = inviteMode;
	}

	/**
	 * 发起请求
	 */
	private void submitSelection() {
		// rightType 2 (per the comment, group owner) always invites directly with mode 1. Any
		// other rightType follows inviteMode; an inviteMode other than 1 or 2 sends nothing.
		if (rightType == 2) {// 群主直接邀请 可选10个以上
			selectedIdsText = AppHelper.userIdsToString(selectedUsers);
			chatPresenter.inviteMembers(groupId, selectedIdsText, "", 1);
		} else {
			if (inviteMode == 1) {// 管理员开启了直接邀请
				selectedIdsText = AppHelper.userIdsToString(selectedUsers);
				chatPresenter.inviteMembers(groupId, selectedIdsText, "", 1);
			} else if (inviteMode == 2) {// 管理员关闭了直接邀请
				// With reason-required invitations, more than 10 picks are refused before the
				// reason dialog opens.
				if (selectedUsers != null && selectedUsers.size() > 10) {
					showToastIf(true, ResourceUtil.getString(R.string.invite_ten_on_time));
					return;
				}
				showInviteReasonDialog();
			}
		}
	}

	/**
	 * 加载失败
	 */
	private void handleLoadFailure() {
		// Does nothing while the network is connected. Offline, it toasts, stops the list's
		// refresh state, and shows the network error view only if no contacts are already shown.
		if (!AppHelper.isNetworkConnected(this)) {
			Toasts.showDefaultToast(this, ResourceUtil.getString(R.string.the_network_isno_available));
			if (chooseList != null) {
				chooseList.onComplete();
				if (chooseList.getData() == null || chooseList.getData().size() == 0) {
					chooseList.showEmptyView(errorEmptyView);
				}
			}
		}
	}

	@Override
	public void showLoadFailure(String msg) {
		// A null message is ignored. Otherwise the empty view is chosen by connectivity: the error
		// view when offline, the no-contacts view when online.
		if (msg != null) {
			Toasts.showDefaultToast(this, msg);
			if (chooseList == null) {
				return;
			}
			if (!AppHelper.isNetworkConnected(this)) {
				chooseList.showEmptyView(errorEmptyView);
			} else {
				chooseList.showEmptyView(noContactsEmptyView);
			}
		}
	}

	@Override
	public void onDiscussGroupChosen(IDiscussGroupModel groupModel) {
		// 跳转到聊天群
		if (pageSwitcher == null) {
			pageSwitcher = new ActivityPageSwitcher(this);
		}
		// Called after createGroup succeeds; it opens the new group's chat with type 3 and closes
		// this screen.
		pageSwitcher.showPageWithList(groupModel.getId(), groupModel.getName(), groupModel.getGroupImg(), 3);// 群聊
		// 关闭页面
		finish();
	}

	/**
	 * 更新确定按钮
	 */
	private void updateConfirmButton() {
		// The search icon is hidden while heads occupy the search row. The confirm label shows the
		// count, for example "Confirm(3)" with three picks.
		if (titleView != null) {
			if (selectedCount > 0) {
				searchIcon.setVisibility(View.GONE);
				titleView.setRightTextColor(0xffffffff);
				titleView.setRightTvText(ResourceUtil.getString(R.string.confirm) + "(" + selectedCount + ")");
			} else {
				searchIcon.setVisibility(View.VISIBLE);
				titleView.setRightTextColor(0xb3ffffff);
				titleView.setRightTvText(ResourceUtil.getString(R.string.confirm));
			}
		}
	}

	/**
	 * 从搜索结果切换回原来的联系人列表界面
	 */
	private void exitSearchMode() {
		// The check goes by the search list's visibility, which only showSearchResults and this
		// method change.
		if (searchList.getVisibility() == View.VISIBLE) {
			chooseList.setVisibility(View.VISIBLE);
			searchList.setVisibility(View.GONE);
			titleView.setLeftButtonVisibile(View.VISIBLE);
			titleView.setLeftTvText("");
			InputMethodHelper.getInstance().hideKeyboard(this, searchEditText);
			// Rebuilds list tags from selectedUsers ids, because picks made in the search list
			// changed different model instances. The full refresh must run before presets get
			// "un_do", since the first loop would otherwise reset those presets.
			for (int i = 0; i < chooseList.getData().size(); i++) {
				if (collectIds(selectedUsers).contains(chooseList.getData().get(i).getId())) {
					chooseList.getData().get(i).setTag(true);
				} else {
					chooseList.getData().get(i).setTag(null);
				}
			}
			chooseList.refresh();
			if (presetUserIds != null) {
				for (int i = 0; i < chooseList.getData().size(); i++) {
					if (presetUserIds.contains(chooseList.getData().get(i).getId())) {
						chooseList.getData().get(i).setTag("un_do");
						chooseList.refresh(i);
					}
				}
			}

		} else {
			pageSwitcher.showProfilePage();
		}
	}

	/**
	 * Every callback is empty; searching runs only from the editor action listener, not while
	 * typing.
	 */
	TextWatcher searchTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

		}

		@Override
		public void afterTextChanged(Editable editable) {

		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

		}

	};

	/**
	 * Each head takes a 126-unit width in scaled pixels (104 plus 11 margin on each side), up to
	 * six heads. For example, 3 heads give width 378; the search box then gets a left margin of
	 * 378 and width scale(1080) minus 378. From six heads on, the width stays at 756 and the
	 * scroll view scrolls the rest.
	 */
	private void updateHeadLayout() {
		if (headScrollView != null) {
			Logger.print("dulj", "width===" + headScrollView.getWidth());
			int width = 0;
			if (headContainer != null) {
				int count = headContainer.getChildCount();
				Logger.print("dulj", "mLlHeadCtn.getChildCount()===" + count);
				if (count >= 6) {
					width = ScreenAdapter.scale(126) * 6;
				} else {
					width = count * ScreenAdapter.scale(126);
				}
			}
			Logger.print("dulj", "width1===" + width);
			final RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ScreenAdapter.scale(1080) - width, RelativeLayout.LayoutParams.MATCH_PARENT);
			mParams.setMargins(width, 0, 0, 0);
			edSearchContainer.setLayoutParams(mParams);
			RelativeLayout.LayoutParams mParams2 = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
			headScrollView.setRight(ScreenAdapter.scale(1080) - width);
			headScrollView.setLayoutParams(mParams2);
		}
	}

	/**
	 * 增加删除操作
	 *
	 * @param flag
	 *            true 添加头像，false 删除头像
	 * @param dataUser
	 *            对应的用户
	 */
	private void updateHeadView(boolean flag, final ICommunityUserModel dataUser) {
		if (headContainer != null) {
			if (flag) {
				final CircleImageView head = createHeadView();
				// The id stored as the view tag is what removal paths compare against.
				head.setTag(dataUser.getId());
				head.loadImage(dataUser.getImage(), R.drawable.k40_tongyong_yhmrtx);
				headContainer.addView(head);
				head.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping a selected head removes it and deselects the user with that id
						// in the visible list.
						updateHeadView(false, dataUser);
						removeSelectedUser((int) v.getTag());
					}
				});
			} else {
				for (int i = 0; i < headContainer.getChildCount(); i++) {
					try {
						// Heads are found by their int id tag; a child whose tag cannot be cast is
						// logged and skipped.
						int id = (int) headContainer.getChildAt(i).getTag();
						if (id == dataUser.getId()) {
							headContainer.removeViewAt(i);
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
						Logger.print("parse to int", "  parse exception");
					}
				}
			}
		}
		// Runs after both adding and removing so the search box width follows the head count.
		updateHeadLayout();

	}

	private CircleImageView createHeadView() {
		CircleImageView head = new CircleImageView(this);
		LinearLayout.LayoutParams paramsHead = new LinearLayout.LayoutParams(ScreenAdapter.scale(104), ScreenAdapter.scale(104));
		paramsHead.setMargins(ScreenAdapter.scale(11), ScreenAdapter.scale(12), ScreenAdapter.scale(11), ScreenAdapter.scale(12));
		paramsHead.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		head.setLayoutParams(paramsHead);
		return head;
	}

	/**
	 * 显示邀请原因的dialog
	 */
	private void showInviteReasonDialog() {
		// Asks for an invitation reason, with 50 passed as the input limit. On submit, the reason
		// is sent with invitation type 2; selectedIdsText is not set on this path.
		DialogHelper.showInputDialog(this, ResourceUtil.getString(R.string.mgr_open_invite_reason), 50, new ConfirmDialog.InputListener() {
			@Override
			public void onTextChanged(View v, String text) {
				hideInputMethod(v);
			}

			@Override
			public void onTextSubmitted(View v, String text) {
				hideInputMethod(v);
				if (chatPresenter != null) {
					String ids = AppHelper.userIdsToString(selectedUsers);
					chatPresenter.inviteMembers(groupId, ids, text, 2);
				}
			}
		}, ResourceUtil.getString(R.string.choose_back), ResourceUtil.getString(R.string.yy_fs));
	}

	private void initSearchViews() {
		searchBox = (RelativeLayout) findViewById(R.id.ll_hh_ctn);
		searchBox.setOnClickListener(this);
		headScrollView = (HorizontalScrollView) findViewById(R.id.horizontal_scroll_view);
		edSearchContainer = (LinearLayout) findViewById(R.id.ll_ed_ctn);
		headContainer = (LinearLayout) findViewById(R.id.head_container);
		searchIcon = (ImageView) findViewById(R.id.search_iv_cion);
		searchEditText = (EditText) findViewById(R.id.edt_search);
		searchEditText.addTextChangedListener(searchTextWatcher);
		searchEditText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showInputMethod(v);
			}
		});
		searchEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Backspace on an empty search field deletes the last head, like removing a chip.
				// Returning false lets the field still handle the key.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && searchEditText.getText().toString().length() <= 0) {
						removeLastHead();
					}
				}
				return false;
			}
		});
		searchEditText.setHint(getString(R.string.search_contants));
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The event is null for some IME actions, hence the null check before reading the
				// Enter key code.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) { // 按下搜索键盘或键盘的Enter
					String key = searchEditText.getText().toString();
					if (!TextUtils.isEmpty(key)) {
						// Searches the ChatDatabase cache that onUsersLoaded last wrote, so
						// results cover only the contacts already loaded.
						ArrayList<ICommunityUserModel> searchResults = ChatDatabase.searchUserContacts(key);
						showSearchResults(searchResults);
					} else {
						Toasts.showDefaultToast(ChooseContantsActivity.this, ResourceUtil.getString(R.string.please_input_key_to_search));
					}
					hideInputMethod(searchEditText);
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 从headcontainer中移除最后一个人
	 */
	private void removeLastHead() {
		if (headContainer.getChildCount() > 0) {
			try {
				int count = headContainer.getChildCount();
				// The last child is the most recently added head; its int tag gives the user to
				// deselect.
				int id = (int) headContainer.getChildAt(count - 1).getTag();
				headContainer.removeViewAt(count - 1);
				removeSelectedUser(id);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.print("parse to int", "  parse exception");
			}
			updateHeadLayout();
		}
	}

	/**
	 * 显示搜索结果
	 * 
	 * @param results
	 *            搜索结果列表
	 */
	public void showSearchResults(ArrayList<ICommunityUserModel> results) {
		// All three views must already exist; before initialisation this call does nothing,
		// including the switch into search mode.
		if (chooseList != null && searchList != null && titleView != null) {
			chooseList.setVisibility(View.GONE);
			searchList.setVisibility(View.VISIBLE);
			titleView.setLeftButtonVisibile(View.GONE);
			titleView.setLeftTvText(ResourceUtil.getString(R.string.cancel));
			if (results != null && results.size() > 0) {
				for (int i = 0; i < results.size(); i++) {
					// Tags are rebuilt from selected ids, then presets are overwritten with
					// "un_do", the same order exitSearchMode uses.
					if (collectIds(selectedUsers).contains(results.get(i).getId())) {
						results.get(i).setTag(true);
					} else {
						results.get(i).setTag(null);
					}
				}
				if (presetUserIds != null) {
					for (int i = 0; i < results.size(); i++) {
						if (presetUserIds.contains(results.get(i).getId())) {
							results.get(i).setTag("un_do");
						}
					}
				}
				searchList.hideEmptyView();
				searchList.setData(results);
			} else {
				searchList.showEmptyView(noSearchResultEmptyView);
			}
		}
	}

	/**
	 * 初始化搜索列表
	 */
	private void initSearchList() {
		searchList = (RecycleViewWithData<ICommunityUserModel>) findViewById(R.id.list_search);
		LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		searchList.setLayoutManager(manager);
		searchList.setMode(IUIRecyclerViewWithData.Mode.DISABLED);// 不支持上下啦加载
		LoadingViews.setupRefresh(searchList);
		searchList.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.loading_tip)));
		noSearchResultEmptyView = LoadingViews.createRetryEmptyView(this, ResourceUtil.getString(R.string.no_search_result), false, "", R.drawable.k40_tongyong_tstp_wlbt);
		searchList.setEmptyView(noSearchResultEmptyView);
		searchList.setItemListener(new IListViewItemListener() {
			@Override
			public BaseListItem<?> getListItem() {
				final SearchContantsItem item = new SearchContantsItem(ChooseContantsActivity.this);

				item.setHeadClickListener(new SearchContantsItem.HeadClickListener() {
					@Override
					public void onHeadClick(ICommunityUserModel data) {
						if (data != null) {
							ActivityPageSwitcher pageSwitcher = new ActivityPageSwitcher(ChooseContantsActivity.this);
							pageSwitcher.showPageWithThreeStrings(data.getId(), data.getName(), "", "");
						}
					}
				});
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (item.getData().getTag() != null && item.getData().getTag().equals("un_do")) {
							return;
						}
						if (item.getData().getTag() != null) { // 已被选中，取消选中
							item.getData().setTag(null);
							// Matches by id, since a search result may be a different instance
							// from the model stored in selectedUsers.
							if (collectIds(selectedUsers).contains(item.getData().getId())) {// 如果包含，把选中的去掉
								for (int i = 0; i < selectedUsers.size(); i++) {
									if (selectedUsers.get(i).getId() == item.getData().getId()) {
										selectedUsers.remove(i);
									}
								}
							}
							updateHeadView(false, item.getData());
							selectedCount--;
						} else { // 未被选中，选中
							if (selectedCount == 99) {
								showToastIf(true, String.format(ResourceUtil.getString(R.string.max_group_persons), "100"));
								return;
							}
							// Unlike the main list, the 10-pick cap here checks only inviteMode,
							// whatever rightType is.
							if (inviteMode == 2 && selectedCount == 10) {
								showToastIf(true, ResourceUtil.getString(R.string.invite_ten_on_time));
								return;
							}

							item.getData().setTag(true);
							ArrayList<Integer> ids = collectIds(selectedUsers);
							if (!ids.contains(item.getData().getId())) {
								selectedUsers.add(item.getData());
							}
							updateHeadView(true, item.getData());
							selectedCount++;
						}
						searchList.refresh(item.getIndex());
						updateConfirmButton();
					}
				});
				return item;
			}
		});
	}

	@Override
	public void onInviteResult(String data, int type) {
		// type 1 is a direct invite and type 2 a reminder sent with a reason; other values give no
		// toast but still close the screen.
		if (type == 1) { // 直接邀请
			showToastIf(true, ResourceUtil.getString(R.string.invite_member_success));
		} else if (type == 2) { // 发送邀请提醒
			showToastIf(true, ResourceUtil.getString(R.string.invite_tip));
		}

		// Square brackets are stripped and the text split on commas; for example "[3,5]" becomes
		// {"3","5"}, returned as the "ids" extra with RESULT_OK. Without a direct invite, no
		// result is set.
		if (!TextUtils.isEmpty(selectedIdsText)) {// 数据发生了改变，通知上层页面更改
			Intent intent = new Intent();
			String idsText = selectedIdsText.replace("[", "");
			idsText = idsText.replace("]", "");
			String[] selectedIds = idsText.split(",");
			intent.putExtra("ids", selectedIds);
			this.setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public void showErrorToast(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			showToastIf(true, msg);
		}
	}

	@Override
	public void showWarning(String msg) {
		showToastIf(true, msg);
	}

	@Override
	public void showInfo(String msg) {
		showToastIf(true, msg);
	}

	/**
	 * 获取联系人列表后
	 */
	@Override
	public void onUsersLoaded(ArrayList<ICommunityUserModel> userList, String type) {
		// An empty or null list still shows the matching empty view, then falls through: with
		// "refresh" the list and cache are cleared, and the tip dialog can still appear.
		if (userList == null || userList.size() == 0) {
			if (chooseList == null) {
				return;
			}
			if (!AppHelper.isNetworkConnected(this)) {
				chooseList.showEmptyView(errorEmptyView);
			} else {
				chooseList.showEmptyView(noContactsEmptyView);
			}
		}
		if (chooseList != null) {
			// "refresh" replaces the list; "load" appends. Either way, the cache is overwritten
			// with only this batch.
			if ("refresh".equals(type)) {
				chooseList.clearData();
				if (presetUserIds != null && userList != null) {
					for (int i = 0; i < userList.size(); i++) {
						if (presetUserIds.contains(userList.get(i).getId())) {
							userList.get(i).setTag("un_do");
						}
					}
				}
				cacheUserList(userList, type);
				chooseList.setData(userList);
			} else if ("load".equals(type)) {
				if (presetUserIds != null && userList != null) {
					for (int i = 0; i < userList.size(); i++) {
						if (presetUserIds.contains(userList.get(i).getId())) {
							userList.get(i).setTag("un_do");
						}
					}
				}
				cacheUserList(userList, type);
				chooseList.appendData(userList);
			}
			boolean showtTips = PreferenceUtils.getInstance(this).getBoolean(CONTANTS, true);
			if (showtTips) {
				ContactsTipDialog dialog = new ContactsTipDialog(this);
				dialog.setOnShowViewListener(new ContactsTipDialog.OnShowViewListener() {

					@Override
					public int getViewHeight() {
						// Caps the tip height at 800 px for four or more rows, otherwise 200 px
						// per row; for example, 2 rows give 400 px.
						int chooseListSize = chooseList.getData().size();
						if (chooseListSize >= 4) {
							return 800;// px
						} else {
							/**
							 * 列表items为1-3个item时，需调整为1-3个item高度
							 */
							return chooseListSize * 200;// px
						}
					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Clearing the flag on dismissal stops the tip from appearing on later
						// loads.
						PreferenceUtils.getInstance(ChooseContantsActivity.this).putBoolean(CONTANTS, false);
					}
				});
				dialog.show();
			}
		}
	}

	/**
	 * Empty or null text never produces a toast, whatever the condition.
	 */
	public void showToastIf(boolean condition, String text) {
		if (condition && !TextUtils.isEmpty(text)) {
			Toasts.showDefaultToast(this, text);
		}
	}

	public void hideInputMethod(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping anywhere on the search row focuses the field and opens the keyboard.
		if (v == searchBox) {
			if (searchEditText != null) {
				searchEditText.requestFocus();
				showInputMethod(searchEditText);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Translucent window format, set before the content view is inflated.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);// activity具有半透明效果
		setContentView(R.layout.activity_choose_contants);
		// 传入的用户id在列表中标记为不可操作
		presetUserIds = getIntent().getIntegerArrayListExtra("userIds");
		groupId = getIntent().getIntExtra("groupId", -1);
		rightType = getIntent().getIntExtra("right", -1);
		pageSwitcher = new ActivityPageSwitcher(this);
		selectedUsers = new ArrayList<ICommunityUserModel>();
		initTitleBar();
		initSearchList();
		// Search views must exist before any toggle, since updateConfirmButton and updateHeadView
		// use searchIcon and headContainer.
		initSearchViews();
		initChooseList();// 初始化选择联系人列表
		// Runs after both lists are set up, because onUsersLoaded writes into chooseList; this
		// call also creates the presenter that submitSelection relies on.
		refreshList();// 刷新联系人列表
		loadGroupMembers(groupId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ensures a presenter exists so release can be called unconditionally.
		initPresenter();
		chatPresenter.release();
	}

	public void showInputMethod(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Focus is requested first so the keyboard attaches to this view.
			view.requestFocus();
			imm.showSoftInput(view, 0); // 强制显示键盘
		}
	}

}
