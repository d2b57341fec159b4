/*
 * Builds a privacy page with one row that toggles whether the user's points are public and three
 * rows that open block lists. onCreate builds the views first, then creates the controller, asks
 * it to load every privacy option with this activity as listener, and calls init. The result comes
 * back through onPrivacySuccess or onPrivacyError. The points row reads the controller's cached
 * privacy result both to draw its check mark and to decide what to save, so it does nothing until
 * a result has loaded. onDestroy releases the controller before the activity's own teardown.
 */
package com.ralnenix.karaoke.phone.me;

import android.os.Bundle;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.PrivacySettingControllerImpl;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.user.IPrivacyResult;
import com.ralnenix.karaoke.interfaces.controller.IPrivacySettingController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.TitledPageActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.util.Toasts;

/**
 * Privacy settings: loads the user's privacy options and switches whether the points are shown
 * to everyone (show point range 0) or kept private (1); its rows open the block lists.
 */
public class PrivacySettingActivity extends TitledPageActivity implements IPrivacySettingController.IPrivacySettingListener {
    UITextView showPointView;
    IPrivacySettingController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // The controller is assigned after initViews; the click listeners built there read the
        // field only when tapped.
        controller = new PrivacySettingControllerImpl();
        controller.loadPrivacyAll(this);
        controller.init();
    }

    void initViews() {
        addTitleBar(IUIBaseTitleView.TITLE.USE_NOTIFICATION, ResourceUtil.getString(R.string.upload_word_yssz), 0,
                R.drawable.k40_tongyong_dbbt_fh_wdj);
        UILinearLayout column = addColumn();
        // The row starts with no text; showPrivacy fills it once a result arrives.
        showPointView = addRow(column, null);
        showPointView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                IPrivacyResult privacy = controller.getPrivacyResult();
                if (privacy != null) {
                    // The flag is true when the current range is nonzero (private) and false when
                    // it is 0 (public), so what gets saved depends on the current state. With no
                    // loaded result the tap is ignored.
                    controller.savePrivacy(privacy.getShowPointRange() != 0, PrivacySettingActivity.this);
                }
            }
        });
        // the block lists of the friends circle, the events and the live rooms (ShieldActivity's types 0, 2, 4)
        int[] shieldTitles = {R.string.shieldActivity_titleNameOfFriendsCircle, R.string.shieldActivity_titleNameOfActivity,
                R.string.shieldActivity_titleNameOfLive};
        for (int i = 0; i < shieldTitles.length; i++) {
            // i * 2 turns the indexes 0, 1, 2 into the even types 0, 2, 4. It is copied to a final
            // so that each listener keeps its own value.
            final int shieldType = i * 2;
            addRow(column, ResourceUtil.getString(shieldTitles[i])).setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    new ActivityPageSwitcher(PrivacySettingActivity.this).openShield(shieldType);
                }
            });
        }
    }

    void showPrivacy(IPrivacyResult privacy) {
        // Any range other than 0 counts as private and shows no tick; for example, range 1 gives
        // the label alone.
        boolean isPublic = privacy.getShowPointRange() == 0;
        showPointView.setText(ResourceUtil.getString(R.string.my_integral) + " "
                + ResourceUtil.getString(R.string.upload_toMyPage_gk) + (isPublic ? " \u2713" : ""));
    }

    @Override
    public void onPrivacySuccess(IBaseBusinessResult result) {
        // The controller's cached result is shown, not the passed one; a null result leaves the
        // row unchanged.
        IPrivacyResult privacy = controller.getPrivacyResult();
        if (privacy != null) {
            showPrivacy(privacy);
        }
    }

    @Override
    public void onPrivacyError(IDataSourceError error) {
        // The toast's offset is the title bar's height plus 24.
        Toasts.showToast(this, error.getErrorMessage(), titleView.getTitleHeight() + 24);
    }

    @Override
    protected void onDestroy() {
        // The controller is released before the activity's own onDestroy runs.
        controller.release();
        super.onDestroy();
    }
}
