package com.ralnenix.karaoke.interfaces.ui.widget;

/**
 * Callbacks for a live item being clicked or selected.
 */
public interface ILiveItemListener {

    interface ILiveItemClickListener {

        /*
         * item被点击的回调
         */
        void onItemClick();

        /*
         * 当前item被选中的回调
         */
        void onItemSelected(int position);
    }
}
