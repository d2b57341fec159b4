/*
 * Callback that supplies an array of header views for a list.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.list;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

public interface IListViewHeadersListener {
    IUIViewBase[] onGetHeaders();
}
