/*
 * Card payment form: the user enters a card number and password, sees a fixed amount taken from
 * the "ammount" intent extra, and picks one of three service types from a menu. The buy button
 * validates the fields, parses the amount back out of the displayed text and sends a pay request.
 * If the request returns code 10, the screen polls checkShenzhouState with the returned pay
 * status, reposting retryRunnable every second while the state is 2, until retryCount passes 5.
 * The loading dialog opens at submit and closes on each ending path, and onDestroy cancels the
 * business object and any pending retry.
 */
package com.ralnenix.karaoke.phone.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.ICommunityBusiness;
import com.ralnenix.karaoke.interfaces.business.community.IGetShenzhouPayRequestInfoResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.ui.base.IFocusChangeListener;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IMenuDialog;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

public class ActivityShenZhouBuy extends BaseActivity {
    private EditTextView cardInput;

    private UIRelativeLayout cardRow;

    private String cardNumber;

    private ICommunityBusiness business;

    private EditTextView pwdInput;

    private UIRelativeLayout moneyRow;

    private TitleBarView titleBar;

    private UIRelativeLayout pwdRow;

    private UIRelativeLayout typeRow;

    /**
     * -1 means no type chosen yet, which validateInput rejects; the menu sets it to index 0, 1 or
     * 2.
     */
    private int selectedType = -1;

    /**
     * Reads pendingType when it runs, so queryOrder sets pendingType before posting it.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            retryQuery(pendingType);
        }
    };

    /**
     * Counts queries in the current polling run; it is reset only on ending paths where the
     * loading dialog was still showing.
     */
    private int retryCount = 0;

    private String password;

    public int pendingType;

    private UITextView moneyText;

    protected LoadingDialog2 loadingDialog;

