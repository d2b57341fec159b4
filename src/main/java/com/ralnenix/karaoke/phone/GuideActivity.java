/*
 * Runs a first-launch guide and then hands off to MainActivity. onCreate stores
 * KaraokeApplication.primaryRank under "versionNew" and then builds one of two guides, chosen by
 * useVideoGuide. One is a three-page swipe pager with indicator dots and a start button on the
 * last page. The other is a full-screen video on a SurfaceView, with play, enter and close
 * buttons. pageIndicators is shared between the pager setup and highlightPage, and videoPlayer is
 * shared by startVideo, surfaceCreated and the button handlers. Every exit from either guide goes
 * through goToMain.
 */
package com.ralnenix.karaoke.phone;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.impls.ui.base.PagerView;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UISurfaceView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

//引导界面
public class GuideActivity extends BaseActivity implements SurfaceHolder.Callback {


	private UIImageView playButton;
	private UIImageView enterButton;
	private UIImageView closeButton;
	private UISurfaceView surfaceView;

	/**
	 * pageCount sets how many pages and dots are built. Backgrounds exist only for indices 0 to 2,
	 * so raising it above 3 adds pages with no background.
	 */
	PagerView viewPager;
	int pageCount = 3;
	/**
	 * Both lists are indexed by pager position: pageViews holds one full-screen image per page,
	 * and pageIndicators holds the matching dot.
	 */
	List<UIImageView> pageViews = null;
	List<UIImageView> pageIndicators = null;

	private MediaPlayer videoPlayer;
	/**
	 * backgroundPlayer is only stopped and cleared, in onPause.
	 */
	MediaPlayer backgroundPlayer;

	/**
	 * Read once in onCreate; false builds the pager guide and true builds the video guide.
	 */
	private boolean useVideoGuide = false;

