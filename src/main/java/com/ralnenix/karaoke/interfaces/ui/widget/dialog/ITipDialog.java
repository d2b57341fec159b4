/*
 * Tip dialog type that inherits the one-button dialog contract and adds no methods.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.dialog;

import com.ralnenix.karaoke.interfaces.ui.widget.dialog.base.IOneButtonDialog;

public interface ITipDialog extends IOneButtonDialog {
}
