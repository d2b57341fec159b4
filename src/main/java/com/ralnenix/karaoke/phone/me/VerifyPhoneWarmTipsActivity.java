/*
 * An Android screen that tells a user whose phone number is unverified what to do, shows their
 * account id and a tips text from the launching Intent, and offers an acknowledge button plus a
 * link to a problem-report form. onCreate reads the Intent extras, then builds the title bar, a
 * notice banner, a content column and the two buttons in anchor order, and finally initPhoneInput
 * fills the column. Tapping the acknowledge button broadcasts an Intent with action "verify",
 * finishes, and replays any pending IJson held by LoginManager. The problem link swaps the notice
 * views for a three-checkbox form whose comma-joined choices go to the chat business layer. A
 * verify controller, a login controller, a hidden country picker and a ShareManager install prompt
 * are wired up here too, the last one registered in onCreate and onResume and cleared in
 * onDestroy.
 */
package com.ralnenix.karaoke.phone.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import cn.smssdk.utils.SMSLog;

import com.ralnenix.common.share.ShareManager;
import com.ralnenix.common.zdyView.SMSController;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.impls.controller.NetworkUtils.PreferenceUtil;
import com.ralnenix.karaoke.impls.controller.VerifyPhoneNumberController;
import com.ralnenix.karaoke.impls.controller.login.LoginController;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIButton;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.CountryListItem;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.ResourceKeys;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IVerifyPhoneNumberActivityController;
import com.ralnenix.karaoke.interfaces.controller.me.ILoginActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.ui.base.IUILinearLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIRelativeLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.me.chat.ToViewParams;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.DialogManager;
import com.ralnenix.karaoke.phone.util.PreferencesHelper;
import com.ralnenix.karaoke.phone.util.ScreenshotSaver;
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

public class VerifyPhoneWarmTipsActivity extends BaseActivity implements Handler.Callback, View.OnTouchListener {


    String verifyCode;
    String toViewParam;
    UIRelativeLayout contentLayout;
    IVerifyPhoneNumberActivityController verifyController;
    IUIRecyclerViewWithData<HashMap<String, String>> countryList;
    IUILinearLayout countryListMask;
    /**
     * One map per country with keys "country" and "code". loadCountryData fills it, and
     * initCountryList needs it filled first because its listener and setItems read it.
     */
    private ArrayList<HashMap<String, String>> countryData;
    String[] shareNames;
    int[] shareIcons = new int[]{
            R.drawable.k40_tongyong_fxqd_wx,

            R.drawable.k40_tongyong_fxqd_qq,
            R.drawable.k40_tongyong_fxqd_xlwb};
    private int verifyType;

