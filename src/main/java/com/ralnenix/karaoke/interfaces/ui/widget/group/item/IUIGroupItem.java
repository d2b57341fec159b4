/*
 * Group item type built on the relative layout contract that adds no methods.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.group.item;

import com.ralnenix.karaoke.interfaces.ui.base.IUIRelativeLayout;

public interface IUIGroupItem extends IUIRelativeLayout {
}
