package com.ralnenix.karaoke.phone.me;

import android.os.Bundle;
import android.text.TextUtils;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.FindPasswordController;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IFindPasswordController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ShakeHelper;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

public class FindPasswordActivityByAccount extends BaseActivity {

    IFindPasswordController findPasswordController = new FindPasswordController();
    private EditTextView accountInput;
    private String accountText;
    UITextView submitButton;
    TitleBarView titleView;
    private UIRelativeLayout inputLayout;
    private String fromPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerFinish();
        root.setVisibility(-1);

        fromPage = getIntent().getStringExtra("from");
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.addTextButton(ResourceUtil.getString(R.string.findPasswordActivityByAccount_titleName));
        titleView.setViewId(50);
        titleView.addImageButton(new int[]{});
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase v) {
                ActivityPageSwitcher activityPageSwitcher = new ActivityPageSwitcher(FindPasswordActivityByAccount.this);
                activityPageSwitcher.showProfilePage();
            }

            @Override
            public void onRightClick(IUIViewBase v) {

            }
        });
        root.addChild(titleView);

        UILinearLayout scrollLayout = new UILinearLayout(this);
        scrollLayout.setVertical(true);
        scrollLayout.setSize(-1, -1);
        root.addChildWithMargins(scrollLayout, -1, 3, titleView.getLeft2());


        inputLayout = new UIRelativeLayout(this);
        inputLayout.setPadding(0, 120, -1, -2);
        scrollLayout.addChild(inputLayout);

        accountInput = new EditTextView(this);
        accountInput.setViewId(51);
        accountInput.setSize(-1, 128);
        accountInput.setGravity(92);
        accountInput.setBackgroundResource(0);
        accountInput.setEditable(true);
        TextStyler.applyStyle(accountInput, 1);
        accountInput.setHint(ResourceUtil.getString(R.string.findPasswordActivityByAccount_qcrndtlzh));
        accountInput.setHintTextColor(getResources().getColor(R.color.passWord_hint));
        accountInput.setVisibility(0);
        inputLayout.addChild(accountInput);

        DividerView dividerView = new DividerView(this);
        dividerView.setPadding(92, 0, -1, 1);
        dividerView.setVisibility(0xffdddddd);
        dividerView.setMinWidth(92);
        inputLayout.addChildWithMargins(dividerView, -1, 3, accountInput.getLeft2());
        findPasswordController.setListener(new IFindPasswordController.IFindPasswordListener() {
            @Override
            public void onVerifySucceeded() {
                submitButton.setBackground(ShapeDrawables.createRoundedRect(45, 0xffececec));
                submitButton.setVisible(false);
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(FindPasswordActivityByAccount.this);
            }

            @Override
            public void onResetSucceeded() {

            }

            @Override
            public void onDataError(IDataSourceError error) {
                if (error.getErrorType() == DataSourceErrorType.network_error) {
                    Toasts.showToast(FindPasswordActivityByAccount.this, ResourceUtil.getString(R.string.ty_noNetError), titleView.getTitleHeight() + 24);
                } else {
                    Toasts.showToast(FindPasswordActivityByAccount.this, error.getErrorMessage(), titleView.getTitleHeight() + 24);
                }
            }

            @Override
            public void showMessage(String message) {
            }
        });

        submitButton = new UITextView(this);
        submitButton.setSize(692, 104);
        submitButton.setMinHeight(243);
        submitButton.setBackgroundResource(0);
        submitButton.setBackground(ShapeDrawables.createRoundedRect(45, 0xff2fb8fc));
        submitButton.setText(ResourceUtil.getString(R.string.findPasswordActivityByAccount_tj));
        submitButton.setElevation(17);
        TextStyler.applyStyle(submitButton, 5);

        scrollLayout.addChildAtOffset(submitButton, 0, 1);
        submitButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                accountText = accountInput.getText().toString().trim();
                if (TextUtils.isEmpty(accountText)) {
                    ShakeHelper.getInstance()
                            .shake(FindPasswordActivityByAccount.this, inputLayout);
                    return;
                }

                findPasswordController.submitNewPassword(accountInput.getText().toString().trim(), fromPage);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();

        submitButton.setBackground(ShapeDrawables.createRoundedRect(45, 0xff2fb8fc));
        submitButton.setVisible(true);
    }
}
