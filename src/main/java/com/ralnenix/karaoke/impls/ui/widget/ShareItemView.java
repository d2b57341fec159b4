package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

/**
 * A share channel in the share sheet: its icon over its name.
 */
public class ShareItemView extends MenuButton {

    public ShareItemView(Context context) {
        super(context);
        setIconSize(120, 120);
    }

    public void setItem(int iconRes, String name) {
        setIconAndText(iconRes, name);
    }
}
