/*
 * Shows one red packet and the list of its receivers, as a header row followed by one row per
 * receiver. onCreate reads the packet id and the optional "infoModel" extra. A positive id binds
 * the static header and asks RedPacketListPresenter to fetch the list. Otherwise the presenter
 * builds the list locally from the info model. The presenter answers through showRedPackets or
 * showMessage, and pull-to-refresh repeats the fresh fetch. While resumed, and only when
 * LiveRoomManager reports isOrdered, the screen also listens for mic broadcasts; the micRegistered
 * flag keeps registration and unregistration in step between onResume and onStop.
 */
package com.ralnenix.karaoke.phone.covertpayment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.common.zdyView.BaseTitleView;
import com.ralnenix.common.zdyView.IListViewItemWithTypeListener;
import com.ralnenix.common.zdyView.RecycleViewWithData;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.LivePlayOrStopDialog;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.CircleImageView;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.interfaces.model.GetRedPackageModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IRedPackageModel;
import com.ralnenix.karaoke.interfaces.model.IRedPacketInfoModel;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILivePlayOrStopDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.views.EmojiTextView;
import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;

public class RedPacketListActivity extends BaseActivity implements RedPacketListView {

	BaseTitleView titleView;

	RecycleViewWithData listView;
	TextView tipTextView;
	RedPacketListPresenter presenter;
	int packetId;
	ICommunityUserModel currentUser;

	LinearLayout emptyView;
	RelativeLayout headerLayout;
	CircleImageView senderAvatar;
	EmojiTextView senderName;
	TextView leaveMsgView;
	NetworkImageView badgeView;
	NetworkImageView headPendantView;
	
	IRedPacketInfoModel packetInfo;

	LivePlayOrStopDialog micDialog;

	private boolean micRegistered;
	
