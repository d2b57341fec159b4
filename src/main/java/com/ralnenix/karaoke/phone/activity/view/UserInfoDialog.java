package com.ralnenix.karaoke.phone.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.model.UserInfoModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.CircleImageView;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomEnterModel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomInfoModel;
import com.ralnenix.karaoke.interfaces.model.IUserInfoModel;
import com.ralnenix.karaoke.phone.activity.presenter.UserInfoContract;
import com.ralnenix.karaoke.phone.activity.presenter.UserInfoPresenter;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.log.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import me.lxw.dtl.scale.ScreenAdapter;

public class UserInfoDialog implements View.OnClickListener {
	private Dialog dialog;
	private View rootView;
	public Activity activity;
	private final UserInfoPresenter presenter;
	private int sourceType;
	private int mode;
	UserSelectListener userSelectListener;

	//个人信息
	LinearLayout managerRootLayout;

	private TextView manageText;//管理
	private ImageView backIcon;//返回按钮

	private CircleImageView iconImage;//个人头像
	private NetworkImageView pendantImage;
	private TextView nameText;//名字
	private NetworkImageView nameIcon;
	private TextView levelText;//等级
	public Bitmap headBitmap;

	private ImageView locationIcon;//位置图标
	private TextView locationText;//位置
	private RelativeLayout managerSettingLayout;
	private ErrorReportDialog errorReportDialog;
	private RelativeLayout footLayout, blacklistLayout;
	private TextView reportText;//举报
	OnSendGiftListener giftListener;
	private ImageView attentionIcon;//底部关注
	private TextView attentionText;//底部关注
	private LinearLayout homeLayout, talkLayout, giftLayout;
	private TextView homeText, sendGiftText, attentionButtonText, talkActionText;
	private TextView knumText, jewelNumText, kmoneyNumText, diamondText;//基本数据
	private TextView fansNumText;
	private RelativeLayout offerContainer;
	public void setGenderLevel(TextView textView, int gender, String constellation) {
		if (constellation != null && !constellation.trim().equals("")) {
			int index = Integer.parseInt(constellation);
			if (gender == 1) {
				if (index > 0 && index < this.maleAvatarIds.length) {
					int position = index - 1;
					if (position < 0) {
						return;
					}

					textView.setText(Constellation.values()[position].toString());
					return;
				}
			} else {
				if (gender != 2 && gender != 0) {
					return;
				}

				if (index > 0 && index < this.femaleAvatarIds.length) {
					int position = index - 1;
					if (position < 0) {
						return;
					}

					textView.setText(Constellation.values()[position].toString());
					return;
				}
			}

			this.constellationLayout.setVisibility(View.GONE);
			this.levelLayout.setGravity(Gravity.CENTER);
		}
	}
	public interface InfoListener {
		void onDismiss4();
		void onFollowChanged(int userId, boolean followed);
	}

	InfoListener infoListener;
	LinearLayout levelLayout;
	LinearLayout constellationLayout;
	TextView talkLabelText;
	public interface UserSelectListener {
		void onUserSelected(IUserInfoModel userInfoModel);
	}

	public UserInfoDialog(Activity activity, int roomId, int userId, ILiveRoomInfoModel roomInfo, ILiveRoomEnterModel enterModel, int role, int sourceType, int mode) {
		this.activity = activity;
		this.roomId = roomId;
		this.userId = userId;
		this.roomInfo = roomInfo;
		this.enterModel = enterModel;
		this.role = role;
		this.sourceType = sourceType;
		this.mode = mode;
		initViews(activity);

		presenter = new UserInfoPresenter(this, enterModel);
		presenter.setUserLoadedListener(new UserInfoContract.UserLoadedListener() {
			@Override
			public void onUserLoaded(IUserInfoModel infoModel) {
				if (userSelectListener != null && infoModel != null) {
					userSelectListener.onUserSelected(infoModel);
				}
			}
		});
		selfId = LoginManager.getInstance().getUserId();
		presenter.start();
		loadData();
	}

	public void loadData() {
		presenter.loadUserInfo(userId, roomId);
	}

