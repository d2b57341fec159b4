package com.ralnenix.karaoke.phone.karaoke;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.ConfirmDialog.ButtonClickListener;
import com.ralnenix.karaoke.impls.controller.KaraokePlayController;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.ui.base.DefaultContainerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar2;
import com.ralnenix.karaoke.impls.ui.widget.DialogKinds;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.TrcPlayView;
import com.ralnenix.karaoke.interfaces.controller.IKaraokePlayController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.factory.IPlayFactory;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IRecordFinishModel;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.karaoke.IKaraokePlayEngine;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IKalaokScoreView;
import com.ralnenix.karaoke.interfaces.ui.widget.ITrcPlayView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.DialogManager;
import com.ralnenix.karaoke.phone.util.EffectManager;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;

import java.io.File;
import java.util.ArrayList;

public class KaraokeCameraPlayFragment extends BaseFragment {

	protected int windowHeight;
	protected int screenHeight;
	protected int screenWidth;

	DefaultContainerView rootLayout;
	UIRelativeLayout contentLayout;
	UIRelativeLayout previewContainer;
	UIRelativeLayout overlayLayout;
	UIRelativeLayout bottomBar;
	IUIBaseTitleView titleView;
	private UITextView hideBar;
	UILinearLayout cameraControlGroup;
	UILinearLayout effectControlGroup;
	UILinearLayout recordControlGroup;
	UILinearLayout switchControlGroup;
	UILinearLayout mvControlGroup;

	BaseSeekBar2 progressBar;
	UITextView currentTimeLabel;
	UITextView totalTimeLabel;
	UIImageView cameraSwitchButton;
	UIImageView mvEffectButton;
	UIImageView recordButton;
	UITextView recordStatusLabel;
	UIImageView playButton;
	UITextView playLabel;
	UIImageView effectButton;
	UITextView effectLabel;
	UITextView cameraLabel;
	UITextView hintLabel;

	UIRelativeLayout cameraWindow;
	UIRelativeLayout cameraPreview;
	SurfaceView surfaceView;
	private ITrcPlayView trcPlayView;

	IKaraokePlayController playController;
	IKaraokePlayEngine playEngine;

	float touchX;
	float touchY;
	float touchDownX;
	float touchDownY;
	int maxHeight;
	float previewOffsetX;
	float touchOffsetY;
	private boolean isChorus;
	private int pitch;
	boolean cameraEnabled = false;
	private IPageSwitcher pageSwitcher;
	private boolean autoRecord;
	private boolean resumeRecord;
	private ArrayList<IMvLibSongModel> songList;
	private MvLibSongModel song;
	private Runnable hideBarTask = new Runnable() {
		@Override
		public void run() {
			hideBar.setVisible(false);
		}
	};
	boolean qingChang;
	float dragOffsetX;
	float dragOffsetY;
	int dragWidth;
	int dragHeight;
	boolean vivoPhone = false;

	private View.OnTouchListener previewTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				toggleTitleBar();
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchDownX = event.getX();
				touchDownY = event.getY();
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				touchX = event.getX();
				touchY = event.getY();

				AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

