/*
 * Hosts the filtered singer list and, while LiveRoomManager reports an order, answers the
 * "turntoMic" broadcast with a dialog. createRootFragment copies the singer list and name from the
 * launching intent into the fragment's arguments. onResume registers the receiver when an order is
 * active, and onStop unregisters it. onPause closes any open dialog, and each broadcast opens a
 * play-or-stop dialog whose buttons reply with "okTurntoMic" or "cancelTurntoMic".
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

public class RegionSingerFiltrateActivity extends BaseFragmentActivity {

    RegionSingerFiltrateFragment fragment;
    LivePlayOrStopDialog dialog;

    @Override
    protected BaseFragment createRootFragment() {
        // The activity is added to AppHelper only while an order is active. AppHelper is the same
        // helper whose finishAllActivities the dialog's play button calls.
        if (LiveRoomManager.getInstance(this).isOrdered()) {
            AppHelper.addActivity(this);
        }
        fragment = new RegionSingerFiltrateFragment();
        Bundle bundle = new Bundle();
        // The launching intent must carry extras, because a null getExtras() throws here. A
        // missing "singerList" puts null into the bundle, and the fragment checks for that before
        // sorting.
        bundle.putParcelableArrayList("singerList", getIntent().getExtras().getParcelableArrayList("singerList"));
        bundle.putString("name", getIntent().getExtras().getString("name"));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * This flag is true from a register call until onStop unregisters. Repeated onResume calls
     * therefore register once, and onStop skips a receiver that is not registered.
     */
    private boolean turnToMicRegistered;

    public void registerTurnToMicReceiver() {
        if (turnToMicRegistered) return;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("turntoMic");
        registerReceiver(turnToMicReceiver, intentFilter);
        turnToMicRegistered = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog reference is kept after dismissing, so the next broadcast dismisses it again
        // before replacing it.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration depends on isOrdered(). onStop unregisters whenever the receiver was
        // registered.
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
                // Each broadcast replaces dialog, after dismissing the earlier one.
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = new LivePlayOrStopDialog(RegionSingerFiltrateActivity.this);
                dialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {
                    // Play broadcasts "okTurntoMic" and then calls AppHelper.finishAllActivities.
                    // Stop only broadcasts "cancelTurntoMic" and leaves the activities as they
                    // are.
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
