/*
 * Shows a password-recovery screen where the user picks a country code from an overlay list, types
 * a phone number and asks for a verification code. On create it loads a system switch from the
 * login business service; when its SMS share value is 1 it wires the SMS SDK to this activity's
 * Handler.Callback, and sends go through SMSController, otherwise through
 * findPasswordController.resetPassword. Success from either path (handleMessage event 2 or
 * onVerifySucceeded) ends in goToResetPassword, which opens ResetPasswordByPhoneActivity with the
 * phone and origin page. The send button is hidden while a request is pending and shown again on
 * result, error or resume.
 */
package com.ralnenix.karaoke.phone.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.utils.SMSLog;

import com.ralnenix.common.zdyView.SMSController;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.data.BusinessFactory;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.impls.controller.FindPasswordController;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.CountryListItem;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.login.ISystemSwitchResult;
import com.ralnenix.karaoke.interfaces.controller.IFindPasswordController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.ui.base.IUILinearLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ShakeHelper;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FindPasswordActivityByPhoneN extends BaseActivity implements Handler.Callback {
    private TitleBarView titleBar;

    private UITextView countryCodeView, countryNameView;
    /**
     * Overlay list of countries; it is shown by layout weight 0 and hidden by weight 8, always
     * together with countryListMask and countryListState.
     */
    IUIRecyclerViewWithData<HashMap<String, String>> countryListView;
    /**
     * Layer placed under the country list; a tap on it closes the list the same way picking a
     * country does.
     */
    IUILinearLayout countryListMask;
    EditTextView phoneInput;//手机号输入框
    /**
     * Re-read and trimmed from phoneInput on each send and again in goToResetPassword, so it
     * reflects the input at that moment.
     */
    private String phoneNumber;//手机号
    UITextView sendCodeButton;//发送验证码按钮
    /**
     * Its listener is set in onCreate before the send button can be clicked, so resetPassword
     * results always reach this screen.
     */
    IFindPasswordController findPasswordController = new FindPasswordController();
    private String fromPage;//从哪个页面过来的
    /**
     * Built by loadCountryData; row clicks and getItemTypeCount index straight into it, so it must
     * exist before setupCountryList runs.
     */
    private ArrayList<HashMap<String, String>> countryList;
    /**
     * Must stay in step with the layout weights: 0 means list and mask at weight 8 (closed), 1
     * means both at weight 0 (open).
     */
    private int countryListState = 0;//   0关闭  1 打开
    /**
     * Stays -1 until the system switch loads; if that load fails it keeps -1, so sends use the
     * controller path.
     */
    private int smsShareMode = -1;//短信开关，为1时通过短信SDK发送验证码
    /**
     * Created in onCreate before requestSystemSwitch, so the loading callbacks normally find it;
     * show and dismiss still check for null and current state.
     */
    private LoadingDialog2 loadingDialog;

    /**
     * Pairs the country and phoneCode string arrays by index, so entry x holds "country" from the
     * first array and "code" from the second; phoneCode needs at least as many entries as country.
     */
    private void loadCountryData() {
        String[] stringArray = getResources().getStringArray(R.array.country);
        String[] stringArray1 = getResources().getStringArray(R.array.phoneCode);

        // Logs both array lengths so a mismatch between the two resource arrays can be spotted.
        Logger.e("length", stringArray.length + "===" + stringArray1.length);

        countryList = new ArrayList<>();
        for (int x = 0; x < stringArray.length; x++) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("country", stringArray[x]);
            hashMap.put("code", stringArray1[x]);
            countryList.add(hashMap);
        }
    }

    /**
     * Needs countryList and titleBar to exist, since rows read the list and both overlays are
     * anchored below the title bar.
     */
    private void setupCountryList() {
        countryListView = new RecyclerViewWithData<>(this);
        countryListView.setPadding(70, -2, 610, 920);
        countryListView.setBackground(this.getResources().getDrawable(R.drawable.k40_zc_tk));//弹窗
        countryListView.setGravity(70);
        countryListView.setMinHeight(292);
        countryListView.setMargins(32, 32, 9, 9);//边距
        countryListView.setLayoutWeight(8);
        countryListView.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        countryListView.setLayoutManager(new LinearLayoutManager(this));

        // Every row has type 1 and is a CountryListItem; getItemTypeCount returns the number of
        // countries, not the number of distinct types.
        countryListView.setItemWithTypeListener(new IListViewItemWithTypeListener<HashMap<String, String>>() {
            @Override
            public int getItemTypeCount() {
                return countryList.size();
            }

            @Override
            public int getItemType(HashMap<String, String> cl) {
                return 1;
            }

            @Override
            public IUIListItem<HashMap<String, String>> createItem(int arg0) {

                final CountryListItem item = new CountryListItem(getBaseContext());

                item.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        // The clicked row's position selects the map; a code such as "86" is shown
                        // as "+86", and the name changes only when a code was found.
                        String num = countryList.get(item.getPosition()).get("code");
                        String name = countryList.get(item.getPosition()).get("country");
                        Logger.debug("index==", "==" + item.getPosition());
                        if (num != null) {
                            countryCodeView.setText("+" + num);
                            if (name != null) {
                                countryNameView.setText(name);
                            }
                        }
                        // Closes list and mask and resets the state, so the next tap on the
                        // country row opens the list again.
                        countryListView.setLayoutWeight(8);
                        countryListMask.setLayoutWeight(8);
                        countryListState = 0;
                    }
                });
                return item;
            }
        });

        countryListMask = new UILinearLayout(this);
        countryListMask.setViewId(44);
        countryListMask.setSize(1080, 1788);
        countryListMask.setLayoutWeight(8);
        countryListMask.setVisibility(0);
        countryListMask.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                countryListMask.setLayoutWeight(8);
                countryListView.setLayoutWeight(8);
                countryListState = 0;
            }
        });

        // The mask is added before the list, so the list sits above it and list taps don't fall
        // through to the mask.
        root.addChildWithMargins(countryListMask, -1, 3, titleBar.getLeft2());
        root.addChildWithMargins(countryListView, -1, 3, titleBar.getLeft2());
        // Starts at the first country before items are set.
        countryListView.scrollToPosition2(0);
        countryListView.setItems(countryList);
    }

    /**
     * While loading, the dialog is shown; on success the switch model is stored in the login
     * model, marked loaded, and its share value becomes smsShareMode.
     */
    private void requestSystemSwitch() {
        BusinessFactory.getInstance().getLoginCorrelationBusiness().loadSystemSwitch(new IBusinessListener<ISystemSwitchResult>() {
            @Override
            public void onLoading(Object param) {
                showLoadingDialog();
            }

            @Override
            public void onLoadComplete(ISystemSwitchResult object, Object param) {

                KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().setSwitchModel(object.getSystemSwitch());
                KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().setLoaded(true);

                smsShareMode = object.getSystemSwitch().getShareSMSOff();

                // Only the value 1 wires the SMS SDK; any other value leaves sends on the
                // controller path.
                if (smsShareMode > 0 && smsShareMode == 1) {
                    initSmsSdk();
                }
                dismissLoadingDialog();
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object param) {
                dismissLoadingDialog();
                // Failure marks the login model as not loaded and leaves smsShareMode unchanged.
                KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().setLoaded(false);
            }
        }, null);
    }

    private void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Initialises the controller with the application context, then registers a Handler whose
     * callback is this activity, so SDK results arrive in handleMessage on the thread that built
     * the Handler.
     */
    private void initSmsSdk() {
        SMSController.getInstance(getApplicationContext());
        SMSController.setParameter(new Handler(this));
    }

    /**
     * Order matters: fromPage and loadingDialog are set before the switch request, and country
     * data is loaded before setupCountryList uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        root.setVisibility(-1);

        fromPage = getIntent().getStringExtra("from");

        loadingDialog = new LoadingDialog2(this);

        titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.addTextButton(ResourceUtil.getString(R.string.findPasswordActivityByAccount_titleName));
        titleBar.setViewId(50);
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                // The back button goes to the profile page through the page switcher.
                new ActivityPageSwitcher(FindPasswordActivityByPhoneN.this).showProfilePage();
            }

            @Override
            public void onRightClick(IUIViewBase view) {

            }
        });
        root.addChild(titleBar);

        final UIRelativeLayout header_layout = new UIRelativeLayout(this);
        header_layout.setViewId(33);
        header_layout.setPadding(92, 140, -1, -2);
        root.addChildWithMargins(header_layout, -1, 3, titleBar.getLeft2());

        //region country code 区域
        final UILinearLayout country_textview_Parent = new UILinearLayout(this);
        country_textview_Parent.setPadding(90, 0, -1, -2);
        country_textview_Parent.setViewId(212);
        country_textview_Parent.setGravity(6);
        country_textview_Parent.setElevation(19);
        country_textview_Parent.setVertical(false);
        header_layout.addChildWithBounds(country_textview_Parent, -1, 14, header_layout.getLeft2(), -1, header_layout.getLeft2());

        DividerView dividerBgp = new DividerView(this);
        dividerBgp.setViewId(34);
        dividerBgp.setSize(-1, 1);
        dividerBgp.setMinHeight(38);
        dividerBgp.setViewId(38);
        dividerBgp.setVisibility(0xFFDDDDDD);
        header_layout.addChildWithBounds(dividerBgp, -1, 14, header_layout.getLeft2(), 3, country_textview_Parent.getLeft2());

        final UILinearLayout country_line_parent = new UILinearLayout(this);
        country_line_parent.setSize(-1, -2);
        country_line_parent.setViewId(213);
        country_line_parent.setElevation(19);
        country_line_parent.setVertical(false);
        header_layout.addChildWithBounds(country_line_parent, -1, 14, header_layout.getLeft2(), 3, dividerBgp.getLeft2());

        //左面，国家前的+86
        countryCodeView = new UITextView(this);
        countryCodeView.setViewId(39000);
        countryCodeView.setSize(-2, -2);
        countryCodeView.setBackgroundResource(0);
        countryCodeView.setText("+86");
        ((TextView) countryCodeView.getNativeView()).setCompoundDrawables(null, null, null, null);
        // Hides the keyboard and toggles the country list; taps are ignored while the list is
        // refreshing or not yet built, and opening scrolls back to the first country.
        country_textview_Parent.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                hideKeyboard();
                if (countryListView != null && !countryListView.isRefreshing()) {
                    if (countryListState == 0) {
                        countryListView.setLayoutWeight(0);
                        countryListMask.setLayoutWeight(0);
                        countryListView.scrollToPosition2(0);
                        countryListState = 1;
                    } else {
                        countryListView.setLayoutWeight(8);
                        countryListMask.setLayoutWeight(8);
                        countryListState = 0;
                    }
                }
            }
        });
        TextStyler.applyStyle(countryCodeView, 39);
        countryCodeView.setVisibility(0);
        country_textview_Parent.addChild(countryCodeView);

        //国家名称
        countryNameView = new UITextView(this);
        countryNameView.setSize(-2, -2);
        countryNameView.setMargins(20, 0, 0, 0);
        TextStyler.applyStyle(countryNameView, 39);
        countryNameView.setVisibility(0);
        countryNameView.setText(ResourceUtil.getString(R.string.nameCountry));
        country_textview_Parent.addChild(countryNameView);
        //endregion

        //右面，小箭头
        UIImageView arrow = new UIImageView(this);
        arrow.setSize(-2, -2);
        arrow.setElevation(80);
        arrow.setImageResource(R.drawable.k40_tongyong_xxjt_hs_dj);
        country_textview_Parent.addChild(arrow);

        //region 手机号码  parent
        UILinearLayout phone_verify_root_parent = new UILinearLayout(this);
        phone_verify_root_parent.setVertical(true);
        phone_verify_root_parent.setSize(-1, -1);
        root.addChildWithMargins(phone_verify_root_parent, -1, 3, header_layout.getLeft2());

        final UIRelativeLayout f_input_root = new UIRelativeLayout(this);
        f_input_root.setPadding(0, 10, -1, -2);
        phone_verify_root_parent.addChild(f_input_root);

        phoneInput = new EditTextView(this);
        phoneInput.setViewId(51);
        phoneInput.setSize(-1, 128);
        phoneInput.setGravity(92);
        phoneInput.setBackgroundResource(0);
        phoneInput.setSingleLine(true);
        phoneInput.setVisibility(0);
        TextStyler.applyStyle(phoneInput, 1);
        phoneInput.setHint(ResourceUtil.getString(R.string.findPasswordActivityByAccount_qcrndsjh));
        phoneInput.setHintColor(getResources().getColor(R.color.passWord_hint));
        f_input_root.addChild(phoneInput);

        DividerView dividerView = new DividerView(this);
        dividerView.setPadding(92, 0, -1, 1);
        dividerView.setVisibility(0xFFDDDDDD);
        dividerView.setMinWidth(92);
        f_input_root.addChildWithMargins(dividerView, -1, 3, phoneInput.getLeft2());

        //获取验证码 button
        sendCodeButton = new UITextView(this);
        sendCodeButton.setSize(692, 104);
        sendCodeButton.setMinHeight(243);
        sendCodeButton.setBackgroundResource(0);
        sendCodeButton.setBackground(ShapeDrawables.createRoundedRect(45, 0xFF2FB8FC));
        sendCodeButton.setText(ResourceUtil.getString(R.string.findPasswordActivityByAccount_hqyzm));
        sendCodeButton.setElevation(17);
        TextStyler.applyStyle(sendCodeButton, 5);
        phone_verify_root_parent.addChildInLine(sendCodeButton, 0, 1);
        //发送验证码
        sendCodeButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                phoneNumber = phoneInput.getInputText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ShakeHelper.getInstance().shake(FindPasswordActivityByPhoneN.this, f_input_root);
                } else {
                    String phoneCode = countryCodeView.getText().toString().trim();
                    if (smsShareMode > 0 && smsShareMode == 1) {
                        SMSController.sendSMS(phoneCode, phoneInput.getInputText().toString().trim());
                    } else {
                        // The number, the "+"-prefixed code and mode 2 go to the controller; its
                        // listener below handles the outcome.
                        findPasswordController.resetPassword(phoneInput.getInputText().toString().trim(), phoneCode, 2);
                    }
                    sendCodeButton.setVisible(false);
                }
            }
        });
        //endregion

        findPasswordController.setListener(new IFindPasswordController.IFindPasswordListener() {

            @Override
            public void onResetSucceeded() {

            }

            @Override
            public void showMessage(String message) {

            }

            @Override
            public void onVerifySucceeded() {
                goToResetPassword();
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(FindPasswordActivityByPhoneN.this);
            }

            @Override
            public void onDataError(IDataSourceError error) {
                // Network errors get the generic no-network text; any other error gets the
                // not-verified-phone text. The toast sits 24 px below the title bar, and the
                // button is shown again for a retry.
                if (error.getErrorType() == DataSourceErrorType.network_error) {
                    Toasts.showToast(FindPasswordActivityByPhoneN.this, ResourceUtil.getString(R.string.ty_noNetError), titleBar.getTitleHeight() + 24);
                } else {
                    Toasts.showToast(FindPasswordActivityByPhoneN.this, ResourceUtil.getString(R.string.not_verified_phone_replacing_other), titleBar.getTitleHeight() + 24);
                }
                sendCodeButton.setVisible(true);
            }
        });

        registerFinish();

        requestSystemSwitch();
        loadCountryData();

        setupCountryList();
    }

    /**
     * Shows the send button again, passes "from" only when it is non-empty, and opens the reset
     * page only if the input still holds a number.
     */
    private void goToResetPassword() {

        sendCodeButton.setVisible(true);

        Intent resetPasswordByPhoneIntent = new Intent(FindPasswordActivityByPhoneN.this, ResetPasswordByPhoneActivity.class);
        if (!TextUtils.isEmpty(fromPage)) {
            resetPasswordByPhoneIntent.putExtra("from", fromPage);
        }
        phoneNumber = phoneInput.getInputText().toString().trim();
        if (!TextUtils.isEmpty(phoneNumber)) {
            resetPasswordByPhoneIntent.putExtra("phone", phoneNumber);
            startActivity(resetPasswordByPhoneIntent);
        }
    }

    /**
     * Any exception is swallowed; for example, getCurrentFocus returns null when no view has
     * focus, and the call then throws.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * arg1 is the SDK event and arg2 the result; -1 means done, and then event 2 (code fetched)
     * goes to the reset page while event 3 only toasts. Any other result expects a Throwable in
     * obj whose message is JSON with a "detail" text to toast; parse failures are logged. The
     * button is always shown again, and returning false lets the Handler also run its own
     * handling.
     */
    @Override
    public boolean handleMessage(Message msg) {
        int event = msg.arg1;
        int result = msg.arg2;
        Object data = msg.obj;
        // result -1: 完成; event 3: 提交验证码, 2: 获取验证码
        if (result == -1) {
            System.out.println("--------result" + event);
            if (event == 3) {
                Toast.makeText(this, "提交验证码成功", Toast.LENGTH_SHORT).show();
            } else if (event == 2) {
                goToResetPassword();
            }
        } else {
            try {
                Throwable throwable = (Throwable) data;
                String str = throwable.getMessage();
                JSONObject jsonObject = new JSONObject(str);
                String des = jsonObject.optString("detail");
                Toasts.showDefaultToast(KaraokeApplication.getAppContext(), des);
            } catch (Exception e) {
                SMSLog.getInstance().w(e);
            }
        }
        sendCodeButton.setVisible(true);
        return false;
    }

    /**
     * Restores the button's blue shape and visibility, for example when returning from the reset
     * page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sendCodeButton.setBackground(ShapeDrawables.createRoundedRect(45, 0xFF2FB8FC));
        sendCodeButton.setVisible(true);
    }

    /**
     * Unregisters the SMS handler; an exception there is ignored so super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            SMSController.unregisterHandler();
        } catch (Exception e) {
        }
        super.onDestroy();
    }


}
