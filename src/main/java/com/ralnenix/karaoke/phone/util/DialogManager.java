/*
 * Keeps one tracked MessageDialog in a static field. Each showDialog call first dismisses the
 * tracked dialog if it is showing, builds a new one, shows it when a context is given, and tracks
 * it. dismissDialog dismisses the tracked dialog and clears the reference.
 */
package com.ralnenix.karaoke.phone.util;

import android.content.Context;
import android.content.DialogInterface;

import com.ralnenix.karaoke.impls.ui.widget.MessageDialog;

public class DialogManager {

    /**
     * The one reference shared by both overloads and dismissDialog; it is null before any
     * showDialog call and after dismissDialog.
     */
    static MessageDialog dialog;

    public static MessageDialog showDialog(Context context, MessageDialog.DialogType dialogType, boolean isCancel, boolean isCancelDismiss, int totalTime) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // This overload always passes false for the final close-on-detach flag; the other overload
        // passes it through.
        dialog = new MessageDialog(context, dialogType, isCancel, isCancelDismiss, totalTime,false);
        if (context != null && false == dialog.isShowing()) {
            dialog.show();
        }

        // Dismissal of the tracked dialog clears the tracked reference. The other overload sets no such listener, so
        // its dialog stays tracked until replaced or dismissDialog runs.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Comparing with the static field means a dialog that has already been replaced by
                // a newer showDialog call cannot clear the newer reference when it is dismissed.
                if (DialogManager.dialog == dialog) {
                    dismissDialog();
                }
            }
        });

        return dialog;
    }

    public static MessageDialog showDialog(Context context, MessageDialog.DialogType dialogType, boolean isCancel, boolean isCancelDismiss, int totalTime, boolean isCloseOnDetachedFromWindow) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialog = new MessageDialog(context, dialogType, isCancel, isCancelDismiss, totalTime,isCloseOnDetachedFromWindow);

        if (context != null && false == dialog.isShowing()) {
            dialog.show();
        }

        return dialog;
    }



    public static void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reference is cleared even if dismiss threw, so the next call never sees the old
        // dialog.
        dialog = null;
    }
}
