/*
 * Builds and fills the header block of a user home page: the cover background, avatar with
 * optional pendant frame, level, constellation and sex badges, intro text, a row of follow,
 * private-letter and message-board buttons, a sign-in panel, four counters and three work-list
 * tabs. initViews builds the whole view tree once from the constructor, and setModel later copies
 * an IUserHomePageModel into it. Layouts differ depending on whether the shown userId equals the
 * logged-in user's id. Clicks on the sign panel, buttons and counters are reported to an
 * IUIUserHomeItemListener as view ids. Tab clicks and selectTab call setWorkListType on the owning
 * UserHomePageActivity.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.IModel;
import com.ralnenix.karaoke.interfaces.model.IUserHomePageModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIUserHomeItem;
import com.ralnenix.karaoke.phone.community.ShowImageActivity;
import com.ralnenix.karaoke.phone.community.UserHomePageActivity;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.TextStyler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * Acts as the click listener for eight of its own child views and routes them all through one
 * onClick. Tabs, avatar and root layout use their own anonymous listeners instead.
 */
public class UserHomeHeaderView extends BaseListItemView<IModel> implements IUIViewBase.OnClickListener, IUIUserHomeItem {

	private UILinearLayout signPanel;
	UIRelativeLayout rootLayout;
	DividerView coverView;
	AvatarImageView avatarView;
	RemoteImageView pendantView;
	UITextView levelText, introText, constellationText;
	UIImageView sexIcon;
	UITextView attentionNumText;
	UITextView fansNumText;
	UITextView picNumText;
	UITextView giftNumText;
	UILinearLayout buttonRow;
	UITextView concernText;
	UIImageView concernIcon;
	UIRelativeLayout concernButton, privateLetterButton, messageBoardButton;
	UIImageView signInIcon;
	UITextView signInText;
	UITextView signCountText;
	UITextView signTimeText;


	/**
	 * Holds the last model passed to setModel; the avatar click handler for other users reads it
	 * at click time, so it always uses the current head image.
	 */
	IUserHomePageModel userModel;

	TabItemView workTab;
	TabItemView chorusTab;
	TabItemView forwardTab;
	/**
	 * Index order (work, chorus, forward) is the index order selectTab relies on: 0, 1 and 2.
	 */
	TabItemView[] tabs;

	/**
	 * Set through setListener; the root, avatar and onClick handlers call it without a null check,
	 * so it must be set before those clicks can happen.
	 */
	IUIUserHomeItem.IUIUserHomeItemListener listener;
	UserHomePageActivity activity;
	/**
	 * Starts at 0, so the not-signed layout is used until setSignCount stores a positive value;
	 * setModel re-applies the layout from this field for other users' pages.
	 */
	private int signCount;

	Context context;
	/**
	 * Compared with the logged-in user's id to decide between own-profile and other-profile
	 * behaviour.
	 */
	int userId;