	/**
	 * Adds every view to root, the layout from BaseActivity. The start button, the dots and the
	 * animated image sit in root above the pager.
	 */
	private void setupPagerGuide() {
		viewPager = new PagerView(this);
		viewPager.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		root.addChild(viewPager);

		// 底部的点
		final UILinearLayout linearlayout = new UILinearLayout(this);
		linearlayout.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		linearlayout.setVertical(false);
		linearlayout.setViewId(60);
		linearlayout.setRotation(14);
		root.addChildWithRule(linearlayout, 12);

		// Starts hidden; onPageSelected reveals it only on the last page.
		UIImageView startButton = new UIImageView(this);
		startButton.setSize(288, 98);
		startButton.setScaleType(ImageView.ScaleType.FIT_XY);
		startButton.setRotation(12);
		startButton.setViewId(126);
		startButton.setVisible(false);
		startButton.setImageDrawable(AppHelper.mergeDrawables(this, R.drawable.k40_ydy_djjr_jt_wdj, R.drawable.k40_ydy_djjr_jt_dj));

		root.addChildWithRule(startButton, 14);

		startButton.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase v) {
				goToMain();
			}
		});

		// Pages are built up front, and the adapter re-adds the same instances rather than
		// creating new ones.
		pageViews = new ArrayList<UIImageView>();


		for (int i = 0; i < pageCount; i++) {
			UIImageView iv = new UIImageView(this);
			iv.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			if (i == 0) {
				iv.setBackgroundResource(R.drawable.k40_ydy_jt1);
			} else if (i == 1) {
				iv.setBackgroundResource(R.drawable.k40_ydy_jt2);
			} else if (i == 2) {
				iv.setBackgroundResource(R.drawable.k40_ydy_jt3);
			}
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			pageViews.add(iv);
		}

		// 添加底部的点
		for (int i = 0; i < pageViews.size(); i++) {
			// One dot per page. Dot 0 is drawn selected here because the initial page never
			// triggers onPageSelected.
			UIImageView bottomImageView = new UIImageView(this);
			bottomImageView.setSize(20, 20);
			if (i == 0) {
				bottomImageView.setImageDrawable(getResources().getDrawable(R.drawable.k40_ydy_lbd_dj));
			} else {
				bottomImageView.setGravity(36);
				bottomImageView.setImageDrawable(getResources().getDrawable(R.drawable.k40_ydy_lbd_wdj));
			}
			linearlayout.addItem(bottomImageView);
			// The list is created lazily on the first dot, so it stays null only when there are no
			// pages.
			if (pageIndicators == null) {
				pageIndicators = new ArrayList<UIImageView>();
			}
			pageIndicators.add(bottomImageView);
		}

		// Each page's key object is its own native view, which is why isViewFromObject compares by
		// identity.
		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public int getCount() {
				// Reports 0 pages when the list is null or empty, so the pager shows nothing
				// instead of failing.
				if (pageViews != null && pageViews.size() > 0) {
					return pageViews.size();
				}
				return 0;
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The same View instance is added again on each instantiate. destroyItem must
				// remove it first, because a View can have only one parent.
				container.addView(pageViews.get(position).getNativeView());
				return pageViews.get(position).getNativeView();
			}
		};

		viewPager.setAdapter(mPagerAdapter);
		mPagerAdapter.notifyDataSetChanged();

		viewPager.setCurrentItem(0);
		// The listener is attached after setCurrentItem(0), so the starting page is never
		// reported; the dots' first state comes from the construction loop.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				highlightPage(arg0);
				// With 3 pages, getCount() - 1 is 2, so only position 2 passes View.VISIBLE to
				// setLayoutWeight and every other position passes View.GONE.
				startButton.setLayoutWeight(arg0 == mPagerAdapter.getCount() - 1 ? View.VISIBLE : View.GONE);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Decorative image animated with guide_music_anim. The linear interpolator keeps the
		// animation at a constant speed.
		UIImageView knock = new UIImageView(this);
		knock.setSize(86, 86);
		knock.setMinHeight(108);
		knock.setMinWidth(58);
		knock.setVisible(true);
		knock.setImageResource(R.drawable.k40_ydy_yf);
		knock.setRotation(11);
		knock.setRotation(10);

		root.addChild(knock);

		Animation animation = AnimationUtils.loadAnimation(this, R.anim.guide_music_anim);
		animation.setInterpolator(new LinearInterpolator());

		knock.setAnimation(animation);
	}

	/**
	 * Registers this activity as the surface holder callback, so surfaceCreated can attach the
	 * display if the surface is created after startVideo runs.
	 */
	private void setupVideoGuide() {
		surfaceView = new UISurfaceView(this);
		surfaceView.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		((SurfaceView) surfaceView.getNativeView()).setZOrderOnTop(false);
		// MediaPlayer output needs push buffers on old platform versions; newer versions set the
		// surface type automatically.
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.getHolder().addCallback(this);

		root.addChild(surfaceView);

		enterButton = new UIImageView(this);
		enterButton.setSize(388, 122);
		enterButton.setRotation(11);
		enterButton.setRotation(12);
		enterButton.setMinWidth(94);
		enterButton.setViewId(70);
		enterButton.setImageResource(R.drawable.k40_qdy_jr_wdj);
		// Enter and play stay hidden until the completion listener in startVideo reveals them.
		enterButton.setLayoutWeight(View.INVISIBLE);

		root.addChild(enterButton);

		playButton = new UIImageView(this);
		playButton.setSize(388, 122);
		playButton.setRotation(9);
		playButton.setRotation(12);
		playButton.setGravity(94);
		playButton.setViewId(70);
		playButton.setImageResource(R.drawable.k40_qdy_cb_wdj);
		playButton.setLayoutWeight(View.INVISIBLE);

		root.addChild(playButton);

		closeButton = new UIImageView(this);
		closeButton.setSize(95, 95);
		closeButton.setRotation(11);
		closeButton.setMinWidth(28);
		closeButton.setMinHeight(42);
		closeButton.setImageResource(R.drawable.k40_qdy_tg_wdj);

		root.addChild(closeButton);

		// Replays only when nothing is playing. It hides play and enter, shows close, and moves
		// focus to close.
		playButton.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase v) {
				if (!videoPlayer.isPlaying()) {
					videoPlayer.start();
					playButton.setLayoutWeight(View.INVISIBLE);
					enterButton.setLayoutWeight(View.INVISIBLE);
					closeButton.setLayoutWeight(View.VISIBLE);
					closeButton.requestFocus();
				}
			}
		});
		// Close and enter behave the same: stop playback, then leave the guide.
		closeButton.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase v) {
				videoPlayer.stop();
				goToMain();
			}
		});
		enterButton.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase v) {
				videoPlayer.stop();
				goToMain();
			}
		});

		// Called last because the completion listener touches all three buttons, so they must
		// exist first.
		startVideo();
	}

	/**
	 * Keeps the launch intent and its extras when "_action" is the search action or ACTION_VIEW,
	 * or when "from" is "wx"; otherwise it uses an empty intent. setClass retargets either one at
	 * MainActivity. finish removes the guide from the back stack, and overridePendingTransition(0,
	 * 0) turns off the switch animation.
	 */
	private void goToMain() {
		Intent intent = null;
		if ("android.intent.action.Ralnenix.IMusic.Search".equals(getIntent().getStringExtra("_action")) || Intent.ACTION_VIEW.equals(getIntent().getStringExtra("_action")) || "wx".equals(getIntent().getStringExtra("from"))) {
			intent = getIntent();
		} else {
			intent = new Intent();
		}
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * The display is attached here only while the holder is still in creation; otherwise
	 * surfaceCreated attaches it. The completion listener swaps the close button for play and
	 * enter.
	 */
	private void startVideo() {
		videoPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		if (surfaceView != null && surfaceView.getHolder() != null && surfaceView.getHolder().isCreating()) {
			videoPlayer.setDisplay(surfaceView.getHolder());
		}
		videoPlayer.start();
		videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// bringToFront keeps the buttons drawn above the surface once playback ends.
				enterButton.getNativeView().bringToFront();
				playButton.getNativeView().bringToFront();
				closeButton.setLayoutWeight(View.INVISIBLE);
				playButton.setLayoutWeight(View.VISIBLE);
				enterButton.setLayoutWeight(View.VISIBLE);
			}
		});
	}

	/**
	 * Gives the selected drawable to the dot at position and the unselected drawable to all
	 * others. A position outside the list leaves every dot unselected.
	 */
	public void highlightPage(int position) {
		for (int i = 0; i < pageIndicators.size(); i++) {
			if (i == position)
				pageIndicators.get(i).setImageDrawable(getResources().getDrawable(R.drawable.k40_ydy_lbd_dj));
			else
				pageIndicators.get(i).setImageDrawable(getResources().getDrawable(R.drawable.k40_ydy_lbd_wdj));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 保存引导界面已经执行的最高版本的版本号

		super.onCreate(savedInstanceState);

		// Written on every creation, before either guide is built, whichever guide is then shown.
		PreferencesHelper.putInt(getBaseContext(), "versionNew", KaraokeApplication.primaryRank);

		if (useVideoGuide) {
			setupVideoGuide();
		} else {
			setupPagerGuide();
		}
	}

	/**
	 * 在Activity进入pause状态时停止背景音乐的播放
	 */
	@Override
	protected void onPause() {
		// Nulling the player after stop makes a second onPause skip it.
		super.onPause();
		if (backgroundPlayer != null) {
			backgroundPlayer.stop();
			backgroundPlayer = null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Attaches the display only when a player exists. surfaceChanged and surfaceDestroyed do
		// nothing.
		if (videoPlayer != null) {
			videoPlayer.setDisplay(surfaceView.getHolder());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}
}
