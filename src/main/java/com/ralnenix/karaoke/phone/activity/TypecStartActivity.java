package com.ralnenix.karaoke.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ralnenix.common.activity.WelcomActivity;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.business.typec.TypecMonitorManager;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.util.EffectManager;
import com.ralnenix.karaoke.util.TypecChecker;

public class TypecStartActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("TypecStartActivity", "onCreate");
        boolean useTC = getResources().getBoolean(R.bool.isUseTypec);
        if (useTC) {
            EffectManager.isEchoOn = EffectManager.isTypecSupported(this);
            if (!EffectManager.isEchoOn) {
                TypecChecker checker = new TypecChecker();
                checker.setListener(new TypecChecker.TypecCallback() {
                    @Override
                    public void onResult(boolean isTypec) {
                        if (isTypec) {
                            TypecMonitorManager.getInstance(TypecStartActivity.this).stopPolling(TypecStartActivity.this);
                        } else {
                            TypecMonitorManager.getInstance(TypecStartActivity.this).closeDevice(true);
                        }
                        checker.setListener(null);
                        TypecStartActivity.this.finish();
                    }
                });
                checker.checkTypecSupport(this);
            } else {
                TypecMonitorManager.getInstance(this).stopPolling(this);
                finish();
            }
        } else {
            finish();
        }

        if (MainActivity.exiting) {
            Intent oldIntent = new Intent(this, WelcomActivity.class);
            startActivity(oldIntent);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("TypecStartActivity", "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("TypecStartActivity", "onResume");
    }
}
