package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.tab.IUITabView;

import java.util.ArrayList;

/**
 * Main tab view that exposes its tab views as a list.
 */
public interface IUIMainTabView extends IUITabView {

    /**
     * Returns the tab views for direct access.
     */
    ArrayList<IUIViewBase> getTabs();


}
