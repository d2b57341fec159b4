/*
 * Hosts UgcPlayFragmentPage as the root fragment, copies the launching intent's play extras into
 * its arguments, and handles the microphone permission the page asks for. When the page calls
 * onComplete2, the activity requests RECORD_AUDIO; a grant attaches the window to ActivityRegistry
 * and calls registerFinish, while a denial shows a dialog whose cancel button finishes the
 * activity and whose confirm button requests again. Activity results are forwarded to the page,
 * and flower awards are checked on each resume and released on destroy.
 */
package com.ralnenix.karaoke.phone.ugc;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.BaseFragmentActivity;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.FlowerAwardManager;
import com.ralnenix.log.Logger;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;

public class UgcPlayActivity extends BaseFragmentActivity implements AndroidFragmentApplication.Callbacks {

    UgcPlayFragmentPage fragmentPage;

    @Override
    protected BaseFragment createRootFragment() {
        fragmentPage = new UgcPlayFragmentPage();
        fragmentPage.setPageListener(new UgcPlayFragmentPage.Callback() {
            @SuppressLint("NewApi")
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onComplete2() {
                // The request code here must match the one checked in onRequestPermissionsResult,
                // or the grant is never handled.
                requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 4375);
            }
        });
        Bundle arg = new Bundle();
        // Optional extras are copied only when present; playIndex and activityCreatorId are always
        // copied and become 0 when missing.
        if (getIntent().hasExtra("playList")) {
            arg.putParcelableArrayList("playList", getIntent().getParcelableArrayListExtra("playList"));
        }
        if (getIntent().hasExtra("playIdList")) {
            arg.putIntegerArrayList("playIdList", getIntent().getExtras().getIntegerArrayList("playIdList"));
        }
        arg.putInt("playIndex", getIntent().getExtras().getInt("playIndex"));
        arg.putInt("activityCreatorId", getIntent().getExtras().getInt("activityCreatorId"));
        if (getIntent().hasExtra("curPosition")) {
            // A curPosition extra of the wrong type is read as 0, the default passed here.
            arg.putInt("curPosition", getIntent().getIntExtra("curPosition", 0));
        }
        if (getIntent().hasExtra("operation")) {
            arg.putSerializable("operation", getIntent().getSerializableExtra("operation"));
        }
        fragmentPage.setArguments(arg);
        return fragmentPage;
    }

    @Override
    public void setFullScreen() {
    }

    @Override
    public void exit() {
        if (fragmentPage != null) {
            // Hides the page's number view before popping the fragment back stack.
            fragmentPage.hideNumberView();
        }
        getFragmentManager().popBackStack();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on createRootFragment having set fragmentPage before any result arrives.
        fragmentPage.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Prepares the registry before attaching this activity to it.
        ActivityRegistry.prepare();
        ActivityRegistry.attach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FlowerAwardManager.releaseActivity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4375) {
            // An empty grantResults array, as when the request is interrupted, matches neither
            // branch and nothing happens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ActivityRegistry.attachWindow(getWindow());
                registerFinish();
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                DialogHelper.showConfirmDialog(UgcPlayActivity.this, ResourceUtil.getString(R.string.record_authorization), new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase iuiViewBase) {
                        // Cancelling the dialog closes the activity instead of running without
                        // microphone access.
                        finish();
                    }

                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onRightClicked(IUIViewBase iuiViewBase) {
                        // Confirming asks again with the same code, so the answer comes back
                        // through this method.
                        requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 4375);
                    }
                }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info("=======UgcPlayActivity");
        // Checked on every resume, including a return from another screen.
        FlowerAwardManager.checkAward(this);
    }
}
