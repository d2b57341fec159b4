/*
 * Callback that supplies a single header view for a list when asked.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.list;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

public interface IListViewHeaderListener {
    IUIViewBase onGetHeader();
}
