/*
 * Hosts a two-tab ViewPager with a gift fragment (type 3) and a pendant fragment (type 2), and an
 * animated cursor under the selected tab. Tab taps and swipes both end in moveCursor, which slides
 * the cursor, restyles the tabs and clears the current tab's unread notification count through
 * updateRedDot. The fragments report their item counts back through onSizeChanged, which updates
 * the tab titles. The red dot reflects unread pendant notifications at creation, and selecting the
 * pendant tab hides it and clears the stored new-gift flag.
 */
package com.ralnenix.karaoke.phone.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.impls.controller.PreferenceUtil;
import com.ralnenix.karaoke.impls.chatdb.NotificationListener.NotificationType;
import com.ralnenix.karaoke.phone.UIBaseActivity;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.kalaok.R;
import com.ralnenix.log.Logger;

import java.util.ArrayList;

public class UserMyGiftBoxActivity extends UIBaseActivity implements
		View.OnClickListener, SizeChangeListener {

	TextView giftTab;
	TextView pendantTab, redDotView;
	ViewPager viewPager;
	ImageView cursorView;
	ImageView layoutImage;
	ActivityPageSwitcher gateway;

	private int cursorWidth;
	/**
	 * Margin on each side of the cursor inside one half-screen slot, so one slot spans cursorWidth
	 * plus twice this value.
	 */
	private int cursorOffset;
	/**
	 * Tab the cursor currently sits under; moveCursor animates from this index and then overwrites
	 * it.
	 */
	private int currentIndex = 0;
	ArrayList<Fragment> fragments;

	private void moveCursor(int i) {
		// Distance between slots: a 1080 px wide screen with a 100 px cursor gives an offset of
		// (540-100)/2 = 220 and a step of 540, so moving from tab 0 to tab 1 translates from 0 to
		// 540 px.
		int bottomPadding = cursorOffset * 2 + cursorWidth;
		Animation an = new TranslateAnimation(currentIndex * bottomPadding, i
				* bottomPadding, 0, 0);
		currentIndex = i;
		// setFillAfter keeps the cursor at its end position, because a view animation does not
		// move the view's layout.
		an.setFillAfter(true);
		an.setDuration(200);
		cursorView.startAnimation(an);

		if (currentIndex == 0) {
			TextStyler.applyStyle(giftTab, 0xf);
			TextStyler.applyStyle(pendantTab, 0x7);
		} else if (currentIndex == 1) {
			TextStyler.applyStyle(giftTab, 0x7);
			TextStyler.applyStyle(pendantTab, 0xf);
			// Opening the pendant tab hides its dot and clears the stored new-gift flag.
			if (redDotView.getVisibility() == View.VISIBLE) {
				redDotView.setVisibility(View.INVISIBLE);
				PreferenceUtil.setNewGiftFlag(this, false);
			}
		}
		updateRedDot();
	}

	/**
	 * Clears unread notifications of the type that matches the current tab; nothing is cleared
	 * when the count is zero or less.
	 */
	public void updateRedDot() {
		if (currentIndex == 0) {
			int giftcur = MessageManager.getInstance().getUnreadCount(
					NotificationType.gift_new);
			if (giftcur <= 0) {
				return;
			}
			MessageManager.getInstance().clearUnread(NotificationType.gift_new);
		} else if (currentIndex == 1) {
			int pendantCur = MessageManager.getInstance().getUnreadCount(
					NotificationType.pendant_new);
			if (pendantCur > 0) {
				MessageManager.getInstance().clearUnread(NotificationType.pendant_new);
			}
		}
	}

	@Override
	public void onSizeChanged(int type, int size) {
		// Type 3 comes from the gift fragment's argument; any other value updates the pendant
		// title.
		if (type == 3) {
			giftTab.setText(String.format(getResources().getString(
					R.string.gift_box_num), size));
		} else {
			pendantTab.setText(String.format(getResources().getString(
					R.string.user_avatar_pendant), size));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text1:
			// The styles are set right away; if the page actually changes, onPageSelected then
			// calls moveCursor, which applies them again and moves the cursor.
			TextStyler.applyStyle(giftTab, 0xf);
			TextStyler.applyStyle(pendantTab, 0x7);
			viewPager.setCurrentItem(0);
			break;
		case com.brabevel.adloader.R.id.text2:
			TextStyler.applyStyle(giftTab, 0x7);
			TextStyler.applyStyle(pendantTab, 0xf);
			viewPager.setCurrentItem(1);
			break;
		case R.id.layout_image:
			ActivityRegistry.finishActivity(this);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_box);
		gateway = new ActivityPageSwitcher(this);
		// The starting tab comes from the "currIndex" extra, default 0; 0 selects gifts and 1
		// selects pendants.
		currentIndex = getIntent().getIntExtra("currIndex", 0);
		layoutImage = (ImageView) findViewById(R.id.layout_image);
		giftTab = (TextView) findViewById(R.id.text1);
		redDotView = (TextView) findViewById(R.id.hongdian);
		giftTab.setText(String.format(getResources().getString(
				R.string.gift_box_num), 0));
		pendantTab = (TextView) findViewById(com.brabevel.adloader.R.id.text2);
		pendantTab.setText(String.format(getResources().getString(
				R.string.user_avatar_pendant), 0));
		boolean isNew = MessageManager.getInstance().getUnreadCount(
				NotificationType.pendant_new) > 0;
		redDotView.setVisibility(isNew ? View.VISIBLE : View.INVISIBLE);
		viewPager = (ViewPager) findViewById(R.id.viewpager_view);
		giftTab.setOnClickListener(this);
		pendantTab.setOnClickListener(this);
		layoutImage.setOnClickListener(this);
		cursorView = (ImageView) findViewById(R.id.cursor);
		LinearLayout.LayoutParams LayoutParams = (LinearLayout.LayoutParams) cursorView
				.getLayoutParams();
		cursorWidth = cursorView.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Centers the cursor in the left half of the screen by splitting the space left in that
		// half evenly on both sides of the cursor.
		cursorOffset = (int) ((1.0 * dm.widthPixels / 2 - cursorWidth) / 2);
		LayoutParams.leftMargin = cursorOffset;
		cursorView.setLayoutParams(LayoutParams);

		fragments = new ArrayList<Fragment>();
		UserALockerGiftFragment fragment1 = new UserALockerGiftFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putInt("type", 3);
		fragment1.setArguments(bundle1);
		fragment1.setBoxCallback(this);
		fragments.add(fragment1);

		UserAlocakerPendantFragment fragment2 = new UserAlocakerPendantFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("type", 2);
		fragment2.setArguments(bundle2);
		fragment2.setPendantCountListener(this);
		fragments.add(fragment2);
		viewPager.setAdapter(new FragmentPagerAdapter(
				getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public Fragment getItem(int arg0) {
				return fragments.get(arg0);
			}
		});
		TextStyler.applyStyle(giftTab, 0xf);
		viewPager.setCurrentItem(currentIndex);
		// moveCursor gets the index it already holds, so the animation starts and ends on the same
		// slot: this places the cursor without sliding and applies the starting tab styles.
		moveCursor(currentIndex);
		// Registered after the initial selection, so only later swipes and tab taps reach
		// moveCursor through onPageSelected.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				Logger.e("gift_box_dev", "arg0 === " + arg0);
				moveCursor(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Visiting the gift box resets the stored new-gift flag that the shop's badge checks.
		boolean isNew = PreferenceUtil.hasNewGiftFlag(this);
		if (isNew) {
			PreferenceUtil.setNewGiftFlag(this, false);
		}
	}
}
