package com.ralnenix.karaoke.phone.me.myfamily;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.os.Bundle;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.FamilyNoticeActivityControllerImpl;
import com.ralnenix.karaoke.impls.ui.base.DefaultContainerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IFamilyNoticeActivityController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * 家族公告显示
 */

public class FamilyNoticeActivity extends BaseActivity {
    IFamilyNoticeActivityController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notice = getIntent().getStringExtra("notice");
        initTitle();
        DefaultContainerView container = new DefaultContainerView(this);
        container.setViewId(434);
        container.setLayoutSize(MATCH_PARENT, MATCH_PARENT);
        root.addChildWithMargins(container, MATCH_PARENT, 3, titleView.getLeft2());
        UITextView noticeView = new UITextView(this);

        noticeView.setViewId(99);
        noticeView.setLayout(36, 48, MATCH_PARENT, MATCH_PARENT);
        noticeView.setTextSize(36);
        TextStyler.applyStyle(noticeView, 1);
        container.addChild(noticeView);
        noticeView.setText(notice);

        controller = new FamilyNoticeActivityControllerImpl();
        controller.setListener(new IFamilyNoticeActivityController.IFamilyNoticeActivityControllerListener() {
            @Override
            public void showLoading() {

            }

            @Override
            public void showError(String e) {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(FamilyNoticeActivity.this);
            }
        });
        controller.init();
    }

    String notice = "";

    private TitleBarView titleView;

    public void initTitle() {


        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setViewId(8070);
        titleView.setLayoutSize(MATCH_PARENT, WRAP_CONTENT);
        titleView.setTitle(ResourceUtil.getString(R.string.family_bulletin));
        TextStyler.applyStyle(titleView, 6);
        titleView.setLeftIcons(new int[]{});
        root.addChild(titleView);

        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                controller.refresh();
            }

            @Override
            public void onRightClick(IUIViewBase view) {

            }
        });
    }
}
