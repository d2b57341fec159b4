package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

/**
 * Bottom main tab bar that can be shown or hidden and exposes its tab view.
 */
public interface IUIBottomMainTabView extends IUIViewBase {

    void setTabVisible(boolean isVisible);

    /**
     * Empty listener interface, kept only as a type.
     */
    interface ITitleViewListener {

    }

    IUIMainTabView getTabView();

}