				if (((touchY - touchDownY) > 50) && (Math.abs(touchY - touchDownY) > Math.abs(touchX - touchDownX))) {
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				} else if (((touchDownY - touchY) > 50) && (Math.abs(touchDownY - touchY) > Math.abs(touchDownX - touchX))) {
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				}
			}

			return true;
		}
	};
	private boolean smallWindow = false;
	boolean useCustomName = false;
	String customName;

	private void setBarVisible(boolean visible) {
		MainThreadDispatcher.cancelTask(hideBarTask);
		if (visible && !HeadsetMonitor.headsetConnected) {
			hideBar.setVisible(true);
			MainThreadDispatcher.postTaskDelayed(hideBarTask, 5000);
		} else {
			hideBar.setVisible(false);
		}
	}

	private void confirmStopRecord(boolean recording) {
		ConfirmDialog dialog = new ConfirmDialog(getActivity());
		dialog.setMessage("开启／关闭评分将会终止录制，已录部分将不会被保存");
		dialog.show();
		dialog.setButtonListener(new ButtonClickListener() {

			@Override
			public void onLeftClicked(IUIViewBase v) {

			}

			@Override
			public void onRightClicked(IUIViewBase v) {
				playController.setMicMuted(false);
				playController.hideScoreView();
				playController.toggleRecording();
			}
		});
	}

	private void confirmRecordEnd(boolean reRecord) {
		ConfirmDialog dialog = new ConfirmDialog(getActivity());
		dialog.setMessage(reRecord ? "这首歌还没录完!确定要重新录制吗?" : "这首歌还没录完呦！确定要结束录音吗？");
		dialog.show();
		dialog.setButtonListener(new ButtonClickListener() {

			@Override
			public void onLeftClicked(IUIViewBase v) {

			}

			@Override
			public void onRightClicked(IUIViewBase v) {
				if (reRecord) {
					playController.setMicMuted(false);
					MainThreadDispatcher.postTaskDelayed(new Runnable() {
						@Override
						public void run() {
							playController.onPlayReady();
						}
					}, 100);
				} else {
					playController.setMicMuted(false);
				}
			}
		});
	}

	private void showCameraPlayGuide() {
		if (AppHelper.getAppPrefs(getActivity()).getBoolean("cameraplay", true)) {
			DialogManager.showDialog(getActivity(), DialogKinds.Kind.cameraPlay, false, false, 0);
		}
	}

	private void initPreview() {
		previewContainer = new UIRelativeLayout(getActivity());
		previewContainer.setSize(1080, 1440);
		previewContainer.setViewId(90);
		previewContainer.setOnTouchListener(previewTouchListener);
		contentLayout.addView(previewContainer);

		overlayLayout = new UIRelativeLayout(getActivity());
		overlayLayout.setSize(1080, 1440);
		overlayLayout.setOnTouchListener(previewTouchListener);
		previewContainer.addView(overlayLayout);
	}

	private void initCameraWindow() {
		cameraWindow = new UIRelativeLayout(getActivity());
		cameraWindow.setSize(-2, -2);
		cameraWindow.setLayoutWeight(8);
		cameraWindow.setMinHeight(titleView.getTitleHeight());
		cameraWindow.setBackground(ShapeDrawables.createStrokedRoundRect(0xff000000, 0xff000000, 2, 0xffffffff));
		cameraWindow.setGravity(36);
		contentLayout.addView(cameraWindow);
		if (AppHelper.getSdkVersion() >= 14) {

			cameraWindow.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					float fx = (int) event.getRawX();
					float fy = (int) event.getRawY();

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						dragOffsetX = fx - v.getX();
						dragOffsetY = fy - v.getY();
					}

					if (v != cameraWindow.getNativeView()) {
						return false;
					}

					if (event.getAction() == MotionEvent.ACTION_UP) {
						// a second tap within 300 ms toggles between the small and the full-width window
						if (lastTapTime != 0 && System.currentTimeMillis() - lastTapTime > 300) {
							tapCount = 0;
						}
						tapCount++;
						if (tapCount == 1) {
							lastTapTime = System.currentTimeMillis();

						} else if (tapCount == 2) {
							secondTapTime = System.currentTimeMillis();
							if (secondTapTime - lastTapTime < 300 && !doubleTapBusy) {
								doubleTapBusy = true;
								if (smallWindow) {
									cameraWindow.setSize(568, 426);
									cameraPreview.setSize(568, 426);
									smallWindow = false;
								} else {
									cameraWindow.setSize(-1, 810);
									cameraPreview.setSize(-1, 810);
									smallWindow = true;
								}
								doubleTapBusy = false;
							}
						}

						contentLayout.getParentView().requestDisallowInterceptTouchEvent(false);
					}
					if (event.getAction() == MotionEvent.ACTION_MOVE) {

						dragWidth = v.getWidth();
						dragHeight = v.getHeight();

						float left = fx - dragOffsetX;
						if (left < -(dragWidth - 120)) {
							left = -(dragWidth - 120);
						}
						if (left > screenWidth - 120) {
							left = screenWidth - 120;
						}

						float top = fy - dragOffsetY;
						if (top < -(dragHeight - 120)) {
							top = -(dragHeight - 120);
						}
						if (top > windowHeight - 120) {
							top = windowHeight - 120;
						}
						v.setX(left);
						v.setY(top);
						contentLayout.getParentView().requestDisallowInterceptTouchEvent(true);

					}

					return true;
				}
			});

		}
		cameraPreview = new UIRelativeLayout(getActivity());
		cameraPreview.setSize(568, 426);
		cameraWindow.addView(cameraPreview, 13);
	}

	private void pauseController() {

		if (!paused) {
			if (playController != null) {
				playController.releasePlayer();
				paused = true;
			}
		}
	}

	boolean paused;

	private void pauseEngine() {
		if (playEngine != null) {
			if (playEngine.isAccompanying()) {
				releaseController();
				engineReleased = true;
			} else if (!suspendedByEngine) {

				if (playEngine.getPlayStatus() == PlayStatus.play) {
					playEngine.play();
				}
				engineReleased = false;
			}
		}
		playController.openSongList();
		paused = false;

	}

	boolean engineReleased;

	private void releaseController() {

		playController.release();
	}

	private void initControls() {
		hideBar = new UITextView(getActivity());
		hideBar.setSize(-1, 76);
		hideBar.setMinHeight(1354);
		hideBar.setBackgroundColor(0x55000000);
		hideBar.setText("");
		hideBar.setElevation(17);
		hideBar.setLayoutWeight(8);
		TextStyler.applyStyle(hideBar, 5);
		contentLayout.addView(hideBar);

		bottomBar = new UIRelativeLayout(getActivity());
		bottomBar.setSize(-1, -2);
		bottomBar.setViewId(13121);
		bottomBar.setBackgroundColor(0xff000000);
		bottomBar.setElevation(80);
		bottomBar.getNativeView().getBackground().setAlpha(128);
		contentLayout.addViewRelative(bottomBar, 12, 3, previewContainer.getLeft2());

		currentTimeLabel = new UITextView(getActivity());
		currentTimeLabel.setPadding(28, 10, 100, 50);
		currentTimeLabel.setText("00:00");
		TextStyler.applyStyle(currentTimeLabel, 18);
		bottomBar.addView(currentTimeLabel);

		totalTimeLabel = new UITextView(getActivity());
		totalTimeLabel.setPadding(0, 10, 100, 50);
		totalTimeLabel.setRightMargin(28);
		totalTimeLabel.setText("00:00");
		totalTimeLabel.setElevation(5);
		TextStyler.applyStyle(totalTimeLabel, 18);
		bottomBar.addView(totalTimeLabel, 11);

		cameraControlGroup = new UILinearLayout(getActivity());
		cameraControlGroup.setPadding(30 * 2, 56 * 2, -2, -2);
		cameraControlGroup.setViewId(1161);
		cameraControlGroup.setTouchable(true);
		cameraControlGroup.setElevation(1);
		cameraControlGroup.setPosition(12, bottomBar.getLeft2());
		bottomBar.addView(cameraControlGroup);

		cameraSwitchButton = new UIImageView(getActivity());
		cameraSwitchButton.setPadding(0, 0, 116, 116);
		cameraSwitchButton.setBackground(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kqsxt_qhsxt_wdj), getResources().getDrawable(R.drawable.k40_kqsxt_qhsxt_dj)));
		cameraSwitchButton.setOnClickListener(new IUIViewBase.OnClickListener() {

			@Override
			public void onClick(IUIViewBase v) {
				if (playEngine.isAccompanying()) {
					confirmSwitchCamera();
				} else {
					playController.hideTrcView();
				}
			}
		});
		cameraControlGroup.addView(cameraSwitchButton);

		cameraLabel = new UITextView(getActivity());
		cameraLabel.setPadding(0, 48, -2, -2);
		cameraLabel.setText("");
		TextStyler.applyStyle(cameraLabel, 7);
		cameraControlGroup.addView(cameraLabel);

		effectControlGroup = new UILinearLayout(getActivity());
		effectControlGroup.setPadding(0 + 34 * 2, 56 * 2, -2, -2);
		effectControlGroup.setViewId(1162);
		effectControlGroup.setTouchable(true);
		effectControlGroup.setElevation(1);
		effectControlGroup.setPosition(12, bottomBar.getLeft2());
		bottomBar.addViewRelative(effectControlGroup, -1, 1, cameraControlGroup.getLeft2());

		playButton = new UIImageView(getActivity());
		playButton.setSize(58 * 2, 58 * 2);
		playButton.setImageDrawable(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));
		effectControlGroup.addView(playButton);
		playButton.setOnClickListener(new IUIViewBase.OnClickListener() {

			@Override
			public void onClick(IUIViewBase v) {
				if (playEngine.isAccompanying()) {
					if (playEngine.getPitchLevel() < 5000) {
						Toasts.showToast(getActivity(), "录制时间不能少于5秒哦！", titleView.getTitleHeight() + 12 * 2);
						return;
					}
					currentTimeLabel.setText("00:00");
					progressBar.setProgress(0);
				}
				playController.hideScoreView();
			}
		});
		playLabel = new UITextView(getActivity());
		playLabel.setPadding(0, 48, -2, -2);
		playLabel.setText("");
		TextStyler.applyStyle(playLabel, 7);
		effectControlGroup.addView(playLabel);
		if (song.getId() == 1) {
			playButton.setAlpha(0.5f);
			playLabel.setAlpha(0.5f);
			playButton.setClickable(false);
		}

		recordControlGroup = new UILinearLayout(getActivity());
		recordControlGroup.setPadding(0 + 34 * 2, 37 * 2, -2, -2);
		recordControlGroup.setViewId(1163);
		recordControlGroup.setTouchable(true);
		recordControlGroup.setElevation(1);
		recordControlGroup.setPosition(12, bottomBar.getLeft2());
		bottomBar.addViewRelative(recordControlGroup, -1, 1, effectControlGroup.getLeft2());

		recordButton = new UIImageView(getActivity());
		recordButton.setSize(86 * 2, 86 * 2);
		recordButton.setImageDrawable(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_tongyong_wkqly_wdj), getResources().getDrawable(R.drawable.k40_tongyong_wkqly_dj)));

		recordControlGroup.addView(recordButton);
		recordButton.setOnClickListener(new IUIViewBase.OnClickListener() {

			@Override
			public void onClick(IUIViewBase v) {
				playController.showTrcView();
			}
		});
		recordStatusLabel = new UITextView(getActivity());
		recordStatusLabel.setPadding(0, 20, -2, -2);
		recordStatusLabel.setText("");
		TextStyler.applyStyle(recordStatusLabel, 7);
		recordControlGroup.addView(recordStatusLabel);

		switchControlGroup = new UILinearLayout(getActivity());
		switchControlGroup.setPadding(0 + 34 * 2, 60 * 2, -2, -2);
		switchControlGroup.setViewId(1164);
		switchControlGroup.setTouchable(true);
		switchControlGroup.setElevation(1);
		switchControlGroup.setPosition(12, bottomBar.getLeft2());
		bottomBar.addViewRelative(switchControlGroup, -1, 1, recordControlGroup.getLeft2());

		effectButton = new UIImageView(getActivity());
		effectButton.setSize(58 * 2, 58 * 2);
		effectButton.setImageDrawable(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_cc_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_cc_dj)));

		switchControlGroup.addView(effectButton);
		effectButton.setOnClickListener(new IUIViewBase.OnClickListener() {

			@Override
			public void onClick(IUIViewBase v) {
				playController.setLyricVisible(autoRecord && playEngine.isAccompanying());

				hintLabel.setText("");
			}
		});
		effectLabel = new UITextView(getActivity());
		effectLabel.setPadding(0, 48, -2, -2);
		effectLabel.setText("");
		TextStyler.applyStyle(effectLabel, 7);
		switchControlGroup.addView(effectLabel);

		mvControlGroup = new UILinearLayout(getActivity());
		mvControlGroup.setPadding(0 + 34 * 2, 60 * 2, -2, -2);
		mvControlGroup.setTouchable(true);
		mvControlGroup.setLayoutWeight(4);
		mvControlGroup.setElevation(1);
		mvControlGroup.setOnClickListener(new IUIViewBase.OnClickListener() {

			@Override
			public void onClick(IUIViewBase v) {
				if (surfaceView == null) {
					return;
				}
				if (cameraWindow.getNativeView().getX() > screenWidth) {
					trcPlayView.setLayoutWeight(4);
					cameraWindow.getNativeView().setX(0);
					cameraWindow.showDefault();
					cameraWindow.hideDefault();
					hintLabel.setText("");
				} else {
					if (AppHelper.getSdkVersion() >= 14) {
						cameraWindow.getNativeView().setX(windowHeight + dragWidth);
						cameraWindow.showDefault();
						cameraWindow.hideDefault();
					}
					trcPlayView.setLayoutWeight(0);
					hintLabel.setText("");
				}
			}
		});
		mvControlGroup.setPosition(12, bottomBar.getLeft2());
		bottomBar.addViewRelative(mvControlGroup, -1, 1, switchControlGroup.getLeft2());

		mvEffectButton = new UIImageView(getActivity());
		mvEffectButton.setSize(43 * 2, 37 * 2);
		mvEffectButton.setViewId(21);
		mvEffectButton.setMinHeight(21);
		mvEffectButton.setImageDrawable(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kqsxt_ycmv_wdj), getResources().getDrawable(R.drawable.k40_kqsxt_ycmv_dj)));
		mvControlGroup.addView(mvEffectButton);
		hintLabel = new UITextView(getActivity());
		hintLabel.setPadding(0, 48, -2, -2);
		hintLabel.setText("");
		TextStyler.applyStyle(hintLabel, 7);
		mvControlGroup.addView(hintLabel);

		progressBar = new BaseSeekBar2(getActivity());
		progressBar.setPadding(0, -16, -1, 40);
		progressBar.setVisible(false);
		progressBar.setProgressDrawableRes(R.drawable.k40_ugc_jdan);
		progressBar.setSeekConfig(8, false, false);
		progressBar.setProgressColor(getResources().getColor(R.color.label_bg0), Integer.MAX_VALUE);
		progressBar.setViewId(100);
		contentLayout.addViewRelative(progressBar, -1, 6, bottomBar.getLeft2());
	}

	AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			if ((focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) && playEngine != null && playEngine.getPlayStatus() == PlayStatus.play) {
				if (playEngine.isAccompanying()) {
					playController.setMicMuted(false);
				} else {
					playEngine.play();
				}
			}
		}
	};
	private long lastTapTime;
	private long secondTapTime;
	private int tapCount;
	private boolean doubleTapBusy;
	AudioManager audioManager2;

	private void requestAudioFocus3() {
		if (audioManager2 == null) {
			audioManager2 = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		}
		int hr = audioManager2.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED != hr) {
			Logger.info("KaraokeCameraPlayFragment", "");
		}
	}

	private void confirmEndRecord() {
		ConfirmDialog dialog = new ConfirmDialog(getActivity());
		dialog.setMessage("这首歌还没录完呦！确定要结束录音吗？");
		dialog.show();
		dialog.setButtonListener(new ButtonClickListener() {

			@Override
			public void onLeftClicked(IUIViewBase v) {

			}

			@Override
			public void onRightClicked(IUIViewBase v) {
				Logger.debug("zte playEngine=====zte playEngine16");
				playEngine.release();
			}
		});
	}

	private void confirmSwitchCamera() {
		ConfirmDialog dialog = new ConfirmDialog(getActivity());
		dialog.setMessage("切换摄像头将会终止录制，已录部分将不会被保存");
		dialog.show();
		dialog.setButtonListener(new ButtonClickListener() {

			@Override
			public void onLeftClicked(IUIViewBase v) {

			}

			@Override
			public void onRightClicked(IUIViewBase v) {
				playController.switchCamera();
			}
		});
	}

	private void toggleTitleBar() {

		if (!titleView.isEnabled()) {
			AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(500);
			titleView.setAnimation(animation);
			titleView.setLayoutWeight(0);
		} else {
			AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(500);
			titleView.setAnimation(animation);
			titleView.setLayoutWeight(8);
		}
	}

	void initLayout() {

		rootView.setBackgroundColor(0xff000000);
		screenWidth = AppHelper.getScreenWidth(getActivity());
		screenHeight = AppHelper.getScreenHeight(getActivity());
		windowHeight = screenWidth / 3 * 4;
		maxHeight = screenWidth * 4;
		rootLayout = new DefaultContainerView(getActivity());
		rootLayout.setSize(-1, -2);
		rootView.addView(rootLayout);
		contentLayout = new UIRelativeLayout(getActivity());
		contentLayout.setSize(-1, -1);
		rootLayout.addView(contentLayout);
		titleView = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
		titleView.setViewId(131);
		titleView.addImageButton(new int[] { R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj });
		titleView.getNativeView().setBackgroundDrawable(ShapeDrawables.createGradient(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {}));
		titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {

			@Override
			public void onRightClick(IUIViewBase v) {

			}

			@Override
			public void onLeftClick(IUIViewBase v) {
				if (playEngine.isAccompanying()) {
					ConfirmDialog dialog = new ConfirmDialog(getActivity());
					dialog.setMessage("这首歌还没录完呦！确定要结束录音吗？");
					dialog.show();
					dialog.setButtonListener(new ButtonClickListener() {

						@Override
						public void onLeftClicked(IUIViewBase v) {

						}

						@Override
						public void onRightClicked(IUIViewBase v) {
							playController.setMicMuted(false);
							playController.openSongList();
							pageSwitcher.showProfilePage();
						}
					});
				} else {
					playController.restartSong();
				}
			}
		});
		titleView.setBackgroundColor(0);
		rootView.addView(titleView);
		initPreview();
		initCameraWindow();
		initControls();
	}

	void showToast(String hint) {
		Toasts.showToast(getActivity(), hint, titleView.getTitleHeight() + 12 * 2);
	}

	protected void createEngine() {
		if (vivoPhone) {
			playEngine = KaraokeFactory.getInstance().getPlayFactory().createKaraokePlayEngine(IPlayFactory.KaraokePlayEngineType.vivo);
		} else if (DeviceUtilsImpl.getInstance(getContext()).isHlte()) {
			playEngine = KaraokeFactory.getInstance().getPlayFactory().createKaraokePlayEngine(IPlayFactory.KaraokePlayEngineType.Hisense);
		} else {
			playEngine = KaraokeFactory.getInstance().getPlayFactory().createKaraokePlayEngine(IPlayFactory.KaraokePlayEngineType.phone);
		}
		playEngine.setVocalMute(getArguments().getBoolean("isOrigin"));
		playEngine.setOriginalVolume(90);
		if (this.pitch != 0) {
			playEngine.setPitch(pitch);
		}
	}

	protected void loadSong() {
		song = (MvLibSongModel) getArguments().getParcelable("model");
		songList = new ArrayList<IMvLibSongModel>();
		if (song == null) {
			ActivityRegistry.register(this);
			showToast("");
		} else {
			songList.add(song);
		}
	}

	protected void createController() {
		playController = new KaraokePlayController();
		playController.setControlListener(new IKaraokePlayController.IPlayKaraokeControlListener() {
			@Override
			public void showHint(IKaraokePlayController.KaraokeHint hint) {
				if (hint == IKaraokePlayController.KaraokeHint.camera_click_during_recording) {
					showToast("录音过程中不能开启摄像头，结束录音后再试试看吧!");
				} else if (hint == IKaraokePlayController.KaraokeHint.record_time_too_short) {
					ConfirmDialog dialog = new ConfirmDialog(getActivity());
					dialog.setMessage("这首歌还没录完呦！确定要结束录音吗？");
					dialog.show();
					dialog.setButtonListener(new ButtonClickListener() {

						@Override
						public void onLeftClicked(IUIViewBase v) {

						}

						@Override
						public void onRightClicked(IUIViewBase v) {
							if (playEngine.getPitchLevel() < 5000) {
								Toasts.showToast(getActivity(), "录制时间不能少于5秒哦！", titleView.getTitleHeight() + 12 * 2);
								playController.setMicMuted(false);
							} else {
								Logger.debug("zte playEngine=======================快快快快可========");
								playController.showScoreView();
							}

						}
					});
				} else if (hint == IKaraokePlayController.KaraokeHint.record_not_enough_space) {
				} else if (hint == IKaraokePlayController.KaraokeHint.no_score_file) {
					showToast("");
				} else if (hint == IKaraokePlayController.KaraokeHint.switch_camera_during_grading) {
					showToast("评分和摄像头只能开启一个哦！");
				}
			}

			@Override
			public void showSongInfo(IMvLibSongModel model) {
				titleView.addTextButton(model.getName());
			}

			@Override
			public void showRecordFinish(IRecordFinishModel model) {
				File file = new File(StoragePaths.getRecordFile());
				if (file.exists() && file.length() < 100) {
					Toasts.showToast(getActivity(), "您可能没有开启录音/摄像头权限，请到系统设置中允许星音使用录音/摄像头权限", titleView.getTitleHeight() + 12 * 2);
				} else {
					if (useCustomName) {
						model.setTitle(customName);
						model.setHighQuality(useCustomName);
					} else if (!DeviceUtilsImpl.getInstance(getContext()).isGenericDevice()) {
						model.setTitle(EffectHelper.getSelectedEffectJson(getContext()));
					}
					model.setScoreFilePath("2.0");
					pageSwitcher.showFragmentRecordFlag(KaraokeCameraPlayFragment.this, model, isScoring());
				}
			}

			@Override
			public void onRecordStatusChanged(IKaraokePlayController.RecordStatus status) {
				if (status == IKaraokePlayController.RecordStatus.record_start) {
					playController.setLyricVisible(HeadsetMonitor.headsetConnected);
					playButton.setAlpha(0.5f);
					playLabel.setAlpha(0.5f);
					playButton.setClickable(false);
					recordButton.setImageDrawable(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_jsly_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_jsly_dj)));
					recordStatusLabel.setText(getString(R.string.record_complete));
					setBarVisible(true);

				} else if (status == IKaraokePlayController.RecordStatus.record_finish) {
					if (song.getId() == 1) {
						playButton.setAlpha(0.5f);
						playLabel.setAlpha(0.5f);
						playButton.setClickable(false);
					} else {
						playButton.setAlpha(1f);
						playLabel.setAlpha(1f);
						playButton.setClickable(true);
					}
					recordButton.setImageDrawable(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_tongyong_wkqly_wdj), getResources().getDrawable(R.drawable.k40_tongyong_wkqly_dj)));
					recordStatusLabel.setText(getString(R.string.record_start));
					setBarVisible(false);
				}
			}

			@Override
			public void onPlayStatusChanged(PlayStatus status) {
				if (status == PlayStatus.play) {
					requestAudioFocus3();
					playButton.setImageDrawable(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_zt_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_zt_dj)));
					playLabel.setText("");
				} else if (status == PlayStatus.stop) {
					if (song.getId() == 1) {
						requestAudioFocus3();
						playButton.setImageDrawable(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_zt_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_zt_dj)));
						playLabel.setText("");
					} else {
						playButton.setImageDrawable(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));
						playLabel.setText("");
					}
					progressBar.setProgress(0);
					currentTimeLabel.setText("00:00");
				} else if (status == PlayStatus.pause) {
					playButton.setImageDrawable(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));
					playLabel.setText("");
				} else if (status == PlayStatus.error) {
					if (playEngine != null) {
						Logger.debug("zte playEngine=====zte playEngine15");
						playEngine.release();
					}
					DialogHelper.show(getContext(), getString(R.string.play_error), null, getString(R.string.back_to_exit));
				}
			}

			@Override
			public void setScoringEnabled(boolean enabled) {

			}

			@Override
			public boolean isCameraOn() {
				return false;
			}

			@Override
			public boolean isRecording() {
				return KaraokeCameraPlayFragment.this.isChorus;
			}

			@Override
			public boolean isPlaying() {
				return true;
			}

			@Override
			public int getVolume() {
				return 0;
			}

			@Override
			public int getCurrentProgress() {
				return 0;
			}

			@Override
			public Fragment getHostFragment() {
				return null;
			}

			@Override
			public void setSwitchEnabled(boolean flag) {
				if (!flag) {
					confirmRecordEnd(false);
				} else {
					confirmEndRecord();
				}
			}

			@Override
			public void showCountdown(int countdown) {
				if (countdown > 0) {
					currentTimeLabel.setText("00:01");
				}
				currentTimeLabel.setText(AppHelper.formatDuration(countdown));
				progressBar.setProgress(countdown);

			}

			@Override
			public void addOverlayView(View view) {

				cameraWindow.setLayoutWeight(0);
				surfaceView = (SurfaceView) view;
				cameraPreview.addView(surfaceView);
				trcPlayView.setLayoutWeight(4);
				mvControlGroup.setLayoutWeight(0);
				cameraEnabled = true;
				titleView.addRightTextButton("").setLayoutWeight(8);

				cameraWindow.getNativeView().setX(0);
				cameraWindow.showDefault();
				cameraWindow.hideDefault();
				showCameraPlayGuide();
			}

			@Override
			public void removeOverlayView(View view) {
				cameraPreview.removeView(view);
				cameraWindow.setLayoutWeight(8);
			}

			@Override
			public void showPopupView(View view) {
				if (((ViewGroup) overlayLayout.getNativeView()).indexOfChild(view) >= 0) {
					overlayLayout.removeAllViews();
				}
				overlayLayout.addView(view, new RelativeLayout.LayoutParams(-1, -1));
			}

			@Override
			public void setProgress(int duration) {
				totalTimeLabel.setText(AppHelper.formatDuration(duration));
				progressBar.setMax(duration);

			}

			@Override
			public void onPlayCompleted() {
				if (!playEngine.isAccompanying()) {
					playController.resumePlayback();
				} else {
					Logger.debug("zte playEnginezte====== playEngine111133");
					playEngine.release();
				}
			}

			@Override
			public void setScoreValue(int score) {

			}

			@Override
			public void setPlayerVisible(boolean flag) {

			}

			@Override
			public void setMuted(boolean muted) {

			}

			@Override
			public void setDuration(int pitchLevel) {
			}

			@Override
			public void dismissDialog() {
				if (playEngine != null) {
					Log.e("zte playEngine", "zte playEngine14");
					playEngine.release();
				}
				Toasts.showToast(getActivity(), "", titleView.getTitleHeight() + 12 * 2);
			}

			@Override
			public void setBackEnabled(boolean enabled) {
				confirmStopRecord(enabled);
			}

			@Override
			public void onPlayReady() {
				handleBack();
			}

			@Override
			public void onStop() {
				Toasts.showToast(getActivity(), R.string.open_camera_check_permission);
			}

			@Override
			public void onDestroyView() {
				Toasts.showToast(getActivity(), R.string.open_camera_fore_err);
			}

			@Override
			public void onPause() {
				Toasts.showToast(getActivity(), R.string.open_camera_back_err);
			}

			@Override
			public int getScoreLevel() {
				return EffectHelper.getMusicVolume(getActivity());
			}

			@Override
			public void bindTrcView(ITrcPlayView trcView) {
				previewContainer.addView(trcView, 10);
			}

			@Override
			public ITrcPlayView getTrcView() {
				if (trcPlayView == null) {
					trcPlayView = new TrcPlayView(getActivity());
					trcPlayView.setPadding(0, 150, -1, 300);
					trcPlayView.setPosition(60);
					trcPlayView.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {

							float fx = (int) (event.getRawX());
							float fy = (int) (event.getRawY());

							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								previewOffsetX = fx - v.getX();
								touchOffsetY = fy - v.getY();
							}

							if (event.getAction() == MotionEvent.ACTION_MOVE) {
								float top = fy - touchOffsetY;
								if (top < 150) {
									top = 150;
								}
								if (top > windowHeight - 300) {
									top = windowHeight - 300;
								}
								v.setX(0);
								v.setY(top);
								v.getParent().requestDisallowInterceptTouchEvent(true);
							}

							return true;
						}
					});

				}
				return trcPlayView;
			}

			@Override
			public void showErrorDialog() {
				if (autoRecord && resumeRecord) {
					playController.toggleRecording();
				} else if (song.getId() != 1) {
					if (playEngine.getPlayStatus() == PlayStatus.stop) {
						playEngine.pause();
						suspendedByEngine = false;
					}
				}
			}

			@Override
			public void setLoading(boolean suspend) {
				requestAudioFocus3();
				suspendedByEngine = suspend;
			}

			@Override
			public boolean isScoring() {
				return false;
			}

			@Override
			public IKalaokScoreView getScoreView() {
				return null;
			}

			@Override
			public ArrayList<IMvLibSongModel> getSongList() {
				return songList;
			}

			@Override
			public IPageSwitcher getPageSwitcher() {
				return pageSwitcher;
			}

			@Override
			public IKaraokePlayEngine getKaraokeEngine() {
				return playEngine;
			}

			@Override
			public void onBackPressed() {
				ConfirmDialog dialog = new ConfirmDialog(getActivity());
				dialog.setMessage("这首歌还没录完呦！确定要结束录音吗？");
				dialog.show();
				dialog.setButtonListener(new ButtonClickListener() {

					@Override
					public void onLeftClicked(IUIViewBase v) {

					}

					@Override
					public void onRightClicked(IUIViewBase v) {

						resumeRecord = playEngine.isAccompanying();
						if (playController != null) {
							playController.setRecordingState(false, true);
						}
					}
				});

			}
		});
	}

	@Override
	public boolean isAudioFocusEnabled() {
		if (playEngine.isAccompanying()) {
			ConfirmDialog dialog = new ConfirmDialog(getActivity());
			dialog.setMessage("这首歌还没录完呦！确定要结束录音吗？");
			dialog.show();
			dialog.setButtonListener(new ButtonClickListener() {

				@Override
				public void onLeftClicked(IUIViewBase v) {

				}

				@Override
				public void onRightClicked(IUIViewBase v) {
					playController.setMicMuted(false);
					playController.openSongList();
					pageSwitcher.showProfilePage();
				}
			});
			return true;
		} else {
			if (cameraEnabled) {
				AppHelper.getAppPrefs(getActivity()).edit().putBoolean("cameraplay", false).commit();
			}
			return super.isAudioFocusEnabled();
		}
	}

	@Override
	public boolean shouldObserveVoiceFocus() {
		return true;
	}

	@Override
	public void onAudioFouceChange(boolean focusGranted) {
		if (focusGranted) {
			if (playEngine != null && playEngine.getPlayStatus() == PlayStatus.play) {
				if (playEngine.isAccompanying()) {
					playController.setMicMuted(false);
				} else {
					playEngine.play();
				}
			}
		}
	}

	private boolean firstResume = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		autoRecord = resumeRecord = EffectManager.getInstance().isEffectEnabled(EffectManager.EffectType.autoRecord);
		pageSwitcher = new ActivityPageSwitcher(getActivity());
		isChorus = getArguments().getBoolean("isChorus");
		pitch = getArguments().getInt("pitch");
		qingChang = getArguments().getBoolean("isQingChang");
		vivoPhone = getArguments().getBoolean("isVivoPhone");

		loadSong();
		initLayout();
		createEngine();
		
		createController();
		playController.init();

		HeadsetMonitor.getInstance(getActivity()).setListener(new HeadsetMonitor.HeadsetListener() {

			@Override
			public void onHeadsetChanged(boolean connected) {
				if (!playEngine.isAccompanying()) {
					return;
				}
				if (playEngine.getPitchLevel() < 5000) {
					Toasts.showToast(getActivity(), "录制时间不能少于5秒哦！", titleView.getTitleHeight() + 12 * 2);
					playController.setMicMuted(false);
				} else {
					playController.setMicMuted(true);
				}
			}
		});
		MainThreadDispatcher.postTaskDelayed(new Runnable() {

			@Override
			public void run() {
				toggleTitleBar();
			}
		}, 5000);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (!engineReleased){
			releaseController();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		pauseEngine();
		if (audioManager2 != null && audioFocusListener != null) {
			audioManager2.abandonAudioFocus(audioFocusListener);
		}
		hintLabel.setText("");
	}

	@Override
	public void onResume() {
		super.onResume();
		requestAudioFocus3();

		MainThreadDispatcher.postTask(new Runnable() {

			@Override
			public void run() {
				pauseController();
				if (!firstResume) {
					playController.onRecordStart();
				}
				if (firstResume && !autoRecord) {
					playController.onPlayReady();
				}
				firstResume = false;
			}
		});

	}

	boolean suspendedByEngine;

}
