/*
 * Joins the user provider and basic dialog contracts into one type.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.dialog;

import com.ralnenix.karaoke.interfaces.provider.IUserProvider;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.base.IDialog;

public interface IUserInfoDialog extends IUserProvider, IDialog {
}
