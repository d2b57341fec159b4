/*
 * Builds a title bar and a single-line text field prefilled from the "content" extra, then
 * connects a controller whose listener shows a loading dialog and error toasts. The right title
 * button checks the field and passes non-blank text to controller.setNickNameText. The left button
 * calls controller.saveNickName. The loading dialog is created on the first showLoading and reused
 * afterwards.
 */
package com.ralnenix.karaoke.phone.me;

import android.os.Bundle;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.LoadingDialog;
import com.ralnenix.karaoke.impls.controller.MyNickNameController;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IMyNickNameController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.util.Toasts;

/**
 * Edits the nickname ("titleText" is the page's title, "content" the current name). Done saves
 * it on the server and hands it back to the profile page; back leaves it unchanged.
 */
public class MyNickNameActivity extends BaseActivity {
    TitleBarView titleView;
    EditTextView nickInput;
    IMyNickNameController controller;
    IPageSwitcher pageSwitcher;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageSwitcher = new ActivityPageSwitcher(this);

        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        // The title comes straight from the "titleText" extra.
        titleView.addTextButton(getIntent().getStringExtra("titleText"));
        titleView.addRightTextButton(ResourceUtil.getString(R.string.ty_wc));
        root.addChild(titleView);

        nickInput = new EditTextView(this);
        nickInput.setSize(-1, 128);
        nickInput.setSingleLine();
        nickInput.setHint(ResourceUtil.getString(R.string.nickname));
        String content = getIntent().getStringExtra("content");
        // Without the extra, the field starts empty and shows the hint.
        if (content != null) {
            nickInput.setText(content);
        }
        root.addChildWithMargins(nickInput, -1, 3, titleView.getLeft2());

        controller = new MyNickNameController();
        controller.setNickNameListener(new IMyNickNameController.IMyNickNameControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            @Override
            public void showLoading() {
                // Created once on first use and reused for later loads.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(MyNickNameActivity.this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
                }
                loadingDialog.show();
            }

            @Override
            public void showError(String message) {
                // Any open dialog is closed before the toast so it does not stay over the message.
                hideLoading();
                Toasts.showToast(MyNickNameActivity.this, message, titleView.getTitleHeight() + 24);
            }

            @Override
            public void hideLoading() {
                // These guards make hideLoading a no-op before the first showLoading or after a
                // dismiss, so showError can call it at any time.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
        controller.init();

        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                controller.saveNickName();
            }

            @Override
            public void onRightClick(IUIViewBase view) {
                String nickname = nickInput.getInputText().toString();
                // The blank check uses the trimmed text, so "   " is refused. The untrimmed text
                // is what goes to the controller, so " Ann " is sent with its spaces.
                if (nickname.trim().isEmpty()) {
                    Toasts.showToast(MyNickNameActivity.this, ResourceUtil.getString(R.string.input_nickname), titleView.getTitleHeight() + 24);
                    return;
                }
                controller.setNickNameText(nickname);
            }
        });
    }
}
