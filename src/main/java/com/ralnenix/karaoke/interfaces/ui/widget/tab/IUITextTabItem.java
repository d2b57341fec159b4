/*
 * Specializes IUITabItem for text tabs, adding no members.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.tab;

public interface IUITextTabItem extends IUITabItem {
}
