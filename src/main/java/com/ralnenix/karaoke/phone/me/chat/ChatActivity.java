/*
 * Hosts a chat screen. createRootFragment builds a ChatFragment from the launching intent's extras
 * and keeps it in chatFragment, which exit and onActivityResult later call into. The fragment asks
 * for microphone access through a listener, and the activity runs the runtime permission request
 * and the retry dialog. While the live room is ordered, the activity listens for mic broadcasts
 * between onResume and onStop and may show a confirm dialog, which onPause dismisses. onResume
 * sets the shared AppConfig.userId marker and onDestroy clears it.
 */
package com.ralnenix.karaoke.phone.me.chat;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.WindowManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LivePlayOrStopDialog;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILivePlayOrStopDialog;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.BaseFragmentActivity;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.newlives.zego.ZegoLiveRoomManager;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.util.Toasts;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;

/**
 * Hosts a ChatFragment. The mic broadcasts are only handled while LiveRoomManager reports
 * isOrdered(); the receiver is unregistered only if it was registered.
 */
public class ChatActivity extends BaseFragmentActivity implements AndroidFragmentApplication.Callbacks {
    /**
     * Created in createRootFragment. exit checks it for null, while onActivityResult assumes it is
     * already set.
     */
    private ChatFragment chatFragment;

    @Override
    protected BaseFragment createRootFragment() {
        chatFragment = new ChatFragment();
        // The fragment calls this when it needs the microphone, and the answer comes back to
        // onRequestPermissionsResult under the same request code, 4375.
        chatFragment.setPermissionListener(new ChatFragment.PermissionListener() {
            @TargetApi(23)
            @Override
            public void onPermissionRequired() {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 4375);
            }
        });
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        // With no intent the fragment gets an empty bundle. Otherwise id defaults to -1 and type
        // to 1, and name and img are always put, possibly as null.
        if (intent != null) {
            bundle.putInt("id", intent.getIntExtra("id", -1));
            bundle.putString("name", intent.getStringExtra("name"));
            bundle.putInt("type", intent.getIntExtra("type", 1));
            bundle.putString("img", intent.getStringExtra("img"));
            // These four keys are copied only when the intent has them, so the fragment can tell a
            // missing value from a supplied one.
            if (intent.hasExtra("from")) {
                bundle.putInt("from", intent.getIntExtra("from", 1));
            }
            if (intent.hasExtra("badgeUrl")) {
                bundle.putString("badgeUrl", intent.getStringExtra("badgeUrl"));
            }
            if (intent.hasExtra("colorName")) {
                bundle.putString("colorName", intent.getStringExtra("colorName"));
            }
            if (intent.hasExtra("headPendantUrl")) {
                bundle.putString("headPendantUrl", intent.getStringExtra("headPendantUrl"));
            }
        }

        chatFragment.setArguments(bundle);
        return chatFragment;
    }

    @Override
    public void exit() {
        // The null check covers exit being called before createRootFragment has run.
        if (chatFragment != null) {
            chatFragment.onExit();
        }
        getFragmentManager().popBackStack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For 1026, the live room engine is released before this activity (and its chat) finishes
        // with RESULT_OK. Any non-OK result, or any other request code, goes only to super.
        if (requestCode == 1026 && resultCode == Activity.RESULT_OK) {
            chatFragment.onExit();
            ZegoLiveRoomManager.getInstance().release();
            setResult(Activity.RESULT_OK);
            finish();
        } else if (requestCode == 1025 && resultCode == Activity.RESULT_OK) {
            chatFragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 1027 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }


    /**
     * Handles the three actions added in registerMicReceiver. successMic and failmic show a toast,
     * and turntoMic asks the user to confirm through a dialog whose buttons answer by broadcast.
     */
    private BroadcastReceiver micReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String str = intent.getAction();
            if (str.equals("successMic")) {//直播时直接拿麦成功广播
                Toasts.showToast(ChatActivity.this, getResources().getString(R.string.mic_success), 252);
            } else if (str.equals("turntoMic")) {//直播时拿麦成功转入观众需要点击确认广播
                // Any dialog from an earlier turntoMic broadcast is dismissed first, so at most
                // one is showing and turnToMicDialog refers to it.
                if (turnToMicDialog != null) {
                    turnToMicDialog.dismiss();
                }
                turnToMicDialog = new LivePlayOrStopDialog(ChatActivity.this);
                turnToMicDialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {
                    @Override
                    public void onStopClick() {
                        Intent intent = new Intent();
                        intent.setAction("cancelTurntoMic");
                        sendBroadcast(intent);
                    }

                    // Confirming sends okTurntoMic and then calls AppHelper.finishAllActivities.
                    // onCreate added this activity to AppHelper when the room was ordered.
                    @Override
                    public void onPlayClick() {
                        Intent intent = new Intent();
                        intent.setAction("okTurntoMic");
                        sendBroadcast(intent);
                        AppHelper.finishAllActivities();
                    }
                });
                turnToMicDialog.setCountdownText(ResourceUtil.getString(R.string.giveup_mic));
                turnToMicDialog.show();
            } else if (str.equals("failmic")) {//直播时直接拿麦失败广播
                // The toast text is whatever the sender put in the msg extra.
                String msg = intent.getStringExtra("msg");
                Toasts.showToast(ChatActivity.this, msg, 252);
            }
        }
    };
    /**
     * Shared by micReceiver, which replaces it, and onPause, which dismisses it.
     */
    LivePlayOrStopDialog turnToMicDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same isOrdered check gates receiver registration in onResume.
        if (LiveRoomManager.getInstance(this).isOrdered()) {
            AppHelper.addActivity(this);
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    protected void onDestroy() {
        // Clears the marker that onResume sets on every resume.
        AppConfig.userId = "";
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4375) {
            // An empty grantResults array, which Android returns when the request is interrupted,
            // matches neither branch and leaves the screen as it is.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                ActivityRegistry.initWindow(getWindow());
                registerFinish();
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // The left button closes the activity and the right button asks again with the
                // same code. A denial therefore keeps reopening this dialog until the user grants
                // access or leaves.
                DialogHelper.showConfirmDialog(this, ResourceUtil.getString(R.string.record_authorization), new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase v) {
                        finish();
                    }

                    @TargetApi(23)
                    @Override
                    public void onRightClicked(IUIViewBase v) {
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 4375);
                    }
                }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume and cleared in onDestroy. The value keeps its leading space.
        AppConfig.userId = " letter_page";
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (LiveRoomManager.getInstance(this).isOrdered()) {
            registerMicReceiver();
        }
    }

    /**
     * Keeps registerReceiver from registering twice and unregisterReceiver from being called on a
     * receiver that isn't registered, which Android rejects with IllegalArgumentException.
     */
    private boolean micReceiverRegistered;

    public void registerMicReceiver() {
        // Returns early when already registered, so a second resume without an onStop in between
        // adds no second registration.
        if (micReceiverRegistered) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction("successMic");
        filter.addAction("turntoMic");
        filter.addAction("failmic");
        registerReceiver(micReceiver, filter);
        micReceiverRegistered = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistered only if onResume registered it.
        if (micReceiver != null && micReceiverRegistered) {
            unregisterReceiver(micReceiver);
            micReceiverRegistered = false;
        }
    }

    @Override
    protected void onPause() {
        // The confirm dialog is dropped as soon as the activity leaves the foreground, while the
        // receiver stays registered until onStop.
        if (turnToMicDialog != null) {
            turnToMicDialog.dismiss();
        }
        super.onPause();
    }

}