    // Polls the order state again, giving up after more than five attempts.
    private void retryQuery(int orderId) {
        // Trace: submit enters with 0, so queries run at counts 1 through 6; the retry after the
        // sixth sees 6 > 5 and stops, giving at most six state checks.
        if (retryCount > 5) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                hideLoading();
                retryCount = 0;
            }
            // The give-up toast appears even if a failure already hid the dialog.
            Toasts.showToast(this, ResourceUtil.getString(R.string.szf_zf_question_tip));
            return;
        }
        retryCount++;
        queryOrder(orderId);
    }

    private void showError(String message) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            hideLoading();
            retryCount = 0;
        }
        // Falls back to the generic network error string when the server text is null or empty.
        Toasts.showToast(this, TextUtils.isEmpty(message) ? getString(R.string.network_eror) : message);
    }

    private void submitPayment(String cardNum, String pwd, int amount, int payType) {
        showLoading();
        // Kept in the business field so onDestroy can cancel the request in flight.
        business = BusinessProvider.getCommunityBusiness();
        business.getShenzhouCommonPayRequest(0, amount, cardNum, pwd, payType, new IBusinessListener() {
            // Not an interface method; onLoadComplete casts its result and delegates here.
            public void handlePayResult(IGetShenzhouPayRequestInfoResult result, Object extra) {
                if (result.getResult() == 10) {
                    // Code 10 starts polling, with the response's pay status as the id that each
                    // state check uses.
                    retryQuery(result.getPayStatus());
                } else {
                    // Any other code ends the attempt with a failure toast drawn 24 below the
                    // title height, the offset the validation toasts also use.
                    Toasts.showToast(ActivityShenZhouBuy.this, ResourceUtil.getString(R.string.szf_zf_failed_tip), titleBar.getTitleHeight() + 24);
                    hideLoading();
                }
            }

            @Override
            public void onLoadComplete(Object result, Object extra) {
                handlePayResult((IGetShenzhouPayRequestInfoResult) result, extra);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object extra) {
                Toasts.showToast(ActivityShenZhouBuy.this, error.getErrorMessage(), titleBar.getTitleHeight() + 24);
                hideLoading();
            }

            @Override
            public void onLoading(Object extra) {
            }
        }, null);
    }

    private void queryOrder(final int payType) {
        business = BusinessProvider.getCommunityBusiness();
        // The id checked is whatever retryQuery received, first the pay status from submitPayment
        // and later pendingType.
        business.checkShenzhouState(payType, new IBusinessListener() {
            public void handleQueryResult(IBaseBusinessResult result, Object extra) {
                // State 0 is an error with the server text, state 2 means retry in 1000 ms, and
                // any other state counts as paid.
                if (result.getResult() == 0) {
                    String message = result.getText();
                    showError(message);
                } else if (result.getResult() == 2) {
                    pendingType = payType;
                    MainThreadDispatcher.postTaskDelayed(retryRunnable, 1000L);
                } else {
                    onPaySuccess();
                }
            }

            @Override
            public void onLoadComplete(Object result, Object extra) {
                handleQueryResult((IBaseBusinessResult) result, extra);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object extra) {
                // A failed check only hides the dialog: no toast is shown and retryCount keeps its
                // value.
                hideLoading();
            }

            @Override
            public void onLoading(Object extra) {
            }
        }, null);
    }

    private void initViews() {
        loadingDialog = new LoadingDialog2(this);
        titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.addTextButton(ResourceUtil.getString(R.string.szf_title));
        titleBar.setViewId(16);
        titleBar.setSize(-1, -2);
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        root.addChild(titleBar);
        cardRow = new UIRelativeLayout(this);
        cardRow.setSize(-1, 128);
        cardRow.setGravity(92);
        cardRow.setMinWidth(92);
        cardRow.setMinHeight(184);
        cardRow.setViewId(1);
        // Each row is anchored below the previous one (title, card, password, money, type, then
        // the buy button), so reordering rows means changing these anchors.
        root.addChildWithMargins(cardRow, -1, 3, titleBar.getLeft2());
        UITextView cardTitle = new UITextView(this);
        cardTitle.setText(ResourceUtil.getString(R.string.card_number));
        cardTitle.setSize(-2, -2);
        TextStyler.applyStyle(cardTitle, 1);
        cardTitle.setViewId(2);
        cardRow.addChildAtOffset(cardTitle, 15, 9);
        cardInput = new EditTextView(this);
        cardInput.setSize(-2, -2);
        TextStyler.applyStyle(cardInput, 20);
        cardInput.setHint(ResourceUtil.getString(R.string.szf_card_hint));
        cardInput.setTextColor(Color.parseColor("#999999"));
        cardInput.setRotation(11);
        cardInput.setGravity(56);
        cardInput.setBackground((Drawable) null);
        cardInput.clearFocus();
        cardInput.getEditText().setCursorVisible(true);
        cardRow.addChildWithRule(cardInput, 15, 1, cardTitle.getLeft2());
        final DividerView cardDivider = new DividerView(this);
        cardDivider.setSize(-1, 2);
        cardDivider.setColor(Color.parseColor("#2FB8FC"));
        cardRow.addChildAtRule(cardDivider, 12);
        pwdRow = new UIRelativeLayout(this);
        pwdRow.setSize(-1, 128);
        pwdRow.setGravity(92);
        pwdRow.setMinWidth(92);
        pwdRow.setViewId(3);
        root.addChildWithMargins(pwdRow, -1, 3, cardRow.getLeft2());
        UITextView pwdTitle = new UITextView(this);
        pwdTitle.setText(ResourceUtil.getString(R.string.szf_pwd_tip));
        pwdTitle.setSize(-2, -2);
        pwdTitle.setViewId(4);
        TextStyler.applyStyle(pwdTitle, 1);
        pwdRow.addChildAtOffset(pwdTitle, 9, 15);
        pwdInput = new EditTextView(this);
        TextStyler.applyStyle(pwdInput, 20);
        pwdInput.setHint(ResourceUtil.getString(R.string.szf_pwd_hint));
        pwdInput.setTextColor(Color.parseColor("#999999"));
        pwdInput.setBackground((Drawable) null);
        pwdInput.setRotation(11);
        pwdInput.setSingleLine();
        pwdInput.clearFocus();
        pwdInput.setSize(-2, -2);
        pwdInput.setGravity(56);
        pwdRow.addChildWithRule(pwdInput, 15, 1, pwdTitle.getLeft2());
        final DividerView pwdDivider = new DividerView(this);
        pwdDivider.setSize(-1, 2);
        pwdDivider.setColor(Color.rgb(221, 221, 221));
        pwdRow.addChildAtRule(pwdDivider, 12);
        moneyRow = new UIRelativeLayout(this);
        moneyRow.setSize(-1, 128);
        moneyRow.setMinHeight(76);
        moneyRow.setGravity(92);
        moneyRow.setMinWidth(92);
        moneyRow.setViewId(5);
        root.addChildWithMargins(moneyRow, -1, 3, pwdRow.getLeft2());
        UITextView moneyTitle = new UITextView(this);
        moneyTitle.setText(ResourceUtil.getString(R.string.szf_money_tip));
        moneyTitle.setSize(-2, -2);
        TextStyler.applyStyle(moneyTitle, 1);
        moneyRow.addChildAtOffset(moneyTitle, 9, 15);
        moneyText = new UITextView(this);
        // Shows the amount followed by the yuan suffix; onPayClick splits on that suffix to
        // recover the number, so this format must stay. A missing extra shows -1.
        moneyText.setText(getIntent().getIntExtra("ammount", -1) + ResourceUtil.getString(R.string.szf_money_yuan));
        moneyText.setSize(-2, -2);
        moneyText.setBackground((Drawable) null);
        moneyText.getTextView().clearFocus();
        moneyText.getTextView().setTextAlignment(0);
        TextStyler.applyStyle(moneyText, 20);
        moneyRow.addChildAtOffset(moneyText, 11, 15);
        final DividerView moneyDivider = new DividerView(this);
        moneyDivider.setColor(Color.rgb(221, 221, 221));
        moneyDivider.setSize(-1, 2);
        moneyRow.addChildAtRule(moneyDivider, 12);
        typeRow = new UIRelativeLayout(this);
        typeRow.setSize(-1, 128);
        typeRow.setGravity(92);
        typeRow.setMinWidth(92);
        typeRow.setViewId(6);
        root.addChildWithMargins(typeRow, -1, 3, moneyRow.getLeft2());
        UITextView typeTitle = new UITextView(this);
        TextStyler.applyStyle(typeTitle, 1);
        typeTitle.setText(ResourceUtil.getString(R.string.szf_type_tip));
        typeTitle.setSize(-2, -2);
        typeRow.addChildAtOffset(typeTitle, 9, 15);
        final UITextView typeValue = new UITextView(this);
        typeValue.setText(ResourceUtil.getString(R.string.szf_sel_type_tip) + ">");
        TextStyler.applyStyle(typeValue, 20);
        typeValue.setSize(-2, -2);
        typeRow.addChildAtOffset(typeValue, 11, 15);
        typeValue.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                // Menu order sets selectedType, which is sent as the pay type, so these three
                // entries must keep their order.
                final String[] options = new String[]{ResourceUtil.getString(R.string.szf_server_type_yd), ResourceUtil.getString(R.string.szf_server_type_lt), ResourceUtil.getString(R.string.szf_server_type_dx)};
                final IMenuDialog menuDialog = new MenuListDialog(ActivityShenZhouBuy.this);
                menuDialog.setItems(options);
                // -1 opens the menu with no entry preselected.
                menuDialog.setSelectedIndex(-1);
                menuDialog.setListener(new IListDialog.IListDialogListener() {
                    @Override
                    public void onItemSelected(int position) {
                        typeValue.setText(options[position]);
                        // Records the tapped index and shows its label in place of the prompt.
                        selectedType = position;
                        menuDialog.dismiss();
                    }
                });
                menuDialog.show();
            }
        });
        final DividerView typeDivider = new DividerView(this);
        typeDivider.setColor(Color.rgb(221, 221, 221));
        typeDivider.setSize(-1, 2);
        typeRow.addChildAtRule(typeDivider, 12);
        UITextView buyBtn = new UITextView(this);
        buyBtn.setSize(692, 104);
        buyBtn.setText(ResourceUtil.getString(R.string.emojis_text_gm));
        buyBtn.setMinHeight(38);
        buyBtn.setBackground(ShapeDrawables.createStrokedRoundRect(50, Color.parseColor("#2FB8FC"), 2, Color.parseColor("#2FB8FC")));
        TextStyler.applyStyle(buyBtn, 5);
        buyBtn.setElevation(17);
        root.addChildWithMargins(buyBtn, 14, 3, typeRow.getLeft2());
        buyBtn.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                onPayClick();
            }
        });
        cardInput.setFocusChangeListener(new IFocusChangeListener() {
            @Override
            public void onFocusChange(IUIViewBase view, boolean hasFocus) {
                // Switches the card divider between two colour ints as the field gains or loses
                // focus; the password and money dividers below do the same.
                cardDivider.setColor(hasFocus ? -13649668 : -2236963);
            }
        });
        pwdInput.setFocusChangeListener(new IFocusChangeListener() {
            @Override
            public void onFocusChange(IUIViewBase view, boolean hasFocus) {
                pwdDivider.setColor(hasFocus ? -13649668 : -2236963);
            }
        });
        moneyRow.setFocusChangeListener(new IFocusChangeListener() {
            @Override
            public void onFocusChange(IUIViewBase view, boolean hasFocus) {
                moneyDivider.setColor(hasFocus ? -13649668 : -2236963);
            }
        });
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                // The left title button closes the form without cancelling a request in flight;
                // onDestroy does that.
                finish();
            }

            @Override
            public void onRightClick(IUIViewBase view) {
            }
        });
    }

    private boolean validateInput() {
        // Stores the trimmed inputs in fields so onPayClick can pass them after validation
        // succeeds.
        cardNumber = cardInput.getInputText().toString().trim();
        password = pwdInput.getInputText().toString().trim();
        // Checks card, then password, then type, and toasts only the first one that is missing.
        if (TextUtils.isEmpty(cardNumber)) {
            Toasts.showToast(this, ResourceUtil.getString(R.string.szf_card_isnull_tip), titleBar.getTitleHeight() + 24);
            return false;
        } else if (TextUtils.isEmpty(password)) {
            Toasts.showToast(this, ResourceUtil.getString(R.string.szf_pwd_isnull_tip), titleBar.getTitleHeight() + 24);
            return false;
        } else if (selectedType == -1) {
            Toasts.showToast(this, ResourceUtil.getString(R.string.szf_sel_zf_type_tip), titleBar.getTitleHeight() + 24);
            return false;
        }
        return true;
    }

    private void onPayClick() {
        if (validateInput()) {
            // Example: the text "30" plus the suffix splits to "30", so 30 is sent;
            // Integer.valueOf throws NumberFormatException if that part is not an integer.
            submitPayment(cardNumber, password, Integer.valueOf(moneyText.getText().toString().trim().split(ResourceUtil.getString(R.string.szf_money_yuan))[0]), selectedType);
        }
    }

    private void onPaySuccess() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            hideLoading();
            retryCount = 0;
        }
        Toasts.showToast(this, ResourceUtil.getString(R.string.szf_zf_sucess_tip));
        // Closes the form right after the success toast.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Feature 1 is Window.FEATURE_NO_TITLE; requestWindowFeature must come before any content
        // is set, so it runs ahead of super.onCreate.
        this.requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        this.initViews();
    }

    protected void showLoading() {
        // Skips show when the dialog is already up, so repeated submits do not stack dialogs.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        if (business != null) {
            // Cancels only the most recent business object, created by the last submit or state
            // check.
            business.cancel();
        }
        // Removes a queued retry so that no state check runs after the activity is gone.
        MainThreadDispatcher.cancelTask(retryRunnable);
        super.onDestroy();
    }

    protected void hideLoading() {
        // Does nothing when the dialog is not showing, so every ending path can call it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
