/*
 * Share dialog type that adds nothing to the basic dialog contract.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.dialog;

import com.ralnenix.karaoke.interfaces.ui.widget.dialog.base.IDialog;

public interface IShareDialog extends IDialog{
}
