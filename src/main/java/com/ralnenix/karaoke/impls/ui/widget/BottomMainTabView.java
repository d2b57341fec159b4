package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.Gravity;

import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBottomMainTabView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIMainTabView;

import java.util.ArrayList;

/**
 * The bar of the main page's tabs at the bottom of the screen: one row of equally wide tabs, whose
 * views the tab listener makes.
 */
public class BottomMainTabView extends UIRelativeLayout implements IUIBottomMainTabView {

    private final TabRow tabRow;

    public BottomMainTabView(Context context) {
        super(context);
        tabRow = new TabRow(context);
        addChild(tabRow);
    }

    @Override
    public IUIMainTabView getTabView() {
        return tabRow;
    }

    @Override
    public void setTabVisible(boolean isVisible) {
        tabRow.setVisible(isVisible);
    }

    /**
     * The height the bar was given, which the content above leaves free.
     */
    public int getBarHeight() {
        return getLayoutHeight();
    }

    private static class TabRow extends UILinearLayout implements IUIMainTabView {
        private final ArrayList<IUIViewBase> tabs = new ArrayList<IUIViewBase>();

        TabRow(Context context) {
            super(context);
            setVertical(false);
            setGravity(Gravity.CENTER_VERTICAL);
        }

        @Override
        public ArrayList<IUIViewBase> getTabs() {
            return tabs;
        }

        @Override
        public void setTabViewListener(IUITabViewListener listener) {
            clearChildren();
            tabs.clear();
            for (int i = 0; i < listener.getTabCount(); i++) {
                IUIViewBase tab = listener.getTabView(i);
                tabs.add(tab);
                tab.setSize(0, -1);
                addChild(tab, 1, Gravity.CENTER);
            }
        }

        @Override
        public void setCurrentTab(int tab) {
            for (int i = 0; i < tabs.size(); i++) {
                tabs.get(i).getNativeView().setSelected(i == tab);
            }
        }
    }
}
