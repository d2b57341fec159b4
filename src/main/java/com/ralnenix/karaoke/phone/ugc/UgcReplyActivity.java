/*
 * Hosts a UgcMessageReply fragment for the target id and reply type taken from the launching
 * intent, and asks for microphone permission once the fragment reports that its reply is done.
 * When the permission is granted, the window is set up and registerFinish is called. When it is
 * denied, a dialog lets the user either close the screen or ask again. Every request uses code
 * 0x1117, so a repeated request comes back through the same result handler.
 */
package com.ralnenix.karaoke.phone.ugc;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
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

public class UgcReplyActivity extends BaseFragmentActivity {
    int targetId = 0;
    private int replyType;

    @Override
    protected BaseFragment createRootFragment() {
        // If the extras are missing, the id falls back to 0 and the type to -1. Both values are
        // then passed to the fragment as arguments.
        targetId = getIntent().getIntExtra("id", 0);
        replyType = getIntent().getIntExtra("type", -1);
        UgcMessageReply ugcMessageReply = new UgcMessageReply();
        ugcMessageReply.setListener(new UgcMessageReply.ReplyDoneListener() {
            @Override
            public void onReplyDone() {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 0x1117);
            }
        });

        Bundle info = new Bundle();
        info.putInt("id", targetId);
        info.putInt("type", replyType);
        ugcMessageReply.setArguments(info);
        return ugcMessageReply;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0x1117) {
            // An empty results array, as when the request is interrupted, matches neither branch,
            // so nothing happens and the screen stays open.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ActivityRegistry.setupWindow(getWindow()); // 录制授权成功。
                registerFinish();
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // 弹出对话框，告诉用户录制授权失败。
                DialogHelper.showConfirmDialog(UgcReplyActivity.this, ResourceUtil.getString(R.string.record_authorization), new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase vbase) {
                        finish();
                    }

                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onRightClicked(IUIViewBase vbase) {
                        // Asking again with the same code sends the next answer back through this
                        // method, so the user can retry as many times as they like.
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 0x1117);
                    }
                }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
            }
        }
    }
}
