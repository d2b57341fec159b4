package com.ralnenix.karaoke.phone.me;

import android.os.Bundle;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.PrivacySettingControllerImpl;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.user.IPrivacyResult;
import com.ralnenix.karaoke.interfaces.controller.IPrivacySettingController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

/**
 * Privacy settings: loads the user's privacy options and switches whether the points are shown
 * to everyone (show point range 0) or kept private (1).
 */
public class PrivacySettingActivity extends BaseActivity implements IPrivacySettingController.IPrivacySettingListener {
    TitleBarView titleView;
    UITextView showPointView;
    IPrivacySettingController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        controller = new PrivacySettingControllerImpl();
        controller.loadPrivacyAll(this);
        controller.init();
    }

    void initViews() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.addImageButton();
        titleView.addTextButton(ResourceUtil.getString(R.string.upload_word_yssz));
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

        showPointView = new UITextView(this);
        showPointView.setPadding(36, 0, -2, 72);
        TextStyler.applyStyle(showPointView, 22);
        root.addChild(showPointView, -1, 3, titleView.getLeft2());
        showPointView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                IPrivacyResult privacy = controller.getPrivacyResult();
                if (privacy != null) {
                    controller.savePrivacy(privacy.getShowPointRange() != 0, PrivacySettingActivity.this);
                }
            }
        });
    }

    void showPrivacy(IPrivacyResult privacy) {
        boolean isPublic = privacy.getShowPointRange() == 0;
        showPointView.setText(ResourceUtil.getString(R.string.my_integral) + " "
                + ResourceUtil.getString(R.string.upload_toMyPage_gk) + (isPublic ? " \u2713" : ""));
    }

    @Override
    public void onPrivacySuccess(IBaseBusinessResult result) {
        IPrivacyResult privacy = controller.getPrivacyResult();
        if (privacy != null) {
            showPrivacy(privacy);
        }
    }

    @Override
    public void onPrivacyError(IDataSourceError error) {
        Toasts.showToast(this, error.getErrorMessage(), titleView.getTitleHeight() + 24);
    }

    @Override
    protected void onDestroy() {
        controller.release();
        super.onDestroy();
    }
}
