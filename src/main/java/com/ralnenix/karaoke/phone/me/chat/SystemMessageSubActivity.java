/*
 * Shows the messages of one notification category, picked by the "type" extra, in a
 * pull-to-refresh list whose data comes from SystemMessageController. Messages can be cleared as a
 * whole from the title bar or deleted one by one with a long press. Both actions go through
 * MessageManager, then refresh ChatManager and the controller. A tap is routed by type: it opens
 * the sender's page, forwards the item's toview JSON to ToViewParams, or, for gift items, parses
 * the gift and replays it. The click handler writes currentGift, giftCount and loginModel, and
 * playGift and buildGiftMessage then read them, so they must be set first.
 */
package com.ralnenix.karaoke.phone.me.chat;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.impls.chatdb.ChatDatabase;
import com.ralnenix.karaoke.impls.chatdb.NotificationListener;
import com.ralnenix.karaoke.impls.controller.db.SystemMessageController;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.LiveGiftModel;
import com.ralnenix.karaoke.impls.model.LiveMessageModel;
import com.ralnenix.karaoke.impls.model.LoginModel;
import com.ralnenix.karaoke.impls.model.LoginResultModel;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.ChatListItem;
import com.ralnenix.karaoke.impls.ui.widget.Dynamic_Num_View;
import com.ralnenix.karaoke.impls.ui.widget.LiveGiftFullScreenView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.StaticGiftView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.chat.ISystemMessageSubActivityController;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IChatInfoModel;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.interfaces.model.im.IIMMessageModel;
import com.ralnenix.karaoke.interfaces.notification.IMessageManager;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.newlives.LiveGiftPlayFragment;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.GiftZipDownloader;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.Toasts;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;

import java.util.ArrayList;

public class SystemMessageSubActivity extends BaseActivity implements AndroidFragmentApplication.Callbacks {
	private TitleBarView titleBar;
	private RecyclerViewWithData<IChatInfoModel> listView;
	private IUIEmptyView netErrorView, emptyView;
	ISystemMessageSubActivityController controller;
	private NotificationListener notificationListener;
	int categoryId = -1;
	int subId = -1;
	String title = "";
	int type = 0;

	/**
	 * Set while a delete dialog is open so repeated long presses do not stack further dialogs;
	 * both dialog buttons reset it.
	 */
	private boolean deleteDialogShowing = false;

	IIMMessageModel.ChatType chatType;
	private LiveGiftFullScreenView giftFullScreenView;
	private Dynamic_Num_View dynamicNumView;
	private StaticGiftView staticGiftView;
	/**
	 * Starts at 1 and is replaced only when a gift item's JSON has "num", so a later gift without
	 * "num" reuses the previous count.
	 */
	private int giftCount = 1;
	/**
	 * Normally the cached login, but the gift click handler swaps in a LoginResultModel with the
	 * sender's id, name and image so the replayed gift is labelled with the sender; it is nulled
	 * afterwards so buildGiftMessage fetches the real login again.
	 */
	LoginModel loginModel;
	private ILiveGiftModel currentGift;
	
	/**
	 * Creates the full-size static gift view on first use only, 500 scaled units from the top of
	 * root; each call then adds one message, or nothing when buildGiftMessage returns null.
	 */
	private void showStaticGift(ILiveGiftModel gift, int num) {

		if (staticGiftView == null) {
			staticGiftView = new StaticGiftView(getContext(), true);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.topMargin = me.lxw.dtl.scale.ScreenAdapter.scale(500);
			root.addChildWithParams(staticGiftView, lp);
		}

		ILiveMessageModel chat = buildGiftMessage(gift, num);
		if (chat != null) {
			staticGiftView.addMessage(chat, true);
		}
	}
	
