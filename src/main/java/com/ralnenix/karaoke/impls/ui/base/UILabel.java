package com.ralnenix.karaoke.impls.ui.base;

import android.content.Context;

/**
 * A text label of the list rows (names, chat lines with emoji spans); a UITextView as it is.
 */
public class UILabel extends UITextView {

    public UILabel(Context context) {
        super(context);
    }
}
