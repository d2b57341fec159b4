/*
 * Shows an account-switch screen: a title bar whose back button finishes the activity, a row of
 * phone, arrow and TV images, and two text buttons that act as an exclusive pair. onCreate must
 * call setupTitle first, because setupViews positions its image row using titleView. setupViews
 * must run before setupButtonListeners, because the listeners attach to the buttons it creates.
 * Clicking either button gives it style 5 and focusability and gives the other style 16 without
 * focusability.
 */
package com.ralnenix.karaoke.phone;

import android.os.Bundle;
import android.view.ViewGroup;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * Tv切换手机号
 *
 */
public class SwitchAccountActivity extends BaseActivity {
    /**
     * tvButton starts selected (style 5, focusable) and phoneButton starts unselected (style 16).
     */
    UITextView tvButton;
    UITextView phoneButton;

    TitleBarView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupTitle();

        this.setupViews();

        this.setupButtonListeners();
    }

    /**
     * Each click sets both buttons, so exactly one carries style 5 and focusability after any
     * click.
     */
    private void setupButtonListeners() {
        tvButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                // The null checks skip a button that was never built instead of throwing.
                if (tvButton != null) {
                    TextStyler.applyStyle(tvButton, 5);
                    tvButton.setFocusable(true);
                }

                if (phoneButton != null) {
                    TextStyler.applyStyle(phoneButton, 16);
                    phoneButton.setFocusable(false);
                }

            }
        });

        phoneButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                if (tvButton != null) {
                    TextStyler.applyStyle(tvButton, 16);
                    tvButton.setFocusable(false);
                }

                if (phoneButton != null) {
                    TextStyler.applyStyle(phoneButton, 5);
                    phoneButton.setFocusable(true);
                }

            }
        });

    }

    /**
     * Builds two layouts: an image row placed by rule relative to the title bar, and a vertical
     * button column added to root with view id 204.
     */
    private void setupViews() {// 层布局
        UILinearLayout layout = new UILinearLayout(this);
        layout.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setMinHeight(438);
        layout.setRotation(14);
        layout.setElevation(16);
        layout.setVertical(false);

        // Uses titleView.getLeft2(), so titleView must already exist; calling this before
        // setupTitle would throw.
        root.addChildWithRules(layout, -1, 3, titleView.getLeft2());
        // 手机图
        UIImageView phone = new UIImageView(this);
        phone.setSize(170, 170);
        phone.setImageResource(R.drawable.k40_qhzh_sj);
        layout.addItem(phone);

        UIImageView arrow = new UIImageView(this);
        arrow.setSize(70, 70);
        arrow.setGravity(84);
        arrow.setImageResource(R.drawable.k40_qhzh_zh);
        layout.addItem(arrow);
        // tv
        UIImageView tv = new UIImageView(this);
        tv.setSize(170, 170);
        tv.setGravity(84);
        tv.setImageResource(R.drawable.k40_qhzh_dn);
        layout.addItem(tv);
        // 按钮布局
        UILinearLayout buttonLayout = new UILinearLayout(this);
        buttonLayout.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayout.setVertical(true);
        buttonLayout.setRotation(12);
        buttonLayout.setRotation(14);
        buttonLayout.setViewId(204);

        root.addChild(buttonLayout);
        // 切换TV登录
        tvButton = new UITextView(this);
        tvButton.setSize(720, 130);
        // The initial state matches a tvButton click, so the pair starts consistent without any
        // click.
        tvButton.setFocusable(true);
        tvButton.setElevation(17);
        TextStyler.applyStyle(tvButton, 5);
        tvButton.setText(ResourceUtil.getString(R.string.switch_phone_to_tv));
        tvButton.setBackground(getResources().getDrawable(R.drawable.login_button_bg));
        buttonLayout.addItem(tvButton);
        // 切换手机登录
        phoneButton = new UITextView(this);
        phoneButton.setSize(720, 130);
        phoneButton.setMinHeight(66);
        phoneButton.setElevation(17);
        // Style 16 marks the unselected button, matching what the listeners apply.
        TextStyler.applyStyle(phoneButton, 16);
        phoneButton.setText(ResourceUtil.getString(R.string.switch_tv_to_phone));
        phoneButton.setBackground(getResources().getDrawable(R.drawable.login_button_bg));
        buttonLayout.addItem(phoneButton);
    }

    /**
     * Adds the title with a text label and a back image. onLeftClick finishes the activity, and
     * onRightClick does nothing.
     */
    private void setupTitle() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setViewId(8070);
        titleView.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.addTextButton(ResourceUtil.getString(R.string.switch_account));
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        root.addChild(titleView);
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {

            @Override
            public void onLeftClick(IUIViewBase v) {
                finish();
            }

            @Override
            public void onRightClick(IUIViewBase v) {

            }
        });
    }
}
