/*
 * Joins the progress provider and basic dialog contracts into one type and adds nothing.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.dialog;

import com.ralnenix.karaoke.interfaces.provider.IProgressProvider;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.base.IDialog;

public interface ITextProgressDialog extends IProgressProvider, IDialog {

}
