package com.ralnenix.karaoke.phone.karaoke;

import android.Manifest;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.ralnenix.karaoke.impls.business.typec.TypecMonitorManager;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.BaseFragmentActivity;
import com.ralnenix.karaoke.phone.karaoke.huawei.KaraokePlayFragmentHuaWei;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;

import java.util.ArrayList;

/**
 * Hosts the recording screen. It picks the fragment variant for the device and hands the song,
 * the song list and the chorus and a-cappella flags on as arguments. The fragments ask it for the
 * camera and microphone before an MV recording.
 */
public class KaraokePlayActivity extends BaseFragmentActivity {
    /** Set by the save pages when a Type-C recording asks to go back to recording. */
    public static boolean pendingReturn;
    /** Set by the camera page when a Type-C recording stopped there. */
    public static boolean pendingCameraReturn;
    /** Set when a recording with the Type-C effect was saved by itself. */
    public static boolean autoSaved;
    /** Set when the Type-C effect made the recording start again. */
    public static boolean effectFromTypec;

    private static final int REQUEST_CAMERA_PERMISSIONS = 301;

    private IMvLibSongModel songModel;
    private ArrayList<IMvLibSongModel> songList;
    private boolean isChorus;
    private boolean qingChang;

    @Override
    protected BaseFragment createRootFragment() {
        Intent intent = getIntent();
        songModel = intent.getParcelableExtra("model");
        songList = intent.getParcelableArrayListExtra("list");
        isChorus = intent.getBooleanExtra("isChorus", false);
        qingChang = intent.getBooleanExtra("qingchang", false);

        DeviceUtilsImpl device = DeviceUtilsImpl.getInstance(this);
        BaseFragment fragment;
        if (device.isNceDevice()) {
            fragment = new KaraokePlayFragmentVivo();
        } else if (device.isZteBa620()) {
            fragment = new KaraokePlayFragmentZTE();
        } else if (device.isHlte()) {
            fragment = new KaraokePlayFragmentHisenseNew();
        } else if (device.isHuaweiModel()) {
            fragment = new KaraokePlayFragmentHuaWei();
        } else {
            fragment = new KaraokePlayFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", songModel);
        bundle.putParcelableArrayList("list", songList);
        bundle.putBoolean("isChorus", isChorus);
        bundle.putBoolean("qingchang", qingChang);
        bundle.putBoolean("isVivoPhone", device.isNceDevice());
        fragment.setArguments(bundle);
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
     * Asks for the camera and the microphone; the fragment goes on with the MV recording when it
     * resumes.
     */
    public void requestCameraPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                REQUEST_CAMERA_PERMISSIONS);
    }

    public void requestSelfiePermissions() {
        requestCameraPermission();
    }

    public void prepareRecord() {
        requestCameraPermission();
    }

    /**
     * After a Type-C recording was left on a phone that lost the device, the recording page is
     * opened again for the same song.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean restart = pendingReturn || pendingCameraReturn || autoSaved || effectFromTypec;
        pendingReturn = false;
        pendingCameraReturn = false;
        autoSaved = false;
        effectFromTypec = false;
        if (restart
                && !TypecMonitorManager.getInstance(this).connected
                && DeviceUtilsImpl.getInstance(this).isNceDevice()
                && songModel != null) {
            finish();
            new ActivityPageSwitcher(this).showSongListFlags(songList, songModel, isChorus, qingChang);
        }
    }
}
