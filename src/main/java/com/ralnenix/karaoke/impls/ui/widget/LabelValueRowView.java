/*
 * Builds a fixed-height row of two single-line texts, both vertically centered and inset by 36
 * from the left and right edges. The setters replace either text later, and getValueView hands out
 * the right-hand view so a caller can change it.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A settings row: a label on the left and its value on the right.
 */
public class LabelValueRowView extends UIRelativeLayout {
    private final UITextView labelText;
    private final UITextView valueText;

    public LabelValueRowView(Context context, String label, String value) {
        super(context);
        setSize(-1, 130);

        labelText = new UITextView(context);
        labelText.setSize(-2, -2);
        labelText.setLeftMargin(36);
        labelText.setSingleLine();
        labelText.setText(label);
        TextStyler.applyStyle(labelText, 1);
        addChild(labelText, RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_LEFT, 1);

        valueText = new UITextView(context);
        valueText.setSize(-2, -2);
        valueText.setRightMargin(36);
        valueText.setSingleLine();
        valueText.setText(value);
        // Only the value gets this fixed opaque grey; the label's look comes from TextStyler style
        // 1 instead.
        valueText.setTextColor(0xff999999);
        addChild(valueText, RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT, 1);
    }

    public void setLabel(String label) {
        labelText.setText(label);
    }

    public void setValue(String value) {
        valueText.setText(value);
    }

    /**
     * Returns the row's own view, so any change a caller makes to it shows in the row.
     */
    public UITextView getValueView() {
        return valueText;
    }
}
