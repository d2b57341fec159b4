package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

/**
 * Top search bar view whose listener hears text edits, search, clear and back presses.
 */
public interface ICommonTopSearchView  extends IUIViewBase{
    interface ICommonTopSearchViewListener {
        /**
         * Receives the current text after each edit.
         */
        void onSearchTextChanged(String text);
        void onSearchClick();
        void onClearClick();
        void onBackClick();
    }
}
