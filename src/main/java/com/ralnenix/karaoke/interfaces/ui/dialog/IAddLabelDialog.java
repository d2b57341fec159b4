/*
 * Callbacks from an add-label dialog: a confirmed label string, a cancel, or the edit text handed
 * back when its input is confirmed.
 */
package com.ralnenix.karaoke.interfaces.ui.dialog;

import com.ralnenix.karaoke.interfaces.ui.base.IUIEditText;

public interface IAddLabelDialog
{
    interface IAddLabelDialogListener{
        void onLabelConfirm(String make);
        void onCancel();
        void onEditTextConfirm(IUIEditText editText);
    }
}
