/*
 * Shows today's level tasks as text rows in a vertical layout inside a container placed under the
 * title. onCreate builds the views, then creates the controller with a listener that passes loaded
 * tasks to showTasks and shows errors as toasts, and then calls init. Each load replaces the rows,
 * and onDestroy releases the controller.
 */
package com.ralnenix.karaoke.phone.me;

import android.os.Bundle;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.me.TodayIntefralActivityController;
import com.ralnenix.karaoke.impls.model.LevelTaskModle;
import com.ralnenix.karaoke.impls.ui.base.DefaultContainerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.controller.me.ITodayIntefralActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ILevelTaskModle;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.TitledPageActivity;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

/**
 * Today's points: each level task with the experience it gives and how often it was done today.
 */
public class TodayIntefralActivity extends TitledPageActivity {
    UILinearLayout taskLayout;
    TodayIntefralActivityController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        controller = new TodayIntefralActivityController();
        controller.setListener(new ITodayIntefralActivityController.ITodayIntefralActivityListener() {
            @Override
            public void onTaskListLoaded(ArrayList<ILevelTaskModle> models) {
                showTasks(models);
            }

            @Override
            public void onError(IDataSourceError error) {
                Toasts.showToast(TodayIntefralActivity.this, error.getErrorMessage(), titleView.getTitleHeight() + 24);
            }
        });
        controller.init();
    }

    void initViews() {
        addTitleBar(IUIBaseTitleView.TITLE.USE_NOTIFICATION, ResourceUtil.getString(R.string.today_integral), 100);

        DefaultContainerView scrollContainer = new DefaultContainerView(this);
        scrollContainer.setSize(-1, -1);
        root.addChild(scrollContainer, -1, 3, titleView.getLeft2());
        taskLayout = new UILinearLayout(this);
        taskLayout.setSize(-1, -2);
        taskLayout.setVertical(true);
        // Rows go into taskLayout, not into the container directly, so showTasks can clear only
        // them.
        scrollContainer.addChild(taskLayout);
    }

    void showTasks(ArrayList<ILevelTaskModle> models) {
        // Old rows are cleared first so that reloads do not duplicate them; a null list leaves the
        // page empty.
        taskLayout.clearChildren();
        if (models == null) {
            return;
        }
        for (ILevelTaskModle model : models) {
            // Casts to the concrete model to reach its getters; a model of another ILevelTaskModle
            // class would throw ClassCastException.
            LevelTaskModle task = (LevelTaskModle) model;
            UITextView row = new UITextView(this);
            row.setPadding(36, 0, -2, 72);
            TextStyler.applyStyle(row, 22);
            // For example, content "Sing", exp 5, done 2 and max 3 give "Sing  +5  2/3".
            row.setText(task.getContent() + "  +" + task.getExp() + "  " + task.getNowNum() + "/" + task.getMaxNum());
            taskLayout.addChild(row);
        }
    }

    @Override
    protected void onDestroy() {
        // The controller is released before the activity's own onDestroy runs.
        controller.release();
        super.onDestroy();
    }
}
