/*
 * Input confirmation dialog type that inherits the two-button dialog contract unchanged.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.dialog;

import com.ralnenix.karaoke.interfaces.ui.widget.dialog.base.ITwoButtonDialog;

public interface IInputEnsureDialog extends ITwoButtonDialog {
}
