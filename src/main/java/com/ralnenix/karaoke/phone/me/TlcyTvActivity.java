/*
 * Lists the account's TV bindings as tappable rows. onCreate builds the title and a column, then
 * gives a controller a listener and only then calls init. The listener redraws the column on each
 * load, shows errors as toasts, owns a loading dialog created on first use, and lends the
 * controller the page switcher and the column's native view. Tapping a row hands its list index
 * and native view to the controller, and onDestroy releases it.
 */
package com.ralnenix.karaoke.phone.me;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.LoadingDialog;
import com.ralnenix.karaoke.impls.controller.me.TlcyTvActivityController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.me.ITlcyTvActivityController;
import com.ralnenix.karaoke.interfaces.model.ITVBingindModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.TitledPageActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

/**
 * The TVs logged in with this account by a scanned code, one row each; tapping a row ends that
 * TV's login.
 */
public class TlcyTvActivity extends TitledPageActivity {
    UILinearLayout list;
    ITlcyTvActivityController controller;
    IPageSwitcher pageSwitcher;
    /**
     * Created on the first showLoading and reused afterwards; it stays null until then.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageSwitcher = new ActivityPageSwitcher(this);
        addTitleBar(IUIBaseTitleView.TITLE.USE_NOTIFICATION, ResourceUtil.getString(R.string.bunding), 0,
                R.drawable.k40_tongyong_dbbt_fh_wdj);
        list = addColumn();

        controller = new TlcyTvActivityController();
        controller.setListener(new ITlcyTvActivityController.ITlcyTvActivityControllerListener() {
            @Override
            public void onBindingLoaded(ArrayList<ITVBingindModel> tvBindings) {
                // Each load replaces all the rows, so repeated loads do not stack.
                list.removeAllViews();
                // A null list and an empty list both show a single no-data row with no click
                // handler.
                if (tvBindings == null || tvBindings.isEmpty()) {
                    list.addChild(row(ResourceUtil.getString(R.string.list_no_data_empty)));
                    return;
                }
                for (int i = 0; i < tvBindings.size(); i++) {
                    // This is a final copy of the loop index for the listener; for example, the
                    // third row passes 2.
                    final int position = i;
                    // The label is "TV " followed by the binding's id.
                    final UITextView row = row("TV " + tvBindings.get(i).getUUid());
                    row.setOnClickListener(new IUIViewBase.OnClickListener() {
                        @Override
                        public void onClick(IUIViewBase view) {
                            controller.bindTvView(position, row.getNativeView());
                        }
                    });
                    list.addChild(row);
                }
            }

            @Override
            public void showBindError(String message) {
                Toasts.showToast(TlcyTvActivity.this, message, titleView.getTitleHeight() + 24);
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            // Adds a plain Android view straight to the column's native ViewGroup, after the rows;
            // the cast needs that native view to be a ViewGroup.
            @Override
            public void addView(View v) {
                ((ViewGroup) list.getNativeView()).addView(v);
            }

            @Override
            public void showLoading() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(TlcyTvActivity.this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
                }
                loadingDialog.show();
            }

            @Override
            public void showError(String message) {
                // Errors from the controller use the same toast as bind errors.
                showBindError(message);
            }

            @Override
            public void hideLoading() {
                // Dismisses only a dialog that is showing, and does nothing if showLoading never
                // ran.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
        controller.init();
    }

    @Override
    protected void onDestroy() {
        controller.release();
        super.onDestroy();
    }

    /**
     * Builds a row of size (-1, 128), padded 36 on both sides, in text style 1. It is used both
     * for TV rows and for the no-data row.
     */
    private UITextView row(String text) {
        UITextView row = new UITextView(this);
        row.setSize(-1, 128);
        row.setPadding(36, 0, 36, 0);
        TextStyler.applyStyle(row, 1);
        row.setText(text);
        return row;
    }
}
