/*
 * Runs a phone-verification screen: the user picks a country code, enters a phone number, requests
 * an SMS code, types it in and presses next, which either binds the phone or registers with it.
 * onCreate reads the intent extras, builds the title bar, tip strip, input form, next button,
 * error link and a hidden country picker, then wires a VerifyPhoneNumberController and a
 * LoginController and loads a system switch. The switch sets shareSmsOff, which decides whether
 * sendSms goes through the SMS SDK, whose results arrive in handleMessage, or through the
 * controller. A timer posts one tickCountdown per second to the main thread to drive the resend
 * label. The error link replaces the form with a feedback page.
 */
package com.ralnenix.karaoke.phone.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.ralnenix.karaoke.impls.controller.VerifyPhoneNumberController;
import com.ralnenix.karaoke.impls.controller.login.LoginController;
import com.ralnenix.karaoke.impls.controller.PreferenceUtil;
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
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IVerifyPhoneNumberActivityController;
import com.ralnenix.karaoke.interfaces.controller.me.ILoginActivityController;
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
import com.ralnenix.karaoke.phone.util.PreferencesHelper;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so the Handler built in initSmsSdk delivers SMS SDK events to
 * handleMessage. Implements OnTouchListener so touches on the root view hide the soft keyboard.
 */
public class VerifyPhoneNumberActivity extends BaseActivity implements Handler.Callback, android.view.View.OnTouchListener {

