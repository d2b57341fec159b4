package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;

import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * The layout the ranking cells share: a cover, a name below it and a line of text below that. The
 * top cell has a tall cover; a column cell shares its row with another. Subclasses fill it in
 * setModel.
 */
public class CoverCardItem<T> extends BaseListItemView<T> {
    protected final RemoteImageView coverImage;
    protected final UITextView nameText;
    protected final UITextView subText;

    public CoverCardItem(Context context, boolean top, boolean column) {
        super(context);
        UIRelativeLayout content = new UIRelativeLayout(context);
        content.setSize(column ? 492 : -1, top ? 520 : 420);
        content.setBackgroundColor(Color.WHITE);

        coverImage = new RemoteImageView(context);
        coverImage.setSize(-1, top ? 400 : 300);
        coverImage.setViewId(1);
        content.addChild(coverImage);

        nameText = new UITextView(context);
        nameText.setLayout(24, 12, -2, -2);
        nameText.setViewId(2);
        nameText.setSingleLine();
        TextStyler.applyStyle(nameText, 1);
        content.addChild(nameText, 3, coverImage.getLeft2());

        subText = new UITextView(context);
        subText.setLayout(24, 8, -2, -2);
        subText.setSingleLine();
        TextStyler.applyStyle(subText, 3);
        content.addChild(subText, 3, nameText.getLeft2());
        setRootView(content);
    }
}
