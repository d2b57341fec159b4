/*
 * Confirms and performs removal of the WeChat binding for the current account, showing the bound
 * WeChat avatar and nickname read from the "headImage" and "nickName" intent extras. The unbind
 * button opens a confirm dialog; only its right button calls signOut on the me-business layer. A
 * shared loading dialog is shown while the request runs and hidden on success or failure. Success
 * closes the screen and toasts the server's text; failure toasts the error message and keeps the
 * screen open.
 */
package com.ralnenix.karaoke.phone.me.account;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnenix.log.Logger;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.CircleImageView;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.util.Toasts;

import me.lxw.dtl.scale.ScreenAdapter;

public class WeChatUnbingActivity extends BaseActivity implements View.OnClickListener {
    CircleImageView avatarView;
    String headImage, nickName;
    TextView nameView;
    TextView unbindButton;
    LoadingDialog2 loadingDialog;
    ImageView backButton;
    TextView titleView;

    /**
     * Shows the dialog only if it exists and is not already visible, so repeated onLoading calls
     * don't stack dialogs.
     */
    private void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Dismisses only a visible dialog, so calling it on every result path is harmless.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title text is set in code here, overriding whatever the inflated layout holds.
        setContentView(ScreenAdapter.inflateView(R.layout.weixin_unbunding_layout, (ViewGroup) null));
        titleView = (TextView) findViewById(com.brabevel.adloader.R.id.title);
        titleView.setText("微信");
        avatarView = (CircleImageView) findViewById(R.id.user_image);
        nameView = (TextView) findViewById(R.id.tv_icon_text);
        unbindButton = (TextView) findViewById(R.id.ty_queding_unbunding);
        // Gives the unbind button a filled background drawable built in code rather than from a
        // resource.
        Drawable btnDrawable = ResourceUtil.createDrawable(this, 0xff2fb8fc, 1, 0xff2fb8fc, 60);
        unbindButton.setBackgroundDrawable(btnDrawable);
        backButton = (ImageView) findViewById(R.id.left_iv);
        backButton.setOnClickListener(this);
        unbindButton.setOnClickListener(this);
        loadingDialog = new LoadingDialog2(this);
        // Both extras are read as strings; WeChatbindingActivity fills them with the WeChat icon
        // and user name after a successful bind.
        headImage = getIntent().getStringExtra("headImage");
        nickName = getIntent().getStringExtra("nickName");
        avatarView.loadImage(headImage, R.drawable.k40_tongyong_yhmrtx);
        nameView.setText(nickName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_iv:
                finish();
                break;
            case R.id.ty_queding_unbunding:
                Logger.info("wechat===", "解绑确定提示");
                DialogHelper.showConfirmDialog(this, "确认要解除绑定此微信账号吗？", new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase iuiViewBase) {

                    }

                    @Override
                    public void onRightClicked(IUIViewBase iuiViewBase) {
                        // The listener's tag is null because no callback here reads it.
                        BusinessProvider.getMeBusiness().signOut(new IBusinessListener<IBaseBusinessResult>() {

                            @Override
                            public void onLoading(Object tag) {
                                Logger.info("wechat===", "unBindWx");
                                showLoading();
                            }

                            @Override
                            public void onLoadFailed(IDataSourceError error, Object tag) {
                                Logger.info("wechat===", "解绑失败");
                                hideLoading();
                                Toasts.showToast(WeChatUnbingActivity.this, error.getErrorMessage(), 156);
                            }

                            public void handleResult(IBaseBusinessResult result, Object tag) {
                                Logger.info("wechat===", "解绑成功");
                                hideLoading();
                                // The activity finishes before the toast; the toast still uses
                                // this activity as its context.
                                finish();
                                Toasts.showToast(WeChatUnbingActivity.this, result.getText(), 156);
                            }

                            @Override
                            public void onLoadComplete(IBaseBusinessResult t, Object u) {
                                handleResult(t, u);
                            }
                        }, null);
                    }
                }, new String[]{getResources().getString(R.string.ty_qx),
                        getResources().getString(R.string.ty_qd),});
                break;
            default:
                break;
        }
    }
}
