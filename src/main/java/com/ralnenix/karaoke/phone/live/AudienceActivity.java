/*
 * Shows the audience of the current live room in a list and offers per-user actions. Tapping a
 * member opens a profile dialog; its tab callbacks close this screen and pass the choice to a
 * static skip listener. A long-press style action menu lets the viewer remove a user or change
 * their manager role through the room service. A broadcast receiver, registered on resume and
 * unregistered on stop, shows a mic hand-over dialog or a permission toast. A static instance and
 * a static skip listener are shared with other code, so the skip listener must be set before back
 * navigation or any tab callback.
 */
package com.ralnenix.karaoke.phone.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LivePlayOrStopDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.dialog.UserInfoDialog;
import com.ralnenix.karaoke.impls.business.live.LiveRoomServiceImpl;
import com.ralnenix.karaoke.impls.business.live.play.CurrentRoom;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.AudienceListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IActivitySkipListener;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomService;
import com.ralnenix.karaoke.interfaces.model.ILiveUserModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILivePlayOrStopDialog;
import com.ralnenix.karaoke.interfaces.ui.dialog.IUserInfoDialogListener;
import com.ralnenix.karaoke.interfaces.ui.widget.ILiveAudiencesListener;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class AudienceActivity extends BaseActivity implements IActivitySkipListener {
	TitleBarView titleView;
	RecyclerViewWithData<ILiveUserModel> audienceListView;

	int userType;

	/**
	 * Static, so every instance and caller shares one listener; it is invoked on back, on the
	 * title bar's left button, and after each profile-dialog tab callback.
	 */
	static ISkipListener skipListener;
	private static AudienceActivity instance;
	ILiveRoomService roomService;

	/**
	 * Writes the static field through the current instance, so it relies on onCreate having
	 * already set instance.
	 */
	public static void setSkipListener(ISkipListener listener) {
		instance.skipListener = listener;
	}

	public static AudienceActivity getInstance() {
		return instance;
	}

	LivePlayOrStopDialog micDialog;
	
	public static boolean isActive;
	
	/**
	 * Tracks registration so onResume does not register the receiver twice; onStop clears it
	 * again.
	 */
	private boolean actionReceiverRegistered;

	public void registerActionReceiver() {
		if (actionReceiverRegistered) return;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("turntoMic");
		intentFilter.addAction("errorsetauth");
		registerReceiver(actionReceiver, intentFilter);
		actionReceiverRegistered = true;
	}

	private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Any mic dialog already showing is dismissed before a new one is created, so at most
			// one is open.
			if (action.equals("turntoMic")) {
				if (micDialog != null) {
					micDialog.dismiss();
				}
				micDialog = new LivePlayOrStopDialog(AudienceActivity.this);
				micDialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {
					@Override
					public void onPlayClick() {
						Intent intent = new Intent();
						intent.setAction("okTurntoMic");
						sendBroadcast(intent);
						// After broadcasting acceptance, every activity tracked by AppHelper is
						// closed, including this one if onCreate added it.
						AppHelper.finishAllActivities();
					}

					@Override
					public void onStopClick() {
						Intent intent = new Intent();
						intent.setAction("cancelTurntoMic");
						sendBroadcast(intent);

					}
				});
				micDialog.show();
				micDialog.setCountdownText(ResourceUtil.getString(R.string.giveup_mic));
			}
			if (action.equals("errorsetauth")) {
				// The toast is placed just below the title bar, offset by the bar height plus 24.
				Toasts.showToast(AudienceActivity.this, getResources().getString(R.string.user_no_group),
						titleView.getTitleHeight() + 24);
			}
		}
	};

	public void showError(String error) {
		Toasts.showToast(AudienceActivity.this, error, titleView.getTitleHeight() + 24);
		// The error is shown first, then the room service's proxy connection is dropped.
		roomService.disconnectProxy();
	}

	public void updateAudienceList(ArrayList<ILiveUserModel> userList) {
		// Ignores a null list and any call made before initAudienceList has built the view.
		// Otherwise the loading view is hidden and the rows are replaced.
		if (userList == null || audienceListView == null) {
			return;
		}
		audienceListView.hideLoading();
		audienceListView.setItems(userList);
	}

	public void initTitleBar() {
		titleView = new TitleBarView(AudienceActivity.this,
				IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
		titleView.addTextButton(ResourceUtil.getString(R.string.audience_list));
		titleView.addImageButton(new int[] { R.drawable.k40_tongyong_dbbt_fh_wdj });
		titleView.setTitleHeight(100);
		titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {

			@Override
			public void onLeftClick(IUIViewBase view) {
				// The static flag is cleared and the screen finished before the skip listener
				// hears of the cancel.
				isActive = false;
				finish();
				skipListener.onSkipCancelled();
			}

			@Override
			public void onRightClick(IUIViewBase view) {
			}
		});
		root.addChild(titleView);
	}

	public void refreshLiveState() {
		// Called on every resume, so audience time is reported each time this screen returns to
		// the foreground.
		LiveRoomServiceImpl.getInstance(KaraokeApplication.getAppContext()).reportAudienceTime();
		
	}

	/**
	 * The list is laid out under the title bar using titleView.getLeft2(), so initTitleBar must
	 * run first. Pull modes are disabled, so rows change only through updateAudienceList.
	 */
	public void initAudienceList() {
		audienceListView = new RecyclerViewWithData<ILiveUserModel>(AudienceActivity.this);
		audienceListView.setSize(-1, -1);
		audienceListView.setLayoutManager(new LinearLayoutManager(AudienceActivity.this, LinearLayoutManager.VERTICAL, false));
		audienceListView.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
		audienceListView.setLoadingView(LoadingViews.createLoadingView(
				AudienceActivity.this, ResourceUtil.getString(R.string.loading_tip)));
		audienceListView.clear();
		audienceListView.setOnClickListener(null);
		root.addChildWithMargins(audienceListView, 0, 3, titleView.getLeft2());
		audienceListView.setItemListener(new IListViewItemListener() {
			@Override
			public IUIListItem<?> getListItem() {
				// Each row gets the userType read from the intent, which is -1 when the extra is
				// absent.
				AudienceListItemView itemView = new AudienceListItemView(AudienceActivity.this, userType);
				itemView.setAudienceClickListener(new ILiveAudiencesListener.ILiveAudiencesClickListener() {
					@Override
					public void onAudienceClick(final ILiveUserModel liveUserModel) {
						// Tapping your own entry does nothing, because a profile dialog is only
						// opened for other users.
						if (liveUserModel.getId() == KaraokeFactory.getInstance()
								.getLoginFactory().getLoginManager().getUserId()) {
							return;
						}
						final UserInfoDialog userInfoDialog = new UserInfoDialog(AudienceActivity.this);
						userInfoDialog.loadUserInfo(liveUserModel.getId());
						userInfoDialog.setTabClickListener(new IUserInfoDialogListener.IUserInfoTabClickListener() {

							@Override
							public void onTabClick(final int userId, final String uid) {
								userInfoDialog.dismiss();
								finish();
								// The skip listener is posted to the main thread rather than
								// called directly. It runs after this click callback and the
								// finish request return, and the same pattern is used by the other
								// two tab callbacks.
								MainThreadDispatcher.postTask(new Runnable() {

									@Override
									public void run() {
										skipListener.onSkipWithMessage(userId, uid);
									}
								});

							}

							@Override
							public void onTabSelect(
									final String errorCodeIsCloseDialog,
									final int userId) {
								userInfoDialog.dismiss();
								finish();
								MainThreadDispatcher.postTask(new Runnable() {

									@Override
									public void run() {
										skipListener.onSkipWithCode(errorCodeIsCloseDialog, userId);
									}
								});
							}

							@Override
							public void onTabExtraClick(final String result, final int extraCode, final String unreadCount) {
								userInfoDialog.dismiss();
								finish();
								MainThreadDispatcher.postTask(new Runnable() {

									@Override
									public void run() {
										skipListener.onSkipWithResult(extraCode, 0, result, unreadCount);
									}
								});

							}
						});
						userInfoDialog.show();
					}

					@Override
					public void onAudienceAction(final ILiveUserModel liveUserModel, int actionType, int bankuai) {
						final MenuListDialog menuDialog = new MenuListDialog(AudienceActivity.this);
						// When bankuai is 1, only the remove option is offered, so index 1 never
						// occurs. Otherwise the second entry toggles the role: cancel for a
						// current manager, appoint for anyone else.
						if (bankuai == 1) {
							menuDialog.setItems(new String[] {
									ResourceUtil.getString(R.string.kick_room)});
						} else {
						if (liveUserModel.getUserType() == ILiveUserModel.LiveUserType.manager) {
								menuDialog.setItems(new String[] {
										ResourceUtil.getString(R.string.kick_room), ResourceUtil.getString(R.string.cancel_administrators)});
							} else {
								menuDialog.setItems(new String[] {
										ResourceUtil.getString(R.string.kick_room), ResourceUtil.getString(R.string.set_administrators)});
							}
						}
						menuDialog.setListener(new IListDialog.IListDialogListener() {
							@Override
							public void onItemSelected(int index) {
								if (index == 0) {//踢出直播间
									DialogHelper.showConfirmDialog(AudienceActivity.this,
											ResourceUtil.getString(R.string.sure_kick_room), new ConfirmDialog.ButtonClickListener() {
										@Override
										public void onRightClicked(IUIViewBase view) {//点击确定按钮
											roomService.sendMicOrder(liveUserModel.getId());
										}
										
										@Override
										public void onLeftClicked(IUIViewBase view) {
										}
									}, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
								} else if (index == 1) {//任命or取消管理员
									// The value sent depends on the user's current type: 1 for a
									// manager, 3 otherwise, matching the menu text chosen above.
									if (liveUserModel.getUserType() == ILiveUserModel.LiveUserType.manager) {
										roomService.setUserRight(liveUserModel.getId(), (short)1);
									} else {
										roomService.setUserRight(liveUserModel.getId(), (short)3);
									}
								}
								// The menu is dismissed after any selection, including when the
								// confirmation dialog for removal is still open.
								menuDialog.dismiss();
							}
						});
						menuDialog.show();

					}
				});
				return itemView;
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		roomService = KaraokeFactory.getInstance().getBusinessFactory()
		.createLiveRoomService(CurrentRoom.roomEnterModel.getProxyType());
		userType = getIntent().getIntExtra("userType", -1);
		initTitleBar();
		initAudienceList();
		// The screen is registered with AppHelper only while the room manager reports an order, so
		// finishAllActivities closes it only in that state.
		if (LiveRoomManager.getInstance(this).isOrdered()) {
			AppHelper.addActivity(this);
		}
	}

	@Override
	public void onKeyBack() {
		// Clears the static active flag and notifies the skip listener before the base class
		// handles the back key.
		isActive = false;
		skipListener.onSkipCancelled();
		super.onKeyBack();
	}

	@Override
	protected void onPause() {
		// Dismisses the mic dialog so it does not stay attached to a screen in the background.
		super.onPause();
		if (micDialog != null) {
			micDialog.dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshLiveState();
		registerActionReceiver();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The flag is reset together with unregistering, so the next onResume registers the
		// receiver again.
		unregisterReceiver(actionReceiver);
		actionReceiverRegistered = false;
	}

}
