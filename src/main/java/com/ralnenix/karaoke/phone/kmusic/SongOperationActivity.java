/*
 * Hosts a song list screen by passing the launch extras to a SongOperationFragment, and listens
 * for mic broadcasts while LiveRoomManager reports ordered mode. The receiver is registered in
 * onResume and unregistered in onStop. micReceiverRegistered keeps those two calls paired, so a
 * stop and resume cycle registers it again exactly once. A 'turntoMic' broadcast opens a
 * LivePlayOrStopDialog whose buttons answer with broadcasts of their own, and onPause dismisses
 * that dialog.
 */
package com.ralnenix.karaoke.phone.kmusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.LivePlayOrStopDialog;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILivePlayOrStopDialog;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.BaseFragmentActivity;
import com.ralnenix.karaoke.phone.kmusic.play.SongOperationFragment;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.util.Toasts;

public class SongOperationActivity extends BaseFragmentActivity {
	/**
	 * Latest dialog built for a 'turntoMic' broadcast, replaced on each new one and kept so
	 * onPause can dismiss it.
	 */
	LivePlayOrStopDialog micDialog;
	private boolean micReceiverRegistered;
	@Override
	protected BaseFragment createRootFragment() {
		SongOperationFragment fragment = new SongOperationFragment();
		Bundle bundle = new Bundle();
		// The launching intent must carry extras, since getExtras() returns null when none were
		// set; these keys match the ones SongOperationFragment reads in onCreate.
		bundle.putInt("userid", getIntent().getExtras().getInt("userid"));
		bundle.putString("page", getIntent().getExtras().getString("page"));
		bundle.putString("name", getIntent().getExtras().getString("name"));
		fragment.setArguments(bundle);
		return fragment;
	}

	private BroadcastReceiver	micReceiver	= new BroadcastReceiver() {
												@Override
												public void onReceive(final Context context, final Intent intent) {
													String action = intent.getAction();
													// 'successMic' is received but leads to no action.
													if (action.equals("successMic")) {
													} else if (action.equals("turntoMic")) {
														micDialog = new LivePlayOrStopDialog(SongOperationActivity.this);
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

																// The accept answer is broadcast before
																// AppHelper.finishAllActivities is called.
																AppHelper.finishAllActivities();

															}
														});
														micDialog.show();
														micDialog.setCountdownText(ResourceUtil.getString(R.string.giveup_mic));
													} else if (action.equals("failmic")) {
														String msg = intent.getStringExtra("msg");
														Toasts.showToast(SongOperationActivity.this, msg, 1 << 2 | 1 << 3 | 1 << 4 | 1 << 5 | 1 << 6 | 1 << 7);
													}
												}
											};

	public void registerMicReceiver() {

		IntentFilter filter = new IntentFilter();
		filter.addAction("successMic");
		filter.addAction("turntoMic");
		filter.addAction("failmic");

		this.registerReceiver(micReceiver, filter);
		micReceiverRegistered = true;

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is handed to AppHelper only in ordered mode, the same condition under which
		// onResume registers the mic receiver.
		if (LiveRoomManager.getInstance(this).isOrdered()) {
			AppHelper.addActivity(this);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing on pause keeps a mic dialog from staying up while the screen is not in the
		// foreground.
		if (micDialog != null) {
			micDialog.dismiss();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!micReceiverRegistered && LiveRoomManager.getInstance(this).isOrdered()) {
			registerMicReceiver();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The receiver is only unregistered when it is currently registered.
		if (micReceiverRegistered) {
			this.unregisterReceiver(micReceiver);
			micReceiverRegistered = false;
		}
	}
}