    TitleBarView titleView;
    /**
     * Each row is a map with keys "country" and "code", filled from countryList in
     * initCountryList.
     */
    IUIRecyclerViewWithData<HashMap<String, String>> countryListView;
    /**
     * Taken from the "tips1" intent extra and shown in the grey strip under the title.
     */
    String tips1;
    EditTextView phoneInput;
    IUIImageView clearPhoneButton;
    /**
     * Its text doubles as state. Clicks act only while the text equals the send_code or reSend
     * string. During the countdown the text is a number plus the reSendSencond suffix, so clicks
     * are ignored.
     */
    UITextView sendCodeView;
    /**
     * Clicks act only while its text equals the next string.
     */
    UITextView nextButton;
    /**
     * Starts as "+86". Its trimmed text, including the plus sign, is the country code passed to
     * sendSms, bindPhone, registerWithPhone and showPageLongForm.
     */
    UITextView countryCodeView;
    UITextView countryNameView;
    /**
     * Starts hidden. A click removes the form through removeTipViews and then builds the feedback
     * page.
     */
    UITextView errorView;
    IUILinearLayout tipLayout;
    IUILinearLayout topLayout;
    IUILinearLayout bottomLayout;
    private IUIRelativeLayout phoneInputLayout;
    private UIRelativeLayout verifyCodeLayout;
    private EditTextView verifyCodeInput;
    /**
     * Created only in showFeedbackPage. initThirdLoginMenu adds views into it, so that method must
     * run after it exists.
     */
    UIRelativeLayout feedbackLayout;
    UILinearLayout thirdLoginMenu;
    /**
     * A transparent layer added under the country list. Tapping it closes the list.
     */
    IUILinearLayout countryListMask;
    IPageSwitcher pageSwitcher;
    IVerifyPhoneNumberActivityController controller;
    LoadingDialog installDialog;
    LoginController loginController;
    /**
     * Set from the phone input by the send and next clicks and by the code input watcher.
     * onCodeSent passes it on.
     */
    String phoneNumber;
    /**
     * The typed SMS code, read when next is pressed.
     */
    String emailCode;
    String userName;
    String isThird;
    String uid;
    String nickname;
    /**
     * From the "type" intent extra, -1 when absent. It is only passed on to showPageLongForm.
     */
    int loginType = -1;
    /**
     * Remaining seconds of the resend countdown. It is reset to 60 when the countdown expires or
     * when next is pressed.
     */
    int countdownSeconds = 60;
    /**
     * startCountdown replaces the timer and the task on every call. tickCountdown and onDestroy
     * cancel them.
     */
    Timer countdownTimer = null;
    TimerTask countdownTask = null;
    int step = 1;
    /**
     * Decides whether the third-account menu on the feedback page is visible or invisible. Nothing
     * shown here changes it from true.
     */
    boolean showBottomMenu = true;
    private LoadingDialog2 loadingDialog;
    /**
     * Built by loadCountryCodes. The country list items index into it by position, so its order
     * must match the displayed rows.
     */
    private ArrayList<HashMap<String, String>> countryList;
    int TYPE_NONE = 0;
    int TYPE_CHECK = 1;
    int TYPE_SEND = 2;
    int TYPE_VERIFY = 3;
    int TYPE_REGISTER = 4;
    int TYPE_LOGIN = 5;
    /**
     * From the "setPassWordType" intent extra. A value of 1 makes next call bindPhone; any other
     * value, including the default -1, calls registerWithPhone.
     */
    int setPasswordType = -1;
    private boolean submitting = false;
    /**
     * Registered with ShareManager in onCreate and again in onResume when none is set. When asked,
     * it shows a confirm dialog whose text and right button say update or install. The left button
     * dismisses installDialog if it is showing; the right button calls ShareManager install.
     */
    private ShareManager.IShowInstallDialog installDialogCallback = new ShareManager.IShowInstallDialog() {
        @Override
        public void show(boolean update) {
            DialogHelper.showConfirmDialog(VerifyPhoneNumberActivity.this, ResourceUtil.getString(update ? R.string.needUpdate : R.string.needInstall), new ConfirmDialog.ButtonClickListener() {
                @Override
                public void onLeftClicked(IUIViewBase object) {
                    if (installDialog != null && installDialog.isShowing()) {
                        installDialog.dismiss();
                    }
                }

                @Override
                public void onRightClicked(IUIViewBase object) {
                    // 右侧按钮
                    ShareManager.defaultManager(getApplicationContext()).install();
                }
            }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(update ? R.string.update : R.string.install)});
        }
    };
    private int pendingState = 0;
    private int pendingType = -1;
    /**
     * Country list visibility state: 0 means hidden, 1 means shown. The country row click toggles
     * it; picking an item or tapping the mask sets it back to 0.
     */
    private int countryListState = 0;
    /**
     * Stays -1 until checkSystemSwitch succeeds. Only the value 1 routes sending through
     * SMSController and sets up the SMS SDK.
     */
    private int shareSmsOff = -1;
    /**
     * Any broadcast with action "verify" finishes this screen. It is registered in onResume and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver verifyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    String tips3;
    String tips2;
    /**
     * From the "tlId" intent extra. It is forwarded to registerWithPhone, showPageLongForm and
     * showDialogUrlPair.
     */
    String tlId;
    /**
     * Loaded from a string array resource in onCreate.
     */
    String[] shareItems;

    /**
     * Chooses the sending route. When shareSmsOff is 1, the SMS SDK sends to the country code and
     * phone, and its results come back through handleMessage. Otherwise controller.sendCode is
     * called with zero for both numeric arguments. For example, if the switch request failed,
     * shareSmsOff is still -1, so the controller route is taken.
     */
    private void sendSms(String phone, int type, int step, String countryCode) {
        if (shareSmsOff > 0 && shareSmsOff == 1) {
            SMSController.sendSMS(countryCode, phone);
        } else {
            controller.sendCode(phone, 0, 0, countryCode);
        }
    }

    /**
     * Obtains the SMS SDK instance with the application context, then registers a Handler whose
     * callback is this activity so SDK events reach handleMessage. It runs only from the switch
     * result when shareSmsOff is 1; onDestroy unregisters the handler.
     */
    private void initSmsSdk() {
        SMSController.getInstance(getApplicationContext());
        SMSController.setParameter(new Handler(this));
    }

    /**
     * Pairs the country-name and phone-code resource arrays by index. The loop length comes from
     * the country array, so the phoneCode array must be at least as long or indexing throws. The
     * log line prints both lengths to help spot a mismatch. This must run before initCountryList,
     * whose item count and click handler read countryList.
     */
    private void loadCountryCodes() {
        String[] country = getResources().getStringArray(R.array.country);
        String[] countryNumber = getResources().getStringArray(R.array.phoneCode);
        Logger.e("length", country.length + "===" + countryNumber.length);
        countryList = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < country.length; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("country", country[i]);
            map.put("code", countryNumber[i]);
            countryList.add(map);
        }
    }


    /**
     * 提交问题
     */
    private void showFeedbackPage() {
        // Replaces the form with a feedback page and is reached from the error link after
        // removeTipViews. The page has three toggle rows, a submit button that sends the chosen
        // reasons joined by commas, and the third-account menu. The flag is set so the page state
        // is recorded.
        submitting = true;
        if (titleView != null) {
            titleView.setTitle(ResourceUtil.getString(R.string.submitquestion));
        }
        // Placed under the title bar and filled below. initThirdLoginMenu later anchors its views
        // inside it.
        feedbackLayout = new UIRelativeLayout(this);
        feedbackLayout.setViewId(49);
        feedbackLayout.setSize(-1, -1);
        feedbackLayout.addRule(14);
        root.addView(feedbackLayout, -1, 3, titleView.getViewId());
        // A vertical column holding three rows. Each row is an image used as a checkbox plus a
        // label.
        UILinearLayout bottomLayout = new UILinearLayout(this);
        bottomLayout.setBounds(0, 168, -2, -2);
        bottomLayout.setVertical(true);
        bottomLayout.addRule(14);
        feedbackLayout.addView(bottomLayout);
        UILinearLayout bottomLayout1 = new UILinearLayout(this);
        bottomLayout1.setBounds(0, 0, -2, -2);
        bottomLayout1.addRule(14);
        bottomLayout.addView(bottomLayout1);
        UILinearLayout bottomLayout2 = new UILinearLayout(this);
        bottomLayout2.setBounds(0, 72, -2, -2);
        bottomLayout2.setVertical(false);
        bottomLayout2.addRule(14);
        bottomLayout.addView(bottomLayout2);
        UILinearLayout bottomLayout3 = new UILinearLayout(this);
        bottomLayout3.setBounds(0, 72, -2, -2);
        bottomLayout3.setVertical(false);
        bottomLayout3.addRule(14);
        bottomLayout.addView(bottomLayout3);
        // The image tag holds the checked state as the string "true" or "false". Clicks swap the
        // tag and the drawable together, and submit reads the tag back.
        final UIImageView btn_image01 = new UIImageView(this);
        btn_image01.setBounds(0, 5, 60, 60);
        btn_image01.setImageResource(R.drawable.k40_xzhy_wdj);
        btn_image01.setGravity(17);
        btn_image01.setTag("false");
        bottomLayout1.addView(btn_image01);

        final UITextView btn_text01 = new UITextView(this);
        btn_text01.setBounds(30, 0, -2, -2);
        TextStyler.applyStyle(btn_text01, 2);
        btn_text01.setGravity(17);
        btn_text01.setText(ResourceUtil.getString(R.string.notReceiveCheckCode));
        bottomLayout1.addView(btn_text01);

        final UIImageView btn_image02 = new UIImageView(this);
        btn_image02.setBounds(0, 5, 60, 60);
        btn_image02.setTag("false");
        btn_image02.setImageResource(R.drawable.k40_xzhy_wdj);
        btn_image02.setGravity(17);
        bottomLayout2.addView(btn_image02);

        final UITextView btn_text02 = new UITextView(this);
        btn_text02.setBounds(30, 0, -2, -2);
        TextStyler.applyStyle(btn_text02, 2);
        btn_text02.setGravity(17);
        btn_text02.setText(ResourceUtil.getString(R.string.checkCodeSendTimeOut));
        bottomLayout2.addView(btn_text02);

        final UIImageView btn_image03 = new UIImageView(this);
        btn_image03.setBounds(0, 5, 60, 60);
        btn_image03.setTag("false");
        btn_image03.setImageResource(R.drawable.k40_xzhy_wdj);
        btn_image03.setGravity(17);
        bottomLayout3.addView(btn_image03);

        final UITextView btn_text03 = new UITextView(this);
        btn_text03.setBounds(30, 0, -2, -2);
        TextStyler.applyStyle(btn_text03, 2);
        btn_text03.setGravity(17);
        btn_text03.setText(ResourceUtil.getString(R.string.sendCheckCodeError));
        bottomLayout3.addView(btn_text03);

        // The whole row is clickable. Each click flips the tag and shows the matching drawable, so
        // two clicks return the row to unchecked.
        bottomLayout1.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase object) {
                String value = btn_image01.getTagString();
                if ("false".equals(value)) {
                    btn_image01.setTag("true");
                    btn_image01.setImageResource(R.drawable.k40_tongyong_gxtb_dj);

                } else {
                    btn_image01.setTag("false");
                    btn_image01.setImageResource(R.drawable.k40_xzhy_wdj);
                }
            }
        });

        bottomLayout2.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase object) {
                String value = btn_image02.getTagString();
                if ("false".equals(value)) {
                    btn_image02.setTag("true");
                    btn_image02.setImageResource(R.drawable.k40_tongyong_gxtb_dj);
                } else {
                    btn_image02.setTag("false");
                    btn_image02.setImageResource(R.drawable.k40_xzhy_wdj);
                }
            }
        });

        bottomLayout3.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase object) {
                String value = btn_image03.getTagString();
                if ("false".equals(value)) {
                    btn_image03.setTag("true");
                    btn_image03.setImageResource(R.drawable.k40_tongyong_gxtb_dj);
                } else {
                    btn_image03.setTag("false");
                    btn_image03.setImageResource(R.drawable.k40_xzhy_wdj);
                }
            }
        });

        UIButton submitButton = new UIButton(this);
        submitButton.setViewId(32);
        submitButton.setBounds(0, 600, 692, 104);
        submitButton.setText(ResourceUtil.getString(R.string.submitquestion));
        submitButton.setDrawablePadding(0);
        TextStyler.applyStyle(submitButton, 5);
        submitButton.setGravity(17);
        submitButton.addRule(14);
        submitButton.setBackground(ResourceUtil.createShape(VerifyPhoneNumberActivity.this, getResources().getColor(R.color.gift_tab_bg), 1, 0, 45));
        feedbackLayout.addView(submitButton, -1, 3, titleView.getViewId());
        submitButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase object) {
                // Joins the labels of the checked rows with commas. For example, rows 1 and 3
                // checked gives "label1,label3"; only row 2 checked gives "label2" with no leading
                // comma.
                StringBuffer sb = new StringBuffer();
                String value = btn_image01.getTagString();
                if ("true".equals(value)) {
                    sb.append(btn_text01.getText());
                }
                String value2 = btn_image02.getTagString();
                if ("true".equals(value2)) {
                    if (sb.length() > 0) {
                        sb.append("," + btn_text02.getText());
                    } else {
                        sb.append(btn_text02.getText());
                    }
                }
                String value3 = btn_image03.getTagString();
                if ("true".equals(value3)) {
                    if (sb.length() > 0) {
                        sb.append("," + btn_text03.getText());
                    } else {
                        sb.append(btn_text03.getText());
                    }
                }
                // With nothing checked, a toast asks for a choice and no request is sent.
                if (sb.toString().length() == 0) {
                    Toasts.showToast(VerifyPhoneNumberActivity.this, ResourceUtil.getString(R.string.not_select_problem), titleView.getTitleHeight() + 24);
                } else {
                    // Sends the joined text through addUserShield with type 1. onLoadComplete
                    // casts its result and forwards it to onResult, which shows the thanks toast;
                    // a failure shows the send_fail toast.
                    BusinessProvider.getChatBusiness().addUserShield(sb.toString(), 1, new IBusinessListener() {
                        public void onResult(IBaseBusinessResult result, Object obj) {
                            Toasts.showToast(VerifyPhoneNumberActivity.this, ResourceUtil.getString(R.string.submitted_thanks_feedback), titleView.getTitleHeight() + 24);
                        }

                        @Override
                        public void onLoading(Object obj) {

                        }

                        @Override
                        public void onLoadComplete(Object resultt, Object obj) {
                            onResult((IBaseBusinessResult) resultt, obj);
                        }

                        @Override
                        public void onLoadFailed(IDataSourceError error, Object obj) {
                            Toasts.showToast(VerifyPhoneNumberActivity.this, ResourceUtil.getString(R.string.send_fail), titleView.getTitleHeight() + 24);
                        }
                    }, null);
                }
            }
        });

        // Must come after feedbackLayout is created because the menu is added into it. INVISIBLE
        // keeps the menu's space in the layout, whereas GONE would not.
        initThirdLoginMenu();
        if (!showBottomMenu) {
            if (thirdLoginMenu != null) {
                thirdLoginMenu.setVisibility(View.INVISIBLE);
            }
        } else {
            if (thirdLoginMenu != null) {
                thirdLoginMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Removes the form views from root before the feedback page is built. Each null check lets it
     * run even if a view was never created. The phone and code rows live inside topLayout, so they
     * go with it; the country list and mask stay in root.
     */
    private void removeTipViews() {
        if (topLayout != null) {
            root.removeView(topLayout.getView());
        }
        if (tipLayout != null) {
            root.removeView(tipLayout.getView());
        }
        if (bottomLayout != null) {
            root.removeView(bottomLayout.getView());
        }
        if (nextButton != null) {
            root.removeView(nextButton.getView());
        }
        if (errorView != null) {
            root.removeView(errorView.getView());
        }
    }

    /**
     * 初始化国家地区列表
     */
    private void initCountryList() {
        // Builds the hidden country popup and its mask. It needs titleView for positioning and
        // countryList for data, so onCreate calls it after initTitleBar and loadCountryCodes.
        countryListView = new RecyclerViewWithData<HashMap<String, String>>(this);
        countryListView.setBounds(70, -2, 610, 920);
        countryListView.setBackground(getResources().getDrawable(R.drawable.k40_zc_tk));
        countryListView.setLeftMargin(70);
        countryListView.setTopMargin(292);
        countryListView.setPadding(32, 32, 9, 9);
        countryListView.setVisibility(8);
        countryListView.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        countryListView.setLayoutManager(new LinearLayoutManager(this));
        // Every row has type 1, so a single CountryListItem layout serves all rows.
        countryListView.setItemWithTypeListener(new IListViewItemWithTypeListener<HashMap<String, String>>() {
            @Override
            public int getItemTypeCount() {
                return countryList.size();
            }

            @Override
            public int getItemType(HashMap<String, String> s) {
                return 1;
            }

            @Override
            public IUIListItem<HashMap<String, String>> createItem(int type) {
                // Each item reads its own position when clicked and looks that index up in
                // countryList. If the code is present, the plus-prefixed code is shown and then
                // the name if present. The list and mask always close, and the state returns to 0.
                final CountryListItem countryItem = new CountryListItem(getBaseContext());
                countryItem.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase object) {
                        String code = countryList.get(countryItem.getPosition()).get("code");
                        String country = countryList.get(countryItem.getPosition()).get("country");
                        Logger.log("index==", "==" + countryItem.getPosition());
                        if (code != null) {
                            countryCodeView.setText("+" + code);
                            if (country != null) {
                                countryNameView.setText(country);
                            }
                        }
                        countryListView.setVisibility(View.GONE);
                        countryListMask.setVisibility(View.GONE);
                        countryListState = 0;
                    }
                });
                return countryItem;
            }
        });
        countryListMask = new UILinearLayout(this);
        countryListMask.setViewId(44);
        countryListMask.setSize(1080, 1788);
        countryListMask.setVisibility(View.GONE);
        countryListMask.setBackgroundColor(0);
        // The mask is added before the list so the list is drawn above it. Taps outside the list
        // then land on the mask and close both.
        root.addView(countryListMask, -1, 3, titleView.getViewId());
        countryListMask.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase object) {
                countryListMask.setVisibility(View.GONE);
                countryListView.setVisibility(View.GONE);
                countryListState = 0;
            }
        });
        root.addView(countryListView, -1, 3, titleView.getViewId());
        countryListView.notifyDataSetChanged();
        countryListView.addItems(countryList);
    }

    private void checkSystemSwitch() {
        // Loads the system switch while the loading dialog shows. On success it stores the switch
        // in the login model, marks it loaded, reads shareSmsOff and, when that is 1, sets up the
        // SMS SDK. On failure it marks the model not loaded and leaves shareSmsOff at -1, so
        // sendSms uses the controller.
        BusinessFactory.getInstance().getLoginCorrelationBusiness().loadSystemSwitch(new IBusinessListener() {
            public void onResult(ISystemSwitchResult result, Object obj) {
                KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().setSwitchModel(result.getSystemSwitch());
                KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().setLoaded(true);
                shareSmsOff = result.getSystemSwitch().getShareSMSOff();
                if (shareSmsOff > 0 && shareSmsOff == 1) {
                    initSmsSdk();
                }
                hideLoadingDialog();
            }

            @Override
            public void onLoading(Object obj) {
                showLoadingDialog();
            }

            @Override
            public void onLoadComplete(Object result, Object obj) {
                onResult((ISystemSwitchResult) result, obj);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object obj) {
                hideLoadingDialog();
                KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().setLoaded(false);
            }
        }, null);
    }

    private void showLoadingDialog() {
        // Guarded so repeated onLoading calls do not show the dialog twice.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoadingDialog() {
        // Guarded so a failure after a success, or a call without a prior show, does not dismiss
        // twice.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Cancels any previous timer and task first so repeated calls never stack ticks. hideLoading
     * and showCountdown can both call it, and each call restarts the schedule. countdownSeconds is
     * not reset here, so a restart continues from the current value.
     */
    void startCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // A daemon timer, so it never keeps the process alive.
        countdownTimer = new Timer(true);
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // The timer thread posts each tick to the main thread because tickCountdown
                // changes views.
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        tickCountdown();
                    }
                });
            }
        };
        // The first tick runs at once, then one runs every 1000 ms.
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    /**
     * Builds the title bar. The view id is set twice and the later value, 31, is the id other
     * views use when placed relative to titleView. The back button behaves like onKeyBack: it
     * cancels login, finishes, and shows the success page.
     */
    public void initTitleBar() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setViewId(200);
        titleView.setTitle(ResourceUtil.getString(R.string.checkPhoneNumber));
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.setViewId(31);
        root.addView(titleView);

        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase object) {
                KaraokeFactory.getInstance().getLoginFactory().getLoginManager().cancelLogin();
                finish();
                pageSwitcher.showSuccessPage();
            }

            @Override
            public void onRightClick(IUIViewBase object) {

            }
        });
    }

    /**
     * A grey strip with the tips1 text placed under the title. onCreate anchors topLayout below
     * its id, so this must run before that.
     */
    public void initTipLayout() {
        tipLayout = new UILinearLayout(this);
        tipLayout.setViewId(4055);
        tipLayout.setSize(-1, 100);
        tipLayout.setPadding(0, 0, 0, 0);
        tipLayout.setVertical(false);
        tipLayout.setBackgroundColor(getResources().getColor(R.color.color_F4F4F4));
        tipLayout.setGravity(17);
        root.addView(tipLayout, -1, 3, titleView.getViewId());
        UITextView containerTitle = new UITextView(this);
        containerTitle.setViewId(14);
        TextStyler.applyStyle(containerTitle, 63);
        containerTitle.setBounds(0, 0, -1, -2);
        containerTitle.setGravity(17);
        containerTitle.setText(tips1);
        tipLayout.addView(containerTitle);
    }

    /**
     * Fills topLayout, which onCreate creates just before calling this. It adds a country selector
     * row, the phone input row with clear and send controls, the code input row, and the tips2
     * text, in that order.
     */
    public void initPhoneLayout() {
        UIRelativeLayout phoneLayout = new UIRelativeLayout(this);
        phoneLayout.setViewId(33);
        phoneLayout.setBounds(0, 5, -1, -2);
        topLayout.addView(phoneLayout);
        UILinearLayout countryLayout = new UILinearLayout(this);
        countryLayout.setBounds(108, 0, -1, -2);
        countryLayout.setViewId(212);
        countryLayout.setLeftMargin(50);
        countryLayout.setGravity(19);
        countryLayout.setVertical(false);
        phoneLayout.addView(countryLayout, -1, 14, phoneLayout.getViewId(), -1, phoneLayout.getViewId());

        DividerView divider = new DividerView(this);
        divider.setViewId(34);
        divider.setSize(-1, 1);
        divider.setTopMargin(15);
        divider.setBottomMargin(15);
        divider.setBackgroundColor(0xffdddddd);
        phoneLayout.addView(divider, -1, 14, phoneLayout.getViewId(), 3, countryLayout.getViewId());

        UILinearLayout inputLayout = new UILinearLayout(this);
        inputLayout.setSize(-1, -2);
        inputLayout.setViewId(213);
        inputLayout.setLeftMargin(40);
        inputLayout.setGravity(19);
        inputLayout.setVertical(false);
        phoneLayout.addView(inputLayout, -1, 14, phoneLayout.getViewId(), 3, divider.getViewId());

        // The default "+86" stays until a country item is picked.
        countryCodeView = new UITextView(this);
        countryCodeView.setViewId(39000);
        countryCodeView.setSize(-2, -2);
        countryCodeView.setDrawablePadding(0);
        countryCodeView.setText("+86");
        TextView ctv = (TextView) countryCodeView.getView();
        ctv.setCompoundDrawables(null, null, null, null);
        // Hides the keyboard, then does nothing while the list is missing or refreshing. Otherwise
        // it toggles the list and mask using countryListState and refreshes the list when opening.
        countryLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase object) {
                hideKeyboard();
                if (countryListView == null || countryListView.isRefreshing()) {
                    return;
                } else if (countryListState == 0) {
                    countryListView.setVisibility(View.VISIBLE);
                    countryListMask.setVisibility(View.VISIBLE);
                    countryListView.notifyDataSetChanged();
                    countryListState = 1;
                } else {
                    countryListView.setVisibility(View.GONE);
                    countryListMask.setVisibility(View.GONE);
                    countryListState = 0;
                }
            }
        });
        TextStyler.applyStyle(countryCodeView, 39);
        countryCodeView.setBackgroundColor(0);
        countryLayout.addView(countryCodeView);

        countryNameView = new UITextView(this);
        countryNameView.setSize(-2, -2);
        countryNameView.setPadding(20, 0, 0, 0);
        TextStyler.applyStyle(countryNameView, 39);
        countryNameView.setBackgroundColor(0);
        countryNameView.setText(ResourceUtil.getString(R.string.nameCountry));
        countryLayout.addView(countryNameView);

        UIImageView countryIcon = new UIImageView(this);
        countryIcon.setSize(-2, -2);
        countryIcon.setGravity(80);
        countryIcon.setImageResource(R.drawable.k40_tongyong_xxjt_hs_dj);
        countryLayout.addView(countryIcon);

        phoneInputLayout = new UIRelativeLayout(this);
        phoneInputLayout.setViewId(33);
        phoneInputLayout.setSize(-1, 128);
        topLayout.addView(phoneInputLayout);

        UIImageView phoneIcon = new UIImageView(this);
        phoneIcon.setSize(-2, -2);
        phoneIcon.setLeftMargin(24);
        phoneIcon.setBackground(getResources().getDrawable(R.drawable.phoneregist_inputnum));
        phoneInputLayout.addView(phoneIcon, -1, 15, phoneInputLayout.getViewId(), 9, phoneInputLayout.getViewId());

        // Numeric single-line input limited to 11 characters.
        phoneInput = new EditTextView(this);
        phoneInput.setViewId(37);
        phoneInput.setBounds(85, 0, 500, -1);
        phoneInput.setHint(ResourceUtil.getString(R.string.input_phone_number));
        phoneInput.setSingleLine();
        TextStyler.applyStyle(phoneInput, 1);
        phoneInput.setHintTextColor(-12303292);
        phoneInput.setPadding(0, 0, 0, 0);
        phoneInput.setNumericInput();
        phoneInput.setBackgroundColor(0xffffffff);
        phoneInputLayout.addView(phoneInput, -1, 15, 1, phoneIcon.getViewId());
        // The clear button is shown only while the phone field has text.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clearPhoneButton.setVisible(true);
                } else {
                    clearPhoneButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                phoneInput.getInputText().toString();
            }
        });
        phoneInput.setMaxLength(11, new IUIInputLimitListener() {

            @Override
            public void onLimitReached() {
            }
        });

        clearPhoneButton = new UIImageView(this);
        clearPhoneButton.setViewId(440);
        clearPhoneButton.setSize(72, 72);
        clearPhoneButton.setBackground(getResources().getDrawable(R.drawable.k40_tongyong_srkqk_wdj));
        clearPhoneButton.setVisibility(View.INVISIBLE);
        phoneInputLayout.addView(clearPhoneButton, -1, 15, phoneInputLayout.getViewId(), 1, phoneInput.getViewId());
        clearPhoneButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase object) {
                phoneInput.setText("");
            }
        });

        sendCodeView = new UITextView(this);
        sendCodeView.setViewId(38);
        sendCodeView.setSize(211, 70);
        sendCodeView.setDrawablePadding(15);
        sendCodeView.setText(ResourceUtil.getString(R.string.send_code));
        sendCodeView.setGravity(17);
        TextStyler.applyStyle(sendCodeView, 14);
        sendCodeView.setBackground(ResourceUtil.createShape(this, 0, 2, 0xffdddddd, 45));
        phoneInputLayout.addView(sendCodeView, -1, 15, phoneInputLayout.getViewId(), 11, phoneInputLayout.getViewId());

        // Acts only while the label reads send_code or reSend, so taps during the countdown do
        // nothing. A blank number shakes the row; otherwise the number is checked with purpose
        // "verify". The SMS itself is sent from the controller listener's hideLoading.
        sendCodeView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase object) {
                if (sendCodeView.getText().toString().equals(ResourceUtil.getString(R.string.send_code)) || sendCodeView.getText().toString().equals(ResourceUtil.getString(R.string.reSend))) {
                    phoneNumber = phoneInput.getInputText().toString();
                    if (phoneNumber.trim().equals("") || phoneNumber == null) {
                        ShakeHelper.getInstance().shake(VerifyPhoneNumberActivity.this, phoneInputLayout);
                    } else {
                        controller.checkNumber(phoneNumber, "verify");
                    }
                }
            }
        });

        DividerView divider2 = new DividerView(this);
        divider2.setViewId(34);
        divider2.setBounds(0, 126, -1, 1);
        divider2.setBackgroundColor(0xffdddddd);
        phoneInputLayout.addView(divider2, 12);

        verifyCodeLayout = new UIRelativeLayout(this);
        verifyCodeLayout.setViewId(33);
        verifyCodeLayout.setSize(-1, -2);
        topLayout.addView(verifyCodeLayout);

        UILinearLayout verifyLayout = new UILinearLayout(this);
        verifyLayout.setBounds(0, 0, -1, -2);
        verifyLayout.setViewId(213);
        verifyLayout.setGravity(19);
        verifyCodeLayout.addView(verifyLayout, -1, 15, verifyCodeLayout.getViewId(), 3, divider2.getViewId());

        DividerView divider3 = new DividerView(this);
        divider3.setViewId(36);
        divider3.setSize(-1, 1);
        divider3.setTopMargin(38);
        divider3.setBackgroundColor(0xffdddddd);
        verifyCodeLayout.addView(divider3, -1, 14, verifyCodeLayout.getViewId(), 3, verifyLayout.getViewId());

        UIImageView verifyIcon = new UIImageView(this);
        verifyIcon.setSize(-2, -2);
        verifyIcon.setLeftMargin(24);
        verifyIcon.setImageResource(R.drawable.regist_phone_yzm);
        verifyCodeLayout.addView(verifyIcon, -1, 15);

        // Compound drawables are removed, and left padding of 80 leaves room for the icon drawn at
        // the row's left.
        verifyCodeInput = new EditTextView(this);
        verifyCodeInput.setViewId(37);
        verifyCodeInput.setBounds(5, 5, 500, -1);
        EditText ctv1 = (EditText) verifyCodeInput.getView();
        ctv1.setCompoundDrawables(null, null, null, null);
        verifyCodeInput.setHint(ResourceUtil.getString(R.string.emailCodeHint));
        verifyCodeInput.setMaxLength(11, new IUIInputLimitListener() {
            @Override
            public void onLimitReached() {

            }
        });
        verifyCodeInput.setSingleLine();
        TextStyler.applyStyle(verifyCodeInput, 1);
        verifyCodeInput.setHintTextColor(-12303292);
        verifyCodeInput.setBackgroundColor(0);
        verifyCodeInput.setNumericInput();
        verifyCodeInput.setPadding(80, 0, 0, 0);
        verifyLayout.addView(verifyCodeInput, 1, 16);

        final UIImageView verifyCodeIcon = new UIImageView(this);
        verifyCodeIcon.setViewId(440);
        verifyCodeIcon.setBounds(0, 5, -2, -2);
        verifyCodeIcon.setImageDrawable(getResources().getDrawable(R.drawable.k40_tongyong_srkqk_dj));
        verifyCodeIcon.setVisibility(View.INVISIBLE);
        verifyCodeIcon.setGravity(16);
        verifyLayout.addView(verifyCodeIcon, 1, 16);
        verifyCodeIcon.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase object) {
                verifyCodeInput.setText("");
            }
        });

        // Shows the clear icon only while a code is typed. Once the phone field has text, the next
        // button gets the highlight colour when a code is present and grey when it is empty. For
        // example, with a phone filled in and a code of "1" it is highlighted; if the phone is
        // empty the background is left unchanged.
        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    verifyCodeIcon.setVisible(true);
                } else {
                    verifyCodeIcon.setVisibility(View.INVISIBLE);
                }
                phoneNumber = phoneInput.getInputText().toString();
                if (phoneNumber != null && phoneNumber.length() > 0) {
                    if (s.length() > 0) {
                        nextButton.setBackground(ResourceUtil.createShape(VerifyPhoneNumberActivity.this.getBaseContext(), VerifyPhoneNumberActivity.this.getResources().getColor(R.color.gift_tab_bg), 2, VerifyPhoneNumberActivity.this.getResources().getColor(R.color.gift_tab_bg), 90));
                    } else {
                        nextButton.setBackground(ResourceUtil.createShape(VerifyPhoneNumberActivity.this.getBaseContext(), VerifyPhoneNumberActivity.this.getResources().getColor(R.color.color_cccccc), 2, VerifyPhoneNumberActivity.this.getResources().getColor(R.color.color_cccccc), 90));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyCodeInput.getInputText().toString();

            }
        });

        UITextView tipText = new UITextView(this);
        tipText.setViewId(35);
        tipText.setBounds(0, 60, -1, -2);
        TextStyler.applyStyle(tipText, 20);
        tipText.setText(tips2);
        topLayout.addView(tipText);

    }

    /**
     * Each tick while seconds remain shows the count with the resend suffix and decrements.
     * Starting at 60, the labels read 60 down to 1. The tick that finds 0 cancels the task and
     * timer, resets to 60, re-enables sending and shows the reSend text, which makes the send
     * click active again. That is 61 ticks, about 60 seconds.
     */
    public void tickCountdown() {
        if (countdownSeconds > 0) {
            sendCodeView.setText(countdownSeconds + ResourceUtil.getString(R.string.reSendSencond));
            sendCodeView.setBackgroundResource(R.drawable.k40_ugc_bt_wdj);
            TextStyler.applyStyle(sendCodeView, 13);
            countdownSeconds--;
        } else {
            if (countdownTask != null) {
                countdownTask.cancel();
            }
            countdownTimer.cancel();
            countdownSeconds = 60;
            sendCodeView.setEnabled(true);
            sendCodeView.setText(ResourceUtil.getString(R.string.reSend));
            sendCodeView.setTextColor(-1);
            sendCodeView.setBackground(ShapeDrawables.createRoundedRect(45, -13649668));
        }
    }

    /**
     * Hides the soft keyboard for the focused view. When nothing has focus, getCurrentFocus
     * returns null, and the resulting exception is swallowed.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager imm1 = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm1.hideSoftInputFromWindow(this.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the third-account row and the contact-service text inside feedbackLayout, so it can
     * only run from showFeedbackPage. The middle text cancels login, resets the controller and
     * shows the success page without finishing this screen. The contact text sits above the menu,
     * with a divider on each side aligned to it.
     */
    public void initThirdLoginMenu() {
        thirdLoginMenu = new UILinearLayout(this);
        thirdLoginMenu.setViewId(4444);
        thirdLoginMenu.setSize(-2, -2);
        thirdLoginMenu.setBottomMargin(144);
        feedbackLayout.addView(thirdLoginMenu, -1, 12, root.getViewId(), 14, root.getViewId());

        UITextView button1 = new UITextView(this);
        button1.setSize(-2, -2);
        button1.setText(ResourceUtil.getString(R.string.to_use));
        TextStyler.applyStyle(button1, 13);
        thirdLoginMenu.addView(button1);

        UITextView button2 = new UITextView(this);
        button2.setViewId(4545);
        button2.setSize(-2, -2);
        button2.setText(ResourceUtil.getString(R.string.third_account));
        TextStyler.applyStyle(button2, 11);
        thirdLoginMenu.addView(button2);

        button2.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase object) {
                KaraokeFactory.getInstance().getLoginFactory().getLoginManager().cancelLogin();
                controller.reset();
                pageSwitcher.showSuccessPage();
            }
        });

        UITextView button3 = new UITextView(this);
        button3.setSize(-2, -2);
        button3.setText(ResourceUtil.getString(R.string.to_login));
        TextStyler.applyStyle(button3, 13);
        thirdLoginMenu.addView(button3);

        UITextView bottomTips = new UITextView(this);
        bottomTips.setViewId(8072);
        bottomTips.setSize(-2, -2);
        bottomTips.setText(ResourceUtil.getString(R.string.contact_service));
        bottomTips.setBottomMargin(88);
        TextStyler.applyStyle(bottomTips, 3);
        feedbackLayout.addView(bottomTips, -1, 2, thirdLoginMenu.getViewId(), 14, root.getViewId());

        DividerView dividerLeft = new DividerView(this);
        dividerLeft.setViewId(8071);
        dividerLeft.setSize(168, 2);
        dividerLeft.setRightMargin(20);
        dividerLeft.setBackgroundColor(0xffdddddd);
        feedbackLayout.addView(dividerLeft, -1, 0, bottomTips.getViewId(), 8, bottomTips.getViewId());

        DividerView dividerRight = new DividerView(this);
        dividerRight.setViewId(8073);
        dividerRight.setSize(168, 2);
        dividerRight.setLeftMargin(20);
        dividerRight.setBackgroundColor(0xffdddddd);
        feedbackLayout.addView(dividerRight, -1, 1, bottomTips.getViewId(), 8, bottomTips.getViewId());
    }

    /**
     * Receives SMS SDK events: arg1 is the event, arg2 the result and obj the payload. A result of
     * -1 means completion, and event 3 shows a toast. Any other result treats obj as a Throwable
     * whose message is JSON and toasts its "detail" field. A failed cast or parse is logged to
     * SMSLog. Returning false lets the Handler run its own handleMessage as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        int event = msg.arg1;
        int result = msg.arg2;
        Object data = msg.obj;
        if (result == -1) {
            //回调完成
            System.out.println("--------result" + event);
            if (event == 3) {
                Toast.makeText(this, "提交验证码成功", Toast.LENGTH_SHORT).show();
            }
        } else {
            try {
                String errorData = ((Throwable) data).getMessage();
                JSONObject j2 = new JSONObject(errorData);
                String s = j2.optString("detail");
                Toasts.showDefaultToast(KaraokeApplication.getAppContext(), s);
            } catch (Exception e) {
                //打印错误
                SMSLog.getInstance().w(e);
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: intent extras are read first. The title bar must exist before views
        // placed relative to it, and the tip strip before topLayout. topLayout must exist before
        // initPhoneLayout, and nextButton before errorView, which anchors below it. Country data
        // must load before the list is built. The switch is checked last, once the loading dialog
        // exists.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        tips1 = intent.getStringExtra("tips1");
        userName = intent.getStringExtra("userName");
        isThird = intent.getStringExtra("isThird");
        uid = intent.getStringExtra("uid");
        loginType = intent.getIntExtra("type", -1);
        nickname = intent.getStringExtra("nickname");
        tips2 = intent.getStringExtra("tips2");
        tips3 = intent.getStringExtra("tips3");
        tlId = intent.getStringExtra("tlId");
        setPasswordType = intent.getIntExtra("setPassWordType", -1);
        shareItems = getBaseContext().getResources().getStringArray(R.array.regist_by_phone_share);
        ActivityRegistry.add(this);
        pageSwitcher = new ActivityPageSwitcher(this);
        loadingDialog = new LoadingDialog2(this);
        // Starts with the soft keyboard hidden. The root touch listener set next keeps hiding it
        // on each touch.
        KaraokeFactory.getInstance().getUtilsFactory().getInputUtils().hideSoftInputFromView(getBaseContext(), root.getParentView());
        root.setBackgroundColor(getResources().getColor(R.color.createfamily_bg));
        root.getView().setOnTouchListener(this);
        initTitleBar();
        initTipLayout();
        topLayout = new UILinearLayout(this);
        topLayout.setViewId(32);
        topLayout.setSize(-1, -2);
        topLayout.setRightMargin(84);
        topLayout.setLeftMargin(84);
        topLayout.setTopMargin(92);
        topLayout.setVertical(true);
        root.addView(topLayout, -1, 3, tipLayout.getViewId());

        initPhoneLayout();

        nextButton = new UITextView(this);
        nextButton.setViewId(38);
        nextButton.setBounds(0, 900, 720, 126);
        nextButton.setText(ResourceUtil.getString(R.string.next));
        nextButton.setDrawablePadding(0);
        TextStyler.applyStyle(nextButton, 5);

        nextButton.setGravity(17);
        // The starting background is a selector between grey and highlight shapes. The code
        // watcher and showCountdown later replace it with a single plain shape.
        nextButton.setBackground(ResourceUtil.createSelector(
                ResourceUtil.createShape(this, getResources().getColor(R.color.color_cccccc), 1, 0, 90),
                ResourceUtil.createShape(this, getResources().getColor(R.color.gift_tab_bg), 1, 0, 90)));

        root.addView(nextButton, -1, 14, root.getViewId(), 3, titleView.getViewId());

        errorView = new UITextView(this);
        errorView.setVisible(false);
        errorView.setSize(-2, -2);
        errorView.setTopMargin(28);
        errorView.setText(ResourceUtil.getString(R.string.checkPhoneError));
        errorView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase object) {
                removeTipViews();
                showFeedbackPage();
            }
        });
        TextStyler.applyStyle(errorView, 3);
        root.addView(errorView, -1, 14, root.getViewId(), 3, nextButton.getViewId());

        nextButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase object) {
                // Acts only while the label reads next. A blank code shakes the code row.
                // Otherwise the keyboard is hidden and a running countdown is stopped, with the
                // send label set back to send_code. Then bindPhone runs when setPasswordType is 1,
                // and registerWithPhone runs for any other value.
                if (nextButton.getText().toString().equals(ResourceUtil.getString(R.string.next))) {
                    emailCode = verifyCodeInput.getInputText().toString();
                    phoneNumber = phoneInput.getInputText().toString();
                    if (emailCode == null || emailCode.trim().equals("")) {
                        ShakeHelper.getInstance().shake(VerifyPhoneNumberActivity.this, verifyCodeLayout);
                    } else {
                        AppHelper.hideKeyboardForActivity(VerifyPhoneNumberActivity.this);
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                            countdownSeconds = 60;
                            sendCodeView.setEnabled(true);
                            sendCodeView.setText(ResourceUtil.getString(R.string.send_code));
                        }
                        String code = countryCodeView.getText().toString().trim();
                        if (setPasswordType == 1) {
                            controller.bindPhone(phoneNumber, emailCode, code, 1);
                        } else {
                            // Passes userName, phone, code, country code, tlId, setPasswordType
                            // and isThird, with the remaining arguments fixed at empty strings and
                            // -1.
                            loginController.registerWithPhone(userName, phoneNumber, "", emailCode, code, tlId, setPasswordType, isThird, "", -1, "");
                        }
                    }
                }
            }
        });

        controller = new VerifyPhoneNumberController();
        // The controller reports back through these callbacks, and they are the only place the SMS
        // is sent or the next page is opened.
        controller.setListener(new IVerifyPhoneNumberActivityController.IVerifyPhoneNumberActivityControllerListener() {
            @Override
            public void showCountdown(int seconds) {
                nextButton.setBackground(ResourceUtil.createShape(getBaseContext(), getResources().getColor(R.color.color_cccccc), 2, getResources().getColor(R.color.color_cccccc), 90));
                sendCodeView.setEnabled(false);
                startCountdown();
            }

            @Override
            public void showToast(String code) {
                if (installDialog != null && installDialog.isShowing()) {
                    installDialog.dismiss();
                }
                Toasts.showToast(VerifyPhoneNumberActivity.this, code + "", titleView.getTitleHeight() + 24);
            }

            @Override
            public void showError(String messge) {
                Toasts.showToast(VerifyPhoneNumberActivity.this, messge + "", titleView.getTitleHeight() + 24);
            }

            @Override
            public void hideLoading() {
                String phoneNumber = phoneInput.getInputText().toString().trim();
                String code = countryCodeView.getText().toString().trim();
                sendSms(phoneNumber, TYPE_REGISTER, 0, code);
                startCountdown();
            }

            @Override
            public void onBindSuccess() {
                verifyCodeInput.setText("");
            }

            @Override
            public void onCodeSent() {
                String code = countryCodeView.getText().toString().trim();
                pageSwitcher.showPageLongForm(userName, phoneNumber, emailCode, tips3, tlId, code, setPasswordType, isThird, uid, loginType, nickname);
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }
        });
        loadCountryCodes();
        initCountryList();

        loginController = new LoginController();
        loginController.setListener(new ILoginActivityController.ILoginActivityControllerListener() {
            @Override
            public void onLoginError(int reward, String url) {
                PreferenceUtil.putInt(VerifyPhoneNumberActivity.this.getApplicationContext(), "FirstPageShowFlower", "awardnum", reward);
                PreferenceUtil.putString(VerifyPhoneNumberActivity.this.getApplicationContext(), "FirstPageShowFlower", "userSignUrl", url);
            }

            @Override
            public void showLoading() {

            }

            @Override
            public void onAvatarLoaded(Bitmap bitmap) {
            }

            @Override
            public void showError(String msg) {
                final String toast = msg;
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        Toasts.showToast(VerifyPhoneNumberActivity.this, "" + toast, titleView.getTitleHeight() + 24);
                    }
                });
            }

            @Override
            public void onLoginSuccess(String result, int reward, String url) {
            }

            @Override
            public void showFieldError(final String username, final String password) {
                final ArrayList<HashMap> userInfoList = new ArrayList<HashMap>();
                String userInfo = PreferencesHelper.getStringWithDefault(VerifyPhoneNumberActivity.this.getBaseContext(), "logininfo", (String) null);
                if (userInfo != null) {
                    try {
                        JSONArray array = new JSONArray(userInfo);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            String name = json.getString("username");
                            String pass = json.getString("password");
                            HashMap map = new HashMap();
                            map.put("username", name);
                            map.put("password", pass);
                            userInfoList.add(map);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        int update = 0;
                        try {
                            for (int i = 0; i < userInfoList.size(); i++) {
                                HashMap userInfo = userInfoList.get(i);
                                String userName = (String) userInfo.get("username");
                                if (userName.equals(username)) {
                                    userInfo.put("password", password);
                                    // Removing and re-adding puts the updated entry last. The loop
                                    // breaks right away, so the shifted indices are never visited.
                                    userInfoList.remove(i);
                                    userInfoList.add(userInfo);
                                    update = 1;
                                    break;
                                }
                            }

                            if (0 == update) {
                                HashMap userInfo = new HashMap();
                                userInfo.put("username", username);
                                userInfo.put("password", password);
                                userInfoList.add(userInfo);
                            }

                            JSONArray array = new JSONArray();
                            for (int i = 0; i < userInfoList.size(); i++) {
                                HashMap userInfo = userInfoList.get(i);
                                JSONObject json = new JSONObject();
                                json.put("username", userInfo.get("username"));
                                json.put("password", userInfo.get("password"));
                                array.put(json);
                            }
                            PreferencesHelper.putString(VerifyPhoneNumberActivity.this.getBaseContext(), "logininfo", array.toString());
                            PreferencesHelper.putInt(VerifyPhoneNumberActivity.this.getBaseContext(), "isThirdLogin", 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            public void onLoginCancelled() {

            }

            @Override
            public void showPhone(String phone) {
                pageSwitcher.showDialogUrlPair(tlId, tips3);
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return null;
            }

            @Override
            public String getAccount() {
                return null;
            }

            @Override
            public void hideLoading() {

            }

            public void onLoginFinished() {

            }

        });

        // Registering here lets ShareManager prompt install or update from this screen. onDestroy
        // clears it and onResume restores it if it is missing.
        ShareManager.defaultManager(getApplicationContext()).setiShowInstallDialog(installDialogCallback);
        // controller.init runs after both listeners are set, and the switch check comes last so
        // its loading dialog covers the startup request.
        controller.init();
        checkSystemSwitch();

    }


    @Override
    protected void onDestroy() {
        ShareManager.defaultManager(this).setiShowInstallDialog(null);
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        try {
            SMSController.unregisterHandler();
        } catch (Exception e) {

        }
        if (verifyReceiver != null) {
            unregisterReceiver(verifyReceiver);
        }
        super.onDestroy();
        ActivityRegistry.remove(this);
    }

    @Override
    protected void onKeyBack() {
        KaraokeFactory.getInstance().getLoginFactory().getLoginManager().cancelLogin();
        finish();
        pageSwitcher.showSuccessPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (installDialog != null && installDialog.isShowing()) {
            installDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ShareManager.defaultManager(getApplicationContext()).getiShowInstallDialog() == null) {
            ShareManager.defaultManager(getApplicationContext()).setiShowInstallDialog(installDialogCallback);
        }
        if (installDialog != null && installDialog.isShowing()) {
            installDialog.dismiss();
        }
        IntentFilter startIntentFilter = new IntentFilter();
        startIntentFilter.addAction("verify");
        registerReceiver(verifyReceiver, startIntentFilter);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KaraokeFactory.getInstance().getUtilsFactory().getInputUtils().hideSoftInputFromView(getBaseContext(), root.getParentView());
        }
        return true;
    }
}
