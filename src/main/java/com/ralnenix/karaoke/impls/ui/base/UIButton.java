package com.ralnenix.karaoke.impls.ui.base;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.ralnenix.karaoke.interfaces.ui.base.IUIButton;

/**
 * A Button of the framework: a text view that takes clicks.
 */
public class UIButton extends UITextView implements IUIButton {

    public UIButton(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return new Button(getContext());
    }

    public void setButtonText(CharSequence text) {
        setText(text);
    }
}
