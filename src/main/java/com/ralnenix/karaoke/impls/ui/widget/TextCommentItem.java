/*
 * Shows a comment as text: one text view, styled with TextStyler style 1 and added as the content
 * of CommentItemBase, gets the model's content in showContent.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A comment written as text.
 */
public class TextCommentItem extends CommentItemBase {
    private final UITextView textView;

    public TextCommentItem(Context context) {
        super(context);
        textView = new UITextView(context);
        textView.setLayout(24, 12, -2, -2);
        // The text view's width wraps its text, and this margin keeps 36 units clear at the right
        // side of the content.
        textView.setRightMargin(36);
        TextStyler.applyStyle(textView, 1);
        addContent(textView);
    }

    @Override
    protected void showContent(ICommunityCommentModel model) {
        textView.setText(model.getContent());
    }
}
