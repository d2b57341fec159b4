/*
 * Shows four text rows (level, experience, wealth and charm), filled from the result the
 * controller delivers through onIntegralLoaded. Views are built in initViews before the controller
 * is created, given its listener and started with init, so results always find the rows in place.
 * Errors show as toasts under the title bar. The left title button calls controller.goBack, and
 * the controller is released in onDestroy.
 */
package com.ralnenix.karaoke.phone.me;

import android.os.Bundle;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.business.me.MyInteralResult;
import com.ralnenix.karaoke.impls.controller.me.MyIntegralActivityController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.business.me.IMyInteralResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.me.IMyIntegralActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

/**
 * "My points": the user's level, experience, wealth and charm; the right button opens today's
 * points.
 */
public class MyIntegralActivity extends BaseActivity {
    TitleBarView titleView;
    /**
     * Each row is filled on its own; when its entity is missing, the row keeps whatever it showed
     * before.
     */
    UITextView levelView, expView, caifuView, meiliView;
    MyIntegralActivityController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        controller = new MyIntegralActivityController();
        controller.setListener(new IMyIntegralActivityController.IMIntegralActivityListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                // A new page switcher wrapping this activity is made on every request.
                return new ActivityPageSwitcher(MyIntegralActivity.this);
            }

            @Override
            public void onIntegralLoaded(IMyInteralResult result, Object object) {
                showIntegral(result);
            }

            @Override
            public void onError(IDataSourceError error) {
                Toasts.showToast(MyIntegralActivity.this, error.getErrorMessage(), titleView.getTitleHeight() + 24);
            }

            @Override
            public void onLoadFinished() {

            }
        });
        controller.init();
    }

    void initViews() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setViewId(100);
        titleView.addImageButton();
        titleView.addRightTextButton(ResourceUtil.getString(R.string.today_integral));
        titleView.addTextButton(ResourceUtil.getString(R.string.my_integral));
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                controller.goBack();
            }

            @Override
            public void onRightClick(IUIViewBase view) {
                new ActivityPageSwitcher(MyIntegralActivity.this).pauseAllPages();
            }
        });
        root.addChild(titleView);

        UILinearLayout content = new UILinearLayout(this);
        content.setSize(-1, -2);
        content.setVertical(true);
        // The content column is added after the title bar, which is already in root.
        root.addChild(content, -1, 3, titleView.getLeft2());
        levelView = addRow(content);
        expView = addRow(content);
        caifuView = addRow(content);
        meiliView = addRow(content);
    }

    /**
     * Creates a styled row, appends it to content and returns it so the caller can keep it. Rows
     * appear in the order of the calls.
     */
    UITextView addRow(UILinearLayout content) {
        UITextView row = new UITextView(this);
        row.setPadding(36, 0, -2, 72);
        TextStyler.applyStyle(row, 22);
        content.addChild(row);
        return row;
    }

    void showIntegral(IMyInteralResult result) {
        MyInteralResult.LevelEntity level = result.getLevelEntity();
        if (level != null) {
            // The level resource is a format filled with the level value, followed by a space and
            // the rank.
            levelView.setText(String.format(ResourceUtil.getString(R.string.live_level), level.getValue()) + " " + level.getRank());
        }
        MyInteralResult.ExpEntity exp = result.getExpEntity();
        if (exp != null) {
            // Experience shows as the current value over the next threshold: 120 and 200 give
            // "120/200".
            expView.setText(exp.getValue() + "/" + exp.getNext());
        }
        MyInteralResult.CaifuEntity caifu = result.getCaifuEntity();
        if (caifu != null) {
            // Wealth shows its value and rank with no label.
            caifuView.setText(caifu.getValue() + " " + caifu.getRank());
        }
        MyInteralResult.MeiliEntity meili = result.getMeiliEntity();
        if (meili != null) {
            // Charm gets the label resource first, then the value and the rank, each after one
            // space.
            meiliView.setText(ResourceUtil.getString(R.string.charm_value) + " " + meili.getValue() + " " + meili.getRank());
        }
    }

    @Override
    protected void onDestroy() {
        controller.release();
        super.onDestroy();
    }
}
