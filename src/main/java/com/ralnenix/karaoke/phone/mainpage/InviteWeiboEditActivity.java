package com.ralnenix.karaoke.phone.mainpage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.impls.controller.me.InviteWeiboEditController;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.me.IInviteWeiboEditController;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ShareHelper;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 微博好友邀请编辑
 */
public class InviteWeiboEditActivity extends BaseActivity {

    private static String shareContent;
    private static String titleUrl;
    private ArrayList<String> selectedFriends;
    private InviteWeiboEditController controller;
    private TitleBarView titleView;
    private EditTextView editView;

    private UILinearLayout bottomBar;
    private UITextView friendView;
    private UITextView countView;
    private static int shareType;
    private String customShareText;
    String defaultText = "";
    private static String shareTitle;
    private static String extraValue;
    private static String platformName;
    PlatformActionListener platformListener;
    int pendingCount = 0;

    private void bindListeners() {

        ((TitleBarView) titleView).setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                Intent mIntent = new Intent();
                mIntent.putExtra("result", "cancle");
                InviteWeiboEditActivity.this.setResult(1, mIntent);
                InviteWeiboEditActivity.this.finish();

            }

            @Override
            public void onRightClick(IUIViewBase view) {
                String shareText = editView.getText().toString();
                String sendText = "";

                if (shareTitle != null && !shareTitle.equals("")) {
                    sendText += shareTitle + "";
                }
                if (TextUtils.isEmpty(shareText.trim())) {
                    if (defaultText != null && !"".equals(defaultText.trim())) {
                        sendText += " " + defaultText;
                    } else {
                        sendText += shareContent;
                    }

                } else {
                    sendText += " " + shareText;
                }

                share(shareTitle, sendText, titleUrl, extraValue, SinaWeibo.NAME);
            }
        });
        editView.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                //查看输入的字符数
                float num = AppHelper.getTextWidth(s.toString());
                if (num > 120) {
                    Toasts.showDefaultToast(InviteWeiboEditActivity.this, getString(R.string.ty_ycczsxz));
                    s.delete(s.length() - 1, s.length());
                    editView.setText(s);
                    editView.setSelection(s.length());
                } else {
                    countView.setText((int) num + "/120");
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });


        friendView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                ActivityPageSwitcher switcher = new ActivityPageSwitcher(InviteWeiboEditActivity.this);
                switcher.openInviteUgcFriendWithType(shareContent, selectedFriends, platformName, shareType, customShareText);
            }
        });

        controller.setListener(new IInviteWeiboEditController.InviteWeiboEditListener() {
            @Override
            public void onWeiboEditDone(ArrayList<String> selectedfriends, String atFrineds) {
                if (selectedfriends == null) {
                    return;
                }
                selectedFriends = selectedfriends;
                if (selectedFriends.size() > 0) {
                    SpannableStringBuilder style = new SpannableStringBuilder("@" + String.format(ResourceUtil.getString(R.string.good_friend_number), selectedFriends.size()));
                    style.setSpan(new ForegroundColorSpan(0xFF2FB8FC), 1, ("" + selectedFriends.size()).length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView) friendView.getView()).setText(style);

                }

                editView.setText(editView.getText().toString().concat(atFrineds));

                editView.setSelection(editView.getText().length());

                ((TitleBarView) titleView).setTitle(ResourceUtil.getString(R.string.share_friends));
            }
        });

    }

    private void initViews() {
        root.setBackgroundColor(0xFFFFFFFF);
        titleView = new TitleBarView(this);
        String titleText = getIntent().getStringExtra("titleText");
        ((TitleBarView) titleView).setTitle(titleText);
        ((TitleBarView) titleView).setViewId(231);
        ((TitleBarView) titleView).setSize(-1, -2);
        ((TitleBarView) titleView).setRightText(ResourceUtil.getString(R.string.yy_fs));


        if (titleUrl.equals("")) {
            if (SinaWeibo.NAME.equals(platformName)) {
                ((TitleBarView) titleView).setTitle(ResourceUtil.getString(R.string.aboutUsActivity_xlwb));
            }
        } else {
            ((TitleBarView) titleView).setTitle(ResourceUtil.getString(R.string.share_friends));
        }

        ((TitleBarView) titleView).addImageButton(new int[]{});

        root.addView(titleView);
        editView = new EditTextView(getBaseContext());
        editView.setMarginsAndSize(36, 48, 0xffffffff, -2);
        TextStyler.applyStyle(editView, 1);

        editView.setHint(getResources().getString(R.string.upLoadToMyPage_hint));
        editView.setBackgroundColor(0x00000000);
        defaultText = editView.getText().toString();
        editView.requestFocus();
        root.addViewWithAnchor(editView, -1, 3, ((TitleBarView) titleView).getViewId());
        UtilsFactory.getInstance().getInputUtils().toggleSoftInput(this);


        bottomBar = new UILinearLayout(this);
        bottomBar.setSize(-1, 128);
        bottomBar.setViewId(1281);
        bottomBar.setBackgroundColor(0xFFF4F4F4);

        friendView = new UITextView(this);
        friendView.setText("@" + ResourceUtil.getString(R.string.good_friend_ty));

        selectedFriends = getIntent().getStringArrayListExtra("sellist");

        TextStyler.applyStyle(friendView, 17);
        if (selectedFriends != null) {
            SpannableStringBuilder style = new SpannableStringBuilder("@" + String.format(ResourceUtil.getString(R.string.good_friend_number), selectedFriends.size()));
            style.setSpan(new ForegroundColorSpan(0xFF2FB8FC), 1, ("" + selectedFriends.size()).length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) friendView.getView()).setText(style);

        }
        TextStyler.applyStyle(friendView, 17);
        friendView.setLeftMargin(36);
        friendView.setGravity(16);
        bottomBar.addView(friendView);
        root.addViewWithRules(bottomBar, 12, 9);


        countView = new UITextView(this);
        countView.setText("0/120");
        countView.setSize(-2, -2);
        countView.setViewId(1221);
        countView.setPaddingRight(36);
        countView.setBottomMargin(36);
        TextStyler.applyStyle(countView, 3);
        root.addViewWithAnchor(countView, 11, 2, bottomBar.getViewId());


        if (shareType == 0) {
            if (customShareText != null && customShareText.length() > 0) {
                editView.setText(customShareText);
            } else {
                editView.setText(shareContent);
            }
            float num = AppHelper.getTextWidth(editView.getText().toString());
            countView.setText((int) num + "/120");
        } else if (shareType == 1) {
            return;
        } else if (shareType == 2) {
            float num = AppHelper.getTextWidth(ResourceUtil.getString(R.string.software_documentation));
            countView.setText((int) num + "/120");
            editView.setText(getResources().getString(R.string.software_documentation));
        } else if (shareType == 3) {
            return;
        } else if (shareType == 4) {
            if (customShareText != null && customShareText.length() > 0) {
                editView.setText(customShareText);
            } else {
                editView.setText(shareContent);
            }
            float num = AppHelper.getTextWidth(editView.getText().toString());
            countView.setText((int) num + "/120");
        } else if (shareType == 5) {
            if (customShareText != null && customShareText.length() > 0) {
                editView.setText(customShareText);
            } else {
                editView.setText(shareContent);
            }
            float num = AppHelper.getTextWidth(editView.getText().toString());
            countView.setText((int) num + "/120");
        } else if (shareType == 6) {
            if (customShareText != null && customShareText.length() > 0) {
                editView.setText(customShareText);
            } else {
                editView.setText(shareContent);
            }
            float num = AppHelper.getTextWidth(editView.getText().toString());
            countView.setText((int) num + "/120");
        } else {
            return;
        }
        editView.setSelection(editView.getText().length());
    }

    private void initController() {
        controller = InviteWeiboEditController.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedFriends = getIntent().getStringArrayListExtra("sellist");
        customShareText = getIntent().getStringExtra("shareText");
        titleUrl = getIntent().getStringExtra("titleurl");
        shareType = getIntent().getIntExtra("type", 0);
        shareContent = getIntent().getStringExtra("text");
        shareTitle = getIntent().getStringExtra("title");
        extraValue = getIntent().getStringExtra("");
        platformName = getIntent().getStringExtra("platname");
        initController();
        initViews();
        bindListeners();
    }

    public void share(String shareTitle, String shareText, final String titleurl,
                      String titleUrl, String platformName) {
       boolean isUrlList = false;
        platformListener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                Intent mIntent = new Intent();
                mIntent.putExtra("result", "success");
                mIntent.putExtra("titleurl", titleurl);
                InviteWeiboEditActivity.this.setResult(-1, mIntent);

                InviteWeiboEditActivity.this.finish();

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Intent mIntent = new Intent();
                mIntent.putExtra("result", "error");
                InviteWeiboEditActivity.this.setResult(-1, mIntent);

                InviteWeiboEditActivity.this.finish();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Intent mIntent = new Intent();
                mIntent.putExtra("result", "cancle");
                InviteWeiboEditActivity.this.setResult(-1, mIntent);
                InviteWeiboEditActivity.this.finish();
            }
        };

        Platform.ShareParams sp = null;
       if (shareType == 1) {
        isUrlList = true;
        sp = new Platform.ShareParams();
    } else if (shareType == 3) {
        isUrlList = true;
        sp = new Platform.ShareParams();
    } else {
        isUrlList = false;
        sp = new Platform.ShareParams();
    }

        ShareHelper.shareToPlatform(isUrlList, platformName, sp, shareTitle, titleurl, titleUrl, shareText, platformListener);
    }

    @Override
    protected void onKeyBack() {
        Intent mIntent = new Intent();
        mIntent.putExtra("result", "cancle");
        this.setResult(1, mIntent);
        super.onKeyBack();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        UtilsFactory.getInstance().getInputUtils().hideSoftInputFromView(this, root.getView());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        UtilsFactory.getInstance().getInputUtils().showSoftInput(this, root.getView());
    }

}
