package com.ralnenix.karaoke.phone.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.TitledPageActivity;
import com.ralnenix.karaoke.phone.activity.MaterialActivity;
import com.ralnenix.karaoke.phone.newlives.presenter.BlacklistController;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * The menu of another user's home page: report the user, put them on or take them off the
 * blacklist, or open their data settings (MaterialActivity: the remark name, whose answer the home
 * page takes). A changed blacklist state goes back to the home page with result code 256.
 */
public class UserBlackReportActivity extends TitledPageActivity {
    public static final int RESULT_BLACKLIST_CHANGED = 256;

    public String userName;
    private int userId;
    private BlacklistController blacklistController;
    private UITextView blacklistButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getIntExtra("user_id", 0);
        userName = getIntent().getStringExtra("userName");
        boolean isBlack = getIntent().getBooleanExtra("isblack", false);
        blacklistController = new BlacklistController(this, isBlack);

        addTitleBar(IUIBaseTitleView.TITLE.USE_NOTIFICATION, userName, 44,
                R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj);
        UILinearLayout content = addColumn();

        UITextView reportButton = createRow(ResourceUtil.getString(R.string.activity_home_jb));
        reportButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                blacklistController.reportUser();
            }
        });
        content.addView(reportButton);

        blacklistButton = createRow("");
        blacklistButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                blacklistController.toggleBlacklist(userId);
            }
        });
        content.addView(blacklistButton);
        updateBlacklistButton(isBlack);

        UITextView dataButton = createRow(ResourceUtil.getString(R.string.data_set));
        dataButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // the page hands the follow status on as "isShield"; the data settings read it as "status".
                // The page that opened this menu opens them, and takes their answer as request 4, result 5.
                Activity page = ActivityRegistry.last(NewUserHomePageActivity.class);
                page.startActivityForResult(new Intent(page, MaterialActivity.class).putExtras(getIntent())
                        .putExtra("status", getIntent().getIntExtra("isShield", 0)), 4);
            }
        });
        content.addView(dataButton);
    }

    private UITextView createRow(String text) {
        UITextView row = new UITextView(this);
        row.setSize(-1, 127);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(0xFFFFFFFF);
        row.setMargins(0, 2, 0, 0);
        TextStyler.applyStyle(row, 17);
        row.setText(text);
        return row;
    }

    public void updateBlacklistButton(boolean blacklisted) {
        blacklistButton.setText(ResourceUtil.getString(blacklisted ? R.string.remove_ychmd : R.string.addBlackActivity_title));
    }

    /**
     * Hands the new blacklist state back to the home page that opened this menu.
     */
    public void updateBlacklistMenu(boolean blacklisted) {
        Intent data = new Intent();
        data.putExtra("isblack", blacklisted);
        setResult(RESULT_BLACKLIST_CHANGED, data);
    }
}
