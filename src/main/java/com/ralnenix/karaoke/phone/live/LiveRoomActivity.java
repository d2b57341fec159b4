/*
 * Hosts a live room in a single LiveRoomFragment, copying room and family values from the
 * launching Intent into that fragment's arguments. While the activity lives it listens for
 * "okTurntoMic" and "cancelTurntoMic" broadcasts and sets the fragment's on-mic state from them.
 * requestCameraPermission and the permission result handler call fragment.openOrderMic once camera
 * permission is granted, and a first denial shows a confirm dialog that can ask once more with a
 * second request code.
 */
package com.ralnenix.karaoke.phone.live;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.prefs.VivoAudioManager;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.BaseFragmentActivity;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.phone.util.DialogHelper;

public class LiveRoomActivity extends BaseFragmentActivity {
    int roomId;
    String roomName;
    int roomNumber;
    boolean fromFamily;
    int familyUserType;
    int familyId;

    LiveRoomFragment fragment;
    /**
     * The filter admits only two actions, so any action other than "okTurntoMic" here is
     * "cancelTurntoMic" and turns the on-mic state off.
     */
    private BroadcastReceiver turnToMicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("okTurntoMic")) {
               fragment.setOnMic(true);
            } else {
                fragment.setOnMic(false);
            }
        }
    };

    /**
     * Registered in onCreate and paired with unregisterReceiver in onDestroy.
     */
    private void registerTurnToMicReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("okTurntoMic");
        filter.addAction("cancelTurntoMic");
        registerReceiver(turnToMicReceiver,filter);
    }

    /**
     * Copies the fields onCreate read from the Intent, so those must be set before this runs;
     * missing extras arrive as 0, null, false or -1.
     */
    @Override
    protected BaseFragment createRootFragment() {
        fragment = new LiveRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("roomId",roomId);
        bundle.putString("roomName",roomName);
        bundle.putInt("roomNumber",roomNumber);
        bundle.putBoolean("isFromFamily",fromFamily);
        bundle.putInt("familyUserType",familyUserType);
        bundle.putInt("familyId",familyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Below API 23 nothing happens: no permission request is made and openOrderMic is not called.
     */
    public void requestCameraPermission() {
        int version = Build.VERSION.SDK_INT;
        if (version >= 23){
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 4373);
                } else {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 4373);
                }
            }else {
                fragment.openOrderMic();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Extras are read before super.onCreate so every field is set before the base class runs;
        // roomId and roomNumber default to 0, the family ids to -1.
        roomId = getIntent().getIntExtra("roomId",0);
        roomName = getIntent().getStringExtra("roomName");
        roomNumber = getIntent().getIntExtra("roomNumber",0);
        fromFamily = getIntent().getBooleanExtra("isFromFamily",false);
        familyUserType = getIntent().getIntExtra("familyUserType",-1);
        familyId = getIntent().getIntExtra("familyId",-1);
        super.onCreate(savedInstanceState);
        ActivityRegistry.setupWindow(getWindow());
        registerTurnToMicReceiver();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first keeps broadcasts from reaching the fragment during teardown; on
        // devices where isNceDevice is true the device audio manager is then closed.
        unregisterReceiver(turnToMicReceiver);
        if (DeviceUtilsImpl.getInstance(this).isNceDevice()){
            VivoAudioManager.closeVivo();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A grant under 4373 or 4374 opens the order-mic flow; a denial under 4373 shows the
        // confirm dialog, a denial under 4374 does nothing, and an empty grantResults, as for an
        // interrupted request, changes nothing.
        if (requestCode == 4373) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fragment.openOrderMic();
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                DialogHelper.showConfirmDialog(this, ResourceUtil.getString(R.string.request_camera), new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase base) {

                    }

                    @Override
                    public void onRightClicked(IUIViewBase base) {
                        // Asking again with 4374 means a second denial ends without reopening this
                        // dialog.
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 4374);
                    }
                }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
            }
        } else if (requestCode == 4374) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fragment.openOrderMic();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
