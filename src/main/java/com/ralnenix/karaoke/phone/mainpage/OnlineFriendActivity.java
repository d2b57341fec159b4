package com.ralnenix.karaoke.phone.mainpage;

import android.os.Bundle;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.OnlineFriendControllerImpl;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IOnlineFriendController;
import com.ralnenix.karaoke.interfaces.model.ILiveOnlineFriendsModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.util.TextStyler;

import java.util.ArrayList;

/**
 * Friends online: the online friends followed by the recently online ones, as the controller
 * hands them on.
 */
public class OnlineFriendActivity extends BaseActivity implements IOnlineFriendController.OnlineFriendListener {
    TitleBarView titleView;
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
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.addImageButton();
        titleView.addTextButton(ResourceUtil.getString(R.string.online_song_friends));
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                finish();
            }

            @Override
            public void onRightClick(IUIViewBase view) {
            }
        });
        root.addChild(titleView);

        content = new UILinearLayout(this);
        content.setSize(-1, -2);
        content.setVertical(true);
        root.addChild(content, -1, 3, titleView.getLeft2());
    }

    @Override
    public void onFriendsLoaded(ArrayList<ILiveOnlineFriendsModel> friends, String msg) {
        content.removeAllViews();
        for (ILiveOnlineFriendsModel friend : friends) {
            UITextView row = new UITextView(this);
            row.setPadding(36, 0, -2, 72);
            TextStyler.applyStyle(row, 22);
            row.setText(friend.getUser().getName());
            content.addChild(row);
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
