package com.ralnenix.karaoke.impls.ui.base;

import android.content.Context;
import android.view.View;

import com.ralnenix.views.EllipsizedTextView;

/**
 * A text view of the framework that ends a cut text with an ellipsis and keeps emoji whole.
 */
public class UIEllipsizedTextView extends BaseView {

    public UIEllipsizedTextView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return new EllipsizedTextView(getContext());
    }

    public void setText(CharSequence text) {
        ((EllipsizedTextView) view).setText(text);
    }

    public CharSequence getText() {
        return ((EllipsizedTextView) view).getText();
    }

    public void setMaxLines(int lines) {
        ((EllipsizedTextView) view).setMaxLines(lines);
    }
}
