package com.ralnenix.karaoke.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.CircleImageView;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IRedPacketGrabModel;
import com.ralnenix.karaoke.interfaces.model.IRedPacketInfoModel;
import com.ralnenix.karaoke.phone.covertpayment.controller.RedPacketGrabController;
import com.ralnenix.karaoke.phone.covertpayment.view.RedPacketGrabView;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.ralnenix.karaoke.util.Toasts;

import me.lxw.dtl.scale.ScreenAdapter;

public class RedPacketGrabDialog extends Dialog implements View.OnClickListener, RedPacketGrabView {
	
	FrameLayout rootLayout;
	View rootView;
	IRedPacketInfoModel redPacketInfo;

	ImageView rotateImage;

	RedPacketGrabController grabRequester;

	NetworkImageView headPendant;
	NetworkImageView slowHeadPendant;
	NetworkImageView senderBadge;
	NetworkImageView slowSenderBadge;

	private IPageSwitcher pageSwitcher;

	ImageView closeImage;
	ImageView grabImage;

	TextView senderName;
	TextView leaveMsg;
	RelativeLayout grabView;
	RelativeLayout openView;
	LinearLayout luckLayout;
	CircleImageView headIcon;

	private Activity ownerActivity;

	private CircleImageView slowHeadIcon;
	private TextView slowSenderName;
	private TextView slowLeaveMsg;
	private TextView slowTip;
	private TextView wantSendButton;
	private ICommunityUserModel currentUser;

	OnWantSendListener wantSendListener;

