package com.ralnenix.karaoke.interfaces.controller.community;

import android.app.Activity;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;

/**
 * A user's home page: the profile header, follow and block state, and the head and album images.
 */
public interface IUserHomePageController {

    interface IUserHomePageControllerListener {
        IPageSwitcher getPageSwitcher();

        /** The relation status read with the page; the title depends on it. */
        void setTitleType(int titleType);

        void onPositionChanged(int position, int loadMode);

        void onRelationChanged(boolean black);

        int getUserId();

        void setRelationType(int relationType);

        String getUserName();

        void onRelationReset();

        void onUnfollowConfirm();

        void onBlackConfirm();

        int getTitleHeight();

        Activity getActivity();
    }

    void setListener(IUserHomePageControllerListener listener);

    void load();

    void loadPage(String action);

    void back();

    void release();
}
