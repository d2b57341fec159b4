package com.ralnenix.karaoke.interfaces.ui.base;

public interface IUILinearLayout extends IUIViewGroup {

    void addChildInLine(IUIViewBase view, int line, int lineCount);

    /**
     * Orientation is a boolean, with true meaning horizontal.
     */
    void setHorizontal(boolean isHorizontal);
}
