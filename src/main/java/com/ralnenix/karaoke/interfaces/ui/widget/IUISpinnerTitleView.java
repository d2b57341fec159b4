package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.karaoke.interfaces.ui.base.IUITextView;

/**
 * Spinner title whose click passes back its text view.
 */
public interface IUISpinnerTitleView {


    interface IUISpinnerTitleClickListener {
        /**
         * The caller can read or change the spinner label through this text view.
         */
        void onSpinnerClick(IUITextView textView);
    }
}