	/**
	 * Handles the three actions added in registerMicReceiver. "successMic" shows a fixed toast,
	 * "failmic" shows the "msg" extra, and "turntoMic" asks the user whether to take the mic.
	 */
	private BroadcastReceiver micReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 抢麦成功
			if (action.equals("successMic")) {
				Toasts.showToast(RedPacketListActivity.this, getResources().getString(R.string.mic_success),
						252);
			} else if (action.equals("turntoMic")) {
				// A new dialog is built for each "turntoMic" broadcast, and micDialog only keeps
				// the latest one.
				micDialog = new LivePlayOrStopDialog(RedPacketListActivity.this);
				micDialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {

					@Override
					public void onStopClick() {

						Intent intent = new Intent();
						intent.setAction("cancelTurntoMic");
						sendBroadcast(intent);

					}

					@Override
					public void onPlayClick() {

						Intent intent = new Intent();
						intent.setAction("okTurntoMic");
						sendBroadcast(intent);
						// Accepting the mic also closes every activity through AppHelper, after
						// the acceptance broadcast has been sent.
						AppHelper.finishAllActivities();

					}
				});
				micDialog.setCountdownText(ResourceUtil.getString(R.string.giveup_mic));
				micDialog.show();

			}
			// 抢麦失败
			else if (action.equals("failmic")) {
				String msg = intent.getStringExtra("msg");
				Toasts.showToast(RedPacketListActivity.this, msg, 252);
			}
		}
	};

	/**
	 * With no extras, getExtras() returns null and the exception path calls finish(), but onCreate
	 * still runs on afterwards. A missing key just leaves packetInfo null.
	 */
	private void loadPacketInfo(){
		try {
			packetInfo = getIntent().getExtras().getParcelable("infoModel");
		} catch (Exception e) {
			finish();
		}
	}

	private void initViews(){
		
		headerLayout = (RelativeLayout) findViewById(R.id.header_rl);
		senderAvatar = (CircleImageView) findViewById(R.id.ac_headerIv);
		senderName = (EmojiTextView) findViewById(R.id.ac_name);
		leaveMsgView = (TextView) findViewById(R.id.ac_tstv);
		badgeView = (NetworkImageView) findViewById(R.id.ac_name_iv);
		headPendantView = (NetworkImageView) findViewById(R.id.ac_headerIv_guajian);
		
		titleView = (BaseTitleView) findViewById(R.id.ac_titilview);
		titleView.setTitle(getString(R.string.diamond_red_packet_title));
		titleView.setRightButtonVisibile(View.INVISIBLE);
		titleView.setLeftBtn(R.drawable.k40_tongyong_dbbt_fh_wdj);
		
		emptyView = (LinearLayout) findViewById(R.id.ac_empty_view);
		
		titleView.setListener(new BaseTitleView.IBaseTitleListener() {

			@Override
			public void onRightClick(View view) {

			}
			
			@Override
			public void onLeftClick(View view) {
				finish();
			}
		});
		
		listView = (RecycleViewWithData) findViewById(R.id.ac_cp_listview);
		tipTextView = (TextView) findViewById(R.id.ac_ts);
		
		initList();
	}
	
	/**
	 * The list starts on its loading view and stays there until the presenter delivers data. Its
	 * empty view carries the network-error text.
	 */
	private void initList() {
		
		listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		listView.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
		LoadingViews.setupRefresh(listView);
		listView.setEmptyView(LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.net_error_empty_text), true));
		listView.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.loading_data)));
		listView.showLoadingView();
		
		listView.setItemListener(new IListViewItemWithTypeListener() {
			
			// 带红包信息的为头部，其余为领取记录
			public int getViewType(GetRedPackageModel t) {
				if (t.redPackage != null) {
					return 0;
				}
				return 1;
			}
			
			@Override
			public int getItemViewType(Object o) {
				return getViewType((GetRedPackageModel) o);
			}
			
			@Override
			public int getViewTypeCount() {
				return 2;
			}
			
			@Override
			public BaseListItem<GetRedPackageModel> getListItem(int type) {
				BaseListItem item = null;
				if (type == 0) {
					item = new RedPacketHeaderItem(RedPacketListActivity.this);
				} else {
					item = new RedPacketListItem(RedPacketListActivity.this);
					// Only record rows get a fixed height, scaled from 180 by ScreenAdapter, while
					// header rows keep their own layout params.
					item.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, ScreenAdapter.scale(180)));
				}
				return item;
			}
		});
		
		listView.setOnRefreshListener(new RecycleViewWithData.IRecyclerViewRefreshListener() {
			
			@Override
			public void onRefresh() {
				// A refresh always reloads from scratch, with freshData and clearCache both true,
				// so the header row is rebuilt.
				presenter.loadRedPackets(packetId, currentUser.getId(), true, true);
			}
			
			@Override
			public void onLoadMore() {
			}
		});
	}

	/**
	 * Fills the static header above the list from packetInfo. With a null sender, the avatar and
	 * name stay as inflated, and the pendant and badge are hidden because their URLs become null.
	 */
	private void bindPacketHeader(){
		if (packetInfo != null) {
			headerLayout.setVisibility(View.VISIBLE);
			ICommunityUserModel sender = packetInfo.getSender();
			if (sender != null) {
				if (sender.getImage() != null) {
					senderAvatar.loadImage(sender.getImage(), R.drawable.k40_tongyong_yhmrtx);
				}
				senderName.setText(String.format(getString(R.string.user_dia_covert), sender.getName() + ""));
			}
			if (packetInfo.getLeaveMsg() != null) {
				leaveMsgView.setText(packetInfo.getLeaveMsg() + "");
			}
			String head = sender != null ? sender.getHeadPendantUrl() : null;
			String nickNameColor = sender != null ? sender.getNickNameColor() : null;
			String icon = sender != null ? sender.getBadgeUrl() : null;
			if (TextUtils.isEmpty(head)) {
				headPendantView.setVisibility(View.GONE);
			} else {
				headPendantView.setVisibility(View.VISIBLE);
				headPendantView.loadImage(head, 0);
			}
			if (TextUtils.isEmpty(nickNameColor)) {
				// Fallback name colour when the sender has no nickname colour.
				senderName.setTextColor(0xfff8601d);
			} else {
				senderName.setTextColor(Color.parseColor(nickNameColor));
			}
			if (TextUtils.isEmpty(icon)) {
				badgeView.setVisibility(View.GONE);
			} else {
				badgeView.setVisibility(View.VISIBLE);
				badgeView.loadImage(icon, 0);
			}
		} else {
			headerLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Safe to call on every onResume, because the flag stops a second registration of the same
	 * receiver.
	 */
	public void registerMicReceiver(){
		if (micRegistered) {
			return;
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("successMic");
		intentFilter.addAction("turntoMic");
		intentFilter.addAction("failmic");
		registerReceiver(micReceiver, intentFilter);
		micRegistered = true;
	}

	@Override
	public void showMessage(String msg) {
		if (msg == null || msg.trim().equals("")) {
			finish();
		} else {
			if (packetInfo != null) {
				if (emptyView != null) {
					emptyView.setVisibility(View.VISIBLE);
				}
				// The list builds its own header row, so the static one is hidden to avoid showing
				// it twice.
				headerLayout.setVisibility(View.GONE);
				presenter.showPacketInfo(currentUser.getId(), packetInfo, true);
			}
		}
	}

	@Override
	public void showRedPackets(ArrayList<GetRedPackageModel> models, boolean freshData) {
		// An empty list changes nothing. On load-more with no records, the presenter sends exactly
		// that.
		if (models != null && models.size() > 0) {
			headerLayout.setVisibility(View.GONE);
			if (freshData) {
				listView.setData(models);
			} else {
				listView.appendData(models);
			}
			// Only a fresh load has the header model at index 0. An appended page usually starts
			// with a record whose redPackage is null, so the tip is left unchanged.
			IRedPackageModel redPackage = models.get(0).redPackage;
			if (redPackage != null && redPackage.getOwner() != null) {
				if (redPackage.getOwner().getId() == currentUser.getId()) {
					// For the owner the tip is blank once the packet is fully taken or marked
					// empty with -1; otherwise the expiry tip shows. For example, price 100 with
					// 60 received shows red_exfire_ts. A non-owner always sees red_ts.
					if (redPackage.getPrice() == redPackage.getReceivedPrice() || redPackage.getPrice() == -1) {
						tipTextView.setText("");
					} else {
						tipTextView.setText(getString(R.string.red_exfire_ts));
					}
				} else {
					tipTextView.setText(getString(R.string.red_ts));
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ScreenAdapter.inflateView(R.layout.activity_covertpayment, null));

		// A missing "id" defaults to 0, which sends onCreate down the local packetInfo branch.
		packetId = getIntent().getIntExtra("id", 0);
		currentUser = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel();
		// Every later step reads currentUser.getId(), so without a logged-in user the screen
		// closes before any views are set up.
		if (currentUser == null) {
			finish();
			return;
		}
		
		initViews();

		// The presenter is created only after initViews, because its callbacks go straight to the
		// list and header views.
		presenter = new RedPacketListPresenter(RedPacketListActivity.this, RedPacketListActivity.this);
		loadPacketInfo();
		if (packetId > 0) {
			bindPacketHeader();
			presenter.loadRedPackets(packetId, currentUser.getId(), true, true);
		} else {
			if(packetInfo != null){
				presenter.showPacketInfo(currentUser.getId(), packetInfo, false);
			}else {
				finish();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
    	// The mic receiver is needed only while the live room reports isOrdered. Otherwise nothing
    	// is registered and onStop skips unregistering.
    	if (LiveRoomManager.getInstance(this).isOrdered()) {
    		registerMicReceiver();
    	}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (micReceiver != null) {
            // Unregisters only if the receiver is currently registered.
            if (micRegistered) {
            	unregisterReceiver(micReceiver);
            	micRegistered = false;
    		}
		}
	}
}
