/*
 * Title bar contract where callers add left and right image or text buttons, each returned as a
 * view, and receive left or right click callbacks through one listener. It also exposes the bar
 * height, the title text, margin settings and a layout refresh.
 */
package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

public interface IUIBaseTitleView extends IUIViewBase {
    interface IUIBaseTitleListener {
        void onRightClick(IUIViewBase view);

        void onLeftClick(IUIViewBase view);
    }

    /**
     * Whether the title bar uses notifications.
     */
    enum TITLE {
        /** 使用通知 */
        USE_NOTIFICATION, NO_USE_NOTIFICATION
    }

    /** 当用户长按标题的时候调用 */
    interface ILongClickTextIsSelectableListener {

        void onLongClick();
    }

    /**
     * Varargs resource ids, so several image buttons can be added in one call.
     */
    IUIViewBase addImageButton(int... sourceId);

    IUIViewBase addRightButtons(int... sourceId);

    /**
     * Adds a single text button and returns its view for further setup.
     */
    IUIViewBase addTextButton(String text);

    IUIViewBase addRightTextButton(String text);

    int getTitleHeight();

    void setTitle(CharSequence title);

    /**
     * Applies layout changes after buttons or margins are altered.
     */
    void updateLayout();

    /**
     * The listener is passed the clicked view, so one listener can serve several buttons.
     */
    void setTitleListener(IUIBaseTitleListener titleListener);

    /**
     * Left and right margins are applied to the buttons.
     */
    void setButtonMargin(int leftMargin, int rightMargin);

    void setTitleMarginTop(int top);
}
