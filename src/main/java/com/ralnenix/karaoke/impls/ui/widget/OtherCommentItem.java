package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A comment of a kind this version cannot show; it says so.
 */
public class OtherCommentItem extends CommentItemBase {
    private final UITextView textView;

    public OtherCommentItem(Context context) {
        super(context);
        textView = new UITextView(context);
        textView.setLayout(24, 12, -2, -2);
        TextStyler.applyStyle(textView, 3);
        addContent(textView);
    }

    @Override
    protected void showContent(ICommunityCommentModel model) {
        textView.setText(ResourceUtil.getString(R.string.api_low_tip));
    }
}
