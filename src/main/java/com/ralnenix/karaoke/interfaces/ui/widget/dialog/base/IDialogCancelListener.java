/*
 * Single-method callback whose onCancel takes no arguments and returns nothing.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.dialog.base;

public interface IDialogCancelListener {
    void onCancel();
}
