package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * One tab of a tab row: a title with an optional count under it and a line at the bottom in the
 * tab's colour; the active tab shows selected.
 */
public class TabItemView extends UIRelativeLayout {
    private final UITextView titleText;
    private final UITextView countText;
    private final DividerView line;

    public TabItemView(Context context) {
        this(context, true);
    }

    /**
     * withLine false leaves out the line at the bottom.
     */
    public TabItemView(Context context, boolean withLine) {
        super(context);
        setSize(-1, -1);
        UILinearLayout texts = new UILinearLayout(context);
        texts.setVertical(true);
        texts.setGravity(Gravity.CENTER);
        addChild(texts, RelativeLayout.CENTER_IN_PARENT);
        titleText = new UITextView(context);
        titleText.setGravity(Gravity.CENTER);
        texts.addChild(titleText);
        countText = new UITextView(context);
        countText.setGravity(Gravity.CENTER);
        countText.setVisible(false);
        texts.addChild(countText);
        line = new DividerView(context);
        line.setSize(-1, 6);
        line.setColor(0);
        line.setVisible(withLine);
        addChild(line, RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * The title's TextStyler style (TabPagerView hands its tabs' styles, such as 11 and 9).
     */
    public void setTitleColor(int style) {
        TextStyler.applyStyle(titleText, style);
    }

    public void setCount(String count) {
        countText.setText(count);
        countText.setVisible(true);
    }

    /**
     * TextStyler styles of the title and of the count.
     */
    public void setStyle(int titleStyle, int countStyle) {
        TextStyler.applyStyle(titleText, titleStyle);
        TextStyler.applyStyle(countText, countStyle);
    }

    /**
     * The colour of the line under the tab.
     */
    public void setColor(int color) {
        line.setColor(color);
    }

    public void setActive(boolean active) {
        setSelected(active);
        titleText.setSelected(active);
    }
}
