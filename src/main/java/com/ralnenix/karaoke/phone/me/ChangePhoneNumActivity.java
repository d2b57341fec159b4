/*
 * Runs a phone-number change as a screen of steps: a code step, a phone-number step and a second
 * code step, with a tab bar marking the current one. onCreate reads the intent extras and builds
 * the title bar, tab bar, body, submit button and country picker, then ends in showVerifyStep, so
 * the screen opens on the code step with a 60-second resend countdown. The text on the long-lived
 * submitButton decides what a click does. The controller's callbacks move between steps by
 * clearing bodyLayout and rebuilding it with initPhoneStep or initCodeStep, and each rebuild
 * replaces the shared phoneInput and dialogLayout fields. Codes are requested through sendSmsCode,
 * which uses the SMS SDK or the controller depending on the system switch loaded at start, and SMS
 * SDK results come back through handleMessage.
 */
package com.ralnenix.karaoke.phone.me;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.utils.SMSLog;

import com.ralnenix.common.share.ShareManager;
import com.ralnenix.common.zdyView.SMSController;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.data.BusinessFactory;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIButton;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.CountryListItem;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.login.ISystemSwitchResult;
import com.ralnenix.karaoke.interfaces.controller.ChangePhoneActivityController;
import com.ralnenix.karaoke.interfaces.controller.IChangePhoneActivityController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.ui.base.IUIImageView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIInputLimitListener;
import com.ralnenix.karaoke.interfaces.ui.base.IUILinearLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIRelativeLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.ShakeHelper;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Handler.Callback receives SMS SDK results once initSmsSdk registers a Handler on this activity,
 * and the touch listener is installed on the root view to hide the keyboard.
 */
public class ChangePhoneNumActivity extends BaseActivity implements Handler.Callback, View.OnTouchListener {

    /**
     * Input of whichever step is currently built: the phone number in initPhoneStep or the code in
     * initCodeStep. Each rebuild replaces this field, so the submit handler always reads the field
     * of the visible step.
     */
    EditTextView phoneInput;
    /**
     * Built by initPhoneStep and made visible only by the watcher that onCreate attaches to the
     * first phone input when it holds text.
     */
    IUIImageView clearButton;
    TitleBarView titleBar;
    /**
     * One view per step title. The current step gets TextStyler style 11 and the others style 9,
     * and every step change restyles them all.
     */
    UITextView[] tabViews;
    LoadingDialog installDialog;// 提示安装/更新对话框
    String[] tabTitles;
    String[] shareTabTitles;
    private UIRelativeLayout dialogLayout;
    /**
     * Assigned in onCreate after fetchSystemSwitch has been started. Its listener callbacks drive
     * every change of step.
     */
    IChangePhoneActivityController controller;
    IPageSwitcher pageSwitcher;
    IUILinearLayout tabBar;
    IUILinearLayout bodyLayout;
    /**
     * Starts as the "phone" extra and is replaced by the typed text when the submit button reads
     * next. Later sends and the sent-to text use whatever value it holds at that moment.
     */
    String phoneNumber;
    String displayName;
    String codeText;
    UITextView resendButton;

    String username;
    String password;
    /**
     * Taken from the "verify_stuts" extra and compared with statusUpdate and statusVerify to
     * choose which request to make and with which type.
     */
    String verifyStatus;
    String uid;
    int shareIcons[] = {R.drawable.k40_tongyong_fxqd_wx, R.drawable.k40_tongyong_fxqd_qq, R.drawable.k40_tongyong_fxqd_xlwb};
    IUILinearLayout hintLayout;
    /**
     * Seconds left before resend unlocks. Only updateCountdown resets it to 60, when it reaches
     * zero, so restarting the timer midway continues from the leftover value.
     */
    int countdownSeconds = 60;
    /**
     * startCountdown replaces this timer and the task below each time. The task runs on the timer
     * thread and posts its UI work to the main thread.
     */
    Timer countdownTimer = null;
    TimerTask countdownTask = null;
    /**
     * 1 lets the resend button send a code and 0 makes it show the agreeTerms toast instead. The
     * phone step's checkbox toggles it, and the value survives step rebuilds.
     */
    int agreeChecked = 1;
    int typeNone = 0;
    /**
     * These values are passed as feedBackType through sendSmsCode to the controller.
     */
    int typeBinding = 1;
    int typeVerify = 2;
    int typeResetPassword = 3;
    int typeVerifyOld = 4;
    int typeSendCode = 5; // 发短信验证码
    int typeUnset = -1;
    String statusUnbound = "0";
    String statusBound = "1";
    /**
     * statusUpdate makes onVerifyCodeSubmitted send with typeBinding. statusVerify selects
     * typeVerifyOld there, and it also selects the "verify" action in the submit handler.
     */
    String statusUpdate = "2";// 修改手机号
    String statusVerify = "3";// 验证手机
    String errorCode;//错误码
    String from;//来自哪里
    String submitCode;
    boolean showBottom = true;
    int intentType = -1;
    /**
     * Stays 0 until onVerifyCodeSubmitted sets 2. It chooses the commit request in the submit
     * handler and is also the tab index that showVerifyStep highlights.
     */
    int currentMode = 0;
    UITextView checkErrorText;
    String intentCode;//国家区号
    String toView;//跳转到哪里

    private boolean feedbackSubmitting = false;//反馈提交

