package com.ralnenix.karaoke.interfaces.ui.widget;

/**
 * The head of an activity's page, which hands its taps to the page.
 */
public interface IActivityInfoListener {

    interface IActivityInfoClickListener {
        void onAnnouncementClick();

        /** 1 when the works are voted on, else 0. */
        int getVoteType();

        String getVoteName();

        void onDetailClick();

        void onShareClick();

        void onRankingClick();

        void onListClick();

        void onJoinClick();

        void onUserClick();
    }

    void setActivityInfoClickListener(IActivityInfoClickListener listener);
}