	/**
	 * Uses loginModel when set, otherwise fetches the current login, and returns null when neither
	 * exists; user name and image come from the login, count and gift image and name from the
	 * arguments.
	 */
	private ILiveMessageModel buildGiftMessage(ILiveGiftModel gift,int num){
		if (loginModel == null) {
			loginModel = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel();
		}

		if (loginModel == null) {
			return null;
		}

		ILiveMessageModel chat = new LiveMessageModel();
		chat.setUserName(loginModel.getUserModel().getName());
		chat.setImage(loginModel.getUserModel().getImage());
		chat.setGiftCount(num);
		chat.setGiftImage(gift.getImage());
		chat.setGiftName(gift.getName());
		return chat;
	}
	
	/**
	 * Returns the NotificationType whose getType() equals the type field; a type matching none of
	 * them falls back to fans_new, so for example 99 maps to fans_new. Clearing and marking as
	 * read both use this mapping.
	 */
	private NotificationListener.NotificationType currentNotificationType(){
		NotificationListener.NotificationType notificationType = NotificationListener.NotificationType.fans_new;
		if(NotificationListener.NotificationType.fans_new.getType()==type){
			notificationType = NotificationListener.NotificationType.fans_new;
		}else if(NotificationListener.NotificationType.comments_new.getType()==type){
			notificationType= NotificationListener.NotificationType.comments_new;
		}else if(NotificationListener.NotificationType.flowers_new.getType()==type){
			notificationType= NotificationListener.NotificationType.flowers_new;
		}else if(NotificationListener.NotificationType.invitations_new.getType()==type){
			notificationType= NotificationListener.NotificationType.invitations_new;
		}else if(NotificationListener.NotificationType.officials_new.getType()==type){
			notificationType= NotificationListener.NotificationType.officials_new;
		}else if(NotificationListener.NotificationType.systems_new.getType()==type){
			notificationType= NotificationListener.NotificationType.systems_new;
		}
		return notificationType;
	}
	
	/**
	 * Continuity 0 shows a static gift. Continuity 1 with play type 1 plays on the full-screen
	 * view; any other play type plays the zip only if getGiftPathIfExists finds it locally. Other
	 * continuity values and blank paths show nothing.
	 */
	private void playGift() {

		if (currentGift == null) {
			return;
		}
		if (currentGift.getContinuity() == 0) {
			showStaticGift(currentGift, giftCount);
		} else if (currentGift.getContinuity() == 1) {
			if (currentGift.getPlayType() == 1) {
				String playZip = AppHelper.getGiftPath(currentGift.getZipPath());
				if (playZip != null && !playZip.trim().equals(""))
					giftFullScreenView.play(currentGift.getSubPlayType(), playZip,giftCount);
			} else {
				String playZip = AppHelper.getGiftPathIfExists(currentGift.getZipPath());
				if (playZip != null && !playZip.trim().equals("")) {
					showDynamicNum();
					playGiftZip(playZip);
				}
			}
		}
	}
	
	/**
	 * The number view is built once, 1080 scaled units wide, with the same 500-unit top offset as
	 * the static gift view; playGiftZip relies on it existing.
	 */
	private void showDynamicNum(){
		int visibility = View.VISIBLE;
		if (dynamicNumView == null) {
			// a newly created view stays hidden until a gift message is set
			visibility = View.GONE;
			dynamicNumView = new Dynamic_Num_View(getContext());
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.scale(this,1080), ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.topMargin = me.lxw.dtl.scale.ScreenAdapter.scale(500);
			root.addChildWithParams(dynamicNumView, lp);
		}
		dynamicNumView.setVisibility(visibility);
	}
	
