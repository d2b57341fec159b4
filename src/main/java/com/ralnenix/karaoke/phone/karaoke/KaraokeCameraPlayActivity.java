package com.ralnenix.karaoke.phone.karaoke;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ralnenix.jni.AudioSystemPlayEngine;
import com.ralnenix.jni.PhonePlayEngine;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.impls.business.typec.TypecMonitorManager;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.BaseFragmentActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.umeng.UmengAnalytics;

public class KaraokeCameraPlayActivity extends BaseFragmentActivity {
    BaseFragment fragment;
    IMvLibSongModel songModel;
    boolean isOrigin;
    boolean isChorus;
    int pitch;
    boolean isQingChang;
    int index;
    boolean isVivoPhone;
    int requestCode;
    int resultCode;
    AudioManager audioManager;
    private int maxVolume;
    public static boolean pendingReturn;

    @Override
    protected BaseFragment createRootFragment() {

        if (UtilsFactory.getInstance().getCommonUtils().getStatusBarHeight(getApplicationContext()) > 0) {
            fragment = new KaraokeCameraWithFilterPlayFragment();
        } else {
            UmengAnalytics.reportEvent(this, "");
            fragment = new KaraokeCameraPlayFragment();
        }
        Bundle bundle = new Bundle();
        songModel = getIntent().getParcelableExtra("model");
        isOrigin = getIntent().getBooleanExtra("isOrigin", false);
        isChorus = getIntent().getBooleanExtra("isChorus", false);
        pitch = getIntent().getIntExtra("pitch", 0);
        isQingChang = getIntent().getBooleanExtra("isQingChang", false);
        index = getIntent().getIntExtra("index", 3);
        isVivoPhone = getIntent().getBooleanExtra("isVivoPhone", false);
        requestCode = getIntent().getIntExtra("requestCode", 0);
        bundle.putParcelable("model", songModel);
        bundle.putBoolean("isOrigin", isOrigin);
        bundle.putBoolean("isChorus", isChorus);
        bundle.putInt("pitch", pitch);
        bundle.putBoolean("isQingChang", isQingChang);
        bundle.putInt("index", index);
        bundle.putBoolean("isVivoPhone", isVivoPhone);
        bundle.putInt("requestCode", requestCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.resultCode = resultCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        ActivityRegistry.register(this);
        ActivityRegistry.applyWindowFlags(getWindow());
        registerFinish();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pendingReturn = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (DeviceUtilsImpl.getInstance(this).isZte()) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                AudioSystemPlayEngine.setVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / maxVolume, 2);
            }
        } else if (DeviceUtilsImpl.getInstance(this).isHlte()) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                PhonePlayEngine.setVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / maxVolume, 2);
            }
        } else {
            if (resultCode == 8765) {
                setResult(resultCode);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingReturn
                && !TypecMonitorManager.getInstance(this).connected
                && DeviceUtilsImpl.getInstance(this).isNceDevice()
                && songModel != null) {
            finish();
            new ActivityPageSwitcher(this).showSongPlayer(songModel,isOrigin,isChorus,pitch,isQingChang,index,true);
        }
        pendingReturn = false;
    }
}
