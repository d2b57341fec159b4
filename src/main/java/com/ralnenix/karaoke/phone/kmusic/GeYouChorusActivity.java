/*
 * Hosts GeYouChorusFragment and, while LiveRoomManager reports an order, takes part in the
 * live-room mic handoff. In that case onCreate registers the activity with AppHelper so
 * finishAllActivities can close it, and micReceiver listens from onResume until onStop. A
 * "turntoMic" broadcast shows a dialog whose buttons answer with "okTurntoMic" or
 * "cancelTurntoMic", and a "failmic" broadcast shows the message it carries as a toast.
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

/**
 * 歌友合唱 activity
 */
public class GeYouChorusActivity extends BaseFragmentActivity {
    /**
     * At most one dialog at a time: any earlier one is dismissed before a new one replaces it, and
     * the dialog is dismissed on pause.
     */
    LivePlayOrStopDialog turnMicDialog;

    @Override
    protected BaseFragment createRootFragment() {
        return new GeYouChorusFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (LiveRoomManager.getInstance(this).isOrdered()) {
            AppHelper.addActivity(this);
        }
    }

    private BroadcastReceiver micReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String receiverAction = intent.getAction();

            if (receiverAction.equals("successMic")) {

            } else if (receiverAction.equals("turntoMic")) {
                // Dismisses an earlier prompt so repeated broadcasts do not stack dialogs.
                if (turnMicDialog != null) {
                    turnMicDialog.dismiss();
                }
                turnMicDialog = new LivePlayOrStopDialog(GeYouChorusActivity.this);

                turnMicDialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {
                    @Override
                    public void onPlayClick() {
                        Intent intent = new Intent();
                        intent.setAction("okTurntoMic");
                        sendBroadcast(intent);
                        // After answering yes, closes every activity registered with AppHelper,
                        // which includes this one when it was ordered at creation.
                        AppHelper.finishAllActivities();
                    }

                    @Override
                    public void onStopClick() {
                        Intent intent = new Intent();
                        intent.setAction("cancelTurntoMic");
                        sendBroadcast(intent);
                    }
                });

                turnMicDialog.show();
                // The countdown text is set after show, once the dialog is displayed.
                turnMicDialog.setCountdownText(ResourceUtil.getString(R.string.giveup_mic));
            } else if (receiverAction.equals("failmic")) {
                String msg = intent.getStringExtra("msg");
                // The offset works out to 36 + 216 = 252.
                Toasts.showToast(GeYouChorusActivity.this, msg, 36 + 216);
            }
        }
    };

    /**
     * Guards both calls: registering twice would deliver each broadcast twice, and unregistering a
     * receiver that is not registered throws IllegalArgumentException.
     */
    private boolean micReceiverRegistered;

    public void registerMicReceiver() {
        if (micReceiverRegistered) return;
        IntentFilter micIntentFilter = new IntentFilter();
        micIntentFilter.addAction("successMic");
        micIntentFilter.addAction("turntoMic");
        micIntentFilter.addAction("failmic");
        this.registerReceiver(micReceiver, micIntentFilter);
        micReceiverRegistered = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (turnMicDialog != null) {
            turnMicDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume while an order exists; the flag makes repeat calls do nothing.
        if (LiveRoomManager.getInstance(this).isOrdered()) {
            registerMicReceiver();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (micReceiver != null) {
            // Clears the flag after unregistering so the next onResume registers the receiver
            // again.
            if (micReceiverRegistered) {
                unregisterReceiver(micReceiver);
                micReceiverRegistered = false;
            }
        }
    }
}
