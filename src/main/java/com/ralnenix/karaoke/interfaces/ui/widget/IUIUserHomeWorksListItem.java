package com.ralnenix.karaoke.interfaces.ui.widget;

/**
 * Reports a click on a works-list entry.
 */
public interface IUIUserHomeWorksListItem {
    interface IUIUserHomeWorksListItemListener {

        void onWorkClick();

    }
}
