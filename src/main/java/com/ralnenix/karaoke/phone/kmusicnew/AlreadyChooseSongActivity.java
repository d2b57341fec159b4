package com.ralnenix.karaoke.phone.kmusicnew;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;

import com.ralnenix.karaoke.impls.prefs.VivoAudioManager;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.BaseFragmentActivity;
import com.ralnenix.karaoke.phone.karaoke.HeadsetMonitor;
import com.ralnenix.karaoke.phone.util.AppHelper;

public class AlreadyChooseSongActivity extends BaseFragmentActivity {
    AlreadyChooseSongFragment fragment;

    @Override
    protected BaseFragment createRootFragment() {
        fragment = new AlreadyChooseSongFragment();
        return fragment;
    }

    @TargetApi(23)
    public void requestStoragePermission() {
        int permission;
        permission = this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            AppHelper.startWelcomeActivity(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        if (Build.VERSION.SDK_INT >= 23){
            requestStoragePermission();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            VivoAudioManager.saveSettings(this);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
        HeadsetMonitor.getInstance(AlreadyChooseSongActivity.this).setListener(null);
        super.onDestroy();
    }
}
