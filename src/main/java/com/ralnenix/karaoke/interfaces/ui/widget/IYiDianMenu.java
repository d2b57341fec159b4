package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.karaoke.interfaces.ui.widget.dialog.base.IDialog;

/**
 * Menu dialog contract with an empty listener interface.
 */
public interface IYiDianMenu extends IDialog {

    interface onMenuListener {

    }

}
