/*
 * Builds a white menu row from four children in a relative layout. Callers fill it with
 * setIconAndTitle and toggle the news dot and the bottom line with the two visibility setters. The
 * icon and title stay empty until setIconAndTitle is called.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.UIView;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A row of a menu list: an icon and a title on the left, a red dot for news on the right and a
 * divider line along the bottom.
 */
public class UIMenuItemView extends UIRelativeLayout {
    private final UIImageView icon;
    private final UITextView title;
    private final UITextView flag;
    private final UIView line;

    public UIMenuItemView(Context context) {
        super(context);
        setBackgroundColor(0xFFFFFFFF);
        icon = new UIImageView(context);
        icon.setSize(66, 66);
        icon.setMarginLeft(36);
        // Id 1 is the anchor the title is placed RIGHT_OF, so a change here must also be made in
        // the title's addChild.
        icon.setViewId(1);
        addChild(icon, RelativeLayout.CENTER_VERTICAL);
        title = new UITextView(context);
        title.setMarginLeft(30);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setSingleLine();
        TextStyler.applyStyle(title, 17);
        addChild(title, RelativeLayout.CENTER_VERTICAL, RelativeLayout.RIGHT_OF, 1);
        flag = new UITextView(context);
        // An 18 by 18 view with 9 passed to the shape drawable; it has no text and stays hidden
        // until setFlagVisible(true).
        flag.setSize(18, 18);
        flag.setMarginRight(36);
        flag.setBackground(ResourceUtil.createShapeDrawable(context, 0xFFFF3333, 0, 0, 9));
        flag.setVisible(false);
        addChild(flag, RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT);
        line = new UIView(context);
        line.setSize(-1, 1);
        // The 36 left margin matches the icon's, so the line starts under the icon rather than at
        // the row's edge.
        line.setMarginLeft(36);
        line.setBackgroundColor(0xFFE5E5E5);
        addChild(line, RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    public void setIconAndTitle(int iconId, String text) {
        icon.setImageResource(iconId);
        title.setText(text);
    }

    public void setLineVisible(boolean visible) {
        line.setVisible(visible);
    }

    public void setFlagVisible(boolean visible) {
        flag.setVisible(visible);
    }
}
