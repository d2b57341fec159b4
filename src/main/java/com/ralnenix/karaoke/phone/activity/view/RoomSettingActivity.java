/*
 * Hosts a room information fragment built from the launching intent's extras, and reports an exit
 * back to the caller through the activity result. When the room is ordered, the activity adds
 * itself to AppHelper in onCreate. While it is resumed it also listens for three mic broadcasts
 * and answers them with toasts or a play-or-stop dialog. onPause dismisses that dialog and onStop
 * unregisters the receiver.
 */
package com.ralnenix.karaoke.phone.activity.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.LivePlayOrStopDialog;
import com.ralnenix.karaoke.impls.controller.LiveRoomControllerImpl;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILivePlayOrStopDialog;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.BaseFragmentActivity;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.live.RoomInfoFragment;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.util.Toasts;

public class RoomSettingActivity extends BaseFragmentActivity {

    /**
     * Copies roomId (0 if absent), isFromFamily and isVedioMic from the intent into the fragment's
     * arguments, and always sets isFirst to false.
     */
    @Override
    protected BaseFragment createRootFragment() {
        Intent i = getIntent();
        int id = i.getIntExtra("roomId", 0);
        boolean isFromFamily = getIntent().getBooleanExtra("isFromFamily", false);
        boolean isVedioMic = getIntent().getBooleanExtra("isVedioMic", false);
        RoomInfoFragment fragment = new RoomInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("roomId", id);
        bundle.putBoolean("isFirst", false);
        bundle.putBoolean("isFromFamily", isFromFamily);
        bundle.putBoolean("isVedioMic", isVedioMic);

        fragment.setArguments(bundle);
        // On exit the result code is set to 10 with a change extra of 1. setResult only records
        // it, and the caller receives it once this activity finishes.
        fragment.setExitListener(new RoomInfoFragment.RoomExitListener() {
            @Override
            public void onExit() {
                Intent intent = new Intent();
                intent.putExtra("change", 1);
                setResult(10,intent);
            }
        });
        return fragment;

    }

    LiveRoomControllerImpl controller =new LiveRoomControllerImpl();
    /**
     * successMic and failmic show toasts. turntoMic replaces any open dialog with a new one whose
     * buttons broadcast cancelTurntoMic or okTurntoMic, and the okTurntoMic button also calls
     * AppHelper.finishAllActivities.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
           if (action.equals("successMic")) {
                Toasts.showToast(RoomSettingActivity.this, getResources().getString(R.string.mic_success), 252);
            } else if (action.equals("turntoMic")) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = new LivePlayOrStopDialog(RoomSettingActivity.this);
                dialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {
                    @Override
                    public void onStopClick() {
                        Intent i = new Intent();
                        i.setAction("cancelTurntoMic");
                        sendBroadcast(i);
                    }

                    @Override
                    public void onPlayClick() {
                        Intent i = new Intent();
                        i.setAction("okTurntoMic");

                        sendBroadcast(i);
                        AppHelper.finishAllActivities();
                    }
                });
                String text = ResourceUtil.getString(R.string.giveup_mic);
                dialog.setCountdownText(text);
                dialog.show();
            } else if (action.equals("failmic")) {
                String msg = intent.getStringExtra("msg");
                Toasts.showToast(RoomSettingActivity.this, msg, 252);
            }
        }
    };

    /**
     * Has no guard of its own, so onResume checks receiverRegistered before calling it.
     */
    public void registerReceivers() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("successMic");
        intentFilter.addAction("turntoMic");
        intentFilter.addAction("failmic");
        registerReceiver(receiver, intentFilter);
    }

    LivePlayOrStopDialog dialog;

    private boolean receiverRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added to AppHelper only when the room is ordered, the same condition that gates the mic
        // receiver.
        if (LiveRoomManager.getInstance(RoomSettingActivity.this).isOrdered()) {
            AppHelper.addActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Dismissed on pause so the dialog does not stay showing over a paused screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStop checks the same flag, because unregisterReceiver throws for a receiver
        // that was never registered.
        if (!receiverRegistered && LiveRoomManager.getInstance(RoomSettingActivity.this).isOrdered()) {
            registerReceivers();
            receiverRegistered = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (receiver != null && receiverRegistered) {
            unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

}
