/*
 * Declares a tab view that selects a tab by index and gets its tabs from a listener, which reports
 * the tab count and returns each tab's view by position.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.tab;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

public interface IUITabView extends IUIViewBase {
    void setCurrentTab(int tab);

    void setTabViewListener(IUITabViewListener listener);

    interface IUITabViewListener {
        int getTabCount();

        IUIViewBase getTabView(int position);
    }
}
