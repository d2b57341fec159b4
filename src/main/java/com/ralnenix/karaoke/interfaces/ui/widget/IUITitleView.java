package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.tab.IUITabView;

/**
 * Title view that exposes its tab view.
 */
public interface IUITitleView extends IUIViewBase {


    /**
     * Empty listener interface, kept only as a type.
     */
    interface ITitleViewListener {

    }

    IUITabView getTabView();

}
