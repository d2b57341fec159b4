package com.ralnenix.karaoke.interfaces.ui.base;

public interface IUILinearLayout extends IUIViewGroup {

    void addChildInLine(IUIViewBase view, int line, int lineCount);

    /**
     * Orientation is a boolean, with true meaning vertical (one child under another).
     */
    void setVertical(boolean isVertical);

    /**
     * With a layout weight and the gravity of the child in the row.
     */
    void addView(IUIViewBase view, float weight, int gravity);
}
