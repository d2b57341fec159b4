package com.ralnenix.karaoke.interfaces.ui.widget;

/**
 * Callbacks from a user-content play item: play and like clicks for the item itself, and item,
 * delete and report actions tied to a list position.
 */
public interface IUIUgcPlayItem {
    interface IUIUgcPlayItemListener {

        /*
         * 播放按钮被点击的回调
         */
        void onPlayClick();


        /*
         * 点赞按钮被点击的回调
         */
        void onLikeClick();


        /*
         * 条目被点击的回调
         */
        void onItemClick(int position);

        /*
         * 删除按钮点击回调
         */
        void onDeleteClick(int position);

        /*
         * 举报条目按钮点击回调
         */
        void onReportClick(int position);
        
    }
}
