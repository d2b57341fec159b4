package com.ralnenix.karaoke.phone.kmusicnew;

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

public class ClassifyOrderSongActivity extends BaseFragmentActivity {
    LivePlayOrStopDialog micDialog;

    @Override
    protected BaseFragment createRootFragment() {
        BaseFragment fragment = new ClassifyOrderSongFragment();
        return fragment;
    }

    private BroadcastReceiver turnToMicReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("turntoMic")) {
                if (micDialog != null) {
                    micDialog.dismiss();
                }
                micDialog = new LivePlayOrStopDialog(ClassifyOrderSongActivity.this);
                micDialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {

                    @Override
                    public void onPlayClick() {
                        Intent intent = new Intent();
                        intent.setAction("");
                        ClassifyOrderSongActivity.this.sendBroadcast(intent);
                        AppHelper.finishAllActivities();
                    }

                    @Override
                    public void onStopClick() {
                        Intent intent = new Intent();
                        intent.setAction("cancelTurntoMic");
                        ClassifyOrderSongActivity.this.sendBroadcast(intent);
                    }

                });
                micDialog.show();
                micDialog.setCountdownText(ResourceUtil.getString(R.string.giveup_mic));
            }
        }
    };

    private boolean turnToMicRegistered;

    public void registerTurnToMicReceiver() {
        if (turnToMicRegistered) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction("turntoMic");
        registerReceiver(turnToMicReceiver, filter);
        turnToMicRegistered = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppHelper.addActivity(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppHelper.removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (micDialog != null)
            micDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (LiveRoomManager.getInstance(this).isOrdered()) {
            registerTurnToMicReceiver();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (turnToMicReceiver != null && turnToMicRegistered) {// 注销receiver
            unregisterReceiver(turnToMicReceiver);
            turnToMicRegistered = false;
        }
    }

}
