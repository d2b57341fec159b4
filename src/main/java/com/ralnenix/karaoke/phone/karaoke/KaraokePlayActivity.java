package com.ralnenix.karaoke.phone.karaoke;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.BaseFragmentActivity;
import com.ralnenix.karaoke.phone.karaoke.huawei.KaraokePlayFragmentHuaWei;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;

/**
 * The singing screen opened by ActivityPageSwitcher.showSongListFlags. It hosts the play fragment
 * of the device (vivo, ZTE, Hisense, Huawei with low-latency audio, else the phone one) and hands
 * it the intent's extras: model, list, isChorus, qingchang and isVivoPhone.
 */
public class KaraokePlayActivity extends BaseFragmentActivity {
    private static final int PERMISSION_REQUEST = 201;
    /** Set by the play screen when a Type-C take is saved without asking. */
    public static boolean autoSaved;
    /** Set by the save screens before they close, so the singing screen knows it is returned to. */
    public static boolean pendingReturn;
    public static boolean pendingCameraReturn;
    public static boolean effectFromTypec;

    @Override
    protected BaseFragment createRootFragment() {
        DeviceUtilsImpl device = DeviceUtilsImpl.getInstance(this);
        BaseFragment fragment;
        if (device.isNceDevice()) {
            fragment = new KaraokePlayFragmentVivo();
        } else if (device.isZte()) {
            fragment = new KaraokePlayFragmentZTE();
        } else if (device.isHlte()) {
            fragment = new KaraokePlayFragmentHisense();
        } else if (device.hasLowLatencyAudio()) {
            fragment = new KaraokePlayFragmentHuaWei();
        } else {
            fragment = new KaraokePlayFragment();
        }
        Bundle bundle = getIntent().getExtras();
        fragment.setArguments(bundle != null ? bundle : new Bundle());
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        ActivityRegistry.register(this);
        ActivityRegistry.applyWindowFlags(getWindow());
        registerFinish();
    }

    /**
     * Asks for the camera and microphone before an MV take (Android 6 and later).
     */
    public void prepareRecord() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, PERMISSION_REQUEST);
    }

    /** Both granted: the MV take goes on as it does without asking, through the play screen's refreshController. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST && grantResults.length == 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof KaraokePlayFragment) ((KaraokePlayFragment) fragment).refreshController();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pendingReturn = false;
        pendingCameraReturn = false;
    }
}
