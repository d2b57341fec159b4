/*
 * Declares a tab item as an IUIRelativeLayout, adding no members.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.tab;

import com.ralnenix.karaoke.interfaces.ui.base.IUIRelativeLayout;

public interface IUITabItem extends IUIRelativeLayout {
}
