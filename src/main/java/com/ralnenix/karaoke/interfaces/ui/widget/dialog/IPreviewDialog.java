/*
 * Preview dialog type with an empty nested listener interface and no methods.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.dialog;

import com.ralnenix.karaoke.interfaces.ui.widget.dialog.base.IDialog;

public interface IPreviewDialog extends IDialog {
    public interface IPreviewDialogListener {
    }
}
