package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

/**
 * Search box view whose text and hint can be set and read, and whose editing can be turned off.
 */
public interface IUISearchView extends IUIViewBase {
    public interface IUISearchViewListener {
    }

    void setSearchText(String text);

    void setHint(String hint);

    CharSequence getSearchText();

    /**
     * Passing false stops the user typing into the box.
     */
    void setEditable(boolean editable);
}
