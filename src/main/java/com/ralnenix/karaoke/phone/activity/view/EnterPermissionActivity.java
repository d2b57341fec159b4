package com.ralnenix.karaoke.phone.activity.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.LivePlayOrStopDialog;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILivePlayOrStopDialog;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.activity.presenter.EnterPermissionPresenter;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.notification.tongzhilan.ChatNotifier;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.ralnenix.karaoke.util.Toasts;

public class EnterPermissionActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton;
	private ImageView allInIcon;
	private ImageView myAttentionIcon;
	private ImageView appointFriendIcon;
	private TextView allInText;
	private TextView myAttentionText;
	private TextView appointFriendText;
	public TextView friendNumText;
	private ImageView friendIcon;

	private LinearLayout allInLayout;
	private LinearLayout myAttentionLayout;

	private RelativeLayout appointFriendLayout;

	public int userId;
	public int roomId;
	private Intent resultIntent = new Intent();

	private int selectedTab;
	private int initialTab;
	private Intent launchIntent;
	private boolean allInChecked;
	private boolean myAttentionChecked;
	private boolean friendChecked;
	private boolean friendsSelected;
	private String pendingText = "";
	LivePlayOrStopDialog giveUpDialog;

	private boolean micReceiverRegistered;

	public void registerMicReceiver() {
		if (micReceiverRegistered) return;
		IntentFilter myIntent = new IntentFilter();
		myIntent.addAction("successMic");
		myIntent.addAction("turntoMic");
		myIntent.addAction("failmic");
		this.registerReceiver(micReceiver, myIntent);
		micReceiverRegistered = true;
	}

	public void selectTab(int fragmentIndex) {
		if (fragmentIndex == 1) {
			selectedTab = 1;
			updateAllInTab(true);
			updateAttentionTab(false);
			updateFriendTab(false);
			resultIntent.putExtra("position", 0);
		} else if (fragmentIndex == 2) {
			selectedTab = 2;
			updateAllInTab(false);
			updateAttentionTab(true);
			updateFriendTab(false);
			resultIntent.putExtra("position", 1);
		} else if (fragmentIndex == 3) {
			selectedTab = 3;
			updateAllInTab(false);
			updateAttentionTab(false);
			updateFriendTab(true);
			resultIntent.putExtra("position", 3);
		}
	}

	public void updateAllInTab(boolean selected) {
		allInIcon.setImageResource(selected ? R.drawable.k40_zb_bc_xz : R.drawable.k40_zb_bc_wxz);
		allInText.setTextColor(selected ? getResources().getColor(R.color.tab_selected_text_color) : getResources()
				.getColor(R.color.tab_default_text_color));
	}

	public void updateAttentionTab(boolean selected) {
		myAttentionIcon.setImageResource(selected ? R.drawable.k40_zb_bc_xz : R.drawable.k40_zb_bc_wxz);
		myAttentionText.setTextColor(selected ? getResources().getColor(R.color.tab_selected_text_color) : getResources()
				.getColor(R.color.tab_default_text_color));
	}

	public boolean isPermissionChecked() {
		boolean isChecked = false;
		if (allInChecked || myAttentionChecked || friendChecked) {
			isChecked = true;
		} else {
			isChecked = false;
		}
		return isChecked;

	}

	public void sendResultIfChanged() {
		boolean isCanTalk = true;
		if (selectedTab == 3) {
			if (friendsSelected) {
				isCanTalk = true;
			} else {
				isCanTalk = false;
			}
		} else if (initialTab != selectedTab) {
			isCanTalk = true;
		} else {
			isCanTalk = false;
		}
		if (isCanTalk) {
			resultIntent.putExtra("entryLimit", "entryLimit");
			setResult(1, resultIntent);
		}
	}

	public void updateFriendTab(boolean selected) {
		appointFriendIcon.setImageResource(selected ? R.drawable.k40_zb_bc_xz : R.drawable.k40_zb_bc_wxz);
		appointFriendText.setTextColor(selected ? getResources().getColor(R.color.tab_selected_text_color) : getResources()
				.getColor(R.color.tab_default_text_color));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1 && data.getIntExtra("friendsNum", 0) > 0) {
			friendNumText.setText("" + data.getIntExtra("friendsNum", 0));
			friendsSelected = data.getBooleanExtra("", false);
			selectTab(3);
			initialTab = 3;
		} else if (resultCode == 2 || resultCode == 0) {
			selectTab(initialTab);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			sendResultIfChanged();
			this.finish();
			break;
		case R.id.permission_allin_ll:
			UmengAnalytics.reportEvent(this, "");
			selectedTab = 1;
			updateAllInTab(true);
			updateAttentionTab(false);
			updateFriendTab(false);
			resultIntent.putExtra("position", 0);
			sendResultIfChanged();
			this.finish();
			isPermissionChecked();
			break;
		case R.id.permission_myattention_ll:
			UmengAnalytics.reportEvent(this, "");
			selectedTab = 2;
			updateAllInTab(false);
			updateAttentionTab(true);
			updateFriendTab(false);
			resultIntent.putExtra("position", 1);
			sendResultIfChanged();
			this.finish();
			isPermissionChecked();
			break;
		case R.id.permission_appoint_friend_rl:
			selectedTab = 3;
			updateAllInTab(false);
			updateAttentionTab(false);
			updateFriendTab(true);
			resultIntent.putExtra("position", 3);
			isPermissionChecked();
			Intent intent = new Intent(EnterPermissionActivity.this, SelectFriendsActivity.class);
			intent.putExtra("userId", userId);
			intent.putExtra("roomId", roomId);
			startActivityForResult(intent, 1);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter_permission);
		final EnterPermissionPresenter presenter = new EnterPermissionPresenter(this);
		backButton = (ImageView) findViewById(R.id.left_iv);
		allInIcon = (ImageView) findViewById(R.id.permission_allin_iv);
		myAttentionIcon = (ImageView) findViewById(R.id.permission_myattention_iv);
		appointFriendIcon = (ImageView) findViewById(R.id.permission_appoint_friend_iv);
		allInText = (TextView) findViewById(R.id.permission_allin_tv);
		myAttentionText = (TextView) findViewById(R.id.permission_myattention_tv);
		appointFriendText = (TextView) findViewById(R.id.permission_appoint_friend_tv);
		friendNumText = (TextView) findViewById(R.id.permission_friendnum_tv);
		friendIcon = (ImageView) findViewById(R.id.permission_friend_iv);

		allInLayout = (LinearLayout) findViewById(R.id.permission_allin_ll);
		myAttentionLayout = (LinearLayout) findViewById(R.id.permission_myattention_ll);
		appointFriendLayout = (RelativeLayout) findViewById(R.id.permission_appoint_friend_rl);

		backButton.setOnClickListener(this);
		allInIcon.setOnClickListener(this);
		myAttentionIcon.setOnClickListener(this);
		appointFriendIcon.setOnClickListener(this);
		friendIcon.setOnClickListener(this);
		allInLayout.setOnClickListener(this);
		myAttentionLayout.setOnClickListener(this);
		appointFriendLayout.setOnClickListener(this);

		launchIntent = this.getIntent();
		initialTab = launchIntent.getIntExtra("index", 1);
		selectedTab = initialTab;
		selectTab(selectedTab);

		userId = launchIntent.getIntExtra("userId", 0);
		roomId = launchIntent.getIntExtra("roomId", 0);
		presenter.loadData(roomId);
		if (LiveRoomManager.getInstance(EnterPermissionActivity.this).isOrdered()) {
			// 麦上用户
			AppHelper.addActivity(EnterPermissionActivity.this);

		}
	}
	@Override
	protected void onKeyBack() {
		sendResultIfChanged();
		super.onKeyBack();
	}

	@Override
	protected void onPause() {
		if (giveUpDialog != null) {
			giveUpDialog.dismiss();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (LiveRoomManager.getInstance(EnterPermissionActivity.this).isOrdered()) {
			// 麦上用户
			registerMicReceiver();
		}
		ChatNotifier.getInstance().clearNotifications();
		ChatNotifier.getInstance().setEnabled(false);
	}

	private BroadcastReceiver micReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String strAction = intent.getAction();
			if (strAction.equals("successMic")) {
				Toasts.showToast(EnterPermissionActivity.this, getResources().getString(R.string.mic_success), 252);
			} else if (strAction.equals("turntoMic")) {
				if (giveUpDialog != null) {
					giveUpDialog.dismiss();
				}
				giveUpDialog = new LivePlayOrStopDialog(EnterPermissionActivity.this);
				giveUpDialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {

					@Override
					public void onPlayClick() {
						Intent callMusicReloadBroadcast = new Intent();
						callMusicReloadBroadcast.setAction("");
						sendBroadcast(callMusicReloadBroadcast);
						AppHelper.finishAllActivities();
					}

					@Override
					public void onStopClick() {
						// 放弃点击取消上麦
						Intent cancel = new Intent();
						cancel.setAction("cancelTurntoMic");
						sendBroadcast(cancel);
					}
				});
				giveUpDialog.setCountdownText(ResourceUtil.getString(R.string.giveup_mic));
				giveUpDialog.show();
			} else if (strAction.equals("failmic")) {
				// 上麦失败 一种情况提示
				String errorCode = intent.getStringExtra("msg");
				Toasts.showToast(EnterPermissionActivity.this, errorCode, 252);
			}
		}
	};
	@Override
	protected void onStop() {
		super.onStop();
		if (micReceiver != null && micReceiverRegistered) {
			unregisterReceiver(micReceiver);
			micReceiverRegistered = false;
		}
	}
}
