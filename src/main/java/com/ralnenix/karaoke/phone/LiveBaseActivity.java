/*
 * Common base for the libGDX-backed screens. onCreate installs a full-screen UIRelativeLayout as
 * content and reads optional ad extras. The matching duration is reported in onDestroy. While
 * resumed, an "erroCode" broadcast receiver shows error dialogs; it is registered in onResume and
 * unregistered in onPause. Ad timing is paused in onPause and resumed in onResume, and a resume
 * can open WelcomActivity to show only an ad. Runtime permissions are handled as a chain of
 * request codes 4369 to 4372, ending either in onPermissionsGranted or in the process exiting.
 * Subclasses customise behaviour through handleBackKey, usesKaraokeApplication,
 * onPermissionsGranted and onAudioFouceChange.
 */
package com.ralnenix.karaoke.phone;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.ErrCodeDialogHelper;
import com.ralnenix.log.Logger;
import com.ralnenix.common.activity.WelcomActivity;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.impls.business.ad.AdConfig;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.eguan.monitor.EguanMonitorAgent;

public class LiveBaseActivity extends AndroidApplication implements KaraokeApplication.AudioFocusListener {

	/**
	 * Created lazily on the first error broadcast and cleared in onPause, so the first error after
	 * a resume builds a new dialog.
	 */
	ConfirmDialog errorDialog;

