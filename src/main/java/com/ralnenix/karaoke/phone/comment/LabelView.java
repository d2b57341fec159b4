package com.ralnenix.karaoke.phone.comment;

import android.content.Context;

import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UITextView;

/**
 * A family label: its name in the label's colour inside a rounded frame of the same colour,
 * filled with fillColor.
 */
public class LabelView extends UITextView {

    public LabelView(Context context, String name, int color, int fillColor) {
        super(context);
        setSize(-2, -2);
        setPadding(20, 5, 20, 5);
        setText(name);
        setTextSize(14);
        setTextColor(color);
        setBackground(ResourceUtil.createRoundRect(context, fillColor, 3, color, 30));
    }
}
