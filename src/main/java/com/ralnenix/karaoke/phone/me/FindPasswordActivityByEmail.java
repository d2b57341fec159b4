package com.ralnenix.karaoke.phone.me;

import android.content.Intent;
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
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ShakeHelper;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

public class FindPasswordActivityByEmail extends BaseActivity {

    IFindPasswordController findPasswordController = new FindPasswordController();
    EditTextView emailInput;
    private UIRelativeLayout inputLayout;
    private String fromPage;
    UITextView submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root.setVisibility(-1);
        fromPage = getIntent().getStringExtra("from");
        TitleBarView titleBarView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBarView.addTextButton(ResourceUtil.getString(R.string.findPasswordActivityByAccount_titleName));
        titleBarView.setViewId(50);
        titleBarView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
        titleBarView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase v) {
                ActivityPageSwitcher activityPageSwitcher = new ActivityPageSwitcher(FindPasswordActivityByEmail.this);
                activityPageSwitcher.showProfilePage();
            }

            @Override
            public void onRightClick(IUIViewBase v) {

            }
        });
        root.addChild(titleBarView);

        UILinearLayout scrollLayout = new UILinearLayout(this);
        scrollLayout.setVertical(true);
        scrollLayout.setSize(-1, -1);
        root.addChildWithMargins(scrollLayout, -1, 3, titleBarView.getLeft2());


        inputLayout = new UIRelativeLayout(this);
        inputLayout.setPadding(0, 140, -1, -2);
        scrollLayout.addChild(inputLayout);

        emailInput = new EditTextView(this);
        emailInput.setViewId(51);
        emailInput.setSize(-1, 128);
        emailInput.setGravity(92);
        emailInput.setBackgroundResource(0);
        emailInput.setEditable(true);
        TextStyler.applyStyle(emailInput, 1);
        emailInput.setHint(ResourceUtil.getString(R.string.findPasswordActivityByAccount_qsrndyx));
        emailInput.setHintTextColor(getResources().getColor(R.color.passWord_hint));
        emailInput.setVisibility(0);
        inputLayout.addChild(emailInput);

        DividerView dividerView = new DividerView(this);
        dividerView.setPadding(92, 0, -1, 1);
        dividerView.setVisibility(0xffdddddd);
        dividerView.setMinWidth(92);
        inputLayout.addChildWithMargins(dividerView, -1, 3, emailInput.getLeft2());


        submitButton = new UITextView(this);
        submitButton.setSize(692, 104);
        submitButton.setMinHeight(243);
        submitButton.setBackgroundResource(0);
        submitButton.setBackground(ShapeDrawables.createRoundedRect(45, 0xff2fb8fc));
        submitButton.setText(ResourceUtil.getString(R.string.findPasswordActivityByAccount_hqyzm));
        submitButton.setElevation(17);
        TextStyler.applyStyle(submitButton, 5);
        scrollLayout.addChildAtOffset(submitButton, 0, 1);
        submitButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                String s = emailInput.getText().toString().trim();
                if (s.equals("") || s == null) {
                    ShakeHelper.getInstance()
                            .shake(FindPasswordActivityByEmail.this, inputLayout);
                } else {
                    if (!AppHelper.isValidEmail(s)) {
                        Toasts.showToast(FindPasswordActivityByEmail.this,ResourceUtil.getString(R.string.findPasswordActivityByAccount_nsrdyxgsbzq), titleBarView.getTitleHeight() + 24);
                        return;
                    }
                    findPasswordController.sendVerifyCode(emailInput.getText().toString().trim(), 2);
                }
            }
        });
        findPasswordController.setListener(new IFindPasswordController.IFindPasswordListener() {
            @Override
            public void onVerifySucceeded() {
                submitButton.setBackground(ShapeDrawables.createRoundedRect(45, 0xffececec));
                submitButton.setVisible(false);
                Intent intent = new Intent(FindPasswordActivityByEmail.this, ResetPasswordByEmailActivity.class);
                if (!TextUtils.isEmpty(fromPage)) {
                    intent.putExtra("from", fromPage);
                }
                if (!TextUtils.isEmpty(emailInput.getText().toString().trim())) {
                    intent.putExtra("email", emailInput.getText().toString().trim());
                    startActivity(intent);
                }
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(FindPasswordActivityByEmail.this);
            }

            @Override
            public void onResetSucceeded() {
            }

            @Override
            public void onDataError(IDataSourceError error) {

                if (error.getErrorType() == DataSourceErrorType.network_error) {
                    Toasts.showToast(FindPasswordActivityByEmail.this, ResourceUtil.getString(R.string.ty_noNetError), titleBarView.getTitleHeight() + 24);
                } else {
                    Toasts.showToast(FindPasswordActivityByEmail.this, ResourceUtil.getString(R.string.not_verify_mailbox_replace_other), titleBarView.getTitleHeight() + 24);
                }
            }

            @Override
            public void showMessage(String s) {

            }

        });
        registerFinish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        submitButton.setBackground(ShapeDrawables.createRoundedRect(45, 0xff2fb8fc));
        submitButton.setVisible(true);
    }
}
