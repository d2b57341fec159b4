/*
 * Hosts RegionSingerFragment as its root fragment and passes it the "id" int from the launching
 * intent. While LiveRoomManager reports isOrdered, it listens for a "turntoMic" broadcast and
 * shows a LivePlayOrStopDialog. Play broadcasts "okTurntoMic" and calls
 * AppHelper.finishAllActivities; stop broadcasts "cancelTurntoMic". The receiver is registered in
 * onResume and unregistered in onStop, and the dialog is dismissed in onPause.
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

public class RegionSingerActivity extends BaseFragmentActivity{
    RegionSingerFragment regionFragment ;
    LivePlayOrStopDialog playDialog;

    @Override
    protected BaseFragment createRootFragment() {
        // The activity joins AppHelper's list only if an order exists when the root fragment is
        // created.
        if( LiveRoomManager.getInstance(this).isOrdered()){
            AppHelper.addActivity(this);
        }
        regionFragment = new RegionSingerFragment ();
        Bundle bundle = new Bundle();
        // The launching intent must carry extras, or getExtras() returns null. A missing "id"
        // yields 0, Bundle.getInt's default.
        bundle.putInt("id",getIntent().getExtras().getInt("id"));
        regionFragment.setArguments(bundle);
        return regionFragment;
    }

    /**
     * True from registration until onStop. It blocks a second registration and prevents
     * unregistering a receiver that was never registered, which unregisterReceiver rejects with
     * IllegalArgumentException.
     */
    private boolean turnToMicRegistered;

    /**
     * Called from onResume when isOrdered() at the time of the call, and undone in onStop if it
     * was registered.
     */
    public void registerTurnToMicReceiver(){
        if (turnToMicRegistered) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction("turntoMic");
        registerReceiver(turnToMicReceiver,filter);
        turnToMicRegistered = true;
    }

    private BroadcastReceiver turnToMicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("turntoMic")) {
                // Closes any earlier dialog first, so repeated broadcasts leave one dialog
                // showing.
                if (playDialog != null) {
                    playDialog.dismiss();
                }
                playDialog = new LivePlayOrStopDialog(RegionSingerActivity.this);
                playDialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {
                    @Override
                    public void onPlayClick() {
                        Intent intent = new Intent();
                        intent.setAction("okTurntoMic");
                        sendBroadcast(intent);
                        // Runs after the confirmation broadcast is sent.
                        AppHelper.finishAllActivities();
                    }

                    @Override
                    public void onStopClick() {
                        Intent intent = new Intent();
                        intent.setAction("cancelTurntoMic");
                        sendBroadcast(intent);
                    }
                });
                playDialog.show();
                // The countdown text is set after show.
                playDialog.setCountdownText( ResourceUtil.getString(R.string.giveup_mic));
            }
        }
    };
    @Override
    protected void onPause() {
        super.onPause();
        // The field stays set after a dismiss, so later pauses dismiss it again.
        if(playDialog != null) {
            playDialog.dismiss();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so an order made while the activity was in the background takes
        // effect on return.
        if( LiveRoomManager.getInstance(this).isOrdered()){
            registerTurnToMicReceiver();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After this, the next onResume registers again if an order still exists.
        if(turnToMicReceiver!=null&& turnToMicRegistered) {
            unregisterReceiver(turnToMicReceiver);
            turnToMicRegistered = false;
        }
    }
}
