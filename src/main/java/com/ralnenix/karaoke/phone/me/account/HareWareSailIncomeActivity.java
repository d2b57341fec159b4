package com.ralnenix.karaoke.phone.me.account;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.chatdb.NotificationListener;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.me.ICumulativeMoneyResult;
import com.ralnenix.karaoke.interfaces.business.me.IMeBusiness;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ShareHelper;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.log.Logger;

import java.util.HashMap;

public class HareWareSailIncomeActivity extends BaseActivity {
    TitleBarView titleView;
    ActivityPageSwitcher webBridge;
    UITextView totalIncomeView;
    UITextView monthIncomeView;
    UITextView pendingIncomeView;
    UITextView cashAdvanceView;
    String helpUrl = "http://shoptest.example/shop_saler/myapp/templates/help.html";
    LoadingDialog2 loadingDialog;
    UITextView newAccountBadge;

    String totalIncome = "";
    String cashAmount = "";
    String cashAdvanceAmount = "";
    IMeBusiness business;
    private NotificationListener notificationListener;

    private void initTitle() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.addTextButton(getResources().getString(R.string.hard_income));
        titleView.setViewId(16);
        titleView.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj,
                R.drawable.k40_tongyong_dbbt_fh_dj});
        titleView.addRightTextButton(getResources().getString(R.string.transaction_history));
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                finish();
            }

            @Override
            public void onRightClick(IUIViewBase view) {
                webBridge.openTransactionHistory(totalIncome);
            }
        });

        root.addView(titleView);
        //显示小红点
        newAccountBadge = new UITextView(this);
        newAccountBadge.setPadding(0, AppHelper.getStatusBarHeight() + 34, 16, 16);
        newAccountBadge.setMinWidth(29);
        newAccountBadge.setBackground(ResourceUtil.createDrawable(this, Color.RED, 0, 0, 360));
        newAccountBadge.setVisible(false);
        root.addView(newAccountBadge, 11);
    }

    private void initViews() {
        UIRelativeLayout topLayout = new UIRelativeLayout(this);
        topLayout.setViewId(1);
        topLayout.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 480);
        topLayout.setBackgroundResource(R.drawable.k40_yjxs_bj);
        root.addView(topLayout, ViewGroup.LayoutParams.MATCH_PARENT, 3, titleView.getLeft2());

        UITextView incomeTConsumption = new UITextView(this);
        incomeTConsumption.setViewId(256);
        incomeTConsumption.setPadding(0, 100, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        incomeTConsumption.setText(getResources().getString(R.string.total_account_title));
        incomeTConsumption.setTextStyle(1, 86, -1);
        topLayout.addView(incomeTConsumption);


        UITextView totalAccount = new UITextView(this);
        totalAccount.setViewId(257);
        totalAccount.setPadding(0, 90, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        totalAccount.setGravity(Gravity.CENTER_HORIZONTAL);
        totalAccount.setText(getResources().getString(R.string.total_money_tip));
        TextStyler.applyStyle(totalAccount, 31);
        topLayout.addView(totalAccount, ViewGroup.LayoutParams.MATCH_PARENT, 3, incomeTConsumption.getLeft2());

        totalIncomeView = new UITextView(this);
        totalIncomeView.setViewId(258);
        totalIncomeView.setPadding(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        totalIncomeView.setTextStyle(1, 60, -1);

        topLayout.addView(totalIncomeView, ViewGroup.LayoutParams.MATCH_PARENT, 3, totalAccount.getLeft2());

        UIRelativeLayout bottomIncomLayout = new UIRelativeLayout(this);
        bottomIncomLayout.setViewId(2);
        bottomIncomLayout.setGravity(Gravity.CENTER_VERTICAL);
        bottomIncomLayout.setMargins(0, 0, 44, 0);
        bottomIncomLayout.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, 206);
        bottomIncomLayout.setBackgroundColor(0xffffffff);
        root.addView(bottomIncomLayout, topLayout.getLeft2(), ViewGroup.LayoutParams.MATCH_PARENT, 3, topLayout.getLeft2());

        UITextView monthIncome = new UITextView(this);
        monthIncome.setViewId(259);
        monthIncome.setPadding(32, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        monthIncome.setText(getResources().getString(R.string.month_income_title));
        TextStyler.applyStyle(monthIncome, 20);
        bottomIncomLayout.addView(monthIncome);

        monthIncomeView = new UITextView(this);
        monthIncomeView.setViewId(260);
        monthIncomeView.setPadding(32, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        monthIncomeView.setTextColor(Color.rgb(47, 184, 252));
        bottomIncomLayout.addView(monthIncomeView, ViewGroup.LayoutParams.MATCH_PARENT, 3, monthIncome.getLeft2());

        DividerView dividerView = new DividerView(this);
        dividerView.setViewId(261);
        dividerView.setPadding(360, 0, 2, 116);

        dividerView.setBackgroundColor(0x99999999);
        dividerView.setRotation(15);
        bottomIncomLayout.addView(dividerView);


        UITextView pending = new UITextView(this);
        pending.setViewId(262);
        pending.setPadding(32, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pending.setText(getResources().getString(R.string.pedding_settlement_title));
        TextStyler.applyStyle(pending, 20);
        bottomIncomLayout.addView(pending, ViewGroup.LayoutParams.MATCH_PARENT, 1, dividerView.getLeft2());

        pendingIncomeView = new UITextView(this);
        pendingIncomeView.setViewId(263);
        pendingIncomeView.setPadding(32, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pendingIncomeView.setTextColor(Color.rgb(47, 184, 252));
        pendingIncomeView.setPosition(1, dividerView.getLeft2());
        bottomIncomLayout.addView(pendingIncomeView, ViewGroup.LayoutParams.MATCH_PARENT, 3, pending.getLeft2());

        DividerView dividerView1 = new DividerView(this);
        dividerView1.setViewId(264);
        dividerView1.setPadding(720, 0, 2, 116);

        dividerView1.setBackgroundColor(0x99999999);
        dividerView1.setRotation(15);
        bottomIncomLayout.addView(dividerView1);

        UITextView cashAdvance = new UITextView(this);
        cashAdvance.setViewId(265);
        cashAdvance.setPadding(32, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cashAdvance.setText(getResources().getString(R.string.cash_advance_title));
        TextStyler.applyStyle(cashAdvance, 20);
        bottomIncomLayout.addView(cashAdvance, ViewGroup.LayoutParams.MATCH_PARENT, 1, dividerView1.getLeft2());

        cashAdvanceView = new UITextView(this);
        cashAdvanceView.setViewId(272);
        cashAdvanceView.setPadding(32, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cashAdvanceView.setTextColor(Color.rgb(47, 184, 252));
        cashAdvanceView.setPosition(1, dividerView1.getLeft2());
        bottomIncomLayout.addView(cashAdvanceView,ViewGroup.LayoutParams.MATCH_PARENT,3,cashAdvance.getLeft2());

        UITextView msgView = new UITextView(this);
        msgView.setViewId(273);
        msgView.setPadding(32, 18, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        msgView.setText(getResources().getString(R.string.cash_advance_tip));
        TextStyler.applyStyle(msgView, 20);
        root.addView(msgView, ViewGroup.LayoutParams.MATCH_PARENT, 3, bottomIncomLayout.getLeft2());

        UITextView wechatCashAdvanceButton = new UITextView(this);
        wechatCashAdvanceButton.setViewId(274);
        wechatCashAdvanceButton.setSize(734, 116);
        wechatCashAdvanceButton.setGravity(Gravity.CENTER);
        wechatCashAdvanceButton.setText(getResources().getString(R.string.wechat_cash_adrance));
        TextStyler.applyStyle(wechatCashAdvanceButton, 5);
        wechatCashAdvanceButton.setMinHeight(182);
        wechatCashAdvanceButton.setBackground(ResourceUtil.createDrawable(this, 0xFF2FB8FC, 1, 0xFF2FB8FC, 60));
        root.addView(wechatCashAdvanceButton, 12, 14);
        //微信提现
        wechatCashAdvanceButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                //带授权,验证客户有没有安装微信
                if (ShareHelper.isClientInstalled(Wechat.NAME)) {
                    showLoading();
                    //带授权
                    ShareHelper.authorizePlatform(Wechat.NAME, getApplicationContext(), new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            if (isFinishing()) return;
                            if (i == 1 || i == 8) {
                                if (hashMap != null && hashMap.get("platform") != null &&
                                        DeviceUtilsImpl.getInstance(HareWareSailIncomeActivity.this).isNceDevice() && !DeviceUtilsImpl.getInstance(HareWareSailIncomeActivity.this).isGenericDevice()) {
                                    String[] nceInfo = (String[]) hashMap.get("data");
                                    String wechatInfo = platform.getDb().exportData();
                                    Logger.log("weChat==", "info->");
                                    String account = nceInfo[0];
                                } else {
                                    String account = platform.getDb().getUserId();
                                    String name = platform.getDb().exportData();
                                    Logger.log("weChat==", "批量导出JSON格式的数据->");
                                }
                                if (webBridge != null) {
                                    webBridge.openAccountEmbodiment(cashAmount, cashAdvanceAmount, "", platform.getDb().getUserIcon(), platform.getDb().getUserName(), "");
                                }
                            }
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            hideLoading();
                            Toasts.showToast(HareWareSailIncomeActivity.this, ResourceUtil.getString(R.string.authorizeError), titleView.getTitleHeight() + 24);
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            hideLoading();
                            Toasts.showToast(HareWareSailIncomeActivity.this, ResourceUtil.getString(R.string.authorizeCancle), titleView.getTitleHeight() + 24);
                        }
                    });
                } else {
                    Toasts.showToast(HareWareSailIncomeActivity.this, ResourceUtil.getString(R.string.weixinTip));
                }
            }
        });

        UITextView cashAdvaceWay = new UITextView(this);
        cashAdvaceWay.setViewId(275);
        cashAdvaceWay.setPadding(0, 18, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cashAdvaceWay.setGravity(Gravity.CENTER_HORIZONTAL);
        cashAdvaceWay.setText(getResources().getString(R.string.cash_adrance_way));
        TextStyler.applyStyle(cashAdvaceWay, 20);
        cashAdvaceWay.setMinHeight(100);
        root.addView(cashAdvaceWay, 12, 14);
        cashAdvaceWay.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (webBridge != null) {
                    webBridge.showPageUrlTitle(helpUrl, ResourceUtil.getString(R.string.cash_adrance_way));
                }
            }
        });
    }

    private void initData() {
        business = BusinessProvider.getMeBusiness();
        business.getCumulativeMoney(new IBusinessListener<ICumulativeMoneyResult>() {
            @Override
            public void onLoading(Object carrier) {
            }

            @Override
            public void onLoadComplete(ICumulativeMoneyResult result, Object carrier) {
                onSuccess(result, carrier);
            }

            public void onSuccess(ICumulativeMoneyResult result, Object carrier) {
                // 累计收入
                try {
                    cashAmount = AppHelper.formatAmount(String.valueOf(result.getWithdrawableMoney()));
                    totalIncome = AppHelper.formatAmount(String.valueOf(result.getTotalMoney()));
                    totalIncomeView.setText(totalIncome);
                    monthIncomeView.setText(AppHelper.formatAmount(String.valueOf(result.getTodayMoney())));
                    pendingIncomeView.setText(AppHelper.formatAmount(String.valueOf(result.getMonthMoney())));

                    cashAdvanceAmount = AppHelper.formatAmount(String.valueOf(result.getYearMoney()));
                    cashAdvanceView.setText(cashAdvanceAmount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError result, Object carrier) {
                Toasts.showToast(HareWareSailIncomeActivity.this, result.getErrorMessage(), titleView.getTitleHeight() + 24);
            }

        }, null);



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
        webBridge = new ActivityPageSwitcher(this);
        loadingDialog = new LoadingDialog2(this);

        initTitle();
        initViews();
        initData();

         notificationListener = new NotificationListener() {
            @Override
            public void onNotificationType(NotificationListener.NotificationType typeValue) {
                if (typeValue.getType() == 53) {
                    Logger.log("badge------", MessageManager.getInstance().getNotificationCount(NotificationListener.NotificationType.account_new) + "  HareWareSailIncomeActivity ISystemNotificationListener   account");
                    newAccountBadge.setVisible(true);
                }
            }
        };
        MessageManager.getInstance().addMessageHandler(notificationListener);
    }

    @Override
    protected void onDestroy() {
        if (business != null) {
            business.cancel();
        }
        MessageManager.getInstance().removeMessageHandler(notificationListener);
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        hideLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        int tradeCount = MessageManager.getInstance().getNotificationCount(NotificationListener.NotificationType.account_new);
        Logger.log("badge------",  tradeCount + "  HareWareSailIncomeActivity  onResume   account");
        if (tradeCount > 0) {
            newAccountBadge.setVisible(true);

        } else {
            newAccountBadge.setVisible(false);
        }
        hideLoading();
        initData();
    }
}
