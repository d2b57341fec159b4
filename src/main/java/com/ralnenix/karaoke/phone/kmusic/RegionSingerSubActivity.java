/*
 * Hosts RegionSingerSubFragment, passing it "name" and "userid" from the launching intent. While
 * LiveRoomManager reports an order, it reacts to the "turntoMic" broadcast. The receiver is
 * registered in onResume when an order is active and unregistered in onStop, and onPause dismisses
 * the current dialog. Each broadcast builds a play-or-stop dialog whose buttons reply with
 * "okTurntoMic" or "cancelTurntoMic". The play button also calls AppHelper.finishAllActivities.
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

public class RegionSingerSubActivity extends BaseFragmentActivity {
    RegionSingerSubFragment fragment;
    LivePlayOrStopDialog dialog;
    private boolean turnToMicRegistered;

    @Override
    protected BaseFragment createRootFragment() {
        // The activity is added to AppHelper only while an order is active, which is the helper
        // the play button's finishAllActivities goes through.
        if (LiveRoomManager.getInstance(this).isOrdered()) {
            AppHelper.addActivity(this);
        }
        fragment = new RegionSingerSubFragment();
        Bundle bundle = new Bundle();
        // getExtras() must be non-null here. A missing "userid" is stored as 0.
        bundle.putString("name", getIntent().getExtras().getString("name"));
        bundle.putInt("userid", getIntent().getExtras().getInt("userid"));
        fragment.setArguments(bundle);
        return fragment;
    }

    public void registerTurnToMicReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("turntoMic");
        registerReceiver(turnToMicReceiver, intentFilter);
        // Setting the flag lets onStop tell whether there is a registration to undo.
        turnToMicRegistered = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStop unregisters whenever the receiver was registered.
        if (LiveRoomManager.getInstance(this).isOrdered()) {
            registerTurnToMicReceiver();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (turnToMicReceiver != null && turnToMicRegistered) {
            unregisterReceiver(turnToMicReceiver);
            turnToMicRegistered = false;
        }
    }

    private BroadcastReceiver turnToMicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            if (paramIntent.getAction().equals("turntoMic")) {
                // Each broadcast assigns a new dialog to the field, and onPause dismisses
                // whichever dialog the field holds last.
                dialog = new LivePlayOrStopDialog(RegionSingerSubActivity.this);
                dialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {
                    @Override
                    public void onPlayClick() {
                        Intent intent = new Intent();
                        intent.setAction("okTurntoMic");
                        sendBroadcast(intent);
                        AppHelper.finishAllActivities();
                    }

                    @Override
                    public void onStopClick() {
                        Intent intent = new Intent();
                        intent.setAction("cancelTurntoMic");
                        sendBroadcast(intent);
                    }
                });
                dialog.show();
                dialog.setCountdownText(ResourceUtil.getString(R.string.giveup_mic));
            }
        }
    };
}