	/**
	 * Must run before initList, which places the list under the title bar's view id 100.
	 */
	void initTitleBar() {
		titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
		titleBar.setViewId(100);
		titleBar.setLeftImages(new int[]{ R.drawable.k40_tongyong_dbbt_fh_wdj });
		titleBar.setRightText(getResources().getString(R.string.system_sub_title_qk));
		titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
			@Override
			public void onLeftClick(IUIViewBase view) {
				pageSwitcher.showProfilePage();
			}

			@Override
			public void onRightClick(IUIViewBase view) {
				// Clearing is refused while the list is refreshing; the toast is placed 24 units
				// below the title bar.
				if (listView.isRefreshing()) {
					Toasts.showToast((Activity) getContext(), ResourceUtil.getString(R.string.system_nhmyxdxx), titleBar.getTitleHeight() + 24);
				} else {
					DialogHelper.showConfirmDialog(getContext(), getResources().getString(R.string.system_dialog_sfyqksyxx), new ConfirmDialog.ButtonClickListener() {
						@Override
						public void onLeftClicked(IUIViewBase view) {

						}

						@Override
						public void onRightClicked(IUIViewBase view) {
							// The category is cleared in MessageManager first, so the following
							// ChatManager and controller refreshes load the emptied state.
							NotificationListener.NotificationType notificationType = currentNotificationType();
							MessageManager.getInstance().clearMessages(notificationType);
							ChatManager.getInstance().refresh();
							controller.refresh();
						}
					}, new String[]{ getResources().getString(R.string.ty_qx), getResources().getString(R.string.ty_qd) });
				}
			}
		});
		titleBar.setTitle(title);
		root.addView(titleBar);
	}

	/**
	 * @param playUrl         礼物动画路径 ；当礼物播放为动画播放时，此变量不为空
	 */
	public void playGiftZip(String playUrl) {
		if (TextUtils.isEmpty(playUrl)) {
			return;
		}
		// Reads currentGift and giftCount, so playGift's caller must have set them; the label is
		// skipped when no login is available.
		ILiveMessageModel chat = buildGiftMessage(currentGift, giftCount);
		if(chat!=null){
			dynamicNumView.setVisibility(View.VISIBLE);
			dynamicNumView.setModel(chat);
		}
		LiveGiftPlayFragment fragment = new LiveGiftPlayFragment();
		Bundle bd = new Bundle();
		bd.putString("playPath", playUrl);
		fragment.setArguments(bd);
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// The fixed id is given to root so the fragment is added with root as its container; the
		// back stack entry is what exit() pops.
		int containerId = 8214;
		root.setViewId(containerId);
		fragmentTransaction.add(root.getViewId(), fragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/**
	 * The list sits under the title bar and allows both pull-to-refresh and load-more.
	 */
	void initList() {
		listView = new RecyclerViewWithData<IChatInfoModel>(getContext());
		listView.setSize(-1, -2);
		// Type 4 lists keep no app background color.
		if (type != 4) listView.setBgColor(getResources().getColor(R.color.app_bg));
		root.addView(listView, 0, 3, titleBar.getViewId());
		listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		listView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
		LoadingViews.setupRefresh(listView);

		netErrorView = LoadingViews.createDefaultEmptyView(getContext(), getResources().getString(R.string.ty_empty_noNetError), true);
		emptyView = LoadingViews.createDefaultEmptyView(getContext(), getResources().getString(R.string.system_nhmyxdxx), false);
		listView.setEmptyView(emptyView);
		listView.setEmptyView(netErrorView);
		// Tapping the empty view reloads the first page.
		listView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
			@Override
			public void onEmptyClick() {
				controller.refresh();
			}
		});
		listView.setLoadingView(LoadingViews.createLoadingView(getContext(), getResources().getString(R.string.ty_loading)));

		listView.clear();
		listView.setItemListener(new IListViewItemListener() {
			@Override
			public IUIListItem<IChatInfoModel> getListItem() {
				// Each created row receives the page type so ChatListItem can render per category.
				final ChatListItem item = new ChatListItem(getContext(), type);
				item.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						// Returning true consumes the long press even when a dialog is already
						// open, so no click follows it.
						if (deleteDialogShowing) return true;
						deleteDialogShowing = true;
						final IChatInfoModel target = listView.getData().get(item.getPosition());
						DialogHelper.showConfirmDialog(getContext(), getResources().getString(R.string.system_dialog_qdyscm), new ConfirmDialog.ButtonClickListener() {
							@Override
							public void onLeftClicked(IUIViewBase view) {
								deleteDialogShowing = false;
							}

							@Override
							public void onRightClicked(IUIViewBase view) {
								deleteDialogShowing = false;
								// The message is taken when the dialog opens, not when the user
								// confirms.
								MessageManager.getInstance().deleteMessage(target.getId());
								ChatManager.getInstance().refresh();
								controller.refresh();
							}
						}, new String[]{ getResources().getString(R.string.ty_qx), getResources().getString(R.string.ty_qd) });
						return true;
					}
				});
				return item;
			}
		});

		listView.setItemClickListener(new IListViewOnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				IChatInfoModel model = listView.getData().get(position);
				// Type 0 always opens the sender's page, with tag "ta_mx" for attest 1 and "ta_pt"
				// otherwise; types 1 to 5 are routed below, and other types do nothing.
				if (type != 0) {
					String tag = "ta_pt";
					if (type == 2) {
						// In type 2 lists an item of type 4 opens the sender's page, and an item
						// of type 39 carries gift JSON in its content.
						if (listView.getData().get(position).getType() == 4) {
							if (model.getSenduser() == null) {
								return;
							}
							if (model.getSenduser().getAttest() == 1) {
								/** 明星 */
								tag = "ta_mx";
							}
							pageSwitcher.showPageWithThreeStrings(model.getSenduser().getId(), model.getSenduser().getName(), tag, "");
						}else if(listView.getData().get(position).getType() == 39){
							// Content holds "num" and a "gift" object; the gift is parsed into a
							// new LiveGiftModel and handed to GiftZipDownloader.
							IJson giftJson = new RequestParams(listView.getData().get(position).getContent());
							if (giftJson.has("num")) {
								giftCount = giftJson.getInt("num");
							}
							if (giftJson.has("gift")) {
								IJson giftInfoJson = giftJson.getJson("gift");

								currentGift = new LiveGiftModel();

								currentGift.parseJson(giftInfoJson);

								if (model != null) {
									GiftZipDownloader downloader = new GiftZipDownloader();
									downloader.execute(new ILiveGiftModel[]{ currentGift });
								}

							}
							// playGift runs straight after the download starts, so its zip branch
							// plays only if the zip is already on disk; without a sender nothing
							// plays.
							loginModel = new LoginResultModel();
							if(listView.getData().get(position).getSenduser()!=null){
								loginModel.getUserModel().setId(listView.getData().get(position).getSenduser().getId());
								loginModel.getUserModel().setName(listView.getData().get(position).getSenduser().getName());
								loginModel.getUserModel().setImage(listView.getData().get(position).getSenduser().getImage());
								playGift();
								loginModel = null;
							}
						}
					} else if (type == 1) {//toview
						// Types 1, 3, 4 and 5 share one path: the toview JSON plus "senderId" goes
						// to ToViewParams.ToParse, and a missing toview or sender stops it.
						if(model.getToview()==null){
							return;
						}
						RequestParams toview = new RequestParams(model.getToview());
						if (model.getSenduser() == null) {
							return;
						}
						toview.put("senderId", model.getSenduser().getId());
						ToViewParams.ToParse((Activity) getContext(), toview);
					} else if (type == 3) {//toview
						if(model.getToview()==null){
							return;
						}
						RequestParams toview = new RequestParams(model.getToview());
						if (model.getSenduser() == null) {
							return;
						}

						toview.put("senderId", model.getSenduser().getId());
						ToViewParams.ToParse((Activity) getContext(), toview);
					} else if (type == 4) {//toview
						if(model.getToview()==null){
							return;
						}
						RequestParams toview = new RequestParams(model.getToview());
						if (model.getSenduser() == null) {
							return;
						}

						toview.put("senderId", model.getSenduser().getId());
						ToViewParams.ToParse((Activity) getContext(), toview);
					} else if (type == 5) {//toview
						if(model.getToview()==null){
							return;
						}
						RequestParams toview = new RequestParams(model.getToview());
						if (model.getSenduser() == null) {
							return;
						}
						toview.put("senderId", model.getSenduser().getId());
						ToViewParams.ToParse((Activity) getContext(), toview);
					}
				} else {
					if (model.getSenduser() == null) {
						return;
					}
					String tag = "ta_pt";
					if (model.getSenduser().getAttest() == 1) {
						/** 明星 */
						tag = "ta_mx";
					}
					pageSwitcher.showPageWithThreeStrings(model.getSenduser().getId(), model.getSenduser().getName(), tag, "");
				}
			}
		});
		listView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
			@Override
			public void onRefresh() {
				controller.refresh();
			}

			@Override
			public void onLoadMore() {
				// Load-more passes the current item count as the offset and "more" as the action,
				// which comes back in onDataLoaded.
				controller.loadMore(type, listView.getData().size(), "more");
			}
		});
	}

	Context getContext() {
		return this;
	}

	public void hideDynamicNum(){
		if(dynamicNumView!=null) dynamicNumView.setVisibility(View.GONE);
	}
	
	/**
	 * Hides the number view and pops the newest back stack entry, which is the gift fragment added
	 * by playGiftZip.
	 */
	@Override
	public void exit() {
		hideDynamicNum();
		getFragmentManager().popBackStack();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On this request code with RESULT_OK, the audit is marked passed for categoryId, subId
		// and chatType as currently held.
		if (requestCode == 0x666 && resultCode == Activity.RESULT_OK) {
			ChatDatabase.markAuditPassed(categoryId, subId, chatType);
		}
	}

	IPageSwitcher pageSwitcher;

	/**
	 * Title and type are read from the intent before the views are built because both init methods
	 * use them; the full-screen gift view is added after the list so it draws above it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		pageSwitcher = new ActivityPageSwitcher(this);
		title = getIntent().getStringExtra("name");
		type = getIntent().getIntExtra("type", 0);
		initTitleBar();
		initList();
		giftFullScreenView = new LiveGiftFullScreenView(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		root.addChildWithParams(giftFullScreenView, lp);
		controller = new SystemMessageController();
		controller.setListener(new ISystemMessageSubActivityController.ISystemMessageSubActivityListener() {

			@Override
			public int getType() {
				return type;
			}

			@Override
			public void onDataLoaded(ArrayList<IChatInfoModel> list, String action) {
				listView.onRefreshComplete();
				if (action.equals("more")) {
					listView.setItems(list);
				} else {
					listView.setItems(list);
				}
				if (list.isEmpty()) {
					if (listView.isRefreshing()) {
						listView.showEmptyView(emptyView);
					} else {
						Toasts.showToast((Activity) getContext(), ResourceUtil.getString(R.string.system_mygdnr), titleBar.getTitleHeight() + 24);
					}
				}
			}

			@Override
			public IMessageManager getMessageManager() {
				return MessageManager.getInstance();
			}
		});
		controller.refresh();
		notificationListener = new NotificationListener() {
			@Override
			public void onNotificationType(NotificationType type) {
				// The parameter shadows the field, so the page type is read through
				// SystemMessageSubActivity.this; a notification type of -1 refreshes any page.
				if(type.getType() == SystemMessageSubActivity.this.type || type.getType() == -1) {
					controller.refresh();
					MessageManager.getInstance().markAsRead(currentNotificationType());
				}
			}
		};
		// Registered for the whole activity lifetime and removed in onDestroy.
		MessageManager.getInstance().addListener(notificationListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageManager.getInstance().removeListener(notificationListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks the category read on every return to the page, then refreshes ChatManager after
		// 500 ms.
		MessageManager.getInstance().markAsRead(currentNotificationType());
		MainThreadDispatcher.postTaskDelayed(new Runnable() {
			@Override
			public void run() {
				ChatManager.getInstance().refresh();
			}
		}, 500);
	}
}
