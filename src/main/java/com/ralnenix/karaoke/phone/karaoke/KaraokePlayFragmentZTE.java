/*
 * Runs a karaoke play screen that swaps in its own play engine when a headset is connected, and
 * adds on-screen mic and music sliders plus a tap target that switches the voice input between two
 * stored modes (0 and 1). Slider and dialog changes are saved through EffectHelper, passed to the
 * play engine and broadcast as intents. An anonymous controller listener turns
 * KaraokePlayController callbacks into view updates, dialogs and page switches, and reads the
 * playEngine field on every call. The flags firstResume and resultPending link onResume,
 * onActivityResult and onScreenStateChanged to decide when restartEngine replaces the engine.
 * Effect presets are written to EffectHelper in onCreate, and the selected one is sent to
 * AudioSystemPlayEngine from each showCountdown callback whose value exceeds 1.
 */
package com.ralnenix.karaoke.phone.karaoke;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.jni.AudioSystemPlayEngine;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.KeyShiftDialog;
import com.ralnenix.karaoke.impls.controller.KaraokePlayController;
import com.ralnenix.karaoke.impls.play.audio.engine.BaseAudioEngine;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.impls.prefs.VivoAudioManager;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.soundeffect.SoundEffectDialog;
import com.ralnenix.karaoke.impls.ui.soundeffect.VoiceVolumeDialog;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar2;
import com.ralnenix.karaoke.impls.ui.widget.GuideDialog;
import com.ralnenix.karaoke.impls.ui.widget.KaraokeScoreView;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarView;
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
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.DialogManager;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * Overrides the base fragment's engine, controller, button, title bar and lifecycle hooks, and
 * uses inherited state such as playEngine, playController, song, optionButtons and
 * titleOptionButtons throughout.
 */
public class KaraokePlayFragmentZTE extends KaraokePlayBaseZTEFragment {
	/**
	 * The slider references stay null until initPlayButtons runs. When song id is 1 only the mic
	 * row is built, so musicSeekBar and musicValueText stay null for the whole screen, which is
	 * why every later use checks for null.
	 */
	private BaseSeekBar2 musicSeekBar;
	private UITextView musicValueText;
	private BaseSeekBar2 micSeekBar;
	private UITextView micValueText;
	private UILinearLayout sliderLayout;

	/**
	 * Set in onCreate and used there to register phoneListener; onDestroy uses it again to
	 * unregister the same listener.
	 */
	private TelephonyManager telephonyManager;

	/**
	 * Row labels indexed by the loop counter i in initPlayButtons. Index 0 is the mic row and
	 * index 1 the music row.
	 */
	private String[] sliderLabels = new String[]{
			ResourceUtil.getStringById(R.string.record_people_voice),
			ResourceUtil.getStringById(R.string.record_banzou),
			ResourceUtil.getStringById(R.string.record_dafen)
	};
	private BaseSeekBar2 scoreSeekBar;

	private UITextView scoreValueText;

	/**
	 * Shown only in portrait with a headset connected. Its background shows which stored
	 * "voiceInput" value (0 or 1) is active.
	 */
	private UIRelativeLayout voiceInputView;

	/**
	 * Both dialogs are created on first show and reused afterwards. setLandscape swaps an open one
	 * for the other, so portrait uses soundEffectDialog and landscape uses voiceDialog.
	 */
	SoundEffectDialog soundEffectDialog;
	VoiceVolumeDialog voiceDialog;


	/**
	 * 初始化本地的播放器，
	 */
	@Override
	protected void initPlayEngine() {
		// The static headset flag is read each time this runs, so restartEngine re-picks the
		// engine type after a headset change. Without a headset the base class builds the engine
		// instead.
		if (HeadsetMonitor.headsetConnected) {
			//zte的。
			Logger.e("chengqixiang", "zte playEngine");
			playEngine = KaraokeFactory.getInstance().getPlayFactory().createKaraokePlayEngine(IPlayFactory.KaraokePlayEngineType.zte);
			playEngine.setReverb(true);
			// Source type is chosen in priority order. A local accompaniment gives MP3 even when
			// the id is 1, id 1 alone gives QingChang, and anything else gives MP4.
			if (song.isLocalAccompany) {
				playEngine.setSourceType(BaseAudioEngine.SourceType.MP3);
			} else if (song.getId() == 1) {
				playEngine.setSourceType(BaseAudioEngine.SourceType.QingChang);
			} else {

				playEngine.setSourceType(BaseAudioEngine.SourceType.MP4);
			}

		} else {
			Logger.e("chengqixiang", "phone playEngine");
			super.initPlayEngine();
		}


	}

	//最后一次播放是不是，从录音跳转来的
	boolean resultPending = false;

	//判断是否是第一次进来的
	boolean firstResume = true;

