/*
 * Edit text wrapper that extends the text view wrapper with an Android editor-action listener and
 * an input-count listener.
 */
package com.ralnenix.karaoke.interfaces.ui.base;

import android.widget.TextView;

import com.ralnenix.views.InputCountListener;

/**
 * IEditText
 */
public interface IUIEditText extends IUITextView {

    void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener);

    void setOnInputCountListener(InputCountListener onInputCountListener);


}