	/**
	 * Builds the full view tree once and sets the fields the other methods update. Several
	 * vertical values are derived from height, for example height 100 gives 100 * 3 / 2 = 150, so
	 * the root size becomes 150 + 938 = 1088.
	 */
	public void initViews(int height) {

		rootLayout = new UIRelativeLayout(KaraokeApplication.getAppContext());
		rootLayout.setSize(-1, height * 3 / 2 + 938);
		rootLayout.setVisibility(0x4D000000);
		//设置头图点击事件
		rootLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase view) {
				// Reads userId at click time, so it works even though the constructor assigns
				// userId after initViews has run; only the page owner's click reaches
				// onFollowClick.
				if (userId == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
					listener.onFollowClick();
				}
			}
		});
		setRootView(rootLayout);

		//背景遮罩
		coverView = new DividerView(KaraokeApplication.getAppContext());
		coverView.setSize(-1, height * 3 / 2 + 810);
		coverView.setVisibility(0x6F000000);
		rootLayout.addView(coverView);

		//小图片的父布局
		UIRelativeLayout avatarContainer = new UIRelativeLayout(getViewContext());
		avatarContainer.setSize(240, 260);
		avatarContainer.setViewId(150);
		avatarContainer.setMinHeight(height * 3 / 2 + 132);
		rootLayout.addView(avatarContainer, 14);

		//小图片布局
		avatarView = new AvatarImageView(KaraokeApplication.getAppContext());
		avatarView.setViewId(8002);
		avatarView.setSize(232, 232);
		avatarView.setRounded(true);
		avatarView.setBorder(0x33FFFFFF, 18);
		// Default avatar handler; on another user's page setModel replaces it with one that opens
		// the image viewer, so onEditClick can only fire for the page owner.
		avatarView.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase view) {
				if (userId == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
					listener.onEditClick();
				}
			}
		});
		avatarContainer.addView(avatarView, 13);

		//头像框布局
		pendantView = new RemoteImageView(getViewContext());
		pendantView.setSize(240, 260);
		// Stays hidden until setModel finds a non-empty pendant URL.
		pendantView.setVisible(false);
		avatarContainer.addView(pendantView, 13);

		signPanel = new UILinearLayout(KaraokeApplication.getAppContext());
		signPanel.setSize(184, 68);
		signPanel.setViewId(1111);
		signPanel.setMinHeight(height * 3 / 2 + 134);
		signPanel.setVertical(false);
		signPanel.setMinWidth(32);
		signPanel.setBackground(ShapeDrawables.createRoundedRect(35, 0x33000000));
		// Clicks arrive in onClick with id 1111 and are forwarded as onTabSelect(1111).
		signPanel.setOnClickListener(this);
		signPanel.setRotation(11);
		rootLayout.addView(signPanel);

		UIImageView signInButtonImage = new UIImageView(KaraokeApplication.getAppContext());
		signInButtonImage.setSize(42, 42);
		signInButtonImage.setViewId(1112);
		signInButtonImage.setMinWidth(16);
		signInButtonImage.setImageResource(R.drawable.k40_wdzy_qd);
		// Keeps the icon in a field so setSignCount and setModel can switch between the signed and
		// not-signed layouts.
		signInIcon = signInButtonImage;
		signPanel.addView(signInButtonImage, -1, 17);

		UITextView signInButtonText = new UITextView(KaraokeApplication.getAppContext());
		signInButtonText.setSize(-2, -2);
		signInButtonText.setViewId(1113);
		signInText = signInButtonText;
		TextStyler.applyStyle(signInButtonText, 30);
		signPanel.addView(signInButtonText, -1, 17);


		///// 已签到
		UITextView signCountButtonText = new UITextView(KaraokeApplication.getAppContext());
		signCountButtonText.setSize(-2, -2);
		signCountButtonText.setViewId(1114);
		signCountText = signCountButtonText;
		TextStyler.applyStyle(signCountButtonText, 30);
		signPanel.addView(signCountButtonText, -1, 17);


		///// 秒
		UITextView signTimeButtonText = new UITextView(KaraokeApplication.getAppContext());
		signTimeButtonText.setSize(-2, -2);
		signTimeButtonText.setViewId(1115);
		signTimeText = signTimeButtonText;
		TextStyler.applyStyle(signTimeButtonText, 30);
		signPanel.addView(signTimeButtonText, -1, 17);

		UIRelativeLayout infoLayout = new UIRelativeLayout(KaraokeApplication.getAppContext());
		infoLayout.setSize(-1, 420);
		infoLayout.setMinHeight(24);
		infoLayout.setBackground(getViewContext().getResources().getDrawable(R.drawable.k40_grzy_jbbg));

		rootLayout.addView(infoLayout, 14, 3, avatarContainer.getLeft2());

		UILinearLayout ll1 = new UILinearLayout(KaraokeApplication.getAppContext());
		ll1.setVertical(false);
		ll1.setMarginAndSize(0, 0, -2, -2);
		ll1.setViewId(8003);
		infoLayout.addView(ll1, 14);

		levelText = new UITextView(KaraokeApplication.getAppContext());
		levelText.setSize(-2, -2);
		levelText.setText("LV");
		levelText.setElevation(17);
		levelText.setBackgroundResource(R.drawable.k40_tongyong_dj_bj);
		TextStyler.applyStyle(levelText, 7);
		ll1.addView(levelText);

		constellationText = new UITextView(KaraokeApplication.getAppContext());
		constellationText.setMarginAndSize(20, 0, -2, -2);
		constellationText.setElevation(17);
		constellationText.setBackgroundResource(R.drawable.k40_tongyong_xz_bj);
		TextStyler.applyStyle(constellationText, 7);
		ll1.addView(constellationText, 0, 16);

		sexIcon = new UIImageView(KaraokeApplication.getAppContext());
		sexIcon.setSize(44, 44);
		sexIcon.setGravity(20);
		ll1.addView(sexIcon, 0, 16);

		introText = new UITextView(KaraokeApplication.getAppContext());
		introText.setMarginAndSize(0, 12, -2, -2);
		introText.setGravity(36);
		introText.setViewId(2240);
		introText.setMinWidth(36);
		introText.enableEllipsize();
		introText.enableMarquee();
		introText.setShadowLayer(10.0F, 5.0F, 2.0F, 0xFF444444);
		TextStyler.applyStyle(introText, 4);
		introText.setMaxLines(2);
		introText.setMaxLength(48);
		infoLayout.addView(introText, 14, 3, ll1.getLeft2());

		////   关注等3个按钮父布局
		buttonRow = new UILinearLayout(getViewContext());
		buttonRow.setSize(-2, -2);
		buttonRow.setMinHeight(36);
		buttonRow.setViewId(36);
		infoLayout.addView(buttonRow, 14, 3, introText.getLeft2());

		// 关注按钮
		concernButton = new UIRelativeLayout(getViewContext());
		concernButton.setSize(216, 70);
		concernButton.setViewId(2210);
		// Routed through onClick as id 2210; the private-letter and message-board buttons below
		// use 2220 and 2230.
		concernButton.setOnClickListener(this);
		concernButton.setBackground(ResourceUtil.createSelector(getViewContext().getResources().getDrawable(R.drawable.k40_grzy_gz_wdj), getViewContext().getResources().getDrawable(R.drawable.k40_grzy_gz_dj)));
		buttonRow.addView(concernButton);

		UILinearLayout concernButtonsLayout = new UILinearLayout(getViewContext());
		concernButtonsLayout.setSize(-2, -2);
		concernButton.addView(concernButtonsLayout, -1, 13);

		concernIcon = new UIImageView(getViewContext());
		concernIcon.setSize(58, 58);
		concernButtonsLayout.addView(concernIcon, 0, 16);

		concernText = new UITextView(getViewContext());
		concernText.setMarginAndSize(12, 0, -2, -2);
		concernText.setText(ResourceUtil.getString(R.string.attention));
		TextStyler.applyStyle(concernText, 7);
		concernButtonsLayout.addView(concernText, 0, 16);

		//私信按钮
		privateLetterButton = new UIRelativeLayout(getViewContext());
		privateLetterButton.setSize(216, 70);
		privateLetterButton.setGravity(40);
		privateLetterButton.setViewId(2220);
		privateLetterButton.setOnClickListener(this);
		privateLetterButton.setBackground(ResourceUtil.createSelector(getViewContext().getResources().getDrawable(R.drawable.k40_grzy_an_wdj), getViewContext().getResources().getDrawable(R.drawable.k40_grzy_an_dj)));
		buttonRow.addView(privateLetterButton);

		UILinearLayout privateLetterButtonsLayout = new UILinearLayout(getViewContext());
		privateLetterButtonsLayout.setSize(-2, -2);
		privateLetterButton.addView(privateLetterButtonsLayout, -1, 13);

		UIImageView privateLetterIcon = new UIImageView(getViewContext());
		privateLetterIcon.setSize(58, 58);
		privateLetterIcon.setImageResource(R.drawable.k40_grzy_sx_wdj);
		privateLetterButtonsLayout.addView(privateLetterIcon, 0, 16);

		UITextView privateLetterText = new UITextView(getViewContext());
		privateLetterText.setMarginAndSize(12, 0, -2, -2);
		privateLetterText.setText(ResourceUtil.getString(R.string.private_letter));
		TextStyler.applyStyle(privateLetterText, 15);
		privateLetterButtonsLayout.addView(privateLetterText, 0, 16);

		//留言板按钮
		messageBoardButton = new UIRelativeLayout(getViewContext());
		messageBoardButton.setSize(216, 70);
		messageBoardButton.setGravity(40);
		messageBoardButton.setViewId(2230);
		messageBoardButton.setOnClickListener(this);
		messageBoardButton.setBackground(ResourceUtil.createSelector(getViewContext().getResources().getDrawable(R.drawable.k40_grzy_an_wdj), getViewContext().getResources().getDrawable(R.drawable.k40_grzy_an_dj)));
		buttonRow.addView(messageBoardButton);

		UILinearLayout messageBoardButtonsLayout = new UILinearLayout(getViewContext());
		messageBoardButtonsLayout.setSize(-2, -2);
		messageBoardButtonsLayout.setVertical(false);
		messageBoardButton.addView(messageBoardButtonsLayout, -1, 13);

		UIImageView messageBoardIcon = new UIImageView(getViewContext());
		messageBoardIcon.setSize(58, 58);
		messageBoardIcon.setImageResource(R.drawable.k40_grzy_lyb_wdj);
		messageBoardButtonsLayout.addView(messageBoardIcon, 0, 16);

		UITextView messageBoardText = new UITextView(getViewContext());
		messageBoardText.setMarginAndSize(12, 0, -2, -2);
		messageBoardText.setText(ResourceUtil.getString(R.string.activity_lyb_title));
		TextStyler.applyStyle(messageBoardText, 15);
		messageBoardButtonsLayout.addView(messageBoardText, 0, 16);


		UIRelativeLayout bottomBar = new UIRelativeLayout(getViewContext());
		bottomBar.setSize(-1, 128);
		bottomBar.setViewId(280);
		bottomBar.setViewId(158);
		rootLayout.addView(bottomBar, 12);

		UILinearLayout linearLayout = new UILinearLayout(KaraokeApplication.getAppContext());
		linearLayout.setSize(-1, -2);
		linearLayout.setVertical(false);
		linearLayout.setElevation(16);
		bottomBar.addView(linearLayout, 15);

		UILinearLayout oneLayout = new UILinearLayout(KaraokeApplication.getAppContext());
		oneLayout.setSize(0, -2);
		oneLayout.setVertical(true);
		oneLayout.setOnClickListener(this);
		oneLayout.setViewId(8010);
		linearLayout.addView(oneLayout, 1, 0);

		attentionNumText = new UITextView(KaraokeApplication.getAppContext());
		attentionNumText.setSize(-1, -2);
		attentionNumText.setViewId(120);
		// Each counter shows "0" until setModel writes the model's values.
		attentionNumText.setText("0");
		attentionNumText.setElevation(1);
		TextStyler.applyStyle(attentionNumText, 5);
		oneLayout.addView(attentionNumText);

		UITextView attentionText = new UITextView(KaraokeApplication.getAppContext());
		attentionText.setText(ResourceUtil.getString(R.string.attention));
		attentionText.setSize(-1, -2);
		attentionText.setElevation(1);
		TextStyler.applyStyle(attentionText, 7);
		oneLayout.addView(attentionText);

		UITextView divider = new UITextView(KaraokeApplication.getAppContext());
		divider.setSize(2, 60);
		divider.setVisibility(0x33FFFFFF);
		linearLayout.addView(divider, 0, 16);

		UILinearLayout twoLayout = new UILinearLayout(KaraokeApplication.getAppContext());
		twoLayout.setSize(0, -1);
		twoLayout.setVertical(true);
		twoLayout.setOnClickListener(this);
		twoLayout.setViewId(8020);
		linearLayout.addView(twoLayout, 1, 0);

		fansNumText = new UITextView(KaraokeApplication.getAppContext());
		fansNumText.setSize(-1, -2);
		fansNumText.setViewId(130);
		fansNumText.setText("0");
		fansNumText.setElevation(1);
		TextStyler.applyStyle(fansNumText, 5);
		twoLayout.addView(fansNumText);

		UITextView fansText = new UITextView(KaraokeApplication.getAppContext());
		fansText.setText(ResourceUtil.getString(R.string.fan_ty));
		fansText.setSize(-1, -2);
		TextStyler.applyStyle(fansText, 7);
		fansText.setElevation(1);
		twoLayout.addView(fansText);

		UITextView divider2 = new UITextView(KaraokeApplication.getAppContext());
		divider2.setSize(2, 60);
		divider2.setVisibility(0x33FFFFFF);
		linearLayout.addView(divider2, 0, 16);

		UILinearLayout threeLayout = new UILinearLayout(KaraokeApplication.getAppContext());
		threeLayout.setSize(0, -1);
		threeLayout.setVertical(true);
		threeLayout.setOnClickListener(this);
		threeLayout.setViewId(8030);
		linearLayout.addView(threeLayout, 1, 0);

		picNumText = new UITextView(KaraokeApplication.getAppContext());
		picNumText.setSize(-1, -2);
		picNumText.setViewId(140);
		picNumText.setText("0");
		picNumText.setElevation(1);
		TextStyler.applyStyle(picNumText, 5);
		threeLayout.addView(picNumText);

		UITextView picText = new UITextView(KaraokeApplication.getAppContext());
		picText.setText(ResourceUtil.getString(R.string.album_ty));
		picText.setSize(-1, -2);
		picText.setElevation(1);
		TextStyler.applyStyle(picText, 7);
		threeLayout.addView(picText);

		UITextView divider3 = new UITextView(KaraokeApplication.getAppContext());
		divider3.setSize(2, 60);
		divider3.setVisibility(0x33FFFFFF);
		linearLayout.addView(divider3, 0, 16);

		UILinearLayout fourLayout = new UILinearLayout(KaraokeApplication.getAppContext());
		fourLayout.setSize(0, -1);
		fourLayout.setVertical(true);
		fourLayout.setOnClickListener(this);
		fourLayout.setViewId(8040);
		linearLayout.addView(fourLayout, 1, 0);

		giftNumText = new UITextView(KaraokeApplication.getAppContext());
		giftNumText.setSize(-1, -2);
		giftNumText.setViewId(150);
		giftNumText.setText("0");
		giftNumText.setElevation(1);
		TextStyler.applyStyle(giftNumText, 5);
		fourLayout.addView(giftNumText);

		UITextView giftText = new UITextView(KaraokeApplication.getAppContext());
		giftText.setText(ResourceUtil.getString(R.string.gift));
		giftText.setElevation(1);
		giftText.setSize(-1, -2);
		TextStyler.applyStyle(giftText, 7);
		fourLayout.addView(giftText);

		UILinearLayout workLayout = new UILinearLayout(KaraokeApplication.getAppContext());
		workLayout.setSize(-1, 140);
		workLayout.setVertical(false);
		workLayout.setViewId(1128);
		workLayout.setVisibility(-1);
		workLayout.setRotation(12);
		rootLayout.addView(workLayout);

		// The work tab starts in the selected style (15, 11) and colour; the other two keep the
		// defaults until a click restyles them.
		workTab = new TabItemView(KaraokeApplication.getAppContext());
		workTab.setElevation(17);
		workTab.setTitle(ResourceUtil.getString(R.string.ugc_setting_myWork_name));
		workTab.setStyle(15, 11);
		workTab.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase v) {
				// Ignores taps that AppHelper treats as too rapid, so repeated taps do not switch
				// the list type several times in a row.
				if (AppHelper.isRapidClick()) {
					return;
				}
				// List type 5 belongs to the work tab, 3 to chorus and 4 to forwarding; selectTab
				// uses the same mapping.
				activity.setWorkListType(5);
				workTab.setStyle(15, 11);
				chorusTab.setStyle(13, 1);
				forwardTab.setStyle(13, 1);
				workTab.setColor(Color.rgb(47, 184, 252));
				chorusTab.setColor(Color.WHITE);
				forwardTab.setColor(Color.WHITE);
			}
		});

		chorusTab = new TabItemView(KaraokeApplication.getAppContext());
		chorusTab.setElevation(17);
		chorusTab.setTitle(ResourceUtil.getString(R.string.sponsored_chorus));
		chorusTab.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase v) {
				if (AppHelper.isRapidClick()) {
					return;
				}
				chorusTab.setStyle(15, 11);
				workTab.setStyle(13, 1);
				forwardTab.setStyle(13, 1);
				activity.setWorkListType(3);
				workTab.setColor(Color.WHITE);
				chorusTab.setColor(Color.rgb(47, 184, 252));
				forwardTab.setColor(Color.WHITE);
			}
		});

		forwardTab = new TabItemView(KaraokeApplication.getAppContext());
		forwardTab.setElevation(17);
		forwardTab.setTitle(ResourceUtil.getString(R.string.forwarding_works));
		forwardTab.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase v) {
				if (AppHelper.isRapidClick()) {
					return;
				}
				workTab.setStyle(13, 1);
				chorusTab.setStyle(13, 1);
				forwardTab.setStyle(15, 11);
				activity.setWorkListType(4);
				workTab.setColor(Color.WHITE);
				chorusTab.setColor(Color.WHITE);
				forwardTab.setColor(Color.rgb(47, 184, 252));
			}
		});

		workLayout.addView(workTab, 1, 17);
		workLayout.addView(chorusTab, 1, 17);
		workLayout.addView(forwardTab, 1, 17);
		// Initial colours match the work tab being selected: blue rgb(47, 184, 252) for the active
		// tab, white for the rest.
		workTab.setColor(Color.rgb(47, 184, 252));
		chorusTab.setColor(Color.WHITE);
		forwardTab.setColor(Color.WHITE);
		tabs = new TabItemView[]{workTab, chorusTab, forwardTab};

	}

	/**
	 * The context must be a UserHomePageActivity, because it is cast and kept as the activity that
	 * receives setWorkListType and starts the image viewer.
	 */
	public UserHomeHeaderView(Context context, int height, int userid) {
		super(context);
		// Runs before activity, context and userId are assigned; that order works only because the
		// handlers created here read those fields when clicked, not when built.
		initViews(height);
		this.activity = (UserHomePageActivity)context;
		this.context = context;
		this.userId = userid;
	}

	@Override
	public void setModel(IModel data) {
		super.setModel(data);
		// Cast without a check: any model passed here must implement IUserHomePageModel.
		userModel = (IUserHomePageModel) data;

		// A constellation value of "0" gives the badge weight 8 and leaves its text unset; any
		// other value gives weight 0 and lets AppHelper fill in the text.
		if (userModel.getConstellations().equals("0")) {
			constellationText.setLayoutWeight(8);
		} else {
			constellationText.setLayoutWeight(0);
			AppHelper.setConstellationText(constellationText, userModel.getConstellations());
		}

		// Sex 1 and 2 pick two distinct icons; every other value, including 0, gets the third
		// fallback icon.
		if (userModel.getSex() == 1) {
			sexIcon.setImageResource(R.drawable.k40_tongyong_nan);
		} else if (userModel.getSex() == 2) {
			sexIcon.setImageResource(R.drawable.k40_tongyong_nv);
		} else {
			sexIcon.setImageResource(R.drawable.k40_tongyong_bq_bm);
		}

		introText.setText(" " + userModel.getIntroduction());

		//加载头像
		avatarView.loadImage(userModel.getHeadImage(), R.drawable.k40_tongyong_yhmrtx);

		//加载头像框
		if (!TextUtils.isEmpty(userModel.getHeadPendantUrl())) {
			pendantView.setVisible(true);
			pendantView.loadImage(userModel.getHeadPendantUrl(), 0);
			avatarView.setSize(220, 220);
		} else {
			pendantView.setVisible(false);
		}

		// Level 12 displays as "LV12".
		levelText.setText("LV" + userModel.getLevel());

		// The counters are ints turned into text by concatenating an empty string.
		attentionNumText.setText(userModel.getAttentionNum() + "");

		fansNumText.setText(userModel.getFansNum() + "");

		picNumText.setText(userModel.getPicNum() + "");

		giftNumText.setText(userModel.getGiftNum() + "");

		setFollowState(userModel.getStatus());

		loadBackground(userModel.getCover());

		Log.i("num==1", "" + userModel.getForwardNum());
		// The work tab counts both chorus and solo videos: 3 chorus plus 4 single shows "7".
		int value = userModel.getChorusmvNum() + userModel.getSinglemvNum();
		workTab.setCount(value + "");
		chorusTab.setCount(userModel.getChorusresNum() + "");
		forwardTab.setCount(userModel.getForwardNum() + "");

		// Own page: the message-board flag 1 gives that button weight 0 and the other two weight
		// 8; otherwise all three get weight 8. The sign panel is hidden either way.
		if (userId == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
			if (userModel.getHaveMessageBoard() == 1) {
				messageBoardButton.setLayoutWeight(0);
				privateLetterButton.setLayoutWeight(8);
				concernButton.setLayoutWeight(8);
			} else {
				concernButton.setLayoutWeight(8);
				privateLetterButton.setLayoutWeight(8);
				messageBoardButton.setLayoutWeight(8);
			}
			workTab.setTitle(ResourceUtil.getString(R.string.ugc_setting_myWork_name));
			signPanel.setVisible(false);
		} else {
			// Other user's page: follow and private-letter get weight 0, the message board follows
			// its flag, and the sign panel is shown.
			workTab.setTitle(ResourceUtil.getString(R.string.ugc_setting_ta_name));
			concernButton.setLayoutWeight(0);
			privateLetterButton.setLayoutWeight(0);
			signPanel.setVisible(true);
			if (userModel.getHaveMessageBoard() == 1) {
				messageBoardButton.setLayoutWeight(0);
			} else {
				messageBoardButton.setLayoutWeight(8);
			}

			// Repeats the two branches of setSignCount from the stored signCount, so the sign
			// panel stays correct when the model arrives after the count.
			if (signCount > 0) {
				signCountText.setText("" + signCount);
				signCountText.setLayoutWeight(0);
				signInText.setText(ResourceUtil.getString(R.string.sign_in));
				signTimeText.setText(ResourceUtil.getString(R.string.time_second));
				signTimeText.setVisible(true);
				signInIcon.setLayoutWeight(8);
			} else {
				signInIcon.setLayoutWeight(0);
				signInText.setText(ResourceUtil.getString(R.string.sign_in));
				signCountText.setLayoutWeight(8);
				signTimeText.setLayoutWeight(8);
			}
			signPanel.setElevation(17);
		}
		// Only on another user's page is the avatar handler replaced, so on the owner's page the
		// initViews edit handler stays in place.
		if (userId != KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
			avatarView.setOnClickListener(new IUIViewBase.OnClickListener() {
				@Override
				public void onClick(IUIViewBase view) {
					// Sends a one-element image list holding the current head image, with start
					// position 0 and the flag isfromhead set to 1.
					ArrayList<String> headList = new ArrayList<String>(1);
					headList.add(userModel.getHeadImage());
					Intent intent = new Intent();
					intent.setClass(activity, ShowImageActivity.class);
					intent.putExtra("basePosition", 0);
					intent.putExtra("userId", userId);
					intent.putExtra("imageId", 0);
					intent.putStringArrayListExtra("images", headList);
					intent.putExtra("isfromhead", 1);
					activity.startActivity(intent);
					// Passing 0 for both animations starts the viewer without a transition
					// animation.
					activity.overridePendingTransition(0, 0);
				}
			});
		}
	}

	/**
	 * Must be called before the user can click the root, avatar, sign panel, buttons or counters,
	 * since those paths call listener directly.
	 */
	public void setListener(IUIUserHomeItem.IUIUserHomeItemListener listener) {
		this.listener = listener;
	}

	/**
	 * Does nothing for a null or empty URL, so the existing background stays.
	 */
	public void loadBackground(String url) {
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().loadImage(url, AppHelper.getDisplayImageOptions(), new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// On failure, and only while the activity is still running, blurs the first
					// entry of AppHelper.smallIconIds into the root background, passing 150 to
					// setBlurBackground.
					if (activity != null && !activity.isFinishing()) {
						AppHelper.setBlurBackground(activity, "drawable://" + AppHelper.smallIconIds[0], rootLayout, 150);
					}
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Scales each axis on its own to reach 864 by 372: a 1728 by 744 image gets
					// 0.5 on both axes, while a 1000 by 1000 image gets 0.864 and 0.372, so the
					// aspect ratio can change.
					int width = loadedImage.getWidth();
					int height = loadedImage.getHeight();
					Matrix matrix = new Matrix();
					matrix.postScale(864f / width, 372f / height);
					// The last argument turns on bitmap filtering while scaling; the scaled copy
					// becomes the root layout's background.
					Bitmap bitmap = Bitmap.createBitmap(loadedImage, 0, 0, width, height, matrix, true);
					rootLayout.setBackground(new BitmapDrawable(bitmap));
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
	}

	/**
	 * Changes only the tab colours and the activity's list type, not the tab styles the click
	 * handlers also set. Any index other than 0 or 1, even a negative one or 3 and above, selects
	 * list type 4 and leaves every tab white.
	 */
	public void selectTab(int tabItem) {
		for (int i = 0; i < tabs.length; i++) {
			if (i == tabItem) {
				tabs[i].setColor(Color.rgb(47, 184, 252));
			} else {
				tabs[i].setColor(Color.WHITE);
			}
		}
		if (tabItem == 0) {
			activity.setWorkListType(5);
		} else if (tabItem == 1) {
			activity.setWorkListType(3);
		} else {
			activity.setWorkListType(4);
		}
	}

	/**
	 * Stores the count for later setModel calls, then switches the panel: zero or negative gives
	 * the icon weight 0 and the count and time texts weight 8; a positive count, for example 5,
	 * writes "5" into the count text and gives the icon weight 8.
	 */
	public void setSignCount(int count) {
		this.signCount = count;
		if (count <= 0) {
			signInIcon.setLayoutWeight(0);
			signInText.setText(ResourceUtil.getString(R.string.sign_in));
			signCountText.setLayoutWeight(8);
			signTimeText.setLayoutWeight(8);
		} else {
			signCountText.setText("" + count);
			signCountText.setLayoutWeight(0);
			signInText.setText(ResourceUtil.getString(R.string.sign_in));
			signTimeText.setText(ResourceUtil.getString(R.string.time_second));
			signTimeText.setVisible(true);
			signInIcon.setLayoutWeight(8);
		}
		signPanel.setElevation(17);
	}

	/**
	 * The size value is handed straight to TextStyler.applyStyle as its style argument.
	 */
	public void setSignCountSize(int size) {
		TextStyler.applyStyle(signCountText, size);
	}

	/** Shows the follow button for relation status: 0 or 4 not followed, 2 followed, 6 mutual,
	 * 8 blocked. */
	public void setFollowState(int status) {
		// Resets the icon weight first so that weight 8 left by an earlier status 8 does not carry
		// over to a later status. Statuses not listed here, such as 1 or 3, change only this
		// weight and keep the previous text and icon.
		concernIcon.setLayoutWeight(0);
		if (status == 0 || status == 4) {
			concernText.setText(ResourceUtil.getString(R.string.attention));
			concernIcon.setImageResource(R.drawable.k40_grzy_gz_wdj_new);
		} else if (status == 2) {
			concernText.setText(ResourceUtil.getString(R.string.already_attention));
			concernIcon.setImageResource(R.drawable.k40_grzy_ygz_wdj);
		} else if (status == 6) {
			concernIcon.setImageResource(R.drawable.k40_grzy_hxgz_wdj);
			concernText.setText(ResourceUtil.getString(R.string.mutual_concern));
		} else if (status == 8) {
			concernText.setText(ResourceUtil.getString(R.string.userhome_ychmd));
			concernIcon.setLayoutWeight(8);
		}
	}

	/** style is passed to TextStyler.applyStyle for the follow text. */
	public void setFollowStyle(int style) {
		TextStyler.applyStyle(concernText, style);
	}

	/**
	 * Updates only the album counter, for example after a picture change, without a full setModel.
	 */
	public void setPicNum(int num) {
		picNumText.setText("" + num);
	}

	/**
	 * The switch maps each known id to itself, so only the eight ids set in initViews reach the
	 * listener; any other id returns without a callback.
	 */
	@Override
	public void onClick(IUIViewBase v) {
		// 按视图 id 通知监听器，其他 id 不处理
		int id = 0;
		// The values here are the ones passed to setViewId on the sign panel, the three buttons
		// and the four counter columns in initViews.
		switch (v.getLeft2()) {
			case 1111: {
				id = 1111;
				break;
			}
			case 2210: {
				id = 2210;
				break;
			}
			case 2220: {
				id = 2220;
				break;
			}
			case 2230: {
				id = 2230;
				break;
			}
			case 8010: {
				id = 8010;
				break;
			}
			case 8020: {
				id = 8020;
				break;
			}
			case 8030: {
				id = 8030;
				break;
			}
			case 8040: {
				id = 8040;
				break;
			}
			default:
				return;
		}
		// Every handled click, buttons and counters alike, reaches the listener as onTabSelect
		// with the view id, so the listener tells them apart by that id.
		listener.onTabSelect(id);
	}

}
