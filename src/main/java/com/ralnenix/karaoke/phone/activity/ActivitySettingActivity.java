/*
 * Single-field edit screen whose title, layout and result key all depend on the "name" intent
 * extra. If the extra equals the activity_setting_title string, a white rounded box with a
 * room-name hint is built; if it equals activity_setting_hdhb, a full-size container with a plain
 * input is built. Both title-bar callbacks read the trimmed input and pass it to finishWithResult,
 * and only the right one counts as confirming. The "name" extra must be present and match one of
 * the two strings, since inputView is created only in those branches and is used right after them
 * in onCreate.
 */
package com.ralnenix.karaoke.phone.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.activity.SettingController;
import com.ralnenix.karaoke.impls.ui.base.DefaultContainerView;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.activity.IActivitySettingController;
import com.ralnenix.karaoke.interfaces.ui.base.IUIInputLimitListener;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;

public class ActivitySettingActivity extends BaseActivity {
    /**
     * Set to the inherited root view in onCreate; both init methods add their views to it.
     */
    UIRelativeLayout contentLayout;

    /**
     * Created by initRoomNameView or initHdhbView, whichever branch ran.
     */
    EditTextView inputView;

    String inputText;

    SettingController settingController;

    TitleBarView titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new TitleBarView(this);
        // The title text is the "name" extra itself, the same value later compared to choose the
        // layout and the result.
        titleBar.addTextButton(getIntent().getStringExtra("name"));
        titleBar.addRightButtons(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleBar.addRightTextButton(ResourceUtil.getString(R.string.ty_wc));
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase uiView) {
                inputText = inputView.getInputText().toString().trim();
                // With type false, non-empty text matches neither branch of finishWithResult, so
                // the screen stays open; empty text goes back.
                finishWithResult(inputText, false);
            }

            @Override
            public void onRightClick(IUIViewBase uiView) {
                inputText = inputView.getInputText().toString().trim();
                // Non-empty text sets a result and finishes; empty text falls through to
                // onBackPressed.
                finishWithResult(inputText, true);
            }
        });
        contentLayout = root;
        contentLayout.addChild(titleBar);
        // equals is called on the extra, so a missing "name" extra throws here.
        if (getIntent().getStringExtra("name").equals(ResourceUtil.getString(R.string.activity_setting_title))) {
            initRoomNameView();
        } else if (getIntent().getStringExtra("name").equals(ResourceUtil.getString(R.string.activity_setting_hdhb))) {
            initHdhbView();
        }
        settingController = new SettingController();
        settingController.setControlListener(new IActivitySettingController.IActivitySettingControlListener() {
        });
        // Caps the input at 20; onLimitReached gives the user no feedback.
        inputView.setInputLimit(20, new IUIInputLimitListener() {
            @Override
            public void onLimitReached() {
            }
        });
        // Started only after the control listener is registered.
        settingController.start();
    }

    public void initHdhbView() {
        DefaultContainerView editTextView = new DefaultContainerView(this);
        editTextView.setSize(-1, -1);
        contentLayout.addChildWithMargins(editTextView, 0, 3, titleBar.getLeft2());
        inputView = new EditTextView(this);
        inputView.setSize(-1, -2);
        inputView.setVisibility(View.VISIBLE);
        editTextView.addChild(inputView);
    }

    public void initRoomNameView() {
        UIRelativeLayout uIRelativeLayout = new UIRelativeLayout(this);
        uIRelativeLayout.setPadding(24, 24, -1, 150);
        uIRelativeLayout.setBackgroundColor(Color.WHITE, 24);
        // The drawable gives the box corners of radius 15, in pixels as GradientDrawable measures
        // them.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadius(15);
        uIRelativeLayout.setBackground(gradientDrawable);
        contentLayout.addChildWithMargins(uIRelativeLayout, 0, 3, titleBar.getLeft2());
        inputView = new EditTextView(this);
        inputView.setSize(-1, -2);
        inputView.setVisibility(View.VISIBLE);
        inputView.setHint(ResourceUtil.getString(R.string.activity_setting_roomname));
        uIRelativeLayout.addChildAtRule(inputView, 15);
    }

    /**
     * Example: type true with "Room A" under the room-name title puts "name" = "Room A" and result
     * code 65281 and finishes; under the hdhb title it puts "content" with 65282 instead.
     */
    public void finishWithResult(String roomName, boolean type) {
        if (type && !TextUtils.isEmpty(roomName)) {
            Intent intent = new Intent();
            if (getIntent().getStringExtra("name").equals(ResourceUtil.getString(R.string.activity_setting_title))) {
                intent.putExtra("name", roomName);
                setResult(65281, intent);
            } else if (getIntent().getStringExtra("name").equals(ResourceUtil.getString(R.string.activity_setting_hdhb))) {
                intent.putExtra("content", roomName);
                setResult(65282, intent);
            }
            // Reached even when the title matches neither string, in which case no result is set
            // before finishing.
            finish();
        } else if (TextUtils.isEmpty(roomName)) {
            onBackPressed();
        }
    }
}
