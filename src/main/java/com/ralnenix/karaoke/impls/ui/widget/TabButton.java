package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * One tab of a row of tabs: a centred label and an indicator line under it. The tab state is the
 * TextStyler style of the label; an indicator colour of 0 hides the line, and a selected tab shows
 * it in the accent colour.
 */
public class TabButton extends UIRelativeLayout {
    private static final int ACCENT = 0xff2fb8fc;
    private final UITextView label;
    private final DividerView indicator;

    public TabButton(Context context) {
        super(context);
        // its share of the row it is added to with a weight, the row's height (the line at its bottom would stretch a wrapping tab)
        setSize(0, -1);
        label = new UITextView(context);
        label.setSize(-2, -2);
        addChild(label, 13);

        indicator = new DividerView(context);
        indicator.setSize(-1, 6);
        indicator.setVisible(false);
        addChild(indicator, 12);
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void setTabState(int style) {
        TextStyler.applyStyle(label, style);
    }

    public void setIndicatorColor(int color) {
        indicator.setBackgroundColor(color);
        indicator.setVisible(color != 0);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setIndicatorColor(selected ? ACCENT : 0);
    }
}