	@Override
	public void onGrabSucceeded(IRedPacketGrabModel grabModel) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = grabModel;
		handler.sendMessage(msg);
	}

	@Override
	public void onGrabFailed(String text) {
		if (!TextUtils.isEmpty(text)) {
			Toasts.showDefaultToast(ownerActivity, text);
		}
	}

	boolean grabTimerDone = false;
	boolean resultReady = false;
	IRedPacketGrabModel grabResult;
	// 结果只在抢的动画至少播放过一段时间且请求返回之后才显示
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				grabTimerDone = true;
				break;

			case 1:
				resultReady = true;
				grabResult = (IRedPacketGrabModel) msg.obj;
				break;
			case 2:
				if (grabTimerDone && resultReady) {
					grabTimerDone = false;
					resultReady = false;
					if (grabResult != null) {
						handleGrabResult(grabResult);
						grabResult = null;
					}
				}
				break;
			}

			if (msg.what == 0 || msg.what == 1) {
				handler.sendEmptyMessage(2);
			}

			return false;
		}
	});

	public RedPacketGrabDialog(Activity context, IRedPacketInfoModel data) {
		super(context, R.style.red_packet_dialog);

		ownerActivity = context;
		redPacketInfo = data;

		setCancelable(true);
		setCanceledOnTouchOutside(true);
		
		grabRequester = new RedPacketGrabController(ownerActivity, this);
		currentUser = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel();
		pageSwitcher = new ActivityPageSwitcher(ownerActivity);
		grabRequester = new RedPacketGrabController(context, this);
		
		initViews(redPacketInfo);

	}

	private void openRedPacket() {
		if (redPacketInfo == null) {
			return;
		}

		if (currentUser != null) {
			pageSwitcher.showRedPacketPage(redPacketInfo.getHbId(),
					redPacketInfo);
		} else {
			pageSwitcher.showSuccessPage();
		}
	}

	private void showGrabResult(int index, IRedPacketGrabModel result) {

		switch (index) {
		case 0: // 没抢到
			rotateImage.setBackgroundColor(Color.TRANSPARENT);

			grabView.setVisibility(View.GONE);
			openView.setVisibility(View.VISIBLE);
			openView.setBackgroundResource(R.drawable.k40_hongbao_sb);

			if(!TextUtils.isEmpty(result.getText())){
				slowTip.setText(result.getText());
			}else{
				slowTip.setText(ResourceUtil.getString(R.string.red_packet_grab_slow));
			}
			
			wantSendButton.setVisibility(View.VISIBLE);

			luckLayout.setVisibility(View.VISIBLE);

			break;

		case 1: // 抢红包成功
			rotateImage.setBackgroundResource(R.drawable.k40_hongbao_g);
			final Animation shine = AnimationUtils.loadAnimation(ownerActivity,
					R.anim.red_packet_get_anim);
			shine.setInterpolator(new LinearInterpolator());
			rotateImage.startAnimation(shine);

			grabView.setVisibility(View.GONE);
			openView.setVisibility(View.VISIBLE);
			openView.setBackgroundResource(R.drawable.k40_hongbao_cg);
			
 			if(!TextUtils.isEmpty(result.getText())){
				slowTip.setText(result.getText());
			}

			wantSendButton.setVisibility(View.VISIBLE);

			luckLayout.setVisibility(View.VISIBLE);

			break;

		default:
			break;
		}

	}

	private void initViews(IRedPacketInfoModel data) {
		int res = R.layout.grab_red_packet_layout;
		rootView = ScreenAdapter.inflateView(res, (ViewGroup) null);
		setContentView(rootView);

		rootLayout = (FrameLayout) rootView.findViewById(R.id.rl_root);
		rootLayout.setOnClickListener(this);
		rotateImage = (ImageView) rootView.findViewById(R.id.iv_rotate);
		
		rotateImage.setBackgroundColor(Color.TRANSPARENT);
		
		grabView = (RelativeLayout) rootView.findViewById(R.id.grab_view);
		grabImage = (ImageView) rootView.findViewById(R.id.iv_grab);
		headIcon = (CircleImageView) rootView.findViewById(R.id.iv_head_icon);
		headPendant = (NetworkImageView) rootView
				.findViewById(R.id.iv_head_icon_guajian);
		senderBadge = (NetworkImageView) rootView
				.findViewById(R.id.tv_sender_name_biaoshi);
		senderName = (TextView) rootView.findViewById(R.id.tv_sender_name);
		leaveMsg = (TextView) rootView.findViewById(R.id.tv_leave_msg);

		grabImage.setOnClickListener(this);
		grabView.setOnClickListener(this);

		closeImage = (ImageView) rootView.findViewById(R.id.iv_close);
		luckLayout = (LinearLayout) rootView.findViewById(R.id.ll_luck);
		
		closeImage.setOnClickListener(this);
		luckLayout.setOnClickListener(this);
		
		openView = (RelativeLayout) rootView.findViewById(R.id.open_view);

		slowHeadIcon = (CircleImageView) rootView
				.findViewById(R.id.iv_head_icon_slow);
		slowSenderName = (TextView) rootView
				.findViewById(R.id.tv_sender_name_slow);
		slowLeaveMsg = (TextView) rootView.findViewById(R.id.tv_leave_msg_slow);
		slowTip = (TextView) rootView.findViewById(R.id.tv_slow_tip);

		wantSendButton = (TextView) rootView.findViewById(R.id.tv_want_send);
		wantSendButton.setOnClickListener(this);

		slowHeadPendant = (NetworkImageView) rootView
				.findViewById(R.id.iv_head_icon_slow_guajian);
		slowSenderBadge = (NetworkImageView) rootView
				.findViewById(R.id.tv_sender_name_slow_biaoshi);

		openView.setOnClickListener(this);

		if (data.getSender() != null && !TextUtils.isEmpty((data.getSender().getImage()))) {

			headIcon.loadImage(data.getSender().getImage(),
					R.drawable.k40_tongyong_yhmrtx);
			slowHeadIcon.loadImage(data.getSender().getImage(),
					R.drawable.k40_tongyong_yhmrtx);
		}
		if (data.getSender() != null && !TextUtils.isEmpty((data.getSender().getName()))) {

			senderName.setText(data.getSender().getName() + "");
			slowSenderName.setText(data.getSender().getName() + "");

		}
		if (!TextUtils.isEmpty(data.getLeaveMsg())) {
			leaveMsg.setText(data.getLeaveMsg() + "");
			slowLeaveMsg.setText(data.getLeaveMsg() + "");
		}
		
		if(data.getSender() != null){
			String headPendantUrl = data.getSender().getHeadPendantUrl();
			
			data.getSender().getNickNameColor();
			
			String badgeSend = data.getSender().getBadgeUrl();

			if (TextUtils.isEmpty(headPendantUrl)) {
				headPendant.setVisibility(View.GONE);
				slowHeadPendant.setVisibility(View.GONE);
			} else {
				slowHeadPendant.setVisibility(View.VISIBLE);
				headPendant.setVisibility(View.VISIBLE);

				headPendant.loadImage(headPendantUrl, 0);
				slowHeadPendant.loadImage(headPendantUrl, 0);
			}

			if (TextUtils.isEmpty(badgeSend)) {
				senderBadge.setVisibility(View.GONE);
				slowSenderBadge.setVisibility(View.GONE);
			} else {

				senderBadge.setVisibility(View.VISIBLE);
				slowSenderBadge.setVisibility(View.VISIBLE);

				senderBadge.loadImage(badgeSend, 0);
				slowSenderBadge.loadImage(badgeSend, 0);

			}
		}
		

		

		switch (data.getStatus()) {
		case 1: // 抢红包过程中
			grabView.setVisibility(View.VISIBLE);
			openView.setVisibility(View.GONE);
			if (data.getSender() != null && data.getSender().getId() == KaraokeFactory.getInstance().getLoginFactory()
					.getLoginManager().getUserId()) {
				luckLayout.setVisibility(View.VISIBLE);
			} else {
				luckLayout.setVisibility(View.GONE);
			}

			break;

		case 2:
			if (data.getPrice() != 0) {
			} else { // 未抢到
				rotateImage.setBackgroundColor(Color.TRANSPARENT);	
				
				grabView.setVisibility(View.GONE);
				openView.setVisibility(View.VISIBLE);
				openView.setBackgroundResource(R.drawable.k40_hongbao_sb);
				
				if(!TextUtils.isEmpty(data.getText())){
					slowTip.setText(data.getText());
				}else{
					slowTip.setText(ResourceUtil.getString(R.string.red_packet_grab_slow));
				}
				
				wantSendButton.setVisibility(View.VISIBLE);

				luckLayout.setVisibility(View.VISIBLE);
			}

			break;

		case 3:
			grabView.setVisibility(View.GONE);
			openView.setVisibility(View.VISIBLE);
			openView.setBackgroundResource(R.drawable.k40_hongbao_sb);
			if(!TextUtils.isEmpty(data.getText())){
				slowTip.setText(data.getText());
			}
			wantSendButton.setVisibility(View.GONE);
			luckLayout.setVisibility(View.GONE);
		default:
			break;
		}

	}

	private void handleGrabResult(IRedPacketGrabModel resultData) {
		switch (resultData.getStatus()) {

		case 1: // 抢到红包
			showGrabResult(1, resultData);
			break;

		case 2:
			if (resultData.getShbPrice() == 0) { // 没抢到
				showGrabResult(0, resultData);
			} else {
				showGrabResult(1, resultData);
			}
			break;

		default:
			showGrabResult(1, resultData);
			break;
		}
	}

	public void setWantSendListener(OnWantSendListener l) {
		wantSendListener = l;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_root:
			if (isShowing()) {
				dismiss();
			}
			break;

		case R.id.iv_grab:
			
			if (!AppHelper.isRapidClick()) {
				UmengAnalytics.reportEvent(getContext(), "");
				
				grabImage.setBackgroundResource(R.drawable.grab_diamond_drawable);
				AnimationDrawable ad = (AnimationDrawable) grabImage.getBackground();
				ad.setOneShot(false);
				ad.start();

				handler.sendEmptyMessageDelayed(0, 1200);

				if (grabRequester == null) {
					grabRequester = new RedPacketGrabController(ownerActivity,
							this);
				}
				grabRequester.grabRedPacket(redPacketInfo.getHbId(), "", false);
				
			}
			break;

		case R.id.iv_close:
			
			if (!AppHelper.isRapidClick() && isShowing()){
				dismiss();
			}
			
			break;

		case R.id.ll_luck:
			
			if (!AppHelper.isRapidClick()) {				
				UmengAnalytics.reportEvent(getContext(), "");
				openRedPacket();
			}
			 
			break;
		
		case R.id.tv_want_send:
			if (wantSendListener != null) {
				UmengAnalytics.reportEvent(getContext(), "");
				wantSendListener.onWantSend();
			}
			break;

		default:
			break;
		}
	}

	public interface OnWantSendListener {
		void onWantSend();
	}
	
	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		super.setOnDismissListener(listener);

		Animation out = AnimationUtils.loadAnimation(ownerActivity,
				R.anim.red_packet_hide_anim);
		rootView.setAnimation(out);
		rootView.startAnimation(out);
	}

	@Override
	public void show() {
		super.show();
		
		Window dialogWindow = getWindow();
		ownerActivity.getWindowManager().getDefaultDisplay();
		
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = ScreenAdapter.getPortraitWidth();
		lp.height = ScreenAdapter.getPortraitHeight();
		dialogWindow.setAttributes(lp);
		
		Animation in = AnimationUtils.loadAnimation(ownerActivity,
				R.anim.red_packet_show_anim);
		rootView.setAnimation(in);
		rootView.startAnimation(in);
	}
}