	public void setAttentionNum(int number) {
		String numberStr = formatCount(number);
		if(knumText != null && numberStr != null) {
			knumText.setText(String.format(activity.getResources().getString(R.string.attention_num), numberStr));
		}
	}

	//更新管理列表的UI
	public void showAttentionList(UserInfoModel userInfoModel) {
		if (userInfoModel == null) {
			return;
		}
		ManageDialog managerPanel = new ManageDialog(activity, managerRootLayout, userInfoModel, enterModel, 1);
		managerPanel.setManageListener(new ManageDialog.ManageListener() {
			@Override
			public void onOptionChanged(int position, boolean closed) {
				if (infoListener != null) {
					infoListener.onFollowChanged(position, closed);
				}
			}
		});
		managerPanel.updateSettingVisibility();
		managerPanel.showPopup();
	}

	public void setInfoListener(InfoListener infoListener) {
		this.infoListener = infoListener;
	}

	public void setUserSelectListener(UserSelectListener userSelectListener) {
		this.userSelectListener = userSelectListener;
	}

	public void loadHeadImage(String url) {
		ImageLoader.getInstance().displayImage(url, iconImage, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {
			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				headBitmap = bitmap;
			}

			@Override
			public void onLoadingCancelled(String s, View view) {

			}
		});
	}

	private boolean ready = true;

	enum Constellation {
		魔羯座, 水瓶座, 双鱼座, 白羊座, 金牛座, 双子座, 巨蟹座, 狮子座, 处女座, 天秤座, 天蝎座, 射手座;
		private Constellation() {
		}

	}

	Integer[] maleAvatarIds = new Integer[]{0, R.drawable.k40_tongyong_xz_nan_1, R.drawable.k40_tongyong_xz_nan_2, R.drawable.k40_tongyong_xz_nan_3, R.drawable.k40_tongyong_xz_nan_4, R.drawable.k40_tongyong_xz_nan_5, R.drawable.k40_tongyong_xz_nan_6, R.drawable.k40_tongyong_xz_nan_7, R.drawable.k40_tongyong_xz_nan_8, R.drawable.k40_tongyong_xz_nan_9, R.drawable.k40_tongyong_xz_nan_10, R.drawable.k40_tongyong_xz_nan_11, R.drawable.k40_tongyong_xz_nan_12};
	Integer[] femaleAvatarIds = new Integer[]{0, R.drawable.k40_tongyong_xz_nv_1, R.drawable.k40_tongyong_xz_nv_2, R.drawable.k40_tongyong_xz_nv_3, R.drawable.k40_tongyong_xz_nv_4, R.drawable.k40_tongyong_xz_nv_5, R.drawable.k40_tongyong_xz_nv_6, R.drawable.k40_tongyong_xz_nv_7, R.drawable.k40_tongyong_xz_nv_8, R.drawable.k40_tongyong_xz_nv_9, R.drawable.k40_tongyong_xz_nv_10, R.drawable.k40_tongyong_xz_nv_11, R.drawable.k40_tongyong_xz_nv_12};

	//设置用户星座
	TextView constellationText;
	public void setConstellation(String constellation, int gender) {
		if (constellationText != null) {
			setGenderLevel(constellationText, gender, constellation);
		}
	}

	private void initViews(Activity context) {
		dialog = new Dialog(context, R.style.info_dialog);
		rootView = ScreenAdapter.inflateView(R.layout.pager_infos, null);
		managerRootLayout = (LinearLayout) rootView.findViewById(R.id.manager_root_ll);

		manageText = (TextView) rootView.findViewById(R.id.infos_manage_tv);
		backIcon = (ImageView) rootView.findViewById(R.id.infos_back_iv);

		iconImage = (CircleImageView) rootView.findViewById(R.id.infos_icon_iv);
		pendantImage = (NetworkImageView) rootView.findViewById(R.id.infos_headPendant_img);
		rootLayout = (LinearLayout) rootView.findViewById(R.id.infos_root_ll);
		nameText = (TextView) rootView.findViewById(R.id.infos_name_tv);
		nameIcon = (NetworkImageView) rootView.findViewById(R.id.infos_name_icon);
		levelText = (TextView) rootView.findViewById(R.id.user_level_tv);
		locationText = (TextView) rootView.findViewById(R.id.infos_location_tv);
		locationIcon = (ImageView) rootView.findViewById(R.id.infos_location_iv);

		managerSettingLayout = (RelativeLayout) rootView.findViewById(R.id.manager_setting_rl);

		footLayout = (RelativeLayout) rootView.findViewById(R.id.audience_view__foot_rl);
		reportText = (TextView) rootView.findViewById(R.id.infos_report_tv);
		blacklistLayout = (RelativeLayout) rootView.findViewById(R.id.audience_blacl_ll);

		homeLayout = (LinearLayout) rootView.findViewById(R.id.infos_home_layout);
		talkLayout = (LinearLayout) rootView.findViewById(R.id.info_talk_layout);
		giftLayout = (LinearLayout) rootView.findViewById(R.id.send_gift_layout);
		homeText = (TextView) rootView.findViewById(R.id.infos_home_tv);
		sendGiftText = (TextView) rootView.findViewById(R.id.send_gift2_tv);
		attentionButtonText = (TextView) rootView.findViewById(R.id.infos_attention2_tv);
		talkActionText = (TextView) rootView.findViewById(R.id.infos_talk2_tv);

		knumText = (TextView) rootView.findViewById(R.id.infos_knum_tv_);
		jewelNumText = (TextView) rootView.findViewById(R.id.infos_jewelnum_tv);
		kmoneyNumText = (TextView) rootView.findViewById(R.id.tl_kmuney_num_tv);
		diamondText = (TextView) rootView.findViewById(R.id.infos_get_diamond_tv);
		fansNumText = (TextView) rootView.findViewById(R.id.infos_fansnum_tv);
		attentionIcon = (ImageView) rootView.findViewById(R.id.attention_icon_iv);
		attentionText = (TextView) rootView.findViewById(R.id.infos_attention2_tv);
		constellationText = (TextView) rootView.findViewById(R.id.user_xingzuo);

		offerContainer = (RelativeLayout) rootView.findViewById(R.id.rl_offer_container);

		levelLayout = (LinearLayout) rootView.findViewById(R.id.level_ll);
		constellationLayout = (LinearLayout) rootView.findViewById(R.id.xingzuo_ll);
		talkLabelText = (TextView) rootView.findViewById(R.id.infos_talk2_tv);
		manageText.setOnClickListener(this);
		backIcon.setOnClickListener(this);
		iconImage.setOnClickListener(this);
		attentionText.setOnClickListener(this);
		reportText.setOnClickListener(this);
		attentionButtonText.setOnClickListener(this);
		talkLayout.setOnClickListener(this);
		homeLayout.setOnClickListener(this);
		giftLayout.setOnClickListener(this);
		dialog.setContentView(rootView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				if (infoListener != null) {
					infoListener.onDismiss4();
				}
			}
		});

		if(mode == 1) {
			talkLabelText.setText(ResourceUtil.getString(R.string.infos_pillow_talk));
		} else if(mode == 2) {
			manageText.setVisibility(View.GONE);
			talkLabelText.setText(ResourceUtil.getString(R.string.chat_to_him));
		}

	}

	public void setFansNum(int number) {
		String numberStr = formatCount(number);
		if(fansNumText != null && numberStr != null) {
			fansNumText.setText(String.format(activity.getResources().getString(R.string.fans_nums), numberStr));
		}
	}

	//更新管理列表的UI
	public void showFansList(UserInfoModel userInfoModel) {
		ManageDialog managerPanel = new ManageDialog(activity, managerRootLayout, userInfoModel, enterModel, 2);
		managerPanel.setManageListener(new ManageDialog.ManageListener() {
			@Override
			public void onOptionChanged(int position, boolean closed) {
				if (infoListener != null) {
					infoListener.onFollowChanged(position, closed);
				}
			}
		});
		managerPanel.updateSettingVisibility();
		managerPanel.showPopup();
	}

	public void setNickname(String nickname) {
		nameText.setText(nickname);
	}

	// 有名字图标时放大名字并按给定颜色显示，否则使用默认样式
	public void setNameIcon(String iconUrl, String nameColor) {
		if (TextUtils.isEmpty(iconUrl)) {
			TextStyler.applyStyle(nameText, 22);
			nameIcon.setVisibility(View.GONE);
		} else {
			nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48.0F);
			nameIcon.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(nameColor)) {
				nameText.setTextColor(Color.parseColor(nameColor));
			} else {
				TextStyler.applyStyle(nameText, 22);
			}
			nameIcon.setImageUrl(iconUrl, 0);
		}
	}

	public void setManageClickable(boolean bool){
		manageText.setClickable(bool);
	}


	public void setDiamondNum(int number) {
		String numberStr = formatCount(number);
		if(diamondText != null && numberStr != null) {
			diamondText.setText(String.format(activity.getResources().getString(R.string.diamond_get), numberStr));
		}
	}

	public void setPendant(String url) {
		ViewGroup.LayoutParams layoutParams = iconImage.getLayoutParams();
		if (TextUtils.isEmpty(url)) {
			layoutParams.width = ScreenAdapter.scale(224);
			layoutParams.height = ScreenAdapter.scale(224);
			pendantImage.setVisibility(View.GONE);
		} else {
			layoutParams.width = ScreenAdapter.scale(184);
			layoutParams.height = ScreenAdapter.scale(190);
			pendantImage.setVisibility(View.VISIBLE);
			pendantImage.setImageUrl(url, 0);
		}
		iconImage.setLayoutParams(layoutParams);
	}

	public boolean isShowing() {
		if (dialog == null) {
			return false;
		}
		return dialog.isShowing() ? true : false;
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void setAttentionClickable(boolean bool) {
		if(knumText != null) {
			knumText.setClickable(bool);
		}
	}

	public void show2() {
		dialog.show();
		Display d = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.9); //宽度设置为屏幕的0.9
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;   //高度设置为自适应
		dialog.getWindow().setAttributes(p);     //设置生效
		dialog.getWindow().setWindowAnimations(R.style.AnimBottom);
	}

	public void setJewelNum(int number) {
		String numberStr = formatCount(number);
		if(jewelNumText != null && numberStr != null) {
			jewelNumText.setText(String.format(activity.getResources().getString(R.string.diamond_offer2), numberStr));
		}
	}

	public void setLevel(String level) {
		if(levelText != null && level != null) {
			Logger.debug("", ""+level);
			levelText.setText(String.format(activity.getResources().getString(R.string.live_level), ""+level));
		}
	}

	public void setKMoneyNum(int number) {
		String numberStr = formatCount(number);
		if(kmoneyNumText != null && numberStr != null) {
			kmoneyNumText.setText(String.format(activity.getResources().getString(R.string.k_money_offer), numberStr));
		}
	}

	public String formatCount(int count) {
		String retString = "";
		if (count > 10000) {
			retString = count / 10000 + "" + (count % 10000) / 1000 + activity.getResources().getString(R.string.infos_wan);
		} else {
			retString = "" + count;
		}
		return retString;
	}

	public void setLocationText(String string) {
		locationText.setText(string);
	}

	public void showLoginPrompt() {
		if (!LoginManager.getInstance().isLoggedIn()) {
			ActivityPageSwitcher switcher = new ActivityPageSwitcher(activity);
			switcher.showSuccessPage();
		}
	}

	public void closeDialog() {
		this.dismiss();
	}

	public void showHeadImage() {
		if (presenter.userInfo == null || presenter.userInfo.getHeadImage() == null || headBitmap == null) return;
		HeadImageDialog headImageDialog = new HeadImageDialog(activity, headBitmap);
		headImageDialog.show();
	}

	public void openManager() {
		dismiss();
		Intent intent = new Intent(activity, ManagerActivity.class);
		activity.startActivity(intent);
	}



	public void toggleLocationVisible(String address) {
		if (locationText != null && locationIcon != null) {
			locationText.setVisibility(address.equals("") ? View.GONE : View.VISIBLE);
			locationIcon.setVisibility(address.equals("") ? View.GONE : View.VISIBLE);
		}
	}


	public final int selfId;

	public int userId;
	ILiveRoomEnterModel enterModel;
	public int roomId;
	public int role;
	public ILiveRoomInfoModel roomInfo;

	public void setOnSendGiftListener(OnSendGiftListener listener) {
		this.giftListener = listener;
	}
	public interface OnSendGiftListener {
		void onSendGift(int userId);
	}

	@Override
	public void onClick(View view) {
		ActivityPageSwitcher switcher;
		switch (view.getId()) {
			case R.id.infos_manage_tv:
				dismiss();
				presenter.openManage();
				break;

			case R.id.infos_back_iv:
				presenter.onBack();
				break;

			case R.id.infos_icon_iv:
				UmengAnalytics.reportEvent(activity, "");
				presenter.onAvatarClick();
				break;

			case R.id.infos_fansnum_tv:
				showLoginPrompt();
				presenter.openFansList();
				break;

			case R.id.infos_report_tv:
				if (!LoginManager.getInstance().isLoggedIn()) {
					switcher = new ActivityPageSwitcher(activity);
					switcher.showSuccessPage();
					return;
				}
				dismiss();
				presenter.report();
				break;

			case R.id.infos_home_layout:
				UmengAnalytics.reportEvent(activity, "");
				if (!LoginManager.getInstance().isLoggedIn()) {
					switcher = new ActivityPageSwitcher(activity);
					switcher.showSuccessPage();
					return;
				}
				if (presenter.userInfo != null) {
					presenter.openHomePage();
					dismiss();
				}
				break;
			case R.id.info_talk_layout:
				UmengAnalytics.reportEvent(activity, "");
				if (!LoginManager.getInstance().isLoggedIn()) {
					switcher = new ActivityPageSwitcher(activity);
					switcher.showSuccessPage();
					return;
				}
				if(mode == 1) {
					presenter.startPrivateTalk();
				} else if(mode == 2) {
					presenter.startChat(activity);
				}
				break;
			case R.id.send_gift_layout:
				if (giftListener != null) {
					UmengAnalytics.reportEvent(activity, "");
					giftListener.onSendGift(userId);
				}
				break;
			case R.id.infos_attention2_tv:
				if (!LoginManager.getInstance().isLoggedIn()) {
					switcher = new ActivityPageSwitcher(activity);
					switcher.showSuccessPage();
					return;
				}
				presenter.toggleFollow();
				break;
			default:
				break;
		}
	}
	public void showOfferPanel() {
		errorReportDialog = new ErrorReportDialog(activity, managerRootLayout, 0, roomId, userId, 2, null);
		errorReportDialog.showDialog();
	}

	public void setFollowed() {
		attentionButtonText.setText(activity.getString(R.string.infos_attentioned));
		attentionIcon.setImageResource(R.drawable.ready_attens_selector);
	}

	public void setUnfollowed() {
		attentionButtonText.setText(activity.getString(R.string.infos_attention));
		attentionIcon.setImageResource(R.drawable.follow_selector);
	}

	public void setMutualFollow() {
		attentionButtonText.setText(activity.getString(R.string.infos_Together_attention));
		attentionIcon.setImageResource(R.drawable.each_other_attens_selector);
	}

	public void setBlacklisted() {
		attentionText.setText(activity.getString(R.string.infos_removeblack));
		attentionButtonText.setText(activity.getString(R.string.infos_removeblack));
		attentionIcon.setImageResource(R.drawable.black_list_attens_selector);
	}

	public void hideManage() {
		manageText.setVisibility(View.GONE);
	}

	public void showManage() {
		manageText.setVisibility(View.VISIBLE);
	}

	private LinearLayout rootLayout;
	public void adjustLayout() {

		rootLayout.setBackgroundResource(R.drawable.k40_zb_gzxx_bj_sp);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenAdapter.scale(864), LinearLayout.LayoutParams.WRAP_CONTENT);
		rootLayout.setLayoutParams(params);

		blacklistLayout.setVisibility(View.VISIBLE);
		footLayout.setVisibility(View.VISIBLE);
		reportText.setVisibility(View.VISIBLE);

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ScreenAdapter.scale(864), ScreenAdapter.scale(128));
		params2.setMargins(0, ScreenAdapter.scale(60), 0, ScreenAdapter.scale(50));
		offerContainer.setLayoutParams(params2);
	}
}
