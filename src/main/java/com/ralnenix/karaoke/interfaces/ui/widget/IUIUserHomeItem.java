package com.ralnenix.karaoke.interfaces.ui.widget;

/**
 * Callbacks from a user home item: tab selection, follow and edit clicks.
 */
public interface IUIUserHomeItem {
    interface IUIUserHomeItemListener {

        /**
         * Passes the newly selected tab position.
         */
        void onTabSelect(int currentPosition);

        /*
         * 关注点击的回调
         */
        void onFollowClick();


        /*
         * 编辑点击回调
         */
        void onEditClick();
    }
}
