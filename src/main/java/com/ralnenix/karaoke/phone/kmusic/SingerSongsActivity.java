/*
 * Hosts SingerSongsFragment and passes it the launching intent's "userid", "page" and "name"
 * extras as arguments. When LiveRoomManager reports isOrdered, onCreate adds the activity to
 * AppHelper's activity list, and each onResume registers a receiver for the "successMic",
 * "turntoMic" and "failmic" broadcasts. A "turntoMic" broadcast opens a dialog whose two buttons
 * reply with an "okTurntoMic" or "cancelTurntoMic" broadcast. onStop unregisters the receiver,
 * using a flag so it runs only after a registration.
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
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;

public class SingerSongsActivity extends BaseFragmentActivity {

    /**
     * Set in createRootFragment, which creates the fragment and fills in its arguments.
     */
    SingerSongsFragment fragment;

    /**
     * 主麦下麦,连麦用户抢麦弹窗
     */
    LivePlayOrStopDialog     playOrStopDialog;

    /**
     * True from registerTurnToMicReceiver until onStop unregisters. Calling unregisterReceiver on
     * a receiver that was never registered throws IllegalArgumentException, so onStop checks this
     * flag first.
     */
    private boolean turnToMicReceiverRegistered;

    @Override
    protected BaseFragment createRootFragment() {
        fragment = new SingerSongsFragment();
        Bundle bundle = new Bundle();
        // getExtras() must be non-null here. A missing "userid" gives 0 and a missing string extra
        // gives null.
        bundle.putInt("userid", getIntent().getExtras().getInt("userid"));
        bundle.putString("page", getIntent().getExtras().getString("page"));
        bundle.putString("name", getIntent().getExtras().getString("name"));

        fragment.setArguments(bundle);

        return fragment;
    }

    public void registerTurnToMicReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("successMic");
        filter.addAction("turntoMic");
        filter.addAction("failmic");
        registerReceiver(turnToMicReceiver, filter);
        turnToMicReceiverRegistered = true;

    }

    private BroadcastReceiver turnToMicReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // "successMic" only writes a log line and opens no dialog.
            if (action.equals("successMic")) {
                Logger.log("===================mic_succes3");
            }

            /**
             * 下麦弹窗
             */
            if (action.equals("turntoMic")) {
                // Any dialog still open from an earlier "turntoMic" is dismissed first, so
                // repeated broadcasts never stack two dialogs.
                if (playOrStopDialog != null) {
                    playOrStopDialog.dismiss();
                }
                playOrStopDialog = new LivePlayOrStopDialog(SingerSongsActivity.this);
                playOrStopDialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {
                    @Override
                    public void onPlayClick() {
                        Intent sendMicIntent = new Intent();
                        sendMicIntent.setAction("okTurntoMic");
                        // Accepting replies with "okTurntoMic" and then closes every activity
                        // tracked by AppHelper, this one included when it was added in onCreate.
                        sendBroadcast(sendMicIntent);
                        AppHelper.finishAllActivities();
                    }

                    @Override
                    public void onStopClick() {
                        Intent sendMicIntent = new Intent();
                        sendMicIntent.setAction("cancelTurntoMic");
                        sendBroadcast(sendMicIntent);
                    }
                });
                playOrStopDialog.show();
                // The countdown text is set after show(), on the dialog that is now visible.
                playOrStopDialog.setCountdownText(ResourceUtil.getString(R.string.giveup_mic));
            } else if (action.equals("failmic")) {

                // The "msg" string extra of a "failmic" broadcast is the toast text.
                String msg = intent.getStringExtra("msg");
                Toasts.showToast(SingerSongsActivity.this, msg, 252);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LiveRoomManager.getInstance(this).isOrdered()) {
            AppHelper.addActivity(this);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playOrStopDialog != null) {
            playOrStopDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens only while an order is active. Otherwise the flag stays false and
        // onStop skips unregistering.
        if (LiveRoomManager.getInstance(this).isOrdered()) {
            registerTurnToMicReceiver();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters only when the receiver was actually registered.
        if (turnToMicReceiver != null && turnToMicReceiverRegistered) {
            unregisterReceiver(turnToMicReceiver);
            turnToMicReceiverRegistered = false;
        }
    }
}
