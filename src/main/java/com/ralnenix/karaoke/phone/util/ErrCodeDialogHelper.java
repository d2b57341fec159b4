package com.ralnenix.karaoke.phone.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

/**
 * Shows an error text the server sent in the activity's confirm dialog, with one button. When an
 * update address comes with it, the button opens that address.
 */
public class ErrCodeDialogHelper {

    public static void show(final Activity activity, ConfirmDialog dialog, String text, final String updateUrl) {
        dialog.setMessage(text);
        dialog.setButtonTexts(ResourceUtil.getString(R.string.ty_qd));
        dialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase button) {
            }

            @Override
            public void onRightClicked(IUIViewBase button) {
                if (!TextUtils.isEmpty(updateUrl)) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
                }
            }
        });
        dialog.show();
    }
}
