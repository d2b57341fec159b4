/*
 * A message board list item typed by T, with a listener interface that declares no methods.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;

public interface IMessageBoardItemController <T> extends IUIListItem<T> {

	public interface IMessageBoardItemControlListener {

	}

}
