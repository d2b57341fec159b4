/*
 * Shows a plain-text notice, taken from the "notice" intent extra, in a full-size text area under
 * a title bar whose back button opens the profile page.
 */
package com.ralnenix.karaoke.phone.activity;

import android.os.Bundle;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.DefaultContainerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.util.TextStyler;

public class ActivityNoticeActivity extends BaseActivity {
    TitleBarView titleBar;

    /**
     * Must run before showNotice, which offsets the body by titleBar.getLeft2().
     */
    public void initTitleBar() {
        titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.setTitle(ResourceUtil.getString(R.string.activity_create_item_hdgg));
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleBar.setTitleBarHeight(100);
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase viewBase) {
                // Back goes to the profile page through a new ActivityPageSwitcher instead of
                // finishing this activity.
                ActivityPageSwitcher actionHelper = new ActivityPageSwitcher(ActivityNoticeActivity.this);
                actionHelper.showProfilePage();
            }

            @Override
            public void onRightClick(IUIViewBase viewBase) {
            }
        });

        root.addChild(titleBar);
    }

    public void showNotice(String notice) {
        // The body fills the space below the title bar; the text inside keeps a 30-unit margin on
        // every side and takes TextStyler style 1.
        DefaultContainerView body = new DefaultContainerView(this);
        body.setSize(-1, -1);
        root.addChildWithMargins(body, 0, 3, titleBar.getLeft2());

        UITextView textView = new UITextView(this);
        textView.setSize(-1, -1);
        textView.setMargins(30, 30, 30, 30);
        textView.setText(notice);
        TextStyler.applyStyle(textView, 1);
        body.addChild(textView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitleBar();

        String notice = getIntent().getStringExtra("notice");
        showNotice(notice);
    }
}
