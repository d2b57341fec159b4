/*
 * Text group item type that inherits the group item contract unchanged.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.group.item;

public interface IUITextGroupItem extends IUIGroupItem {

}
