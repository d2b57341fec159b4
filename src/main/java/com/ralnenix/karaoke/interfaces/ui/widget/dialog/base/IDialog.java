/*
 * Base dialog contract to show, dismiss, and ask whether the dialog is showing.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.dialog.base;

public interface IDialog {
    void show();

    void dismiss();

    boolean isShowing();
}
