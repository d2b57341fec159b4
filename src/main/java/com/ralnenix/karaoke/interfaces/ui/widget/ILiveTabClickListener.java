package com.ralnenix.karaoke.interfaces.ui.widget;

/**
 * Reports a tab click by its index.
 */
public interface ILiveTabClickListener {
    void onTabClick(int index);
}
