package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.karaoke.interfaces.ui.base.IUIEditText;

/**
 * Search title bar that hands the edit text back when a search is submitted.
 */
public interface IUISearchTitleView {

    interface onSearchViewClickListener {
        /**
         * The caller reads the query from this edit text.
         */
        void onSearchSubmit(IUIEditText uiEditTextNew);
    }

}