    /**
     * onCreate and onResume register this with the shared ShareManager, and onDestroy clears it.
     * It shows a confirm dialog whose message and right label depend on isNeedUpdate. The right
     * button starts ShareManager's install, and the left one only dismisses installDialog if it is
     * showing.
     */
    private ShareManager.IShowInstallDialog installDialogListener = new ShareManager.IShowInstallDialog() {
        @Override
        public void show(final boolean isNeedUpdate) {
            DialogHelper.showConfirmDialog(ChangePhoneNumActivity.this,
                    ResourceUtil.getString(isNeedUpdate ? R.string.needUpdate : R.string.needInstall),
                    new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase ui) {
                            if (installDialog != null && installDialog.isShowing()) {
                                installDialog.dismiss();
                            }
                        }

                        @Override
                        public void onRightClicked(IUIViewBase ui) {
                            ShareManager.defaultManager(ChangePhoneNumActivity.this.getApplicationContext()).install();
                        }
                    }, new String[]{ResourceUtil.getString(R.string.ty_qx),
                            ResourceUtil.getString(isNeedUpdate ? R.string.update : R.string.install)});
        }
    };
    /**
     * initTitleBar sets this to 3 before initTabBar sizes tabViews from it, so it must match the
     * length of tabTitles.
     */
    private int tabCount = 0;
    private int pendingIndex = -1;

    UITextView countryCodeText;
    UITextView countryNameText;

    /**
     * 0 means hidden and 1 means shown. Every path that hides the list resets it to 0, so the next
     * tap on the country row opens the list again.
     */
    private int countryListState = 0;//记录国家列表的显示状态
    IUILinearLayout countryMask;//点击国家列表时产生一个浮层，保证点击除列表以外区域可以销毁列表

    IUIRecyclerViewWithData<HashMap<String, String>> countryList;

    /**
     * Stays -1 until the system switch loads. Only the value 1 sends codes through the SMS SDK,
     * and any other value sends them through the controller.
     */
    private int shareSmsOff = -1;

    // 短信开关打开时走短信SDK，否则走接口发送验证码
    private void sendSmsCode(String phone, int feedBackType, int flag, String code) {
        // The SDK path uses only code and phone, so feedBackType and flag reach only the
        // controller. Calls made before fetchSystemSwitch succeeds find -1 here and go to the
        // controller.
        if (shareSmsOff > 0 && shareSmsOff == 1) {
            SMSController.sendSMS(code, phone);
        } else {
            controller.submitPhoneChange(phone, feedBackType, flag, code);
        }
    }

    /*
     * 短信的验证接口
     */
    private void initSmsSdk() {
        SMSController.getInstance(getApplicationContext());
        // Runs only when the switch value is 1. The Handler built on this activity is how the
        // SDK's results reach handleMessage.
        SMSController.setParameter(new Handler(this));
    }

    private ArrayList<HashMap<String, String>> countries;

    /*
     * 国家名称是从xml配置文件读取，加载到list里面
     */
    private void loadCountryData() {
        String[] array = getResources().getStringArray(R.array.country);
        String[] code = getResources().getStringArray(R.array.phoneCode);
        Logger.e("length", array.length + "===" + code.length);
        countries = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> hashMap = null;
        // Entry i of the country array is paired with entry i of the phoneCode array. The two
        // arrays must line up and code must be at least as long as array, or the loop throws. Each
        // map holds the keys "country" and "code", which the picker's click handler reads back.
        for (int i = 0; i < array.length; i++) {
            hashMap = new HashMap<String, String>();
            hashMap.put("country", array[i]);
            hashMap.put("code", code[i]);
            countries.add(hashMap);
        }

    }

    UIRelativeLayout contentLayout;

    //构建反馈页面
    private void buildFeedbackView() {
        feedbackSubmitting = true;

        if (titleBar != null) {
            titleBar.setTitle(ResourceUtil.getString(R.string.submitquestion));
        }
        // Called from the checkErrorText click after hideLayouts has removed the form. The
        // checklist takes the form's place below the title bar, and the title bar stays.
        contentLayout = new UIRelativeLayout(this);
        contentLayout.setId(49);
        contentLayout.setSize(-1, -1);
        contentLayout.addRule(14);
        root.addChildWithRule(contentLayout, -1, 3, titleBar.getId());

        UILinearLayout content = new UILinearLayout(this);
        content.setFrame(0, 168, -2, -2);
        content.setVertical(true);
        content.addRule(14);
        contentLayout.addChild(content);


        // Each box keeps its checked state in its tag as the string "true" or "false". The row
        // click flips the tag and swaps the image, and the submit handler reads the tag.
        final UIImageView checkOneBox = new UIImageView(this);
        final UIImageView checkTwoBox = new UIImageView(this);
        final UIImageView checkThreeBox = new UIImageView(this);

        UILinearLayout checkOne = new UILinearLayout(this);
        checkOne.setFrame(0, 0, -2, -2);
        checkOne.addRule(14);
        content.addChild(checkOne);

        UILinearLayout checkTwo = new UILinearLayout(this);
        checkTwo.setFrame(0, 72, -2, -2);
        checkTwo.setVertical(false);
        checkTwo.addRule(14);
        content.addChild(checkTwo);

        UILinearLayout checkThree = new UILinearLayout(this);
        checkThree.setFrame(0, 72, -2, -2);
        checkThree.setVertical(false);
        checkThree.addRule(14);
        content.addChild(checkThree);


        checkOneBox.setFrame(0, 5, 60, 60);
        checkOneBox.setImageResource(R.drawable.k40_xzhy_wdj);
        checkOneBox.setGravity(17);
        checkOneBox.setTag("false");
        checkOne.addChild(checkOneBox);
        final UITextView checkOneText = new UITextView(this);
        checkOneText.setFrame(30, 0, -2, -2);
        TextStyler.applyStyle(checkOneText, 2);
        checkOneText.setGravity(17);
        checkOneText.setText(ResourceUtil.getString(R.string.notReceiveCheckCode));
        checkOne.addChild(checkOneText);


        checkTwoBox.setFrame(0, 5, 60, 60);
        checkTwoBox.setTag("false");
        checkTwoBox.setImageResource(R.drawable.k40_xzhy_wdj);
        checkTwoBox.setGravity(17);
        checkTwo.addChild(checkTwoBox);
        final UITextView checkTwoText = new UITextView(this);
        checkTwoText.setFrame(30, 0, -2, -2);
        TextStyler.applyStyle(checkTwoText, 2);
        checkTwoText.setGravity(17);
        checkTwoText.setText(ResourceUtil.getString(R.string.checkCodeSendTimeOut));
        checkTwo.addChild(checkTwoText);


        checkThreeBox.setFrame(0, 5, 60, 60);
        checkThreeBox.setTag("false");
        checkThreeBox.setImageResource(R.drawable.k40_xzhy_wdj);
        checkThreeBox.setGravity(17);
        checkThree.addChild(checkThreeBox);
        final UITextView checkThreeText = new UITextView(this);
        checkThreeText.setFrame(30, 0, -2, -2);
        TextStyler.applyStyle(checkThreeText, 2);
        checkThreeText.setGravity(17);
        checkThreeText.setText(ResourceUtil.getString(R.string.sendCheckCodeError));
        checkThree.addChild(checkThreeText);

        checkOne.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase ui) {
                if ("false".equals(checkOneBox.getTag())) {
                    checkOneBox.setTag("true");
                    checkOneBox.setImageResource(R.drawable.k40_tongyong_gxtb_dj);
                } else {
                    checkOneBox.setTag("false");
                    checkOneBox.setImageResource(R.drawable.k40_xzhy_wdj);
                }

            }
        });
        checkTwo.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase ui) {
                if ("false".equals(checkTwoBox.getTag())) {
                    checkTwoBox.setTag("true");
                    checkTwoBox.setImageResource(R.drawable.k40_tongyong_gxtb_dj);
                } else {
                    checkTwoBox.setTag("false");
                    checkTwoBox.setImageResource(R.drawable.k40_xzhy_wdj);
                }
            }
        });
        checkThree.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase ui) {
                if ("false".equals(checkThreeBox.getTag())) {
                    checkThreeBox.setTag("true");
                    checkThreeBox.setImageResource(R.drawable.k40_tongyong_gxtb_dj);
                } else {
                    checkThreeBox.setTag("false");
                    checkThreeBox.setImageResource(R.drawable.k40_xzhy_wdj);
                }
            }
        });
        // Placed in contentLayout below the title bar id, beside the checklist column rather than
        // inside it.
        final UIButton feedbackSubmit = new UIButton(this);
        feedbackSubmit.setId(32);
        feedbackSubmit.setFrame(0, 600, 692, 104);
        feedbackSubmit.setText(ResourceUtil.getString(R.string.submitquestion));
        feedbackSubmit.setDrawablePadding(0);
        TextStyler.applyStyle(feedbackSubmit, 5);
        feedbackSubmit.setGravity(17);
        feedbackSubmit.addRule(14);
        feedbackSubmit.setBackground(ResourceUtil.createShape(this, getResources().getColor(R.color.gift_tab_bg), 1, 0, 45));
        contentLayout.addChildWithRule(feedbackSubmit, -1, 3, titleBar.getId());

        feedbackSubmit.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase ui) {
                // Joins the labels of the checked rows in display order with commas and no spaces.
                // For example, rows one and three checked give label one, a comma, then label
                // three. A comma is added only when text already comes before it.
                StringBuffer questions = new StringBuffer();
                if ("true".equals(checkOneBox.getTag())) {
                    questions.append(checkOneText.getText());
                }
                if ("true".equals(checkTwoBox.getTag())) {
                    if (questions.length() > 0) {
                        questions.append("," + checkTwoText.getText());
                    } else {
                        questions.append(checkTwoText.getText());
                    }
                }
                if ("true".equals(checkThreeBox.getTag())) {
                    if (questions.length() > 0) {
                        questions.append("," + checkThreeText.getText());
                    } else {
                        questions.append(checkThreeText.getText());
                    }
                }
                // With no row checked the buffer stays empty, so a toast appears and nothing is
                // sent.
                if (questions.toString().length() == 0) {
                    Toasts.showToast(ChangePhoneNumActivity.this,
                            ResourceUtil.getString(R.string.not_select_problem), titleBar.getHeight() + 24);
                    return;
                }
                // Sends the joined text with the value 1. Success and failure each only show a
                // toast, and the page stays on the feedback checklist.
                BusinessProvider.getChatBusiness().addUserShield(questions.toString(), 1, new IBusinessListener() {
                    @Override
                    public void onLoadComplete(Object dataSource, Object response) {
                        onResult((IBaseBusinessResult) dataSource, response);
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object response) {
                        // A failed request leaves the checked rows as they were, so pressing
                        // submit again resends the same selection.
                        Toasts.showToast(ChangePhoneNumActivity.this,
                                ResourceUtil.getString(R.string.send_fail), titleBar.getHeight() + 24);
                    }

                    @Override
                    public void onLoading(Object response) {

                    }

                    public void onResult(IBaseBusinessResult result, final Object response) {
                        Toasts.showToast(ChangePhoneNumActivity.this,
                                ResourceUtil.getString(R.string.submitted_thanks_feedback), titleBar.getHeight() + 24);

                    }
                }, null);
            }
        });
    }

    /**
     * Removes the form views from root but keeps the title bar, country mask and country list.
     * Each removal is guarded, so the method works no matter which of these views exist.
     */
    private void hideLayouts() {
        if (bodyLayout != null)
            root.removeChild(bodyLayout.getView());

        if (tabBar != null)
            root.removeChild(tabBar.getView());

        if (hintLayout != null)
            root.removeChild(hintLayout.getView());

        if (submitButton != null)
            root.removeChild(submitButton.getView());
        if (checkErrorText != null) {
            root.removeChild(checkErrorText.getView());
        }
    }

    private void initCountryPicker() {

        // Needs countries loaded and titleBar added first. onCreate calls loadCountryData just
        // before this method.
        countryList = new RecyclerViewWithData<>(this);
        countryList.setFrame(70, -2, 610, 920);
        countryList.setBackground(getResources().getDrawable(R.drawable.k40_zc_tk));
        countryList.setLeftMargin(70);
        countryList.setTopMargin(292);
        countryList.setPadding(32, 32, 9, 9);
        // Starts hidden. The country row built in initPhoneStep toggles it.
        countryList.setVisibility(8);
        // 禁止加载更多
        countryList.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        countryList.setLayoutManager(new LinearLayoutManager(this));
        countryList.setItemWithTypeListener(new IListViewItemWithTypeListener<HashMap<String, String>>() {

            @Override
            public int getItemTypeCount() {
                return countries.size();
            }

            @Override
            public int getItemType(HashMap<String, String> bean) {
                return 1;
            }

            @Override
            public IUIListItem<HashMap<String, String>> createItem(int type) {

                final CountryListItem item = new CountryListItem(getBaseContext());
                item.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase ui) {
                        // getItemPosition indexes countries directly, so the list order must match
                        // the order loadCountryData built. The code is shown with a leading plus,
                        // so a code of 44 shows as "+44". That text, sign included, is what later
                        // sends pass as the country code.
                        String cyCode = countries.get(item.getItemPosition()).get("code");
                        String cyName = countries.get(item.getItemPosition()).get("country");
                        Logger.d("index==", "==" + item.getItemPosition());
                        if (cyCode != null) {
                            countryCodeText.setText("+" + cyCode);
                            if (cyName != null) {
                                countryNameText.setText(cyName);
                            }

                        }
                        // Choosing a country always closes the picker and resets the state, even
                        // when the code is missing.
                        countryList.setVisibility(8);
                        countryMask.setVisibility(8);
                        countryListState = 0;
                    }
                });
                return item;
            }
        });

        // A transparent full-size layer below the title bar. A tap anywhere outside the list hits
        // it and closes both. It is added to root before countryList, so the list is drawn above
        // it and keeps its own taps.
        countryMask = new UILinearLayout(this);
        countryMask.setId(44);
        countryMask.setSize(1080, 1788);
        countryMask.setVisibility(8);
        countryMask.setBackgroundColor(0x00000000);
        root.addChildWithRule(countryMask, -1, 3, titleBar.getId());
        countryMask.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase ui) {
                countryMask.setVisibility(8);
                countryList.setVisibility(8);
                countryListState = 0;
            }
        });
        root.addChildWithRule(countryList, -1, 3, titleBar.getId());
        countryList.notifyDataSetChanged();
        countryList.addItems(countries);
    }

    private void fetchSystemSwitch() {
        // Started from onCreate before loadingDialog and controller are assigned. While
        // loadingDialog is null, showLoading does nothing.
        BusinessFactory.getInstance().getLoginCorrelationBusiness().loadSystemSwitch(new IBusinessListener() {
            @Override
            public void onLoadComplete(Object result, Object response) {
                onResult((ISystemSwitchResult) result, response);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object response) {
                hideLoading();
                // On failure the login model is marked not loaded and no code is sent.
                KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().setLoaded(false);
            }

            @Override
            public void onLoading(Object response) {
                showLoading();
            }

            public void onResult(ISystemSwitchResult result, Object response) {

                // Stores the switch on the shared login model, then reads the SMS switch so that
                // initSmsSdk runs before the first send.
                KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().setSwitchModel(result.getSystemSwitch());
                KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().setLoaded(true);
                shareSmsOff = result.getSystemSwitch().getShareSMSOff();
                if (shareSmsOff > 0 && shareSmsOff == 1) {
                    initSmsSdk();
                }
                hideLoading();
                // The first code goes to the "phone" extra with typeSendCode, flag 0 and a fixed
                // "+86", not the country chosen in the picker.
                sendSmsCode(phoneNumber, typeSendCode, 0, "+86");
            }
        }, null);
    }

    /*
     * 切换到输入验证码步骤
     */
    private void showVerifyStep() {
        // Resets the shared submit button to the gray commit state and shows the feedback link
        // before the code step is rebuilt.
        submitButton.setBackground(ResourceUtil.createShape(getBaseContext(), getResources().getColor(R.color.color_cccccc), 2, getResources().getColor(R.color.color_cccccc), 90));
        submitButton.setText(ResourceUtil.getString(R.string.commit));//显示提交
        checkErrorText.setVisible(true);
        // currentMode doubles as the tab index: 0 highlights the first tab and 2 the third.
        for (int i = 0; i < tabViews.length; i++) {
            if (i == currentMode) {
                TextStyler.applyStyle(tabViews[i], 11);
            } else {
                TextStyler.applyStyle(tabViews[i], 9);
            }

        }
        // Clearing first stops a second set of step views from stacking up. initCodeStep then
        // restarts the countdown.
        bodyLayout.clearChildren();
        initCodeStep();//重新显示验证码布局
    }

    private LoadingDialog2 loadingDialog;

    private void showLoading() {
        // Both helpers check isShowing, so calling them twice is harmless. When no loadingDialog
        // exists yet they do nothing.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    void startCountdown() {

        // Cancelling the old timer and task first keeps a single countdown ticking when the code
        // step is rebuilt.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // A daemon timer, so its thread does not keep the process alive by itself.
        countdownTimer = new Timer(true);
        if (this.countdownTask != null) {
            countdownTask.cancel();
        }


        countdownTask = new TimerTask() {
            @Override
            public void run() {

                // The task runs on the Timer thread, and updateCountdown touches views, so the
                // call is posted to the main thread.
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        updateCountdown();
                    }
                });
            }
        };

        // The first tick runs at once, then one every 1000 ms. countdownSeconds is not reset here,
        // so a restart continues from the current value.
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    public void initTitleBar() {
        titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.setId(200);
        titleBar.setLeftIcons(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleBar.setTitle(ResourceUtil.getString(R.string.PhoneNumberTitle));
        // Replaces the titles onCreate loaded from the regist_by_phone array. tabCount, set just
        // below, must match the three entries here.
        tabTitles = new String[]{ResourceUtil.getString(R.string.putInsafecode),
                ResourceUtil.getString(R.string.PhoneNumber),
                ResourceUtil.getString(R.string.putInCode)
        };
        this.tabCount = 3;

        // This second setId is the one kept. Views placed below the title bar refer to it through
        // titleBar.getId().
        titleBar.setId(31);
        root.addChild(titleBar);
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase ui) {
                controller.goToProfilePage();
            }

            @Override
            public void onRightClick(IUIViewBase ui) {

            }
        });
    }

    public void initTabBar() {
        tabBar = new UILinearLayout(this);

        tabBar.setId(4055);
        tabBar.setSize(-1, 90);
        tabBar.setPadding(72, 72, 0, 0);
        tabBar.setVertical(false);
        tabBar.setBackgroundColor(getResources().getColor(R.color.color_F4F4F4));
        tabBar.setGravity(17);
        root.addChildWithRule(tabBar, -1, 3, titleBar.getId());

        // Builds tabCount titles with an arrow after every title but the last. Three titles
        // therefore give five children in the order title, arrow, title, arrow, title. The ids
        // 4011+i and 4059+i keep titles and arrows apart.
        tabViews = new UITextView[tabCount];
        for (int i = 0; i < tabCount; i++) {

            tabViews[i] = new UITextView(this);
            tabViews[i].setId(i + 4011);
            tabViews[i].setSize(-2, -2);
            tabViews[i].setText(tabTitles[i]);
            tabViews[i].setGravity(17);
            TextStyler.applyStyle(tabViews[i], 9);

            tabBar.addChildInLine(tabViews[i], 1, 16);
            // Only index 0 starts highlighted. Later step changes restyle every tab.
            if (i <= 0) {
                TextStyler.applyStyle(tabViews[i], 11);
            }

            if (i < tabCount - 1) {
                IUIImageView arrow = new UIImageView(this);
                arrow.setId(i + 4059);
                arrow.setSize(-2, -2);
                arrow.setLeftMargin(-10);
                arrow.setImageDrawable(getResources().getDrawable(R.drawable.k40_ljzc_yjt));
                tabBar.addChildInLine(arrow, 1, 16);
            }
        }

    }

    public void initPhoneStep() {
        // Builds the phone step into bodyLayout and replaces the dialogLayout, phoneInput,
        // countryCodeText, countryNameText and clearButton fields, so callers clear bodyLayout
        // first. The country row expects countryList and countryMask to exist by the time it is
        // tapped.
        dialogLayout = new UIRelativeLayout(this);
        dialogLayout.setId(33);
        dialogLayout.setSize(-1, -2);
        bodyLayout.addChild(dialogLayout);

        UILinearLayout countryLayout = new UILinearLayout(this);
        countryLayout.setFrame(90, 0, -1, -2);
        countryLayout.setId(212);
        countryLayout.setLeftMargin(6);
        countryLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        countryLayout.setVertical(false);
        dialogLayout.addChildWithRules(countryLayout, -1, 14, dialogLayout.getId(), -1, dialogLayout.getId());

        DividerView divider = new DividerView(this);
        divider.setId(34);
        divider.setSize(-1, 1);
        divider.setTopMargin(38);
        divider.setBottomMargin(38);
        divider.setBackgroundColor(0xffdddddd);
        dialogLayout.addChildWithRules(divider, -1, 14, dialogLayout.getId(), 3, countryLayout.getId());

        UILinearLayout phoneLayout = new UILinearLayout(this);
        phoneLayout.setSize(-1, -2);
        phoneLayout.setId(213);
        phoneLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        phoneLayout.setVertical(false);
        dialogLayout.addChildWithRules(phoneLayout, -1, 14, dialogLayout.getId(), 3, divider.getId());

        divider = new DividerView(this);
        divider.setId(36);
        divider.setSize(-1, 1);
        divider.setTopMargin(38);
        divider.setBackgroundColor(0xffdddddd);
        dialogLayout.addChildWithRules(divider, -1, 14, dialogLayout.getId(), 3, phoneLayout.getId());

        countryCodeText = new UITextView(this);
        countryCodeText.setId(39000);
        countryCodeText.setSize(-2, -2);
        countryCodeText.setDrawablePadding(0);
        // The default shown until a country is picked. This text, plus sign included, is what
        // resend and onVerifyCodeSubmitted pass as the country code.
        countryCodeText.setText("+86");
        ((TextView) countryCodeText.getView()).setCompoundDrawables(null, null, null, null);
        countryLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase ui) {
                // The keyboard is hidden first so it does not cover the list. Taps are ignored
                // while the list is refreshing.
                hideKeyboard();
                if (countryList != null && !countryList.isRefreshing()) {
                    // State 0 opens the list and the mask together, and state 1 closes both.
                    if (countryListState == 0) {
                        countryList.setVisibility(0);
                        countryMask.setVisibility(0);
                        countryList.notifyDataSetChanged();
                        countryListState = 1;
                    } else {
                        countryList.setVisibility(8);
                        countryMask.setVisibility(8);
                        countryListState = 0;
                    }

                }
            }
        });

        TextStyler.applyStyle(countryCodeText, 39);
        countryCodeText.setBackgroundColor(0);

        countryLayout.addChild(countryCodeText);

        countryNameText = new UITextView(this);
        countryNameText.setSize(-2, -2);
        countryNameText.setPadding(20, 0, 0, 0);
        TextStyler.applyStyle(countryNameText, 39);
        countryNameText.setBackgroundColor(0);
        countryNameText.setText(ResourceUtil.getString(R.string.nameCountry));
        countryLayout.addChild(countryNameText);

        UIImageView downImg = new UIImageView(this);
        downImg.setSize(-2, -2);
        downImg.setGravity(Gravity.BOTTOM);
        downImg.setImageResource(R.drawable.k40_tongyong_xxjt_hs_dj);
        countryLayout.addChild(downImg);

        final IUIImageView arrowImage;
        UIImageView clearImage = new UIImageView(this);
        clearImage.setSize(-2, -2);
        clearImage.setLeftMargin(24);
        clearImage.setImageResource(R.drawable.phoneregist_inputnum);
        phoneLayout.addChild(clearImage);


        phoneInput = new EditTextView(this);
        phoneInput.setId(37);
        phoneInput.setSize(-1, -1);
        phoneInput.setDrawablePadding(0);
        ((EditText) phoneInput.getView()).setCompoundDrawables(null, null, null, null);
        phoneInput.setHint(ResourceUtil.getString(R.string.phoneHint));
        // Caps the number at 11 characters, and reaching the cap triggers nothing.
        phoneInput.setMaxLength(11, new IUIInputLimitListener() {
            @Override
            public void onLimitReached() {
            }
        });
        phoneInput.setSingleLine();

        TextStyler.applyStyle(phoneInput, 39);
        phoneInput.setHintColor(0xff444444);
        phoneInput.setBackgroundColor(0);
        phoneInput.setNumberInput();
        phoneInput.setPadding(26, 0, 0, 0);

        phoneLayout.addChildInLine(phoneInput, 1, Gravity.CENTER);
        phoneInput.requestFocus();

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text makes the submit button blue and enabled, and empty text makes it
                // gray and disabled. The watcher reads submitButton, so that button must exist
                // before the first edit.
                if (s.length() > 0) {
                    submitButton.setBackground(ResourceUtil.createShape(getBaseContext(), getResources().getColor(R.color.gift_tab_bg), 2, getResources().getColor(R.color.gift_tab_bg), 90));
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setBackground(ResourceUtil.createShape(getBaseContext(), getResources().getColor(R.color.color_cccccc), 2, getResources().getColor(R.color.color_cccccc), 90));
                    submitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearButton = new UIImageView(this);
        clearButton.setId(440);
        clearButton.setSize(-2, -2);
        clearButton.setImageDrawable(getResources().getDrawable(R.drawable.k40_tongyong_srkqk_dj));
        // Starts invisible. The only code that shows it is the watcher onCreate attaches to the
        // first phone input.
        clearButton.setVisibility(4);
        phoneLayout.addChild(clearButton);

        clearButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase ui) {
                phoneInput.setText("");
            }
        });

        IUIRelativeLayout relativeLayout = new UIRelativeLayout(this);
        relativeLayout.setId(53);
        relativeLayout.setSize(-1, -2);
        relativeLayout.setGravity(Gravity.TOP);
        relativeLayout.setTopMargin(40);
        relativeLayout.setLeftMargin(24);
        bodyLayout.addChild(relativeLayout);

        arrowImage = new UIImageView(this);
        arrowImage.setId(54);
        arrowImage.setSize(46, 46);
        // The agreement checkbox is built hidden, so agreeChecked normally keeps its starting
        // value of 1.
        arrowImage.setVisible(false);
        arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.k40_tongyong_gxtb_dj));
        relativeLayout.addChildWithRules(arrowImage, -1, 9, relativeLayout.getId(), 15, relativeLayout.getId());
        arrowImage.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase ui) {
                // Toggles agreeChecked between 1 and 0 and swaps the image. The value gates
                // resendButton in the code step.
                if (agreeChecked == 1) {
                    arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.k40_xzhy_wdj));
                    agreeChecked = 0;
                } else {
                    arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.k40_tongyong_gxtb_dj));
                    agreeChecked = 1;
                }
            }
        });

    }

    public void initCodeStep() {

        // Builds the code step into a cleared bodyLayout and replaces dialogLayout, resendButton
        // and phoneInput, which now holds the code. It also starts the countdown and resets
        // submitButton to gray with the commit label.
        dialogLayout = new UIRelativeLayout(this);
        dialogLayout.setId(33);
        dialogLayout.setSize(-1, 128);
        bodyLayout.addChild(dialogLayout);


        UIImageView downImg = new UIImageView(this);
        downImg.setSize(-2, -2);
        downImg.setId(523);
        downImg.setPadding(24, 28, 0, 0);
        downImg.setImageResource(R.drawable.regist_phone_yzm);
        dialogLayout.addChildWithRules(downImg, -1, 9, dialogLayout.getId(), 15, dialogLayout.getId());

        resendButton = new UITextView(this);
        resendButton.setId(38);
        resendButton.setSize(215, -2);
        resendButton.setDrawablePadding(15);
        resendButton.setText(ResourceUtil.getString(R.string.oneMinResend));

        resendButton.setGravity(Gravity.CENTER);
        TextStyler.applyStyle(resendButton, 13);
        resendButton.setBackground(ShapeDrawables.createStrokeShape(45, 0, 2, 0xFFCCCCCC));
        dialogLayout.addChildWithRules(resendButton, -1, 11, dialogLayout.getId(), 15, dialogLayout.getId());

        resendButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase ui) {
                // Resend targets the current phoneNumber with typeSendCode, flag 0 and the country
                // text from the last phone step, which is "+86" when no country was picked.
                if (agreeChecked == 1) {
                    Logger.d("foreigh", phoneNumber + "===");
                    String cycode = countryCodeText.getText().toString().trim();
                    Logger.d("cycode", "" + cycode);
                    sendSmsCode(phoneNumber, typeSendCode, 0, cycode);
                } else {
                    Toasts.showToast(ChangePhoneNumActivity.this,
                            ResourceUtil.getString(R.string.agreeTerms),
                            titleBar.getHeight() + 24);
                }
            }
        });

        // Stays disabled until updateCountdown reaches zero and enables it.
        resendButton.setEnabled(false);


        phoneInput = new EditTextView(this);
        phoneInput.setId(37);
        phoneInput.setSize(-1, -1);
        phoneInput.setHint(ResourceUtil.getString(R.string.emailCodeHint));
        TextStyler.applyStyle(phoneInput, 39);
        phoneInput.setHintColor(0xff444444);
        phoneInput.setDrawablePadding(0);

        phoneInput.setNumberInput();
        phoneInput.setSingleLine();
        phoneInput.setBackgroundColor(0);
        dialogLayout.addChildWithRules(phoneInput, -1, 0, resendButton.getId(), 1, downImg.getId());
        phoneInput.requestFocus();
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 0) {
                    submitButton.setBackground(ResourceUtil.createShape(getBaseContext(), getResources().getColor(R.color.gift_tab_bg), 2, getResources().getColor(R.color.gift_tab_bg), 90));
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setBackground(ResourceUtil.createShape(getBaseContext(), getResources().getColor(R.color.color_cccccc), 2, getResources().getColor(R.color.color_cccccc), 90));
                    submitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Caps the code at 11 characters, and reaching the cap triggers nothing.
        phoneInput.setMaxLength(11, new IUIInputLimitListener() {
            @Override
            public void onLimitReached() {
            }
        });
        // Every build restarts the countdown and cancels any countdown already running.
        startCountdown();
        DividerView dividerView = new DividerView(this);
        dividerView.setId(342);
        dividerView.setSize(-1, 1);
        dividerView.setBackgroundColor(0xffdddddd);
        bodyLayout.addChild(dividerView);

        IUIRelativeLayout rel = new UIRelativeLayout(this);
        rel.setId(53);
        rel.setSize(-1, 120);
        rel.setGravity(Gravity.CENTER_VERTICAL);
        bodyLayout.addChild(rel);

        UITextView phoneText = new UITextView(this);

        phoneText.setId(35);
        phoneText.setFrame(8, 0, -2, -2);
        // Shows the number the code was sent to, read from phoneNumber at build time.
        phoneText.setText(ResourceUtil.getString(R.string.codeHadSendPhone) + phoneNumber);

        TextStyler.applyStyle(phoneText, 3);
        rel.addChildWithRules(phoneText, -1, 9, rel.getId(), 15, rel.getId());

        submitButton.setBackground(ResourceUtil.createShape(getBaseContext(), getResources().getColor(R.color.color_cccccc), 2, getResources().getColor(R.color.color_cccccc), 90));
        submitButton.setText(ResourceUtil.getString(R.string.commit));
    }

    public void updateCountdown() {
        // Each tick shows the seconds left and then decrements. Starting from 60, the ticks at 0 s
        // to 59 s show 60, 59 … 1. The tick at 60 s finds 0, stops the timer, resets the count to
        // 60 and unlocks resend.
        if (countdownSeconds > 0) {
            resendButton.setText(countdownSeconds + ResourceUtil.getString(R.string.reSendSencond));
            resendButton.setBackgroundResource(R.drawable.k40_ugc_bt_wdj);
            TextStyler.applyStyle(resendButton, 13);
            countdownSeconds--;
        } else {
            if (countdownTask != null) {
                countdownTask.cancel();
            }
            // countdownTimer is set here, because this code runs only from a task that the timer
            // scheduled.
            countdownTimer.cancel();
            countdownSeconds = 60;
            resendButton.setEnabled(true);
            resendButton.setText(ResourceUtil.getString(R.string.reSend));
            // White text on a filled shape marks the button as tappable again, replacing the
            // drawable used while counting.
            resendButton.setTextColor(0XFFFFFFFF);
            resendButton.setBackground(ShapeDrawables.createFillShape(45, 0xFF2FB8FC));
        }
    }

    /**
     * Outlives every step rebuild. Its label, which is requestCode, commit or next, decides what a
     * click does.
     */
    UITextView submitButton;

    public void hideKeyboard() {
        try {
            // getCurrentFocus can be null when nothing has focus. The exception that follows, like
            // any other here, is swallowed and the keyboard is left as it is.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            // 忽略
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN hides the keyboard. Returning true claims the whole gesture for the
        // root view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AppHelper.hideKeyboard(getBaseContext(), root.getNativeView());
        }
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        int event = msg.arg1;
        int result = msg.arg2;
        Object data = msg.obj;
        // 短信SDK回调：result为-1表示成功，event为3提交验证码，为2获取验证码
        if (result == -1) {
            System.out.println("--------result" + event);
            if (event == 3) {
                Toast.makeText(this, "提交验证码成功", Toast.LENGTH_SHORT).show();
            } else if (event == 2) {
                // Once the SDK reports a code was sent, the code step is rebuilt, which restarts
                // the countdown from the current seconds.
                showVerifyStep();
            }
        } else {
            // On failure, obj is cast to a Throwable whose message is parsed as JSON, and its
            // "detail" field is shown as a toast. If the cast or the parse fails, the exception
            // goes to the SDK log and no toast appears.
            try {
                Throwable throwable = (Throwable) data;

                JSONObject object = new JSONObject(throwable.getMessage());
                String des = object.optString("detail");
                Toasts.showDefaultToast(KaraokeApplication.getAppContext(), des);
            } catch (Exception e) {
                SMSLog.getInstance().w(e);
            }

        }
        // Returning false lets the Handler also run its own handleMessage.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every extra is read before the UI is built, and string extras that are absent come back
        // as null.
        from = getIntent().getStringExtra("from");
        errorCode = getIntent().getStringExtra("errorcode");
        phoneNumber = getIntent().getStringExtra("phone");

        username = getIntent().getStringExtra("username");
        password = getIntent().getStringExtra("password");
        verifyStatus = getIntent().getStringExtra("verify_stuts");
        uid = getIntent().getStringExtra("uid");
        displayName = getIntent().getStringExtra("name");
        intentType = getIntent().getIntExtra("type", -1);
        showBottom = getIntent().getBooleanExtra("showBottom", true);
        intentCode = getIntent().getStringExtra("code");
        toView = getIntent().getStringExtra("toview");
        tabTitles = getBaseContext().getResources().getStringArray(R.array.regist_by_phone);
        shareTabTitles = getBaseContext().getResources().getStringArray(R.array.regist_by_phone_share);
        // Its success path calls sendSmsCode, which needs controller, and controller is assigned
        // further down in this method.
        fetchSystemSwitch();
        ActivityRegistry.register(this);
        pageSwitcher = new ActivityPageSwitcher(this);
        loadingDialog = new LoadingDialog2(this);
        AppHelper.hideKeyboard(getBaseContext(), root.getNativeView());

        root.setBackgroundColor(getResources().getColor(R.color.createfamily_bg));
        // Touches on the root reach onTouch, which hides the keyboard.
        root.getView().setOnTouchListener(this);
        // Order matters here: the title bar and tab bar must exist before the views placed below
        // titleBar.getId() or tabBar.getId().
        initTitleBar();
        initTabBar();
        bodyLayout = new UILinearLayout(this);

        bodyLayout.setId(32);
        bodyLayout.setSize(-1, -2);

        bodyLayout.setRightMargin(84);
        bodyLayout.setLeftMargin(84);
        bodyLayout.setTopMargin(92);
        bodyLayout.setVertical(true);
        root.addChildWithRule(bodyLayout, -1, 3, tabBar.getId());
        // Runs before submitButton exists. Its watcher reads submitButton only on edits, which
        // happen after this method returns.
        initPhoneStep();

        submitButton = new UITextView(this);
        submitButton.setId(38);
        submitButton.setFrame(0, 600, 720, 126);
        // This first label never decides a click, because showVerifyStep at the end of this method
        // replaces it with commit.
        submitButton.setText(ResourceUtil.getString(R.string.requestCode));
        submitButton.setDrawablePadding(0);

        TextStyler.applyStyle(submitButton, 5);
        submitButton.setGravity(17);
        // A selector of gray and blue shapes. The watchers and step changes later replace it with
        // single shapes.
        submitButton.setBackground(
                ResourceUtil.createSelector(
                        ResourceUtil.createShape(this, getResources().getColor(R.color.color_cccccc), 1, 0, 90),
                        ResourceUtil.createShape(this, getResources().getColor(R.color.gift_tab_bg), 1, 0, 90)
                )
        );
        root.addChildWithRules(submitButton, -1, 14, root.getId(), 3, titleBar.getId());
        checkErrorText = new UITextView(this);
        // Hidden until a code step shows it. Tapping it swaps the form for the feedback checklist.
        checkErrorText.setVisible(false);
        checkErrorText.setSize(-2, -2);
        checkErrorText.setTopMargin(28);
        checkErrorText.setText(ResourceUtil.getString(R.string.checkPhoneError));
        checkErrorText.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase ui) {
                hideLayouts();
                buildFeedbackView();
            }
        });
        TextStyler.applyStyle(checkErrorText, 3);
        root.addChildWithRules(checkErrorText, -1, 14, root.getId(), 3, submitButton.getId());


        submitButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase ui) {
                Logger.i("setOnClickListener", "onclick=" + submitButton.getText().toString().equals
                        (ResourceUtil.getString(R.string.requestCode)));
                // Compares the label with the localized strings. Commit submits the code in
                // phoneInput, next submits the phone number, and any other label does nothing.
                if (submitButton.getText().toString().equals(ResourceUtil.getString(R.string.commit))) {//提交
                    submitButton.setBackground(ResourceUtil.createShape(getBaseContext(), getResources().getColor(R.color.color_cccccc), 2, getResources().getColor(R.color.color_cccccc), 90));
                    codeText = phoneInput.getInputText().toString();
                    // A null or blank code shakes the input row and sends nothing.
                    boolean hasError = codeText == null || codeText.trim().equals("");
                    if (hasError) {
                        ShakeHelper.getInstance().shake(ChangePhoneNumActivity.this, dialogLayout);
                        return;
                    } else {
                        //根据接口状态走下面流程
                        if (currentMode == 2) {
                            // In mode 2, after onVerifyCodeSubmitted, the code goes out with the
                            // action "verify" when verifyStatus is "3" and "update" otherwise.
                            // Before that it goes to submitVerifyCode with type 1.
                            if (statusVerify.equals(verifyStatus)) {
                                controller.submitVerifyInfo(phoneNumber, "", codeText, "verify");
                            } else {
                                controller.submitVerifyInfo(phoneNumber, "", codeText, "update");
                            }
                        } else {
                            AppHelper.hideKeyboardForActivity(ChangePhoneNumActivity.this);
                            controller.submitVerifyCode(phoneNumber, codeText, submitCode, 1);
                        }
                    }
                } else if (submitButton.getText().toString().equals(ResourceUtil.getString(R.string.next))) {
                    // The phone step reuses the phoneInput field, so the typed text replaces
                    // phoneNumber before it is checked.
                    phoneNumber = phoneInput.getInputText().toString();
                    Logger.d("foreigh", phoneNumber + "===");
                    if (phoneNumber == null || phoneNumber.trim().equals("")) {
                        ShakeHelper.getInstance().shake(ChangePhoneNumActivity.this, dialogLayout);
                        return;
                    } else {
                        AppHelper.hideKeyboardForActivity(ChangePhoneNumActivity.this);
                        if (statusVerify.equals(verifyStatus)) {
                            // 验证手机号接口
                            controller.verifyCode(phoneNumber, "verify");
                        } else {
                            // Any status other than "3", null included, requests "binding".
                            controller.verifyCode(phoneNumber, "binding");
                        }
                    }
                }
            }
        });

        // This watcher attaches only to the phone input that initPhoneStep built above. Inputs
        // from later rebuilds have their own watchers, and those do not touch clearButton.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    submitButton.setBackground(ResourceUtil.createShape(getBaseContext(), getResources().getColor(R.color.gift_tab_bg), 2, getResources().getColor(R.color.gift_tab_bg), 90));
                    clearButton.setVisible(true);
                } else {
                    submitButton.setBackground(ResourceUtil.createShape(getBaseContext(), getResources().getColor(R.color.color_cccccc), 2, getResources().getColor(R.color.color_cccccc), 90));
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        // Sets a 20-character limit on that same first phone input, after initPhoneStep had set
        // 11.
        phoneInput.setMaxLength(20, new IUIInputLimitListener() {
            @Override
            public void onLimitReached() {
            }
        });
        // Created after the views it updates, and its listener is set before controller.init()
        // runs at the end of this method.
        controller = new ChangePhoneActivityController();
        controller.setListener(new IChangePhoneActivityController.IChangePhoneActivityControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            @Override
            public void onSubmitSucceeded(String text) {
            }

            @Override
            public void onChangeSucceeded(int type) {

                // Only type 0 rebuilds the code step; other types are ignored.
                if (type == 0) {

                    showVerifyStep();
                }
            }

            @Override
            public void showError(String errorMessage) {
                if (installDialog != null
                        && installDialog.isShowing()) {
                    installDialog.dismiss();
                }
                // The "" + prefix turns a null message into the text "null" rather than failing.
                // The toast sits 24 below the title bar.
                Toasts.showToast(ChangePhoneNumActivity.this, "" + errorMessage,
                        titleBar.getHeight() + 24);
            }

            @Override
            public void onVerifyCodeChecked() {
                // Switching the label to next makes the following click take the phone-number
                // branch of the submit handler.
                submitButton.setText(ResourceUtil.getString(R.string.next));

                for (int i = 0; i < tabViews.length; i++) {
                    if (i == 1) {
                        TextStyler.applyStyle(tabViews[i], 11);
                    } else {
                        TextStyler.applyStyle(tabViews[i], 9);
                    }
                }
                // Expects a countdown to have started, which holds because onCreate ends with
                // showVerifyStep. countdownSeconds is not reset, so a countdown stopped after
                // showing 42 resumes at 41 in the next code step.
                countdownTimer.cancel();
                bodyLayout.clearChildren();
                checkErrorText.setVisible(false);
                initPhoneStep();

            }

            @Override
            public void showChangePhoneMessage(String msg) {
                Toasts.showToast(ChangePhoneNumActivity.this, "" + msg,
                        titleBar.getHeight() + 24);
                // Finishes one second after the toast unless errorCode is "isThridLogin" and the
                // button does not read ty_qd. In that case the page stays open.
                if (!errorCode.equals("isThridLogin") || submitButton.getText().toString().trim().equals(ResourceUtil.getString(R.string.ty_qd))) {
                    MainThreadDispatcher.postTaskDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onVerifyCodeSubmitted() {
                // Mode 2 sends the next commit to submitVerifyInfo and makes showVerifyStep
                // highlight the third tab.
                currentMode = 2;
                for (int i = 0; i < tabViews.length; i++) {
                    if (i == 2) {
                        TextStyler.applyStyle(tabViews[i], 11);
                    } else {
                        TextStyler.applyStyle(tabViews[i], 9);
                    }
                }
                checkErrorText.setVisible(true);
                bodyLayout.clearChildren();
                initCodeStep();
                // Status "2" sends the code with typeBinding and status "3" with typeVerifyOld,
                // both with flag 2 and the selected country code. Any other status shows the code
                // step and starts the countdown but sends no code.
                String cycode = countryCodeText.getText().toString().trim();
                // countryCodeText still refers to the view of the phone step that was just
                // cleared, so the country picked there is the one used.
                if (statusUpdate.equals(verifyStatus)) {//验证码
                    sendSmsCode(phoneNumber, typeBinding, 2, cycode);
                } else if (statusVerify.equals(verifyStatus)) {
                    sendSmsCode(phoneNumber, typeVerifyOld, 2, cycode);
                } else {
                    return;
                }
            }

            @Override
            public void onPhoneChanged() {
                // Closes the screen as soon as the controller signals the change.
                finish();
            }

            @Override
            public void onSubmitFailed(String message) {
                // A new dialog is built for each failure and shows the controller's message as it
                // is.
                ConfirmDialog dialog = new ConfirmDialog(ChangePhoneNumActivity.this);
                dialog.setMessage(message);
                dialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase ui) {
                    }

                    @Override
                    public void onRightClicked(IUIViewBase ui) {
                        // Confirming reuses onVerifyCodeChecked, so accepting a number already in use
                        // goes straight to the code step. The left button only closes the dialog.
                        onVerifyCodeChecked();
                    }
                });
                dialog.show();
            }

            @Override
            public void showVerifyError(String msg) {
                // Handled like showError: installDialog is dismissed if it is showing, then a
                // toast appears 24 below the title bar.
                if (installDialog != null
                        && installDialog.isShowing()) {
                    installDialog.dismiss();
                }
                Toasts.showToast(ChangePhoneNumActivity.this, "" + msg,
                        titleBar.getHeight() + 24);
            }
        });
        // Countries must be loaded before initCountryPicker hands them to the list.
        loadCountryData();
        initCountryPicker();
        // Registers the install prompt. onResume registers it again only when ShareManager holds
        // no listener, and onDestroy clears it.
        ShareManager.defaultManager(getApplicationContext()).setiShowInstallDialog(installDialogListener);

        controller.init();
        // Ends on the code step with the commit label, the first tab highlighted and the countdown
        // running.
        showVerifyStep();

    }


    @Override
    protected void onDestroy() {
        // Clears the shared ShareManager listener so it stops calling into this finished activity.
        ShareManager.defaultManager(this).setiShowInstallDialog(null);
        // Stops the countdown so no more ticks post updateCountdown after destruction.
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        try {
            // Any exception raised while unregistering from the SMS SDK is ignored.
            SMSController.unregisterHandler();
        } catch (Exception e) {
            // 忽略
        }

        super.onDestroy();
        ActivityRegistry.unregister(this);
    }

    @Override
    protected void onKeyBack() {
        super.onKeyBack();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The install prompt is dismissed whenever the screen leaves the foreground.
        if (installDialog != null && installDialog.isShowing()) {
            installDialog.dismiss();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registers the listener again only when the slot is empty, so a listener set by another
        // screen is left in place.
        if (ShareManager.defaultManager(getApplicationContext()).getiShowInstallDialog() == null) {
            ShareManager.defaultManager(getApplicationContext()).setiShowInstallDialog(installDialogListener);
        }
        if (installDialog != null && installDialog.isShowing()) {
            installDialog.dismiss();
        }
    }
}