    private LoadingDialog2 shareDialog;
    String tips;
    int countdownSeconds = 60;
    Timer timer = null;
    TimerTask timerTask = null;
    int step = 1;
    TitleBarView titleView;
    IPageSwitcher pageSwitcher;
    LoadingDialog installDialog;
    UITextView countryCodeText;
    UITextView countryNameText;
    IUILinearLayout warmTipsLayout;
    IUILinearLayout tipsLayout;
    IUILinearLayout bottomTipsLayout;
    UILinearLayout bottomLayout;
    UITextView iKnowButton;
    UITextView checkPhoneErrorButton;
    private IUIRelativeLayout phoneInputLayout;
    UITextView phoneNumberText;
    String username;
    String password;
    String uid;
    String name;
    /**
     * Comes from the "showBottom" extra, default true. buildProblemForm reads it to show or hide
     * the bottom bar.
     */
    boolean showBottom = true;
    int sendType = -1;
    LoginController loginController;
    String loginType;
    String loginFlag;
    String tlId;
    /**
     * Set to true as soon as buildProblemForm starts, so it records that the notice layout has
     * been replaced by the problem form.
     */
    private boolean formBuilt = false;
    /**
     * ShareManager calls show(isUpdate) when a share target must be installed or updated. The flag
     * picks both the message (needUpdate or needInstall) and the right-hand label (update or
     * install). The left button dismisses installDialog only if it exists and is showing, and the
     * right button asks ShareManager to install.
     */
    private ShareManager.IShowInstallDialog installDialogListener = new ShareManager.IShowInstallDialog() {
        @Override
        public void show(boolean isUpdate) {

            DialogHelper.showConfirm(VerifyPhoneWarmTipsActivity.this, ResourceUtil.getString(isUpdate ? R.string.needUpdate : R.string.needInstall), new ConfirmDialog.ButtonClickListener() {
                @Override
                public void onLeftClicked(IUIViewBase iuiViewBase) {
                    if (installDialog != null && installDialog.isShowing()) {
                        installDialog.dismiss();
                    }
                }

                @Override
                public void onRightClicked(IUIViewBase iuiViewBase) {
                    ShareManager.defaultManager(getApplicationContext()).install();
                }
            }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(isUpdate ? R.string.update : R.string.install)});
        }
    };
    private int lastPosition = -1;
    /**
     * 0 means the country list and its mask are hidden. Every path that hides them resets it to 0.
     */
    private int countryListState = 0;


    /**
     * Pairs the two string arrays by index, so country[i] gets phoneCode[i]. The phoneCode array
     * must be at least as long as the country array, or the loop throws
     * ArrayIndexOutOfBoundsException. Extra phone codes are ignored.
     */
    private void loadCountryData() {

        String[] country = getResources().getStringArray(R.array.country);
        String[] phoneCode = getResources().getStringArray(R.array.phoneCode);
        // Logs both array lengths so a length mismatch between the resources can be spotted.
        Logger.error("length", country.length + "===" + phoneCode.length);
        countryData = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < country.length; i++) {
            HashMap<String, String> m = new HashMap<String, String>();
            m.put("country", country[i]);
            m.put("code", phoneCode[i]);


            countryData.add(m);
        }

    }

    /**
     * Replaces the notice with a form of three toggle rows (not received, send timed out, send
     * error) and a submit button. Each row's image keeps its checked state in tag2 as the string
     * "true" or "false", and the image changes with it. titleView must already exist, because the
     * layout is anchored to its view id. removeContentViews is expected to have run first.
     */
    private void buildProblemForm() {
        formBuilt = true;
        if (titleView != null) {
            titleView.setTitle(ResourceUtil.getString(R.string.submitquestion));
        }
        contentLayout = new UIRelativeLayout(this);
        contentLayout.setViewId(49);
        contentLayout.setSize(-1, -1);
        contentLayout.setContentGravity(14);
        // Anchors the new content layout to the title bar through the title bar's current view id,
        // so initTitleBar must have run before this.
        root.addChildWithMargins(contentLayout, -1, 3, titleView.getViewId());


        UILinearLayout uiLinearLayout1 = new UILinearLayout(this);
        uiLinearLayout1.setBounds(0, 168, -2, -2);
        uiLinearLayout1.setVertical(true);
        uiLinearLayout1.setContentGravity(14);
        contentLayout.addChild(uiLinearLayout1);


        final UILinearLayout uiLinearLayout2 = new UILinearLayout(this);
        uiLinearLayout2.setBounds(0, 0, -2, -2);
        uiLinearLayout2.setContentGravity(14);
        uiLinearLayout1.addChild(uiLinearLayout2);

        UILinearLayout uiLinearLayout3 = new UILinearLayout(this);
        uiLinearLayout3.setBounds(0, 72, -2, -2);
        uiLinearLayout3.setVertical(false);
        uiLinearLayout3.setContentGravity(14);
        uiLinearLayout1.addChild(uiLinearLayout3);

        UILinearLayout uiLinearLayout4 = new UILinearLayout(this);
        uiLinearLayout4.setBounds(0, 72, -2, -2);
        uiLinearLayout4.setVertical(false);
        uiLinearLayout4.setContentGravity(14);
        uiLinearLayout1.addChild(uiLinearLayout4);


        final UIImageView uiimageView1 = new UIImageView(this);
        uiimageView1.setBounds(0, 5, 60, 60);
        uiimageView1.setImageResource(R.drawable.k40_xzhy_wdj);
        uiimageView1.setGravity(17);
        // Each row starts unchecked. The toggle handlers and the submit handler compare against
        // these exact strings, so any other value counts as unchecked on submit.
        uiimageView1.setTag2("false");
        uiLinearLayout2.addChild(uiimageView1);


        final UITextView uiView1 = new UITextView(this);
        uiView1.setBounds(30, 0, -2, -2);
        TextStyler.applyStyle(uiView1, 2);
        uiView1.setGravity(17);
        uiView1.setText(ResourceUtil.getString(R.string.notReceiveCheckCode));
        uiLinearLayout2.addChild(uiView1);

        UIImageView uiimageView2 = new UIImageView(this);
        uiimageView2.setBounds(0, 5, 60, 60);
        uiimageView2.setTag2("false");
        uiimageView2.setImageResource(R.drawable.k40_xzhy_wdj);
        uiimageView2.setGravity(17);
        uiLinearLayout3.addChild(uiimageView2);


        final UITextView uiView2 = new UITextView(this);
        uiView2.setBounds(30, 0, -2, -2);
        TextStyler.applyStyle(uiView2, 2);
        uiView2.setGravity(17);
        uiView2.setText(ResourceUtil.getString(R.string.checkCodeSendTimeOut));
        uiLinearLayout3.addChild(uiView2);

        final UIImageView uiimageView3 = new UIImageView(this);
        uiimageView3.setBounds(0, 5, 60, 60);
        uiimageView3.setTag2("false");
        uiimageView3.setImageResource(R.drawable.k40_xzhy_wdj);
        uiimageView3.setGravity(17);
        uiLinearLayout4.addChild(uiimageView3);


        final UITextView uiView3 = new UITextView(this);
        uiView3.setBounds(30, 0, -2, -2);
        TextStyler.applyStyle(uiView3, 2);
        uiView3.setGravity(17);
        uiView3.setText(ResourceUtil.getString(R.string.sendCheckCodeError));
        uiLinearLayout4.addChild(uiView3);

        // Tapping anywhere in the row flips the tag and swaps the image. The image and text are
        // final locals captured by these listeners.
        uiLinearLayout2.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase base) {

                if ("false".equals(uiimageView1.getTag2())) {
                    uiimageView1.setTag2("true");
                    uiimageView1.setImageResource(R.drawable.k40_tongyong_gxtb_dj);
                } else {
                    uiimageView1.setTag2("false");
                    uiimageView1.setImageResource(R.drawable.k40_xzhy_wdj);
                }

            }
        });
        uiLinearLayout3.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase base) {

                //切换 图标

                if ("false".equals(uiimageView2.getTag2())) {
                    uiimageView2.setTag2("true");
                    uiimageView2.setImageResource(R.drawable.k40_tongyong_gxtb_dj);
                } else {
                    uiimageView2.setTag2("false");
                    uiimageView2.setImageResource(R.drawable.k40_xzhy_wdj);
                }

            }
        });


        uiLinearLayout4.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase base) {

                if ("false".equals(uiimageView3.getTag2())) {
                    uiimageView3.setTag2("true");
                    uiimageView3.setImageResource(R.drawable.k40_tongyong_gxtb_dj);
                } else {
                    uiimageView3.setTag2("false");
                    uiimageView3.setImageResource(R.drawable.k40_xzhy_wdj);
                }

            }
        });

        // Anchored to the title bar like the content layout, and added inside contentLayout. Its
        // background is a rounded drawable built from the gift_tab_bg color.
        UIButton uiButton = new UIButton(this);
        uiButton.setViewId(32);
        uiButton.setBounds(0, 600, 692, 104);
        uiButton.setText(ResourceUtil.getString(R.string.submitquestion));
        uiButton.setBackgroundResource(0);
        TextStyler.applyStyle(uiButton, 5);
        uiButton.setGravity(17);
        uiButton.setContentGravity(14);
        uiButton.setBackground(ResourceUtil.createRoundDrawable(this, getResources().getColor(R.color.gift_tab_bg), 1, 0, 45));
        contentLayout.addChildWithMargins(uiButton, -1, 3, titleView.getViewId());
        uiButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase base) {
                // Joins the labels of the checked rows in row order, with a comma before each
                // label except the first. Example: rows one and three checked gives
                // "label1,label3". Row two alone gives just "label2" with no leading comma,
                // because the length check comes before each append.
                StringBuffer stringBuffer = new StringBuffer();
                if ("true".equals(uiimageView1.getTag2())) {
                    stringBuffer.append(uiView1.getText());
                }
                if ("true".equals(uiimageView2.getTag2())) {
                    if (stringBuffer.length() > 0) {
                        stringBuffer.append("," + uiView2.getText());
                    } else {
                        stringBuffer.append(uiView2.getText());
                    }

                }
                if ("true".equals(uiimageView3.getTag2())) {
                    if (stringBuffer.length() > 0) {
                        stringBuffer.append("," + uiView3.getText());
                    } else {
                        stringBuffer.append(uiView3.getText());
                    }

                }
                // No row checked gives an empty buffer. The user gets a toast below the title bar
                // and no request is sent.
                if (stringBuffer.toString().length() == 0) {
                    Toasts.showToast(VerifyPhoneWarmTipsActivity.this, ResourceUtil.getString(R.string.not_select_problem), titleView.getTitleHeight() + 24);
                    return;
                }
                // Sends the joined text with the constant 1. On success only a thank-you toast
                // appears, on failure a send_fail toast, and the form stays on screen either way.
                BusinessProvider.getChatBusiness().addUserShield(stringBuffer.toString(), 1, new IBusinessListener() {


                    public void onResult(IBaseBusinessResult iBaseBusinessResult, Object o) {
                        Toasts.showToast(VerifyPhoneWarmTipsActivity.this, ResourceUtil.getString(R.string.submitted_thanks_feedback), titleView.getTitleHeight() + 24);
                    }

                    @Override
                    public void onLoadComplete(Object data, Object netData) {
                        // Casts the loaded data to IBaseBusinessResult before handing it to
                        // onResult, which ignores both arguments and only shows the thank-you
                        // toast.
                        onResult((IBaseBusinessResult) data, netData);
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError iDataSourceError, Object o) {
                        Toasts.showToast(VerifyPhoneWarmTipsActivity.this, ResourceUtil.getString(R.string.send_fail), titleView.getTitleHeight() + 24);
                    }

                    @Override
                    public void onLoading(Object o) {
                    }
                }, null);

            }
        });
        // initBottomButtons adds its views into contentLayout, so it must run after contentLayout
        // is created above.
        initBottomButtons();
        // Hides the bottom bar with INVISIBLE rather than GONE when showBottom is false, so it
        // still takes up its space.
        if (!showBottom && bottomLayout != null) bottomLayout.setVisibility(View.INVISIBLE);
        else if (bottomLayout != null) bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Detaches the notice screen's views from root before the form is built. The null checks let
     * it run whatever has been created.
     */
    private void removeContentViews() {
        if (warmTipsLayout != null) root.removeNativeView(warmTipsLayout.getNativeView());
        if (tipsLayout != null) root.removeNativeView(tipsLayout.getNativeView());
        if (bottomTipsLayout != null) root.removeNativeView(bottomTipsLayout.getNativeView());
        if (iKnowButton != null) root.removeNativeView(iKnowButton.getNativeView());
        if (checkPhoneErrorButton != null) root.removeNativeView(checkPhoneErrorButton.getNativeView());
    }

    /**
     * Builds a country picker list and a transparent full-size mask behind it. Both start GONE.
     * Tapping an entry writes "+" plus its code into countryCodeText and its name into
     * countryNameText, then hides both views. Tapping the mask hides both without changing
     * anything. countryData must be loaded first.
     */
    private void initCountryList() {
        countryList = new RecyclerViewWithData<>(this);
        countryList.setBounds(70, -2, 610, 920);
        countryList.setBackground(getResources().getDrawable(R.drawable.k40_zc_tk));
        countryList.setHeight(70);
        countryList.setMinHeight(292);
        countryList.setMargins(32, 32, 9, 9);
        countryList.setVisibility(View.GONE);
        countryList.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        countryList.setLayoutManager(new LinearLayoutManager(this));

        countryList.setItemWithTypeListener(new IListViewItemWithTypeListener<HashMap<String, String>>() {
            @Override
            public int getItemTypeCount() {
                // Reports the number of countries as the type count, while getItemType returns 1
                // for every entry.
                return countryData.size();
            }

            @Override
            public int getItemType(HashMap<String, String> stringStringHashMap) {
                return 1;
            }

            @Override
            public IUIListItem<HashMap<String, String>> createItem(int i) {
                final CountryListItem item = new CountryListItem(getBaseContext());
                item.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase iuiViewBase) {

                        // Looks up the entry by the item's current position, so the same recycled
                        // item reads whatever entry it is bound to when tapped.
                        String code = countryData.get(item.getPosition()).get("code");
                        String country = countryData.get(item.getPosition()).get("country");
                        Logger.verbose("index==", "==" + item.getPosition());
                        // The name is written only when a code exists. An entry with no code
                        // leaves both texts unchanged, but the list still closes.
                        if (code != null) {
                            countryCodeText.setText("+" + code);
                            if (country != null) {
                                countryNameText.setText(country);
                            }
                        }
                        countryList.setVisibility(View.GONE);
                        countryListMask.setVisibility(View.GONE);
                        countryListState = 0;
                    }
                });
                return item;
            }
        });
        countryListMask = new UILinearLayout(this);
        countryListMask.setViewId(44);
        countryListMask.setSize(1080, 1788);
        countryListMask.setVisibility(View.GONE);
        countryListMask.setBackgroundColor(0);
        // The mask and then the list are added to root, both anchored to the title bar.
        root.addChildWithMargins(countryListMask, -1, 3, titleView.getViewId());
        countryListMask.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                countryListMask.setVisibility(View.GONE);
                countryList.setVisibility(View.GONE);
                countryListState = 0;
            }
        });
        root.addChildWithMargins(countryList, -1, 3, titleView.getViewId());
        // Clears before setting items, so calling this again does not duplicate the entries.
        countryList.clear();
        countryList.setItems(countryData);


    }

    /**
     * Creates the title bar with one image button. The view id is set twice, and later anchors use
     * whatever getViewId returns, which is the last id set. The left click calls
     * verifyController.reset(), which relies on onCreate having created verifyController before
     * any tap can arrive.
     */
    public void initTitleBar() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setViewId(200);
        titleView.setTitle(ResourceUtil.getString(R.string.checkPhoneNumberwarm));
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.setViewId(31);
        root.addChild(titleView);
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onRightClick(IUIViewBase iuiViewBase) {

            }

            @Override
            public void onLeftClick(IUIViewBase iuiViewBase) {
                verifyController.reset();

            }

        });
    }

    /**
     * A banner with a fixed notice text placed under the title bar. onCreate anchors
     * warmTipsLayout to this banner's id, so this must run before that layout is added.
     */
    public void initWarmTips() {
        tipsLayout = new UILinearLayout(this);
        tipsLayout.setViewId(4055);
        tipsLayout.setSize(-1, 90);
        tipsLayout.setMargins(72, 72, 0, 0);
        tipsLayout.setVertical(false);
        tipsLayout.setBackgroundColor(getResources().getColor(R.color.color_F4F4F4));
        tipsLayout.setGravity(17);
        root.addChildWithMargins(tipsLayout, -1, 3, titleView.getViewId());
        UITextView warmTips = new UITextView(this);
        warmTips.setViewId(35);
        warmTips.setBounds(0, 0, -1, -2);
        warmTips.setText("因国家相关规定，未验证手机号的账户应验证手机号操作");
        tipsLayout.addChild(warmTips);
    }

    /**
     * Fills warmTipsLayout with the account-id row and the tips text. Before that it clears the
     * layout's children, hides the banner and sets the acknowledge button's text to a literal. It
     * needs warmTipsLayout, tipsLayout and iKnowButton to exist, which is why onCreate calls it
     * after building them.
     */
    public void initPhoneInput() {
        warmTipsLayout.clearChildren();
        tipsLayout.setVisibility(View.GONE);
        iKnowButton.setText("我知道了");

        UITextView saveText = new UITextView(this);
        saveText.setViewId(35);
        saveText.setBounds(0, 36, -2, -2);
        saveText.setMinWidth(20);
        TextStyler.applyStyle(saveText, 11);
        saveText.setText("一键保存");
        // The one-tap save text is added to root, not to warmTipsLayout. Clearing warmTipsLayout
        // therefore does not remove it.
        root.addChildWithBounds(saveText, -1, 3, titleView.getViewId(), 11, root.getViewId());
        saveText.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                // Passes this activity as both arguments to the screenshot saver.
                ScreenshotSaver.getInstance().saveScreenshot(VerifyPhoneWarmTipsActivity.this, VerifyPhoneWarmTipsActivity.this);

            }
        });

        phoneInputLayout = new UIRelativeLayout(this);
        phoneInputLayout.setViewId(33);
        phoneInputLayout.setSize(-1, -2);
        warmTipsLayout.addChild(phoneInputLayout);

        final UIImageView icon = new UIImageView(this);
        icon.setViewId(543);
        icon.setSize(-2, -2);
        icon.setMargins(10, 22, 0, 0);
        icon.setImageResource(R.drawable.phoneregist_inputnum);
        // The icon and edit layout are placed relative to phoneInputLayout's and the icon's view
        // ids, so the icon must be added before the edit layout references it.
        phoneInputLayout.addChildWithBounds(icon, -1, 9, phoneInputLayout.getViewId(), 15, phoneInputLayout.getViewId());

        UILinearLayout editLayout = new UILinearLayout(this);
        editLayout.setSize(-1, -2);
        editLayout.setViewId(213);
        editLayout.setMinHeight(20);
        editLayout.setGravity(19);
        editLayout.setVertical(false);
        phoneInputLayout.addChildWithBounds(editLayout, -1, 14, phoneInputLayout.getViewId(), 1, icon.getViewId());

        phoneNumberText = new UITextView(this);
        phoneNumberText.setViewId(565);
        phoneNumberText.setSize(-1, -2);
        phoneNumberText.setHint(ResourceUtil.getString(R.string.tl_number));
        TextStyler.applyStyle(phoneNumberText, 39);

        phoneNumberText.setTextColor(0xff444444);
        phoneNumberText.setBackgroundResource(0);
        phoneNumberText.setSingleLine();
        phoneNumberText.setBackgroundColor(0);
        editLayout.addChild(phoneNumberText);
        phoneInputLayout.addChildWithMargins(phoneNumberText, -1, 1, icon.getViewId());
        phoneNumberText.invalidateLayout();
        // The id is appended to a literal prefix. Because this is Java string concatenation, a
        // missing "tlId" extra shows as the text "null".
        phoneNumberText.setText("天籁号：" + tlId);

        final UIImageView rightIcon = new UIImageView(this);
        rightIcon.setViewId(544);
        rightIcon.setSize(-2, -2);
        rightIcon.setMargins(10, 22, 0, 0);
        rightIcon.setImageResource(R.drawable.k40_dl_wh);
        // Starts GONE. Its click would open the ResourceKeys.Tlid.myTlid dialog, but nothing shown
        // here makes it visible.
        rightIcon.setVisibility(View.GONE);
        editLayout.addChild(rightIcon);
        phoneInputLayout.addChildWithMargins(rightIcon, -1, 1, phoneNumberText.getViewId());
        rightIcon.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                DialogManager.showDialog(VerifyPhoneWarmTipsActivity.this, ResourceKeys.Tlid.myTlid, false, false, 0);
            }
        });


        DividerView dividerView = new DividerView(this);
        dividerView.setViewId(343);
        dividerView.setSize(-1, 1);

        dividerView.setMinHeight(30);
        dividerView.setBackgroundColor(0xffDDDDDD);
        phoneInputLayout.addChildWithMargins(dividerView, -1, 3, editLayout.getViewId());


        UITextView textView = new UITextView(this);
        textView.setViewId(35);
        textView.setBounds(0, 36, -1, -2);
        TextStyler.applyStyle(textView, 20);
        // Shows the "tips" extra read in onCreate.
        textView.setText(tips);
        warmTipsLayout.addChild(textView);
        iKnowButton.setFocusable(true);
    }

    /**
     * Adds the bottom bar and a "contact service" label with a divider on each side to
     * contentLayout. contentLayout must exist first. Of the three texts in the bar, only the
     * middle one has a click listener: it logs out through the login manager, resets the verify
     * controller and shows the success page, in that order.
     */
    public void initBottomButtons() {
        bottomLayout = new UILinearLayout(this);
        bottomLayout.setViewId(4444);
        bottomLayout.setSize(-2, -2);
        bottomLayout.setMaxHeight(144);
        contentLayout.addChildWithBounds(bottomLayout, -1, 12, root.getViewId(), 14, root.getViewId());

        UITextView useAppBt = new UITextView(this);
        useAppBt.setSize(-2, -2);
        useAppBt.setText(ResourceUtil.getString(R.string.to_use));
        TextStyler.applyStyle(useAppBt, 13);
        bottomLayout.addChild(useAppBt);

        UITextView useThirdBt = new UITextView(this);
        useThirdBt.setViewId(4545);
        useThirdBt.setSize(-2, -2);
        useThirdBt.setText(ResourceUtil.getString(R.string.third_account));
        TextStyler.applyStyle(useThirdBt, 11);
        bottomLayout.addChild(useThirdBt);
        useThirdBt.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                KaraokeFactory.getInstance().getLoginFactory().getLoginManager().logout();
                verifyController.reset();
                pageSwitcher.showSuccessPage();
            }
        });

        UITextView useLoginBt = new UITextView(this);
        useLoginBt.setSize(-2, -2);
        useLoginBt.setText(ResourceUtil.getString(R.string.to_login));
        TextStyler.applyStyle(useLoginBt, 13);
        bottomLayout.addChild(useLoginBt);


        final UITextView contactServer = new UITextView(this);
        contactServer.setViewId(8072);
        contactServer.setSize(-2, -2);
        contactServer.setText(ResourceUtil.getString(R.string.contact_service));
        contactServer.setMaxHeight(88);
        TextStyler.applyStyle(contactServer, 3);
        contentLayout.addChildWithBounds(contactServer, -1, 2, bottomLayout.getViewId(), 14, root.getViewId());

        DividerView leftLine = new DividerView(this);
        leftLine.setViewId(8071);
        leftLine.setSize(168, 2);
        leftLine.setMinWidth(20);
        leftLine.setBackgroundColor(0xffDDDDDD);
        // Both dividers are positioned relative to the contact label's id, so the label must be
        // added before them.
        contentLayout.addChildWithBounds(leftLine, -1, 0, contactServer.getViewId(), 8, contactServer.getViewId());

        DividerView rightLine = new DividerView(this);
        rightLine.setViewId(8073);
        rightLine.setSize(168, 2);
        rightLine.setHeight(20);
        rightLine.setBackgroundColor(0xffDDDDDD);
        contentLayout.addChildWithBounds(rightLine, -1, 1, contactServer.getViewId(), 8, contactServer.getViewId());
    }

    /**
     * arg1 carries the event, arg2 the result, and obj the payload. A result of -1 is treated as
     * success, and event 3 then shows a toast. Any other result expects obj to be a Throwable
     * whose message is a JSON object; its "detail" field is toasted, or an empty string if the
     * field is absent, since that is what optString returns. Example: a message of {"detail":"x"}
     * shows "x". A bad cast or invalid JSON is caught and only logged.
     */
    @Override
    public boolean handleMessage(Message msg) {
        int event = msg.arg1;
        int result = msg.arg2;
        Object data = msg.obj;

        if (result == -1) {
            System.out.println("--------result" + event);
            if (event == 3) {
                Toast.makeText(this, "提交验证码成功", Toast.LENGTH_SHORT).show();
            }

        } else {
            try {
                String detail = ((Throwable) data).getMessage();
                JSONObject object = new JSONObject(detail);
                String retMsg = object.optString("detail");
                Toasts.showDefaultToast(KaraokeApplication.getAppContext(), retMsg);
            } catch (Exception e) {
                SMSLog.getInstance().w(e);
            }
        }

        // Returns false, so the message is not marked as handled by this callback.
        return false;
    }


    /**
     * Views are built in dependency order: the title bar, then the banner, then warmTipsLayout
     * (anchored to the banner), then iKnowButton (anchored to the title bar), then
     * checkPhoneErrorButton (anchored to iKnowButton), and then initPhoneInput, which uses all of
     * them. The controllers and country data come after that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginType = "binding";
        loginFlag = "1";
        tips = getIntent().getStringExtra("tips");
        tlId = getIntent().getStringExtra("tlId");
        username = getIntent().getStringExtra("username");
        password = getIntent().getStringExtra("password");
        uid = getIntent().getStringExtra("uid");
        name = getIntent().getStringExtra("name");
        // "type" defaults to -1 and "verifyType" to 0 when absent.
        sendType = getIntent().getIntExtra("type", -1);
        showBottom = getIntent().getBooleanExtra("showBottom", true);
        verifyCode = getIntent().getStringExtra("code");
        toViewParam = getIntent().getStringExtra("toview");
        verifyType = getIntent().getIntExtra("verifyType", 0);
        shareNames = getBaseContext().getResources().getStringArray(R.array.regist_by_phone_share);
        // Paired with ActivityRegistry.unregister in onDestroy.
        ActivityRegistry.register(this);

        pageSwitcher = new ActivityPageSwitcher(this);
        shareDialog = new LoadingDialog2(this);

        AppHelper.hideKeyboard(getBaseContext(), root.getParentView());
        root.setBackgroundColor(getResources().getColor(R.color.createfamily_bg));
        // Root touches go to onTouch, which hides the keyboard when a touch starts.
        root.getNativeView().setOnTouchListener(this);

        initTitleBar();
        initWarmTips();
        warmTipsLayout = new UILinearLayout(this);
        warmTipsLayout.setViewId(32);
        warmTipsLayout.setSize(-1, -2);
        warmTipsLayout.setMinWidth(84);
        warmTipsLayout.setHeight(84);
        warmTipsLayout.setMinHeight(92);
        warmTipsLayout.setVertical(true);
        root.addChildWithMargins(warmTipsLayout, -1, 3, tipsLayout.getViewId());


        iKnowButton = new UITextView(this);
        iKnowButton.setViewId(38);
        iKnowButton.setBounds(0, 900, 720, 126);
        iKnowButton.setText(ResourceUtil.getString(R.string.iknow));
        iKnowButton.setBackgroundResource(0);
        TextStyler.applyStyle(iKnowButton, 5);
        iKnowButton.setGravity(17);
        iKnowButton.setBackground(getResources().getDrawable(R.drawable.verify_button_bg));
        root.addChildWithBounds(iKnowButton, -1, 14, root.getViewId(), 3, titleView.getViewId());

        checkPhoneErrorButton = new UITextView(this);
        checkPhoneErrorButton.setEnabled(true);
        checkPhoneErrorButton.setSize(-2, -2);
        checkPhoneErrorButton.setMinHeight(28);
        checkPhoneErrorButton.setText(ResourceUtil.getString(R.string.checkPhoneError));
        checkPhoneErrorButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                // Order matters: the notice views are removed before the form is added to root.
                removeContentViews();
                buildProblemForm();
            }
        });
        TextStyler.applyStyle(checkPhoneErrorButton, 3);
        root.addChildWithBounds(checkPhoneErrorButton, -1, 14, root.getViewId(), 3, iKnowButton.getViewId());


        iKnowButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                // Logs whether the current text equals the requestCode string.
                Logger.info("setOnClickListener", "onclick=" + iKnowButton.getText().toString().equals(ResourceUtil.getString(R.string.requestCode)));

                // Acts only when the button's current text equals the iknow string resource; any
                // other text makes the tap do nothing. It broadcasts action "verify", finishes,
                // and then replays a pending IJson through ToViewParams. The IJson is set back to
                // null afterwards so it cannot be replayed twice.
                if (iKnowButton.getText().toString().equals(ResourceUtil.getString(R.string.iknow))) {
                    Intent main = new Intent();
                    main.setAction("verify");
                    sendBroadcast(main);
                    finish();
                    IJson json = LoginManager.getInstance().getJson();
                    if (json != null) {
                        Logger.debug("=======UgcPlayActivity");
                        ToViewParams.ToParse(VerifyPhoneWarmTipsActivity.this, json);
                        LoginManager.getInstance().setJson(null);

                    }

                }

            }
        });

        initPhoneInput();


        verifyController = new VerifyPhoneNumberController();
        // Both toast callbacks place the toast 24 units below the title bar's height. showToast
        // also dismisses installDialog first if it is showing. getPageSwitcher hands the
        // controller this activity's switcher, and the remaining callbacks do nothing.
        verifyController.setListener(new IVerifyPhoneNumberActivityController.IVerifyPhoneNumberActivityControllerListener() {
            @Override
            public void showError(final String errorMsg) {
                Toasts.showToast(VerifyPhoneWarmTipsActivity.this, "" + errorMsg, titleView.getTitleHeight() + 24);

            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            @Override
            public void onCodeSent() {
            }

            @Override
            public void showCountdown(int seconds) {


            }

            @Override
            public void showToast(final String msg) {

                if (installDialog != null && installDialog.isShowing()) installDialog.dismiss();
                Toasts.showToast(VerifyPhoneWarmTipsActivity.this, "" + msg, titleView.getTitleHeight() + 24);
            }

            @Override
            public void onBindSuccess() {

            }

            @Override
            public void hideLoading() {
            }
        });
        // loadCountryData must come before initCountryList, which reads countryData.
        loadCountryData();
        initCountryList();

        loginController = new LoginController();
        loginController.setListener(new ILoginActivityController.ILoginActivityControllerListener() {
            public void onLoginStarted() {
            }

            @Override
            public void onLoginError(int awardNum, String signUrl) {

                // Stores the award count and sign URL in the "FirstPageShowFlower" preferences
                // under "awardnum" and "userSignUrl".
                PreferenceUtil.putInt(getApplicationContext(), "FirstPageShowFlower", "awardnum", awardNum);
                PreferenceUtil.putString(getApplicationContext(), "FirstPageShowFlower", "userSignUrl", signUrl);

            }

            @Override
            public void onAvatarLoaded(Bitmap avatarImage) {
            }

            @Override
            public void showError(final String msg) {
                // Posted to the main thread, so the toast is safe to call from whatever thread the
                // login controller uses.
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        Toasts.showToast(VerifyPhoneWarmTipsActivity.this, "" + msg, titleView.getTitleHeight() + 24);
                    }
                });

            }

            @Override
            public void onLoginSuccess(String name, int sex, String account) {

            }

            // Reads the saved login list, a JSON array of {username, password} objects under
            // "logininfo". If parsing fails partway through, the entries read before the failure
            // are kept. On the main thread, an existing account gets the new password and is moved
            // to the end; a new account is appended. The whole list is written back, and
            // "isThirdLogin" is set to 0.
            @Override
            public void showFieldError(final String account, final String pwd) {
                final ArrayList<HashMap<String, String>> loginList = new ArrayList<>();
                String loginInfo = PreferencesHelper.getStringWithDefault(getBaseContext(), "logininfo", (String) null);
                if (loginInfo != null) {
                    try {
                        JSONArray array = new JSONArray(loginInfo);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            String savedName = item.getString("username");
                            String savedPwd = item.getString("password");
                            HashMap<String, String> map = new HashMap<>();
                            map.put("username", savedName);
                            map.put("password", savedPwd);
                            loginList.add(map);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // a known account gets the new password and moves to the end of the list
                            boolean found = false;
                            for (int i = 0; i < loginList.size(); i++) {
                                HashMap<String, String> map = loginList.get(i);
                                // Saved entries always carry a username from getString, so this
                                // call is not made on null. Example: with [a, b] and account a,
                                // the list becomes [b, a].
                                if (map.get("username").equals(account)) {
                                    map.put("password", pwd);
                                    loginList.remove(i);
                                    loginList.add(map);
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("username", account);
                                map.put("password", pwd);
                                loginList.add(map);
                            }
                            JSONArray array = new JSONArray();
                            for (int i = 0; i < loginList.size(); i++) {
                                HashMap<String, String> map = loginList.get(i);
                                JSONObject object = new JSONObject();
                                object.put("username", map.get("username"));
                                object.put("password", map.get("password"));
                                array.put(object);
                            }
                            PreferencesHelper.putString(getBaseContext(), "logininfo", array.toString());
                            PreferencesHelper.putInt(getBaseContext(), "isThirdLogin", 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            public void onLoginCancelled() {
            }

            @Override
            public void showPhone(final String msg) {
                Toasts.showToast(VerifyPhoneWarmTipsActivity.this, "" + msg, titleView.getTitleHeight() + 24);
                // Finishes the activity 1000 ms after the toast, so the message is visible before
                // the screen closes.
                MainThreadDispatcher.postTaskDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.info("complete==", "login");
                        finish();
                    }
                }, 1000L);
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                // Returns null for both the page switcher and the account.
                return null;
            }

            @Override
            public String getAccount() {
                return null;
            }

            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }
        });

        // Registers the install prompt. init() runs last, after the controller's listener has been
        // set.
        ShareManager.defaultManager(getApplicationContext()).setiShowInstallDialog(installDialogListener);
        verifyController.init();

    }

    @Override
    protected void onDestroy() {
        // Clears the install listener so ShareManager stops calling back into this destroyed
        // activity. Exceptions from unregisterHandler are swallowed.
        ShareManager.defaultManager(this).setiShowInstallDialog(null);
        try {
            SMSController.unregisterHandler();
        } catch (Exception e) {

        }
        super.onDestroy();
        // Unregisters after super.onDestroy(), matching register in onCreate.
        ActivityRegistry.unregister(this);
    }

    @Override
    protected void onKeyBack() {
        super.onKeyBack();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the install dialog when the screen leaves the foreground.
        if (installDialog != null && installDialog.isShowing()) {
            installDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers the install listener only if none is set, so a listener installed elsewhere
        // is left in place.
        if (ShareManager.defaultManager(getApplicationContext()).getiShowInstallDialog() == null) {
            ShareManager.defaultManager(getApplicationContext()).setiShowInstallDialog(installDialogListener);
        }
        if (installDialog != null && installDialog.isShowing()) {
            installDialog.dismiss();
        }
    }

    /**
     * Hides the keyboard when a touch goes down. Returning true consumes every touch event
     * delivered to root.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
            AppHelper.hideKeyboard(getBaseContext(), root.getParentView());

        return true;
    }

}
