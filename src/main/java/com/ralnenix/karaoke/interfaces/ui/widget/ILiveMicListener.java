/*
 * Callbacks from the live mic queue: a tapped slot, or a user who is grabbing the mic.
 */
package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

public interface ILiveMicListener {



    interface ILiveMicClickListener {

        /*
         * 麦序被点击的回调
         */
        void onMicClick(int position, int type, int coinNum);

        /*
         * 有人抢麦被点击的回调
         */
        void onMicUserClick(ICommunityUserModel userModel);
    }
}
