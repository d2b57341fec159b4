/*
 * Shows the user's blacklist as a column of name rows, filled by the controller through
 * onBlackListLoaded, which replaces the whole column each time. Tapping a row opens a confirm
 * dialog, and only its right-hand button asks the controller to remove that user by id. The
 * controller is released when the activity is destroyed.
 */
package com.ralnenix.karaoke.phone.me;

import android.os.Bundle;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.impls.controller.BlackListController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.TitledPageActivity;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

/**
 * The user's blacklist: one row a blocked user; a tap asks to take the user off the list.
 */
public class BlacklistActivity extends TitledPageActivity implements BlackListController.BlackListListener {
    UILinearLayout content;
    BlackListController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        controller = new BlackListController();
        controller.setListener(this);
        controller.init();
    }

    void initViews() {
        // The title text is null here.
        addTitleBar(IUIBaseTitleView.TITLE.USE_NOTIFICATION, null, 0,
                R.drawable.k40_tongyong_dbbt_fh_wdj);
        content = addColumn();
    }

    void confirmRemove(final ICommunityUserModel user) {
        // The resource string is a format filled with the user's name.
        DialogHelper.showConfirmDialog(this, String.format(ResourceUtil.getString(R.string.cancel_black_list), user.getName()), new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase pAlertView) {
            }

            @Override
            public void onRightClicked(IUIViewBase pAlertView) {
                // Rows are not changed here; they change only when onBlackListLoaded runs again.
                controller.removeBlack(user.getId());
            }
        }, new String[]{ResourceUtil.getString(R.string.title_cancle), ResourceUtil.getString(R.string.title_sure)});
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onError(IDataSourceError error) {
        Toasts.showToast(this, error.getErrorMessage(), titleView.getTitleHeight() + 24);
    }

    @Override
    public void onBlackListLoaded(ArrayList<ICommunityUserModel> list, Object extra) {
        // Old rows are cleared first, so each load replaces the list instead of appending to it.
        content.removeAllViews();
        // A null or empty list shows a single message row, which has no click handler.
        if (list == null || list.isEmpty()) {
            addRow(content, ResourceUtil.getString(R.string.black_list_relationship));
            return;
        }
        // Each listener captures its own user, so a tap offers to remove the name that row shows.
        for (final ICommunityUserModel user : list) {
            addRow(content, user.getName()).setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    confirmRemove(user);
                }
            });
        }
    }

    @Override
    public void onRemoveSuccess() {
    }

    @Override
    protected void onDestroy() {
        controller.release();
        super.onDestroy();
    }
}