	//电话监听
	private PhoneStateListener phoneListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					System.out.println("tlcy--------->挂断");
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					System.out.println("tlcy--------->接听");
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					System.out.println("tlcy--------->响铃:来电号码" + incomingNumber);
					// 输出来电号码
					try {
						// Any exception from release or finish is caught and dropped, so a failure
						// here ends only this branch and not the telephony callback.
						playController.release();
						if (getActivity() != null) {
							getActivity().finish();
						}
					} catch (Exception e) {
					}
					break;
			}
		}
	};


	/**
	 * Mirrors a value chosen in a dialog onto the inline music slider and its number. It does
	 * nothing when that row was never built.
	 */
	private void updateMusicVolumeUi(int value) {
		if (musicSeekBar != null) {
			musicSeekBar.setProgress(value);
		}
		if (musicValueText != null) {
			musicValueText.setText(String.valueOf(value));
		}
	}

	/**
	 * Same as updateMusicVolumeUi, but for the mic row, which is built for every song.
	 */
	private void updateMicVolumeUi(int value) {
		if (micSeekBar != null) {
			micSeekBar.setProgress(value);
		}
		if (micValueText != null) {
			micValueText.setText(String.valueOf(value));
		}
	}

	/**
	 * refresh() runs on every show, not only on creation, so a reused dialog picks up values
	 * changed through the inline sliders. The music slider in the dialog is enabled only when song
	 * id is 1.
	 */
	public void showSoundEffectDialog() {
		if (soundEffectDialog == null) {
			soundEffectDialog = new SoundEffectDialog(this.getActivity(), randomIndex);
			soundEffectDialog.setMusicSliderEnabled(song.getId() == 1 );
			soundEffectDialog.setItemClick(new SoundEffectDialog.VolumeListener() {
				// The mic value is saved first and then handed to playEngine.seekSing. Then the
				// inline row is synced so both controls show the same number.
				@Override
				public void onMicValueChanged(int value) {
					EffectHelper.setMicVolume(getActivity(), value);
					playEngine.seekSing(value);
					updateMicVolumeUi(value);
				}

				@Override
				public void onMusicValueChanged(int value) {
					playEngine.setTempo(value);
					EffectHelper.setMusicVolume(getActivity(), value);
					updateMusicVolumeUi(value);
				}
			});
		}
		soundEffectDialog.refresh();
		soundEffectDialog.show();
	}

	/**
	 * This is the landscape counterpart of showSoundEffectDialog, also opened from title option 2.
	 * Its listener applies mic and music changes in the same way.
	 */
	public void showVoiceDialog() {
		if (voiceDialog == null) {
			voiceDialog = new VoiceVolumeDialog(this.getActivity());
			voiceDialog.setItemClick(new VoiceVolumeDialog.VolumeListener() {
				@Override
				public void onMicValueChanged(int value) {
					EffectHelper.setMicVolume(getActivity(), value);
					playEngine.seekSing(value);
					updateMicVolumeUi(value);
				}

				@Override
				public void onMusicValueChanged(int value) {
					playEngine.setTempo(value);
					EffectHelper.setMusicVolume(getActivity(), value);
					updateMusicVolumeUi(value);
				}
			});
		}
		voiceDialog.refresh();
		voiceDialog.show();
	}

	/**
	 * 设置扬声器  |   耳机
	 */
	public void setVoiceInput(int index) {
		switch (index) {
			case 0:
				if (voiceInputView != null) {
					// In landscape this case leaves the current visibility unchanged and only
					// swaps the background.
					if (!this.isLandscape) {
						voiceInputView.setVisible(true);
					}
					voiceInputView.setBackgroundResource(R.drawable.k40_ly_htxz_ejht);
				}
				break;
			case 1:
				if (voiceInputView != null) {
					if (!this.isLandscape) {
						// Only shown in portrait; landscape keeps the current visibility and
						// just swaps the background.
						voiceInputView.setVisible(true);
					}
					voiceInputView.setBackgroundResource(R.drawable.k40_ly_htxz_sjht);
				}
				break;
			default:
				if (voiceInputView != null) {
					voiceInputView.setVisible(false);
				}
				return;
		}

		//存一遍
		PreferenceUtils.getInstance(getActivity()).putInt("voiceInput", index);

		// This line is reached only for 0 or 1, so the native mixer path is never given the hide
		// value.
		AudioSystemPlayEngine.getInstance().setMixerPath(index, 0);

	}

	@Override
	protected void onTitleOptionClick(IUIViewBase view) {
		// Title buttons are dispatched by the value getLeft2() returns: 2 opens the voice dialog,
		// 3 stops recording, and every other value goes to the base class.
		switch (view.getLeft2()) {
			case 2:
				showVoiceDialog();
				break;
			case 3:
				stopRecording();
				break;
			default:
				super.onTitleOptionClick(view);
				break;
		}
	}

	@Override
	protected void showRecordTip() {
		// The guide appears only for songs whose upType is 0 and that are not qingchang, and only
		// while the "record" preference reads true (the default is true).
		if (song != null && song.getUpType() == 0 && (!this.isQingchang)) {
			this.recordPrefs = AppHelper.getAppPrefs(getActivity());
			boolean record = recordPrefs.getBoolean("record", true);
			if (record) {
				DialogManager.showDialog(getActivity(), GuideDialog.Type.recordZTE, this.isChorus, TextUtils.isEmpty(this.song.getVideoPath()), 0);
			}
		}
	}


	@Override
	protected void setScoreVisible(boolean visible) {
		// Index 3 of both button lists is the score option, so both lists need at least four
		// entries; onCreate supplies four titles.
		if (this.scoreView != null) {
			this.scoreView.setVisible(visible);
		}
		if (visible) {
			this.optionButtons.get(3).setLabel(ResourceUtil.getStringById(R.string.record_close_score));
			this.titleOptionButtons.get(3).setLabel(ResourceUtil.getStringById(R.string.record_close_score));
		} else {
			this.optionButtons.get(3).setLabel(ResourceUtil.getStringById(R.string.record_open_score));
			this.titleOptionButtons.get(3).setLabel(ResourceUtil.getStringById(R.string.record_open_score));
		}


	}

	@Override
	protected void setLandscape(boolean isLandscape) {
		// sliderLayout and voiceInputView are built in initPlayButtons, so that must run before
		// this. An open effect dialog is replaced by its counterpart for the new orientation.
		super.setLandscape(isLandscape);
		sliderLayout.setVisible(!isLandscape);
		this.voiceInputView.setVisible(!isLandscape && HeadsetMonitor.headsetConnected);
		if (isLandscape) {
			if (soundEffectDialog != null && soundEffectDialog.isShowing()) {
				this.soundEffectDialog.dismiss();
				showVoiceDialog();
			}
		} else {
			if (voiceDialog != null && voiceDialog.isShowing()) {
				this.voiceDialog.dismiss();
				showSoundEffectDialog();
			}
		}
	}


	@Override
	protected void onBottomOptionClick(IUIViewBase view) {
		// Case 0 refreshes the vocal label here only when the engine is stopped. Case 2 opens the
		// custom effect page and case 3 stops recording.
		switch (view.getLeft2()) {
			case 0:
				playController.enterEditMode();
				if (playEngine.getPlayStatus() == PlayStatus.stop) {
					updateVocalLabel();
				}
				break;
			case 2:
				pushFragment(new CustomEffectFragmentNew(getContext()), true);
				break;
			case 3:
				stopRecording();
				break;
			default:
				super.onBottomOptionClick(view);
				break;
		}
	}

	@Override
	protected void onScreenStateChanged(boolean isPockedMode) {
		// On the very first call with no pending result this only clears firstResume. Every later
		// call, or any call while resultPending is set, rebuilds the engine and then clears
		// resultPending.
		if (firstResume && !resultPending) {
			firstResume = false;
		} else {
			restartEngine();
			resultPending = false;
		}

		// Outside pocked mode the voice input view is hidden and the effect is switched off (0).
		// Inside it, the saved input (default 0) is reapplied and the effect is switched on (1).
		if (isPockedMode == false) {
			setVoiceInput(-1);
			VivoAudioManager.setEffectOpen(0);
		} else {
			setVoiceInput(PreferenceUtils.getInstance(getActivity()).getInt("voiceInput", 0));
			VivoAudioManager.setEffectOpen(1);
		}
		// After the effect state changes, any open dialog is refreshed so its sliders match the
		// stored values.
		VivoAudioManager.restoreEffect();
		if (soundEffectDialog != null && soundEffectDialog.isShowing()) {
			soundEffectDialog.refresh();
		}
		if (voiceDialog != null && voiceDialog.isShowing()) {
			voiceDialog.refresh();
		}
	}

	/**
	 * The old engine is released before initPlayEngine overwrites the playEngine field. Starting
	 * and then at once stopping playback through the controller runs both transitions on the new
	 * engine before the vocal label is read from it.
	 */
	public void restartEngine() {
		if (!firstResume || resultPending) {
			Logger.log("zte playEngine=====zte playEngine1");
			playEngine.release();
			Logger.log("zteonMediaPlayError1");
			initPlayEngine();
			playController.startPlayback();
			playController.stopPlayback();
			updateVocalLabel();
		}
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		return super.handleKeyDown(keyCode, event);
	}

	@Override
	protected void initPlayButtons() {
		super.initPlayButtons();
		sliderLayout = new UILinearLayout(getActivity());
		sliderLayout.setVisibility(637534208);
		sliderLayout.setVertical(true);
		int end = 0;
		if (song.getId() == 1) {
			sliderLayout.setSize(-1, 116);
			end = 1;
		} else {
			sliderLayout.setSize(-1, 233);
			end = 2;
		}
		// The voice input view's id is derived from this one: 200 + 200 + 80 = 480.
		sliderLayout.setViewId(200);
		for (int i = 0; i < end; i++) {
			UILinearLayout layout = new UILinearLayout(getActivity());
			layout.setSize(-1, -1);
			sliderLayout.addChild(layout, 1, 0);
			UITextView label = new UITextView(getActivity());
			label.setSize(180, -2);
			label.setMargins(36, 0, 0, 0);
			label.setText(sliderLabels[i]);
			TextStyler.applyStyle(label, 4);
			layout.addChild(label, 0, 16);
			BaseSeekBar2 seekBar = new BaseSeekBar2(getActivity());
			seekBar.setSize(-1, 50);
			seekBar.setProgressColor(-13948626);
			seekBar.setBarStyle(6, true, false);
			seekBar.setThumbResource(R.drawable.k40_zb_hl);
			layout.addChild(seekBar, 1, 16);
			UITextView valueText = new UITextView(getActivity());
			valueText.setSize(120, -2);
			valueText.setMargins(0, 36, 0, 0);
			valueText.setGravity(5);
			TextStyler.applyStyle(valueText, 4);
			layout.addChild(valueText, 0, 16);
			// A final copy of i, so each listener knows which row it belongs to.
			final int sliderIndex = i;
			// Both listeners do the same work, once while dragging and once when the drag ends.
			// Example: dragging the mic row to 60 calls setMicVolume(60) and seekSing(60), then
			// broadcasts action "micValue" with extra "mic" = 60.
			seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
				@Override
				public void onSeekChanged(SeekBarView seek, int progress) {
					valueText.setText(String.valueOf(progress));
					String extra, value;


					// Row 0 maps to mic settings and row 1 to music settings. The else branch
					// writes the score flag and calls playEngine.setMicVolume.
					if (sliderIndex == 0) {
						EffectHelper.setMicVolume(KaraokePlayFragmentZTE.this.getActivity(), progress);
						playEngine.seekSing(progress);
						value = "micValue";
						extra = "mic";
					} else if (sliderIndex == 1) {
						EffectHelper.setMusicVolume(KaraokePlayFragmentZTE.this.getActivity(), progress);
						playEngine.setTempo(progress);
						value = "musicValue";
						extra = "music";
					} else {
						EffectHelper.setScoreFlag(KaraokePlayFragmentZTE.this.getActivity(), progress);
						playEngine.setMicVolume(progress);
						value = "scoreFlag";
						extra = "score";
					}

					Intent intent = new Intent(value);
					intent.putExtra(extra, progress);
					KaraokePlayFragmentZTE.this.getActivity().sendBroadcast(intent);

				}
			});
			seekBar.setOnSeekChangeListener(new BaseSeekBar.OnSeekChangeListener() {
				@Override
				public void onSeekFinished(SeekBarView view, int progress) {
					valueText.setText(String.valueOf(progress));

					String extra, value;
					if (sliderIndex == 0) {
						EffectHelper.setMicVolume(KaraokePlayFragmentZTE.this.getActivity(), progress);
						playEngine.seekSing(progress);
						value = "micValue";
						extra = "mic";
					} else if (sliderIndex == 1) {
						EffectHelper.setMusicVolume(KaraokePlayFragmentZTE.this.getActivity(), progress);
						playEngine.setTempo(progress);
						value = "musicValue";
						extra = "music";
					} else {
						EffectHelper.setScoreFlag(KaraokePlayFragmentZTE.this.getActivity(), progress);
						playEngine.setMicVolume(progress);
						value = "scoreFlag";
						extra = "score";
					}

					Intent intent = new Intent(value);
					intent.putExtra(extra, progress);
					KaraokePlayFragmentZTE.this.getActivity().sendBroadcast(intent);

				}
			});

			// Initial positions come from EffectHelper, and both rows have a maximum of 100. The
			// references kept here let onResume and the dialog listeners move these bars later.
			if (i == 0) {
				seekBar.setMax(100);
				int progress = EffectHelper.getMicVolume(this.getActivity());
				seekBar.setProgress(progress);
				valueText.setText(String.valueOf(progress));
				this.micSeekBar = seekBar;
				this.micValueText = valueText;
			} else if (i == 1) {
				int progress = EffectHelper.getMusicVolume(this.getActivity());
				seekBar.setMax(100);
				seekBar.setProgress(progress);
				valueText.setText(String.valueOf(progress));
				this.musicSeekBar = seekBar;
				this.musicValueText = valueText;
			} else {
				int progress = EffectHelper.getScoreFlag(this.getActivity());
				seekBar.setMax(2);
				seekBar.setProgress(progress);
				valueText.setText(String.valueOf(progress));
				this.scoreSeekBar = seekBar;
				this.scoreValueText = valueText;
			}
		}

		this.rootView.addChildWithRules(this.sliderLayout, 12);

		this.voiceInputView = new UIRelativeLayout(getActivity());
		this.voiceInputView.setSize(536, 90);
		this.voiceInputView.setViewId(sliderLayout.getViewId() + 200 + 80);
		this.rootView.addChildWithRules(this.voiceInputView, 14, 12);

		// Without a headset the view starts hidden. Otherwise its background follows the saved
		// "voiceInput" value, where 0 is the default.
		if (!HeadsetMonitor.headsetConnected) {
			voiceInputView.setVisible(false);
		} else {
			if (PreferenceUtils.getInstance(getActivity()).getInt("voiceInput", 0) == 0) {
				voiceInputView.setBackgroundResource(R.drawable.k40_ly_htxz_ejht);
			} else {
				voiceInputView.setBackgroundResource(R.drawable.k40_ly_htxz_sjht);
			}
		}


		voiceInputView.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase view) {
				// Flips between the two modes: a stored 0 becomes 1 and a stored 1 becomes 0.
				// setVoiceInput saves only 0 or 1, so the result always stays in that range.
				setVoiceInput(1 - PreferenceUtils.getInstance(getActivity()).getInt("voiceInput", 0));
			}
		});
	}

	@Override
	protected void initPlayController() {
		playController = new KaraokePlayController();
		playController.setControlListener(new IKaraokePlayController.IPlayKaraokeControlListener() {
			@Override
			public void showHint(IKaraokePlayController.KaraokeHint hint) {
				// In landscape a confirm dialog is shown. Its confirm path records wasRecording,
				// treats "not scoring" as previewing, and shows the lyric view only when not
				// previewing, auto-record is on and playback was accompanying.
				if (hint == IKaraokePlayController.KaraokeHint.camera_click_during_recording) {
					if (isLandscape) {
						ConfirmDialog dialog = new ConfirmDialog(getActivity());
						dialog.setMessage(ResourceUtil.getStringById(R.string.record_reRecord_tip));
						dialog.show();
						dialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
							@Override
							public void onLeftClicked(IUIViewBase view) {
							}

							@Override
							public void onRightClicked(IUIViewBase view) {
								wasRecording = playEngine.isAccompanying();
								boolean isPreviewing = !playEngine.isScoring();
								playController.setRecordingState(false, isPreviewing);
								if (!isPreviewing && autoRecordEnabled && wasRecording) {
									playController.showTrcView();
								}
							}
						});
					} else {
						// cameraTipDialog prevents a second portrait camera tip while one is still
						// showing.
						if (cameraTipDialog != null && cameraTipDialog.isShowing()) {
							return;
						}
						cameraTipDialog = DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getStringById(R.string.record_open_camera_stop_tip), new ConfirmDialog.ButtonClickListener() {
							@Override
							public void onLeftClicked(IUIViewBase view) {
							}

							@Override
							public void onRightClicked(IUIViewBase view) {
								// Unmutes the mic, then hands the current media, vocal mute state,
								// chorus flag and score to the song page. The last argument is
								// true only with a headset on a device for which isZteBa620 is
								// true.
								playController.setMicMuted(false);
								pageSwitcher.showFragmentSong(KaraokePlayFragmentZTE.this, playEngine.getMedia(), playEngine.isVocalMuted(), isChorus, playEngine.getScore(),HeadsetMonitor.headsetConnected&& DeviceUtilsImpl.getInstance(getActivity()).isZteBa620());
							}
						}, new String[]{ResourceUtil.getStringById(R.string.ty_qx), ResourceUtil.getStringById(R.string.ty_qd)});
					}
				} else if (hint == IKaraokePlayController.KaraokeHint.record_time_too_short) {
					// On confirm the pitch level decides the result. Example: 4999 shows the
					// too-short toast, unmutes the mic and hides the score, while 5000 or more
					// shows the score view.
					ConfirmDialog dialog = new ConfirmDialog(getActivity());
					dialog.setMessage(ResourceUtil.getStringById(R.string.record_finish_tip));
					dialog.show();
					dialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
						@Override
						public void onLeftClicked(IUIViewBase view) {
						}

						@Override
						public void onRightClicked(IUIViewBase view) {
							if (playEngine.getPitchLevel() < 5000) {
								// Every toast in this fragment passes the title bar height plus 24
								// as its offset argument.
								Toasts.showToast(getActivity(), ResourceUtil.getStringById(R.string.record_finish_not_long_tip), titleView.getBarHeight() + 24);
								playController.setMicMuted(false);
								setScoreVisible(false);
							} else {
								Logger.log("zte playEngine===================笑嘻嘻小============");
								playController.showScoreView();
							}
						}
					});
				} else if (hint == IKaraokePlayController.KaraokeHint.record_not_enough_space) {

				} else if (hint == IKaraokePlayController.KaraokeHint.switch_camera_during_recording) {
					showCameraStopDialog();
				} else if (hint == IKaraokePlayController.KaraokeHint.no_score_file) {
					Toasts.showToast(getActivity(), ResourceUtil.getStringById(R.string.record_song_zsbzcpf_tip), titleView.getBarHeight() + 24);
				} else if (hint == IKaraokePlayController.KaraokeHint.switch_camera_during_grading) {
					Toasts.showToast(getActivity(), ResourceUtil.getStringById(R.string.record_pf_or_sxt_tip), titleView.getBarHeight() + 24);
				} else if (hint == IKaraokePlayController.KaraokeHint.record_time_too_short_no_dialog) {
					Toasts.showToast(getActivity(), ResourceUtil.getStringById(R.string.record_finish_not_long_tip), titleView.getBarHeight() + 24);
					setScoreVisible(false);
				}
			}

			@Override
			public boolean isScoring() {
				return false;
			}

			@Override
			public boolean isRecording() {
				return isChorus;
			}

			@Override
			public IPageSwitcher getPageSwitcher() {
				return pageSwitcher;
			}

			@Override
			public ArrayList<IMvLibSongModel> getSongList() {
				return songHistory;
			}

			@Override
			public ITrcPlayView getTrcView() {
				// The lyric view is created once and reused on later calls.
				if (trcPlayView == null) {
					trcPlayView = new TrcPlayView(getActivity());
				}
				return trcPlayView;
			}

			@Override
			public void onStop() {
				MainActivity.communityModel = null;
				pageSwitcher.showProfilePage();
			}

			@Override
			public void onPause() {

			}

			@Override
			public void onPlayReady() {

			}

			@Override
			public void onDestroyView() {

			}

			@Override
			public void setProgress(int value) {
				totalTimeView.setText(AppHelper.formatDuration(value));
				smallTotalTimeView.setText(AppHelper.formatDuration(value));
				topSeekBar.setMax(value);
				bottomSeekBar.setMax(value);
			}

			@Override
			public void setDuration(int duration) {

			}

			@Override
			public void setLoading(boolean loading) {

			}

			// Moves both bars, both time texts and a visible score view to the given value. Values
			// above 1 also resend the effect parameters, so the native effect is reprogrammed on
			// each later tick.
			@Override
			public void showCountdown(int remainingSeconds) {
				topSeekBar.setProgress(remainingSeconds);
				bottomSeekBar.setProgress(remainingSeconds);
				timeView.setText(AppHelper.formatDuration(remainingSeconds));
				smallTimeView.setText(AppHelper.formatDuration(remainingSeconds));
				if (scoreView != null && scoreView.isVisible()) {
					scoreView.setTime(remainingSeconds);
				}

				if (remainingSeconds > 1) {
					sendEffectParams();
				}
			}

			@Override
			public void onPlayStatusChanged(PlayStatus status) {
				// Any exception from these view updates is caught, for example getResources
				// failing once the fragment is detached.
				try {
					if (status == PlayStatus.play) {
						playButton.setImage(ResourceUtil.createSelector(getResources().getDrawable(R.drawable.k40_kg_ly_zt_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_zt_dj)));
						pauseButton.setImage(ResourceUtil.createSelector(getResources().getDrawable(R.drawable.k40_kg_ly_zt_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_zt_dj)));
						playLabel.setText(ResourceUtil.getStringById(R.string.ty_pause));
					} else if (status == PlayStatus.stop || status == PlayStatus.error) {
						// For song id 1 the stopped state keeps the pause icon and label. Other
						// songs show the play icon. Either way the bars and times reset to zero
						// and the hint and score views are hidden.
						if (song.getId() == 1) {
							playButton.setImage(ResourceUtil.createSelector(getResources().getDrawable(R.drawable.k40_kg_ly_zt_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_zt_dj)));
							pauseButton.setImage(ResourceUtil.createSelector(getResources().getDrawable(R.drawable.k40_kg_ly_zt_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_zt_dj)));
							playLabel.setText(ResourceUtil.getStringById(R.string.ty_pause));
						} else {
							playButton.setImage(ResourceUtil.createSelector(getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));
							playLabel.setText(ResourceUtil.getStringById(R.string.ty_play));
							pauseButton.setImage(ResourceUtil.createSelector(getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));
						}
						bottomSeekBar.setProgress(0);
						topSeekBar.setProgress(0);
						timeView.setText("00:00");
						smallTimeView.setText("00:00");
						setHintVisible(false);
						hideScoreView();

					} else if (status == PlayStatus.pause) {
						playButton.setImage(ResourceUtil.createSelector(getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));
						pauseButton.setImage(ResourceUtil.createSelector(getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));
						// The pause label depends on accompaniment: "continue" while accompanying,
						// otherwise "play".
						if (playEngine.isAccompanying()) {
							playLabel.setText(ResourceUtil.getStringById(R.string.record_continue));
						} else {
							playLabel.setText(ResourceUtil.getStringById(R.string.ty_play));
						}

					}
					// Error shares the stop reset above and also shows a toast.
					if (status == PlayStatus.error) {
						Toasts.showToast(getActivity(), ResourceUtil.getStringById(R.string.ty_play_error), titleView.getBarHeight() + 24);
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onRecordStatusChanged(IKaraokePlayController.RecordStatus status) {
				// Forwards the record status to the fragment's own handler of the same name.
				KaraokePlayFragmentZTE.this.onRecordStatusChanged(status);
			}

			@Override
			public void showSongInfo(IMvLibSongModel song) {
				titleView.setTitle(song.getName());
				songNameLabel.setText(song.getName());
				// Song id 1 hides option buttons 0 and 1, and resetScoreOption hides the score
				// option 3 as well.
				if (song.getId() == 1) {
					optionButtons.get(0).setVisible(false);
					optionButtons.get(1).setVisible(false);
					resetScoreOption();
				}
			}

			@Override
			public IKalaokScoreView getScoreView() {
				// Created once with size 1080x343 and view id 140, then added to rootView with
				// layout rules before it is returned.
				if (scoreView == null) {
					scoreView = new KaraokeScoreView(getActivity());
					scoreView.setLayoutWeight(View.GONE);
					scoreView.setSize(1080, 343);
					scoreView.setViewId(140);
				}
				rootView.addChildWithRules(scoreView, 12, 11);
				return scoreView;
			}

			@Override
			public void showRecordFinish(IRecordFinishModel recordModel) {
				// A record file that exists but is under 100 bytes, for example 64 bytes, stops
				// navigation with a toast. A missing file still continues to the record page.
				File file = new File(StoragePaths.getRecordFile());
				if (file.exists() && file.length() < 100L) {
					Toasts.showToast(getActivity(), ResourceUtil.getStringById(R.string.record_authorize_system), titleView.getBarHeight() + 24);
					return;
				}
				if (recordDialog != null && recordDialog.isShowing()) {
					recordDialog.dismiss();
				}

				pageSwitcher.showFragmentRecord(KaraokePlayFragmentZTE.this, recordModel);
			}

			@Override
			public void showPopupView(View view) {
				// The view is added only if it is not already a child of the preview container, so
				// repeated calls do not stack copies. getView() must return a ViewGroup for the
				// cast to work.
				previewContainer.setLayoutWeight(View.VISIBLE);
				ViewGroup parent = (ViewGroup) previewContainer.getView();
				if (parent.indexOfChild(view) == -1) {
					previewContainer.addChildWithLayoutParams(view, new RelativeLayout.LayoutParams(-1, -1));
				}
			}

			@Override
			public void onBackPressed() {
				// On confirm, song id 1 only unmutes the mic and then shows the lyric view. Other
				// songs stop recording and show the lyric view only when not scoring, auto-record
				// is on and playback was accompanying; otherwise they show the score view and
				// signal play-ready.
				ConfirmDialog dialog = new ConfirmDialog(getActivity());
				dialog.setMessage(ResourceUtil.getStringById(R.string.record_reRecord_tip));
				dialog.show();
				dialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
					@Override
					public void onLeftClicked(IUIViewBase view) {
					}

					@Override
					public void onRightClicked(IUIViewBase view) {
						if (song.getId() == 1) {
							playController.setMicMuted(false);
						} else {
							wasRecording = playEngine.isAccompanying();
							boolean scoring = playEngine.isScoring();
							playController.setRecordingState(false, scoring);
							if (scoring || !autoRecordEnabled || !wasRecording) {
								Logger.log("zte playEngine===================改革改革============");
								playController.showScoreView();
								playController.onPlayReady();
								return;
							}
						}
						playController.showTrcView();
					}
				});
			}

			@Override
			public void setScoringEnabled(boolean isScoring) {
				setScoreVisible(isScoring);

			}

			@Override
			public void setSwitchEnabled(boolean b) {
				if (!b) {
					showRecordFinishDialog(false);
				} else {
					showFinishDialog();
				}
			}

			@Override
			public void setBackEnabled(boolean ScoringFlag) {
				confirmScoreToggle(ScoringFlag);
			}

			@Override
			public void setPlayerVisible(boolean visible) {
				if (visible) {
					titleOptionButtons.get(1).setLabel(ResourceUtil.getStringById(R.string.record_close_camera));
					cameraToggleButton.setLayoutWeight(View.VISIBLE);
				} else {
					previewContainer.removeAllViews();
					previewContainer.setLayoutWeight(View.GONE);
					titleOptionButtons.get(1).setLabel(ResourceUtil.getStringById(R.string.record_open_camera));
					cameraToggleButton.setLayoutWeight(View.INVISIBLE);
					cameraOffButton.setLayoutWeight(View.INVISIBLE);
				}
			}

			@Override
			public void setScoreValue(int score) {
				if (leftMenuDialog != null) {
					leftMenuDialog.getValueText().setText(score + "");
				}
				if (rightMenuDialog != null) {
					rightMenuDialog.getValueText().setText(score + "");
				}
			}


			@Override
			public void onPlayCompleted() {

			}

			@Override
			public void setMuted(boolean muted) {
				if (muted) {
					optionButtons.get(0).setLabel(ResourceUtil.getStringById(R.string.ty_play_bc));
					titleOptionButtons.get(0).setLabel(ResourceUtil.getStringById(R.string.ty_play_bc));
					optionButtons.get(0).setIcon(R.drawable.k40_ly_bbc, 12);
					titleOptionButtons.get(0).setIcon(R.drawable.k40_ly_bbc, 7);
				} else {
					optionButtons.get(0).setLabel(ResourceUtil.getStringById(R.string.ty_play_yc));
					titleOptionButtons.get(0).setLabel(ResourceUtil.getStringById(R.string.ty_play_yc));
					optionButtons.get(0).setIcon(R.drawable.k40_ly_byc, 12);
					titleOptionButtons.get(0).setIcon(R.drawable.k40_ly_byc, 7);
				}
			}

			@Override
			public void dismissDialog() {
				Logger.log("zte playEngine=====zte playEngine50");
				if (playEngine != null) {
					playEngine.release();
				}
				Toasts.showToast(getActivity(), "播放错误", titleView.getBarHeight() + 24);
			}

			@Override
			public void showErrorDialog() {
				if (autoRecordEnabled && wasRecording) {
					playController.showTrcView();
				} else if (song.getId() != 1 && playEngine.getPlayStatus() == PlayStatus.stop) {
					playController.onPlayReady();
				}
			}

			@Override
			public boolean isPlaying() {
				return false;
			}

			@Override
			public int getCurrentProgress() {
				return 0;
			}

			@Override
			public int getVolume() {
				return EffectHelper.getMusicVolume(getActivity());
			}

			@Override
			public int getScoreLevel() {
				return 0;
			}

			@Override
			public boolean isCameraOn() {
				return HeadsetMonitor.headsetConnected&& DeviceUtilsImpl.getInstance(getActivity()).isZteBa620();
			}

			@Override
			public Fragment getHostFragment() {
				return KaraokePlayFragmentZTE.this;
			}

			@Override
			public void addOverlayView(View view) {
				if (videoContainer != null && videoContainer.getChildCount() > 0) {
					for (int i = 0; i < videoContainer.getChildCount(); i++) {
						View child = videoContainer.getChildAt(i);
						if (child instanceof SurfaceView) {
							videoContainer.removeView(child);
							break;
						}
					}
				}
				videoContainer.addView(view);
			}

			@Override
			public void removeOverlayView(View view) {
				videoContainer.removeView(view);
			}

			@Override
			public void bindTrcView(ITrcPlayView trcPlayView) {
				if (videoContainer != null && videoContainer.getChildCount() > 0) {
					for (int i = 0; i < videoContainer.getChildCount(); i++) {
						View child = videoContainer.getChildAt(i);
						if (child instanceof ITrcPlayView) {
							videoContainer.removeView(child);
							break;
						}
					}
				}
				videoContainer.addView(trcPlayView);

			}

			@Override
			public IKaraokePlayEngine getKaraokeEngine() {
				return playEngine;
			}
		});
	}

	/**
	 * Loads the selected effect model's bundle under key index + 1, matching how initEffectPresets
	 * saves them. Row 0 must hold at least 10 values and row 1 at least 12.
	 */
	private void sendEffectParams() {
		int index = EffectHelper.getYinXiaoModel(getActivity());
		int[][] bundle = EffectHelper.loadDeviceEffect(this.getActivity(), index + 1);

		this.basicParams[0] = bundle[0][0];
		this.basicParams[1] = bundle[0][1];
		this.basicParams[9] = bundle[0][9];
		// Example: basicParams[9] = 2500 gives 1 + (2500 - 5000) / 5000 = 0.5, and 6500 gives 1.3.
		this.playbackScale = 1f + (float) (this.basicParams[9] - 5000) / ((float) 5000);
		this.basicParams[2] = bundle[0][2];
		this.basicParams[3] = bundle[0][3];
		this.basicParams[4] = bundle[0][4];
		this.basicParams[5] = bundle[0][5];
		this.basicParams[6] = bundle[0][6];
		this.basicParams[7] = bundle[0][7];
		this.basicParams[8] = bundle[0][8];

		this.advancedParams[0] = bundle[1][0];
		this.advancedParams[1] = bundle[1][1];
		this.advancedParams[2] = bundle[1][2];
		this.advancedParams[3] = bundle[1][3];
		this.advancedParams[4] = bundle[1][4];
		this.advancedParams[5] = bundle[1][5];
		this.advancedParams[6] = bundle[1][6];
		this.advancedParams[7] = bundle[1][7];
		this.advancedParams[8] = bundle[1][8];
		this.advancedParams[9] = bundle[1][9];
		this.advancedParams[10] = bundle[1][10];
		this.advancedParams[11] = bundle[1][11];

		// -101 and -102 frame the parameter sequence sent to the native effect
		AudioSystemPlayEngine.setEffect(-101);
		// Send order: -101, basic 0..5, advanced 0..11, basic 6..8, -102. That makes 23 calls.
		// basicParams[9] is not sent; it only feeds playbackScale.
		int length = this.basicParams.length;
		int length2 = this.advancedParams.length;
		int i;
		for (int i2 = 0; i2 < length - 4; i2 = i) {
			AudioSystemPlayEngine.setEffect(this.basicParams[i2]);
			i = i2 + 1;
		}
		for (i = 0; i < length2; i++) {
			AudioSystemPlayEngine.setEffect(this.advancedParams[i]);
		}
		AudioSystemPlayEngine.setEffect(this.basicParams[length - 4]);
		AudioSystemPlayEngine.setEffect(this.basicParams[length - 3]);
		AudioSystemPlayEngine.setEffect(this.basicParams[length - 2]);
		AudioSystemPlayEngine.setEffect(-102);

	}

	@Override
	protected void resetScoreOption() {
		this.optionButtons.get(3).setVisible(false);
	}

	@Override
	protected void applyScoreToggle(boolean enable) {
		this.playController.setMicMuted(false);
		playController.hideScoreView();
		if (enable) {
			this.hideScoreView();
			this.optionButtons.get(3).setLabel(ResourceUtil.getStringById(R.string.record_open_score));
			this.titleOptionButtons.get(3).setLabel(ResourceUtil.getStringById(R.string.record_open_score));
		} else {
			playController.toggleRecording();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 101) {
			resultPending = true;
		} else if (resultCode == Activity.RESULT_OK) {
			resultPending = true;
			// RESULT_OK also, after 500 ms on the main thread, shows the lyric view (clearing
			// listenerPending) when auto-record is on, or signals play-ready when it is off.
			MainThreadDispatcher.postTaskDelayed(new Runnable() {
				@Override
				public void run() {
					if (autoRecordEnabled) {
						listenerPending = false;
						playController.showTrcView();
					} else {
						playController.onPlayReady();
					}
				}
			}, 500L);

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Four option titles and three four-entry icon arrays, indexed by option position (0 to
		// 3), are all set before super.onCreate runs. Effect presets are saved before it too.
		optionTitles = new String[]{
				ResourceUtil.getStringById(R.string.record_play_origin),
				ResourceUtil.getStringById(R.string.record_rise_down),
				ResourceUtil.getStringById(R.string.record_effect),
				ResourceUtil.getStringById(R.string.record_open_score)};
		pressedIcons = new int[]{R.drawable.k40_hply_byc_wdj, R.drawable.k40_hply_sjd_wdj1, R.drawable.k40_tongyong_yx_wdj, R.drawable.k40_hply_kqpf_wdj1};
		secondaryIcons = new int[]{R.drawable.k40_hply_byc_wdj, R.drawable.k40_hply_ty_wdj, R.drawable.k40_tongyong_yx_wdj, R.drawable.k40_hply_kqpf_wdj};
		activeIcons = new int[]{R.drawable.k40_ly_byc, R.drawable.k40_tongyong_sjd_dj, R.drawable.k40_tongyong_yx_dj, R.drawable.k40_tongyong_kqpf_dj};
		HeadsetMonitor.getInstance(getActivity()).addListener(screenListener);
		telephonyManager = (TelephonyManager) this.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(this.phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		initEffectPresets();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Unregisters the same phoneListener that onCreate registered.
		telephonyManager.listen(this.phoneListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}


	/**
	 * Working buffers shared by initEffectPresets and sendEffectParams, with 10 basic slots and 12
	 * advanced slots. Field initializers run at construction, so they exist before onCreate uses
	 * them.
	 */
	private int[] basicParams = new int[10];
	private int[] advancedParams = new int[12];
	private float playbackScale = 1.0f;

	@Override
	public void onResume() {
		if (micSeekBar != null) {
			micSeekBar.setProgress(EffectHelper.getMicVolume(getActivity()));
		}
		if (micValueText != null) {
			micValueText.setText(String.valueOf(EffectHelper.getMicVolume(getActivity())));
		}
		if (musicSeekBar != null) {
			musicSeekBar.setProgress(EffectHelper.getMusicVolume(getActivity()));
		}
		if (musicValueText != null) {
			musicValueText.setText(String.valueOf(EffectHelper.getMusicVolume(getActivity())));
		}
		if (!firstResume) {
			// After a return with no result this sets firstResume back to true, so if
			// onScreenStateChanged then runs it skips restartEngine. With a pending result
			// firstResume stays false and the engine is rebuilt.
			firstResume = !resultPending;
			screenListener.onHeadsetChanged(HeadsetMonitor.headsetConnected);
		}
		super.onResume();
	}

	@Override
	protected void showLeftMenu() {
		if (leftMenuDialog == null) {
			leftMenuDialog = new KeyShiftDialog(getActivity(), false);
			leftMenuDialog.setListener(new KeyShiftDialog.Listener() {
				@Override
				public void onIncrease(IUIViewBase view) {
					playController.setVolume(-1);
					if (playEngine.getPlayStatus() == PlayStatus.stop) {
						updateKeyShiftValue();
					}
				}

				@Override
				public void onDecrease(IUIViewBase view) {
					playController.setVolume(1);
					if (playEngine.getPlayStatus() == PlayStatus.stop) {
						updateKeyShiftValue();
					}
				}
			});
		}
		leftMenuDialog.show();
		playController.setVolume(0);
	}

	/**
	 * Holds the last portrait camera tip dialog so the controller listener can avoid showing a
	 * second one.
	 */
	ConfirmDialog cameraTipDialog = null;

	@Override
	protected void buildTitleBar() {
		super.buildTitleBar();
		// Overrides the landscape bar size after the base class has built the title bar.
		this.landscapeBar.setSize(800, 132);
	}


	/**
	 * A stored model count of 0 becomes 6 and is written back. Indices 0 to 5 each fill the
	 * buffers, name the mode and are saved under index + 1 on every call. A higher index matches
	 * no branch and is saved with the values left over from index 5.
	 */
	public void initEffectPresets() {
		int modelCount = EffectHelper.getModelCount(this.getContext()) == 0 ? 6 : EffectHelper.getModelCount(this
				.getContext());
		EffectHelper.setModelCount(this.getContext(), modelCount);
		for (int index = 0; index < EffectHelper.getModelCount(this.getContext()); index++) {
			if (index == 0) {
				this.basicParams[9] = 2500;
				this.playbackScale = 1f + (float) (this.basicParams[9] - 5000) / ((float) 5000);
				this.basicParams[0] = 3;
				this.basicParams[1] = 10000;
				this.basicParams[2] = 500;
				this.basicParams[3] = 6000;
				this.basicParams[4] = 3000;
				this.basicParams[5] = 0;
				this.basicParams[6] = 200;
				this.basicParams[7] = 4000;
				this.basicParams[8] = 4000;

				this.advancedParams[0] = 200;
				this.advancedParams[1] = 1;
				this.advancedParams[2] = 4;
				this.advancedParams[3] = 500;
				this.advancedParams[4] = 3;
				this.advancedParams[5] = -6;
				this.advancedParams[6] = 250;
				this.advancedParams[7] = 170;
				this.advancedParams[8] = 4;
				this.advancedParams[9] = 1250;
				this.advancedParams[10] = 160;
				this.advancedParams[11] = 3;
				EffectHelper.setModeName(getContext(), index, "KTV");
			} else if (index == 1) {
				this.basicParams[9] = 4000;
				this.basicParams[0] = 1;
				this.basicParams[1] = 10000;
				this.basicParams[2] = 400;
				this.basicParams[3] = 6000;
				this.basicParams[4] = 6000;
				this.basicParams[5] = 0;
				this.basicParams[6] = 0;
				this.basicParams[7] = 0;
				this.basicParams[8] = 0;

				this.advancedParams[0] = 250;
				this.advancedParams[1] = 200;
				this.advancedParams[2] = 2;
				this.advancedParams[3] = 900;
				this.advancedParams[4] = 310;
				this.advancedParams[5] = 3;
				this.advancedParams[6] = 300;
				this.advancedParams[7] = 100;
				this.advancedParams[8] = 5;
				this.advancedParams[9] = 1000;
				this.advancedParams[10] = 260;
				this.advancedParams[11] = 5;
				EffectHelper.setModeName(getContext(), index, "酒吧");
			} else if (index == 2) {

				this.basicParams[9] = 4000;
				this.playbackScale = 1f + (float) (this.basicParams[9] - 5000) / ((float) 5000);
				this.basicParams[0] = 2;
				this.basicParams[1] = 10000;
				this.basicParams[2] = 1000;
				this.basicParams[3] = 4000;
				this.basicParams[4] = 7000;
				this.basicParams[5] = 0;
				this.basicParams[6] = 0;
				this.basicParams[7] = 0;
				this.basicParams[8] = 0;

				this.advancedParams[0] = 300;
				this.advancedParams[1] = 140;
				this.advancedParams[2] = -3;
				this.advancedParams[3] = 600;
				this.advancedParams[4] = 280;
				this.advancedParams[5] = -6;
				this.advancedParams[6] = 600;
				this.advancedParams[7] = 200;
				this.advancedParams[8] = 5;
				this.advancedParams[9] = 1400;
				this.advancedParams[10] = 200;
				this.advancedParams[11] = 4;
				EffectHelper.setModeName(getContext(), index, "剧场");
			} else if (index == 3) {

				this.basicParams[9] = 4000;
				this.playbackScale = 1f + (float) (this.basicParams[9] - 5000) / ((float) 5000);
				this.basicParams[0] = 5;
				this.basicParams[1] = 10000;
				this.basicParams[2] = 800;
				this.basicParams[3] = 4000;
				this.basicParams[4] = 6000;
				this.basicParams[5] = 0;
				this.basicParams[6] = 240;
				this.basicParams[7] = 6000;
				this.basicParams[8] = 3000;

				this.advancedParams[0] = 300;
				this.advancedParams[1] = 100;
				this.advancedParams[2] = -4;
				this.advancedParams[3] = 600;
				this.advancedParams[4] = 300;
				this.advancedParams[5] = -4;
				this.advancedParams[6] = 300;
				this.advancedParams[7] = 110;
				this.advancedParams[8] = 5;
				this.advancedParams[9] = 1400;
				this.advancedParams[10] = 260;
				this.advancedParams[11] = 3;
				EffectHelper.setModeName(getContext(), index, "演唱会");
			} else if (index == 4) {
				this.basicParams[9] = 6500;
				this.playbackScale = 1f + (float) (this.basicParams[9] - 5000) / ((float) 5000);
				this.basicParams[0] = 0;
				this.basicParams[1] = 12000;
				this.basicParams[2] = 1000;
				this.basicParams[3] = 9000;
				this.basicParams[4] = 6000;
				this.basicParams[5] = 0;
				this.basicParams[6] = 0;
				this.basicParams[7] = 0;
				this.basicParams[8] = 0;

				this.advancedParams[0] = 300;
				this.advancedParams[1] = 2;
				this.advancedParams[2] = 0;
				this.advancedParams[3] = 700;
				this.advancedParams[4] = 2;
				this.advancedParams[5] = 0;
				this.advancedParams[6] = 400;
				this.advancedParams[7] = 2;
				this.advancedParams[8] = 0;
				this.advancedParams[9] = 1200;
				this.advancedParams[10] = 2;
				this.advancedParams[11] = 0;
				EffectHelper.setModeName(getContext(), index, "录音棚");
			} else if (index == 5) {

				this.basicParams[9] = 5000;
				this.playbackScale = 1f + (float) (this.basicParams[9] - 5000) / ((float) 5000);
				this.basicParams[0] = 4;
				this.basicParams[1] = 10000;
				this.basicParams[2] = 200;
				this.basicParams[3] = 4000;
				this.basicParams[4] = 6000;
				this.basicParams[5] = 0;
				this.basicParams[6] = 360;
				this.basicParams[7] = 5000;
				this.basicParams[8] = 4000;

				this.advancedParams[0] = 300;
				this.advancedParams[1] = 130;
				this.advancedParams[2] = -5;
				this.advancedParams[3] = 500;
				this.advancedParams[4] = 250;
				this.advancedParams[5] = -7;
				this.advancedParams[6] = 300;
				this.advancedParams[7] = 2700;
				this.advancedParams[8] = 3;
				this.advancedParams[9] = 1200;
				this.advancedParams[10] = 140;
				this.advancedParams[11] = 4;
				EffectHelper.setModeName(getContext(), index, "山谷");
			}
			EffectHelper.saveEffectBundle(getActivity(), this.basicParams, this.advancedParams, index + 1);
		}
	}


	/**
	 * Reads the vocal mute state from the current engine, unlike setMuted, which receives it as an
	 * argument.
	 */
	public void updateVocalLabel() {
		if (playEngine.isVocalMuted()) {
			this.optionButtons.get(0).setLabel(ResourceUtil.getStringById(R.string.ty_play_bc));
			this.titleOptionButtons.get(0).setLabel(ResourceUtil.getStringById(R.string.ty_play_bc));
			this.optionButtons.get(0).setIcon(R.drawable.k40_ly_bbc, 12);
			this.titleOptionButtons.get(0).setIcon(R.drawable.k40_ly_bbc, 7);
		} else {
			this.optionButtons.get(0).setLabel(ResourceUtil.getStringById(R.string.ty_play_yc));
			this.titleOptionButtons.get(0).setLabel(ResourceUtil.getStringById(R.string.ty_play_yc));
			this.optionButtons.get(0).setIcon(R.drawable.k40_ly_byc, 12);
			this.titleOptionButtons.get(0).setIcon(R.drawable.k40_ly_byc, 7);
		}
	}

	/**
	 * Shows playEngine.getScore() in both key-shift dialogs, skipping any dialog not yet created.
	 */
	public void updateKeyShiftValue() {
		if (leftMenuDialog != null) {
			leftMenuDialog.getValueText().setText(playEngine.getScore() + "");
		}
		if (rightMenuDialog != null) {
			rightMenuDialog.getValueText().setText(playEngine.getScore() + "");
		}
	}
}
