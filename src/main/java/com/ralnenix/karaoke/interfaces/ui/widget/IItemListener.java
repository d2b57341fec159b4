package com.ralnenix.karaoke.interfaces.ui.widget;

/**
 * A view that reports item clicks by position to one listener.
 */
public interface IItemListener {

    interface IItemClickListener {
        void onItemClick(int position);
    }

    void setItemClickListener(IItemClickListener listener);
}