	/**
	 * Set only when the launch intent carries "advertId"; adStartTime is recorded only for a
	 * positive id.
	 */
	private long adStartTime;
	private int advertId;
	private int advertType;
	/**
	 * 失败错误码提示框广播接收（接收后显示错误提示框）
	 */
	private BroadcastReceiver errorReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only "erroCode" is handled, and a dialog that is already showing is not replaced, so
			// repeated broadcasts don't stack dialogs.
			String action = intent.getAction();
			Logger.debug("BaseActivity+", "action=" + action);
			if (!TextUtils.isEmpty(action) && "erroCode".equals(action)) {
				String text = intent.getStringExtra("text");
				String updateAppURL = intent.getStringExtra("updateAppURL");
				if (errorDialog == null) {
					errorDialog = new ConfirmDialog(context);
				}
				if (!errorDialog.isShowing()) {
					ErrCodeDialogHelper.show(LiveBaseActivity.this, errorDialog, text, updateAppURL);
				}
			}
		}
	};

	@Override
	public void onAudioFouceChange(boolean focus) {
	}

	/**
	 * Default back action; onKeyDown sends every back key here, so subclasses override this to
	 * change back behaviour.
	 */
	protected void handleBackKey() {
		ActivityRegistry.closeActivity(this);
	}

	/**
	 * Returning true registers this activity as an audio listener on resume and removes it on
	 * destroy. The application must then be a KaraokeApplication, because it is cast.
	 */
	public boolean usesKaraokeApplication() {
		return false;
	}

	/**
	 * Hook run once the permission chain ends with every requested permission granted.
	 */
	protected void onPermissionsGranted() {
	}

	/**
	 * Registers errorReceiver on each onResume, paired with the unregister in onPause. From API
	 * 33, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
	 */
	private void dismissLoading() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("erroCode"); // 一些状态码错误的处理
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(errorReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(errorReceiver, intentFilter);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Volume keys adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		rootView = new UIRelativeLayout(getBaseContext());
		rootView.setVisibility(-1250068);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(rootView.getNativeView(), params);
		// A missing extra, or an id of 0 or below, turns off duration reporting.
		if (getIntent().hasExtra("advertId")) {
			advertId = getIntent().getIntExtra("advertId", 0);
			advertType = getIntent().getIntExtra("advertType", 0);
			if (advertId > 0) {
				adStartTime = System.currentTimeMillis();
			}
		}

	}

	protected UIRelativeLayout rootView;
	private FinishReceiver finishReceiver;

	@Override
	protected void onDestroy() {

		// Unregistered only when a receiver was assigned.
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
		}
		if (advertId > 0) {
			// Integer division gives whole seconds, for example 12700 ms reports 12.
			BusinessProvider.getVerifyBusiness().reportDuration(advertId, advertType, ((System.currentTimeMillis() - adStartTime) / 1000), null, null);
		}
		super.onDestroy();
		if (usesKaraokeApplication()) {
			((KaraokeApplication) getApplication()).removeAudioListener(this);
		}
	}

	/**
	 * 键盘重写
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is consumed and never reaches the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackKey();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so the
		// try keeps onPause from failing.
		try {
			unregisterReceiver(errorReceiver);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		super.onPause();
		errorDialog = null;

		// Pauses ad timing; onResume calls resumeTime on the same config.
		AdConfig adConfig = AdConfig.getUseAdConfig();
		if (adConfig != null) {
			adConfig.pauseTime();
		}
	}

	/**
	 * Only grantResults[0] is checked. 4369: granted asks for phone state (4371) if it is missing,
	 * otherwise finishes the chain; denied shows a dialog whose left button exits and whose right
	 * button re-asks for storage (4370). 4370 and 4372: a denial or empty result exits the
	 * process. 4371: a denial shows a dialog that exits or re-asks (4372). An empty result for
	 * 4369 or 4371 does nothing.
	 */
	@TargetApi(23)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 4369: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
						requestPermissions( new String[]{Manifest.permission.READ_PHONE_STATE},
								4371);
						return;
					}
					onPermissionsGranted();
				} else if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_DENIED) {
					DialogHelper.showConfirm(
							LiveBaseActivity.this,
							ResourceUtil
									.getString(R.string.request_storage),
							new ConfirmDialog.ButtonClickListener() {
								@Override
								public void onLeftClicked(IUIViewBase base) {
									// The agent's onKillProcess hook runs before System.exit ends
									// the process.
									EguanMonitorAgent.getInstance().onKillProcess(LiveBaseActivity.this);
									System.exit(0);
								}

								@Override
								public void onRightClicked(IUIViewBase base) {
									requestPermissions( new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
											4370);
								}
							},
							new String[]{
									ResourceUtil
											.getString(R.string.ty_qx),
									ResourceUtil
											.getString(R.string.ty_qd)
							});
				}
				break;
			}
			case 4370: {
				if (!(grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
					finish();
					EguanMonitorAgent.getInstance().onKillProcess(LiveBaseActivity.this);
					System.exit(0);
					break;
				} else if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
					requestPermissions(
							new String[]{Manifest.permission.READ_PHONE_STATE},
							4371);
				} else {
					onPermissionsGranted();
				}
				break;
			}
			case 4371: {
				if (!(grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
					if (grantResults.length > 0
							&& grantResults[0] == PackageManager.PERMISSION_DENIED) {
						DialogHelper.showConfirm(
										LiveBaseActivity.this,
										ResourceUtil
												.getString(R.string.request_message),
										new ConfirmDialog.ButtonClickListener() {
											@Override
											public void onLeftClicked(IUIViewBase base) {
												finish();
												EguanMonitorAgent.getInstance().onKillProcess(LiveBaseActivity.this);
												System.exit(0);
											}

											@Override
											public void onRightClicked(IUIViewBase base) {
												requestPermissions(
														new String[]{Manifest.permission.READ_PHONE_STATE},
														4372);
											}
										},
										new String[]{
												ResourceUtil
														.getString(R.string.ty_qx),
												ResourceUtil
														.getString(R.string.ty_qd)
										});
					}
					break;
				}
				// Reached only when the phone-state permission was granted.
				onPermissionsGranted();
				break;
			}
			case 4372: {
				if (!(grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
					finish();
					EguanMonitorAgent.getInstance().onKillProcess(LiveBaseActivity.this);
					System.exit(0);
					break;
				}
				onPermissionsGranted();
				break;
			}
			// Request codes outside this chain go to the superclass.
			default: {
				super.onRequestPermissionsResult(requestCode, permissions,
						grantResults);
				break;
			}
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume; onDestroy removes it.
		if (usesKaraokeApplication()) {
			((KaraokeApplication) getApplication()).addAudioListener(this);
		}

		// This call registers the error receiver; it does not touch any loading view.
		dismissLoading();

		AdConfig adConfig = AdConfig.getUseAdConfig();
		// When resumeTime returns true, WelcomActivity opens in ad-only mode and receives this
		// screen's simple class name.
		if (adConfig != null && adConfig.resumeTime()) {
			Intent it = new Intent(this, WelcomActivity.class);
			it.putExtra("onlyShowAd", true);
			it.putExtra("onlyShowAdFrom", this.getClass().getSimpleName());
			startActivity(it);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Finishes whatever activity is in its activity field, so that field must be set before a
	 * broadcast arrives.
	 */
	class FinishReceiver extends BroadcastReceiver {
		LiveBaseActivity activity;

		@Override
		public void onReceive(Context context, Intent intent) {
			activity.finish();
		}
	}
}
