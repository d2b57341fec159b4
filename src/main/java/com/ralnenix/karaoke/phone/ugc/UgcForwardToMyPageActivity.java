/*
 * Lets the user type a short message for forwarding a work to their own page, then hands it back
 * to the caller as an activity result. The ids and name come from intent extras. The right title
 * button returns the trimmed text with wUsername and id under RESULT_OK, and the left button just
 * closes. A WorksListController is also set up for the user id, and any works it reports are
 * gathered into forwardedWorks. The input is capped at 120 characters, with a toast when the cap
 * is hit.
 */
package com.ralnenix.karaoke.phone.ugc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.impls.ugc.play.WorksListController;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IWorksListModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIInputLimitListener;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.StatusBarHelper;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

/**
 * UGC转发到我的主页
 */

public class UgcForwardToMyPageActivity extends BaseActivity {

    private TitleBarView titleView;
    private EditTextView contentInput;
    boolean submitting = false;
    int id;

    int userId;
    String wUsername;
    int wUserId;

    WorksListController worksListController;

    /**
     * Collects the UGC model of every work the controller reports; entries are only ever added, so
     * repeated loads accumulate.
     */
    ArrayList<ICommunityUgcModel> forwardedWorks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarHelper.applyTitleMode(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        // Missing int extras fall back to 0. A missing wUsername extra comes back as null and is
        // returned that way in the result.
        id = getIntent().getIntExtra("id", 0);
        userId = getIntent().getIntExtra("userid", 0);
        wUserId = getIntent().getIntExtra("wUserid", wUserId);
        wUsername = getIntent().getStringExtra("wUsername");
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setTitle(ResourceUtil.getString(R.string.upLoadToMyPage));
        titleView.getTitleView().setTextSize(16);
        titleView.setLayoutSize(-1, -2);
        titleView.setLeftImages(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.setRightText(ResourceUtil.getString(R.string.yy_fs));


        worksListController = new WorksListController();
        worksListController.setUserId(userId);
        worksListController.setListener(new WorksListController.Listener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onLoaded(ArrayList<IWorksListModel> models, Object obj) {
                // A null or empty batch adds nothing.
                if (models != null && models.size() > 0) {
                    for (int i = 0; i < models.size(); i++) {
                        forwardedWorks.add(models.get(i).getUgcModel());
                    }
                }
            }
        });

        new MainThreadDispatcher();

        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase v) {
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen, and no result is set on this path.
                AppHelper.hideKeyboard(UgcForwardToMyPageActivity.this, v.getNativeView());
                finish();
            }

            @Override
            public void onRightClick(IUIViewBase v) {
                AppHelper.hideKeyboard(UgcForwardToMyPageActivity.this, v.getNativeView());

                // The caller reads "uploadcontent", "wUsername" and "id". The text is trimmed, so
                // "  hello " is returned as "hello", and blank input becomes an empty string.
                Intent result = new Intent();
                result.putExtra("uploadcontent", contentInput.getText().toString().trim());
                result.putExtra("wUsername", wUsername);
                result.putExtra("id", id);
                setResult(Activity.RESULT_OK, result);
                finish();

            }
        });

        // The title bar is added first because the input is positioned relative to its view id.
        root.addView(titleView);

        contentInput = new EditTextView(this);
        contentInput.setLayoutSize(-1, -1);
        contentInput.setBackgroundColor(Color.WHITE);
        contentInput.setGravity(Gravity.TOP);
        contentInput.setPadding(36, 0, 48, 0);
        contentInput.setHint(ResourceUtil.getString(R.string.upLoadToMyPage_hint));
        TextStyler.applyStyle(contentInput, 1);
        // 3: place below the title bar
        contentInput.addRule(3, titleView.getViewId());
        // Toggles the soft keyboard through the shared input utilities as the screen opens, so the
        // user can type straight away.
        UtilsFactory.getInstance().getInputUtils().toggleSoftInput(this);
        // Input stops at 120 characters. The warning toast is offset by the title bar height plus
        // 24 so it appears below the bar.
        contentInput.setMaxLength(120, new IUIInputLimitListener() {
            @Override
            public void onLimitReached() {
                Toasts.showToast(UgcForwardToMyPageActivity.this, ResourceUtil.getString(R.string.ty_ycczsxz), titleView.getViewHeight() + 24);
            }
        });

        root.addView(contentInput);
    }
}
