/*
 * Callback that reports whether the user confirmed, with an sid and a flag for showing the dialog
 * again.
 */
package com.ralnenix.karaoke.phone.karaoke;


public interface ConfirmCallback {
    void onResult(boolean confirm, String sid, boolean showDialogAgain);
}
