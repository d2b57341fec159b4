/*
 * Shows a password-recovery screen with a title bar, one number input and a submit button. A tap
 * with a non-empty trimmed number passes it, with the origin page, to
 * findPasswordController.checkVerifyCode, while an empty input only shakes the input area. On
 * success the button turns grey and is hidden, errors show a toast below the title bar, and
 * onResume shows the blue button again.
 */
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

public class FindPasswordActivityByTlNum extends BaseActivity {
    private EditTextView phoneInput;//输入框
    private String phoneNumber;//手机号
    UITextView submitButton;//提交按钮
    /**
     * Its listener is set in onCreate before the submit button exists, so every check result
     * reaches this screen.
     */
    IFindPasswordController findPasswordController = new FindPasswordController();
    /**
     * Taken from the "from" extra and passed unchanged to checkVerifyCode; it is null when the
     * extra is absent.
     */
    private String fromPage;//从哪个页面过来的

    /**
     * Kept as a field because the submit handler shakes this whole area when the input is empty.
     */
    private UIRelativeLayout inputLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerFinish();
        root.setVisibility(-1);

        fromPage = getIntent().getStringExtra("from");

        final TitleBarView titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.addTextButton(ResourceUtil.getString(R.string.findPasswordActivityByAccount_titleName));
        titleBar.setViewId(50);
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                new ActivityPageSwitcher(FindPasswordActivityByTlNum.this).showProfilePage();
            }

            @Override
            public void onRightClick(IUIViewBase view) {

            }
        });
        root.addChild(titleBar);

        UILinearLayout bottomLayout = new UILinearLayout(this);
        bottomLayout.setVertical(true);
        bottomLayout.setSize(-1, -1);
        root.addChildWithMargins(bottomLayout, -1, 3, titleBar.getLeft2());

        //手机号码栏 parent
        inputLayout = new UIRelativeLayout(this);
        inputLayout.setPadding(0, 140, -1, -2);
        bottomLayout.addChild(inputLayout);

        phoneInput = new EditTextView(this);
        phoneInput.setViewId(51);
        phoneInput.setSize(-1, 128);
        phoneInput.setGravity(92);
        phoneInput.setBackgroundResource(0);
        phoneInput.setSingleLine(true);
        TextStyler.applyStyle(phoneInput, 1);
        phoneInput.setHint(ResourceUtil.getString(R.string.findPasswordActivityByAccount_qcrndtlh));//设置hint

        phoneInput.setHintColor(getResources().getColor(R.color.passWord_hint));

        phoneInput.setVisibility(0);
        inputLayout.addChild(phoneInput);

        DividerView dividerView = new DividerView(this);
        dividerView.setPadding(92, 0, -1, 1);
        dividerView.setVisibility(0xFFDDDDDD);
        dividerView.setMinWidth(92);
        inputLayout.addChildWithMargins(dividerView, -1, 3, phoneInput.getLeft2());


        // onVerifySucceeded refers to submitButton, which is only assigned further down; this
        // works because a check can only start from that button's click.
        findPasswordController.setListener(new IFindPasswordController.IFindPasswordListener() {

            @Override
            public void onResetSucceeded() {

            }

            @Override
            public void showMessage(String message) {

            }

            @Override
            public void onVerifySucceeded() {
                // Greys and hides the button after a successful check; it stays hidden until
                // onResume restores it.
                submitButton.setBackground(ShapeDrawables.createRoundedRect(45, 0xFFECECEC));
                submitButton.setVisible(false);
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(FindPasswordActivityByTlNum.this);
            }

            @Override
            public void onDataError(IDataSourceError error) {
                // Network errors show the generic no-network text, other errors the message from
                // the error itself; the toast is placed 24 px below the title bar. The button is
                // never hidden on click, so it needs no restoring here.
                if (error.getErrorType() == DataSourceErrorType.network_error) {
                    Toasts.showToast(FindPasswordActivityByTlNum.this, ResourceUtil.getString(R.string.ty_noNetError), titleBar.getTitleHeight() + 24);
                } else {
                    Toasts.showToast(FindPasswordActivityByTlNum.this, error.getErrorMessage(), titleBar.getTitleHeight() + 24);
                }
            }
        });

        submitButton = new UITextView(this);
        submitButton.setSize(692, 104);
        submitButton.setMinHeight(243);
        submitButton.setBackgroundResource(0);
        submitButton.setBackground(ShapeDrawables.createRoundedRect(45, 0xFF2FB8FC));
        submitButton.setText(ResourceUtil.getString(R.string.findPasswordActivityByAccount_tj));
        submitButton.setElevation(17);
        TextStyler.applyStyle(submitButton, 5);
        bottomLayout.addChildInLine(submitButton, 0, 1);
        //提交
        submitButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                phoneNumber = phoneInput.getInputText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ShakeHelper.getInstance().shake(FindPasswordActivityByTlNum.this, inputLayout);//输入框抖动
                } else {
                    // Sends the trimmed input rather than the stored phoneNumber; both hold the
                    // same text at this point.
                    findPasswordController.checkVerifyCode(phoneInput.getInputText().toString().trim(), fromPage);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the blue shape and visibility that onVerifySucceeded changed, for example when
        // the user comes back to this screen.
        submitButton.setBackground(ShapeDrawables.createRoundedRect(45, 0xFF2FB8FC));
        submitButton.setVisible(true);
    }
}
