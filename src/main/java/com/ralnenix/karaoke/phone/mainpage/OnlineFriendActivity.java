/*
 * Shows friends as a column of name rows, filled by the controller through onFriendsLoaded. The
 * views are built before the controller is created and started, so the column exists when the
 * first list arrives. The controller is released in onDestroy.
 */
package com.ralnenix.karaoke.phone.mainpage;

import android.os.Bundle;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.OnlineFriendControllerImpl;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.interfaces.controller.IOnlineFriendController;
import com.ralnenix.karaoke.interfaces.model.ILiveOnlineFriendsModel;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.TitledPageActivity;

import java.util.ArrayList;

/**
 * Friends online: the online friends followed by the recently online ones, as the controller
 * hands them on.
 */
public class OnlineFriendActivity extends TitledPageActivity implements IOnlineFriendController.OnlineFriendListener {
    UILinearLayout content;
    IOnlineFriendController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        controller = new OnlineFriendControllerImpl();
        controller.setListener(this);
        controller.init();
    }

    void initViews() {
        addTitleBar(IUIBaseTitleView.TITLE.USE_NOTIFICATION, ResourceUtil.getString(R.string.online_song_friends), 0,
                R.drawable.k40_tongyong_dbbt_fh_wdj);
        content = addColumn();
    }

    @Override
    public void onFriendsLoaded(ArrayList<ILiveOnlineFriendsModel> friends, String msg) {
        // Each load replaces every row. An empty list leaves the column empty with no message row.
        content.removeAllViews();
        for (ILiveOnlineFriendsModel friend : friends) {
            // Only the user's name is shown, and the rows have no click handler.
            addRow(content, friend.getUser().getName());
        }
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadEnd() {
    }

    @Override
    protected void onDestroy() {
        controller.release();
        super.onDestroy();
    }
}
