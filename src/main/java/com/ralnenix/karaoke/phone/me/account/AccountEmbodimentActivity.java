package com.ralnenix.karaoke.phone.me.account;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.AvatarImageView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.me.IMeBusiness;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

public class AccountEmbodimentActivity extends BaseActivity {
    TitleBarView titleView;
    EditTextView amountInput;
    Intent intent;
    ActivityPageSwitcher webBridge;
    LoadingDialog2 loadingDialog;
    IMeBusiness business;
    String dailyLimit = "";
    String totalBalance = "";
    String balanceTip;
    String minWithdrawal; // 最小提现金额
    String headImage;
    String nickName;
    boolean isSubmitted = false; // 防止重复提交
    private void initTitle() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.addTextButton(getResources().getString(R.string.wechat_cash_adrance));
        titleView.setViewId(16);
        titleView.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                finish();
            }

            @Override
            public void onRightClick(IUIViewBase view) {

            }
        });

        root.addView(titleView);
    }
    private void withdraw(final int needExtMoney) {
        business = BusinessProvider.getMeBusiness();
        business.dismissNotice(needExtMoney, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object carrier) {
                showLoading();
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object carrier) {
                onSuccess(result,carrier);
            }

            public void onSuccess(IBaseBusinessResult result, Object carrier) {
				TlkgWebActivity.needReload = true;
                isSubmitted = false;
                hideLoading();
                Toasts.showToast(AccountEmbodimentActivity.this, result.getText(), titleView.getTitleHeight() + 24);
                amountInput.setText("");
                // 延迟一秒返回
                MainThreadDispatcher.postTaskDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (AccountEmbodimentActivity.this.isFinishing()) return;
                                finish();
                            }
                        }, 1000L);
            }

            @Override
            public void onLoadFailed(IDataSourceError result, Object carrier) {
                Toasts.showToast(AccountEmbodimentActivity.this, result.getErrorMessage(), titleView.getTitleHeight() + 24);
                hideLoading();
                isSubmitted = false;
            }
        }, null);
    }

    private void initViews() {
        AvatarImageView avatar = new AvatarImageView(this);
        avatar.setBounds(0, 45, 232, 232);
        avatar.setViewId(1);
        avatar.setClickable(true);
        avatar.setBackgroundColor(0xFF2FB8FC, 12);
        avatar.setImage(headImage, R.drawable.k40_tongyong_yhmrtx);


        root.addView(avatar, 14, 3, titleView.getLeft2());

        UITextView nickNameView = new UITextView(this);
        nickNameView.setViewId(2);
        nickNameView.setPadding(0, 20, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        nickNameView.setText(nickName);
        TextStyler.applyStyle(nickNameView,9);
        root.addView(nickNameView, 14, 3, avatar.getLeft2());

        DividerView leftBottomDivider = new DividerView(this);
        leftBottomDivider.setPadding(0, 36, ViewGroup.LayoutParams.MATCH_PARENT, 2);
        leftBottomDivider.setViewId(113);
        leftBottomDivider.setBackgroundColor(0xffebebeb);
        root.addView(leftBottomDivider, ViewGroup.LayoutParams.MATCH_PARENT, 3, nickNameView.getLeft2());

        UIRelativeLayout bottomLayout = new UIRelativeLayout(this);
        bottomLayout.setViewId(3);
        bottomLayout.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 398);
        bottomLayout.setBackgroundColor(0xffffffff);
        root.addView(bottomLayout, ViewGroup.LayoutParams.MATCH_PARENT, 3, leftBottomDivider.getLeft2());

        UITextView cashAdrance_accoutTitleView = new UITextView(this);
        cashAdrance_accoutTitleView.setViewId(11);
        cashAdrance_accoutTitleView.setPadding(32, 32, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cashAdrance_accoutTitleView.setText(getResources().getString(R.string.cash_adrance_account));
        TextStyler.applyStyle(cashAdrance_accoutTitleView, 9);
        bottomLayout.addView(cashAdrance_accoutTitleView);

        UIRelativeLayout moneyLayout = new UIRelativeLayout(this);
        moneyLayout.setPadding(32, 0, ViewGroup.LayoutParams.MATCH_PARENT, 195);
        moneyLayout.setViewId(120);
        moneyLayout.setPosition(3, cashAdrance_accoutTitleView.getLeft2());
        bottomLayout.addView(moneyLayout);


        UITextView tipView = new UITextView(this);
        tipView.setViewId(12);
        tipView.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipView.setText(getResources().getString(R.string.money_tip));
        tipView.setTextColor(0xff444444);
        tipView.setTextSize(66);
        tipView.setMinHeight(5);
        moneyLayout.addView(tipView, 15);

        amountInput = new EditTextView(this);
        amountInput.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        amountInput.setBackground((Drawable) null);
        amountInput.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountInput.setSingleLine();
        amountInput.setGravity(Gravity.CENTER_VERTICAL);
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (charSequence.toString().contains(".") && charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                    charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + 3);
                    amountInput.setText(charSequence);
                    ((EditText)amountInput.getNativeView()).setSelection(charSequence.length());
                    Toasts.showToast(AccountEmbodimentActivity.this, ResourceUtil.getString(R.string.only_enter_two_decimal_places), titleView.getTitleHeight() + 24);
                }
                //判断输入是否只有一个.

                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    amountInput.setText(charSequence);
                    ((EditText)amountInput.getNativeView()).setSelection(2);
                }

                if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        amountInput.setText(charSequence.subSequence(0, 1));
                        ((EditText)amountInput.getNativeView()).setSelection(1);
                        return;
                    }
                }

                if (!charSequence.toString().equals("") && !dailyLimit.equals("") && Float.parseFloat(charSequence.toString()) > Float.parseFloat(dailyLimit)) {
                    amountInput.setText(dailyLimit);
                    ((EditText)amountInput.getNativeView()).setSelection(dailyLimit.length());
                    Toasts.showToast(AccountEmbodimentActivity.this, getResources().getString(R.string.mx_money_hint), titleView.getTitleHeight() + 24);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        amountInput.setHintColor(0xff444444);
        amountInput.setMaxLength(130);
        moneyLayout.addView(amountInput, ViewGroup.LayoutParams.MATCH_PARENT, 1, tipView.getLeft2());

        DividerView divider = new DividerView(this);
        divider.setPadding(32, 0, ViewGroup.LayoutParams.MATCH_PARENT, 2);
        divider.setViewId(14);
        divider.setBackgroundColor(0xffebebeb);
        bottomLayout.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 3, moneyLayout.getLeft2());


        UITextView curCashBanlanceView = new UITextView(this);
        curCashBanlanceView.setViewId(15);
        curCashBanlanceView.setPadding(32, 44, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        curCashBanlanceView.setText(String.format(getResources().getString(R.string.cur_cash_tip), totalBalance));
        curCashBanlanceView.setPosition(3, divider.getLeft2());
        TextStyler.applyStyle(curCashBanlanceView, 9);
        bottomLayout.addView(curCashBanlanceView);

        DividerView divider1 = new DividerView(this);
        divider1.setPadding(32, 44, ViewGroup.LayoutParams.MATCH_PARENT, 2);
        divider1.setViewId(16);
        divider1.setBackgroundColor(0xffebebeb);
        bottomLayout.addView(divider1, ViewGroup.LayoutParams.MATCH_PARENT, 3, curCashBanlanceView.getLeft2());

        UITextView extImmediatelyTipsView = new UITextView(this);
        extImmediatelyTipsView.setViewId(17);
        extImmediatelyTipsView.setPadding(32, 32, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        extImmediatelyTipsView.setText(balanceTip);
        TextStyler.applyStyle(extImmediatelyTipsView, 3);
        root.addView(extImmediatelyTipsView, ViewGroup.LayoutParams.MATCH_PARENT, 3, bottomLayout.getLeft2());

        UITextView confirmButton = new UITextView(this);
        confirmButton.setViewId(265);
        confirmButton.setSize(734, 116);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setText(getResources().getString(R.string.ty_qd));
        TextStyler.applyStyle(confirmButton, 5);
        confirmButton.setMinHeight(182);
        confirmButton.setBackground(ResourceUtil.createDrawable(this, 0xFF2FB8FC, 1, 0xFF2FB8FC, 60));
        root.addView(confirmButton, 12, 14);
        confirmButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (isSubmitted) return;
                String moneyAmount = amountInput.getText().toString().equals("") ? "0" : amountInput.getText().toString();
                int moneyAmountInt = Math.round(Float.parseFloat(moneyAmount) * 100.0F);
                if (!minWithdrawal.equals("") && moneyAmountInt < (Float.parseFloat(minWithdrawal) * 100.0F)) {
                    Toasts.showToast(AccountEmbodimentActivity.this, String.format(ResourceUtil.getString(R.string.min_withdrawal_amount), Integer.parseInt(minWithdrawal)), titleView.getTitleHeight() + 24);
                    return;
                }
                isSubmitted = true;
                withdraw(moneyAmountInt);
            }
        });

    }

    private void showLoading() {
        if (loadingDialog == null) return;
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog == null) return;
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadingDialog=new LoadingDialog2(this);
        webBridge = new ActivityPageSwitcher(this);
        intent = getIntent();
        dailyLimit = intent.getExtras().getString("everyDayCanExtMoney");
        totalBalance = intent.getExtras().getString("userTotalCanExtedMoney");
        balanceTip =intent.getExtras().getString("tipText");

        // 最小提现金额
        minWithdrawal = intent.getExtras().getString("everyDayLeastExtMoney");

        headImage = intent.getExtras().getString("headImg");
        nickName = intent.getExtras().getString("nickName");
        root.setBackgroundColor(0xEBEAED);

        initTitle();
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (business != null) {
            business.cancel();
        }
        super.onDestroy();
    }

}
