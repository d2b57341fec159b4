package com.ralnenix.karaoke.interfaces.ui.widget;

import android.graphics.drawable.Drawable;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

/**
 * View showing a loading icon and text.
 */
public interface IUILoadingView extends IUIViewBase
{
    void setLoadingIconRes(int resId);

    /**
     * Accepts a drawable directly, as an alternative to a resource id.
     */
    void setLoadingIcon(Drawable dr);

    void setLoadingText(CharSequence text);

    /**
     * Returns the drawable currently shown as the loading icon.
     */
    Drawable getLoadingIcon();
}
