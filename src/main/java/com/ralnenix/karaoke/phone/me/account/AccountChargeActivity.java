package com.ralnenix.karaoke.phone.me.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.LivePlayOrStopDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.controller.me.account.AccountAmountLoader;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.model.IGetAccountChargeModel;
import com.ralnenix.karaoke.interfaces.model.IUserAmountModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILivePlayOrStopDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IMenuDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.me.pay.PayDialogHelper;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class AccountChargeActivity extends BaseActivity {

    private UITextView diamondLabel, balanceLabel, diamondCountView, balanceCountView;
    private UIImageView diamondIcon, balanceIcon;
    private TitleBarView titleBar;

    private RecyclerViewWithData<IGetAccountChargeModel> chargeList;

    private ArrayList<IGetAccountChargeModel> chargeModels;
    private String[] payMethodNames;

    private int chargeType = -1;
    private AccountAmountLoader amountLoader;
    LivePlayOrStopDialog micPlayDialog;

    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {

        @Override

        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action.equals("successMic")) {

                Toasts.showToast(AccountChargeActivity.this,getResources().getString(R.string.mic_success), 252);

            } else if (action.equals("turntoMic")) {

                if (micPlayDialog != null) {
                    micPlayDialog.dismiss();
                }
                micPlayDialog = new LivePlayOrStopDialog(AccountChargeActivity.this);
                micPlayDialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {
                    @Override
                    public void onPlayClick() {
                        Intent intent = new Intent();
                        intent.setAction("");
                        sendBroadcast(intent);
                        AppHelper.finishAllActivities();

                    }

                    @Override
                    public void onStopClick() {
                        Intent intent = new Intent();
                        intent.setAction("cancelTurntoMic");
                        sendBroadcast(intent);
                    }
                });
                micPlayDialog.setCountdownText(ResourceUtil.getString(R.string.giveup_mic));
                micPlayDialog.show();


            } else if (action.equals("failmic")) {


                String msg = intent.getStringExtra("msg");
                Toasts.showToast(AccountChargeActivity.this,msg, 252);

            }

        }

    };


    private void showPayMenu(final int position) {
        if (Build.VERSION.SDK_INT > 19) {
            payMethodNames = new String[]{
                    ResourceUtil.getString(R.string.weixin_to_pay),
                    ResourceUtil.getString(R.string.aipay),
                    ResourceUtil.getString(R.string.szf_title)};
        } else {
            payMethodNames = new String[]{
                    ResourceUtil.getString(R.string.weixin_to_pay),
                    ResourceUtil.getString(R.string.aipay),
                    ResourceUtil.getString(R.string.money_paid_through),
                    ResourceUtil.getString(R.string.szf_title)};
        }
        final IMenuDialog menu = new MenuListDialog(this);
        menu.setItems(payMethodNames);
        menu.setSelectedIndex(-1);
        final PayDialogHelper.PayCallback payCallback = new PayDialogHelper.PayCallback() {
            @Override
            public void onSuccess() {
                // analytics event depends on the page that opened the recharge screen
                switch (chargeType) {
                    case 0:
                        UmengAnalytics.reportEvent(getBaseContext(), "");
                        break;
                    case 1:
                        UmengAnalytics.reportEvent(getBaseContext(), "");
                        break;
                    case 2:
                        UmengAnalytics.reportEvent(getBaseContext(), "");
                        break;
                    case 3:
                        UmengAnalytics.reportEvent(getBaseContext(), "");
                        break;
                    case 5:
                        UmengAnalytics.reportEvent(getBaseContext(), "");
                        break;
                    case 6:
                        UmengAnalytics.reportEvent(getBaseContext(), "");
                        break;
                    case 7:
                        UmengAnalytics.reportEvent(getBaseContext(), "");
                        break;
                }
                Toasts.showToast(AccountChargeActivity.this, ResourceUtil.getString(R.string.zf_sucess_tip));
                menu.dismiss();
                amountLoader.load();
            }

            @Override
            public void onError(String error) {
                Toasts.showToast(AccountChargeActivity.this,error);
            }
        };
        menu.setListener(new IListDialog.IListDialogListener() {
            @Override
            public void onItemSelected(int index) {
                if (AppHelper.isRapidClick()) {
                    return;
                }
                PayDialogHelper.getInstance(AccountChargeActivity.this).setCallback(payCallback);
                PayDialogHelper.getInstance(AccountChargeActivity.this).pay(chargeModels.get(position).getMoney(),
                        payMethodNames[index]);
                menu.dismiss();
            }
        });


        menu.show();
    }

    private void bindListeners() {
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {

            @Override
            public void onRightClick(IUIViewBase view) {

            }

            @Override
            public void onLeftClick(IUIViewBase view) {
                AccountChargeActivity.this.finish();
            }
        });

        amountLoader = new AccountAmountLoader();
        amountLoader.setListener(new AccountAmountLoader.AmountListener() {
            @Override
            public void onAmountError(String msg) {

            }

            @Override
            public void onChargeListLoaded(ArrayList<IGetAccountChargeModel> models) {
                chargeModels = models;
                chargeList.setItems(models);
            }

            @Override
            public void onAmountLoaded(IUserAmountModel amountModel) {
                diamondCountView.setText(AppHelper
                        .formatCountWan(amountModel.getDiamond()));
                balanceCountView.setText(AppHelper
                        .formatCountWan(amountModel.getCoin()));
            }
        });
        amountLoader.load();


        chargeList.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                showPayMenu(position);
            }
        });
    }

    private void buildLayout() {
        titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.addTextButton(ResourceUtil.getString(R.string.account_recharge));
        titleBar.setViewId(16);
        titleBar.setSize(-1, -2);

        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        root.addChild(titleBar);


        UIRelativeLayout l1 = new UIRelativeLayout(this);
        l1.setSize(-1, 128);

        l1.setViewId(32);
        l1.setVisibility(Color.rgb(255, 255, 255));

        diamondLabel = new UITextView(this);
        diamondLabel.setSize(-2, -2);
        diamondLabel.setText(ResourceUtil.getString(R.string.zhuanshi_accounts));
        diamondLabel.setViewId(1);

        TextStyler.applyStyle(diamondLabel, 1);

        diamondLabel.setMinWidth(36);
        diamondLabel.setMinHeight(30);

        l1.addChildAtRule(diamondLabel, 15);

        diamondIcon = new UIImageView(this);
        diamondIcon.setSize(60, 58);
        diamondIcon.setViewId(2);
        diamondIcon.setImageResource(R.drawable.k40_zb_lw_zs_da);
        l1.addChildWithMargins(diamondIcon, 15, 1, diamondLabel.getLeft2());

        diamondCountView = new UITextView(this);
        diamondCountView.setSize(-2, -2);
        diamondCountView.setMinWidth(14);
        diamondCountView.setText("0");
        TextStyler.applyStyle(diamondCountView, 1);
        l1.addChildWithMargins(diamondCountView, 15, 1, diamondIcon.getLeft2());

        UIRelativeLayout l2 = new UIRelativeLayout(this);
        l2.setSize(460, -1);
        l1.addChildAtRule(l2, 11);

        balanceLabel = new UITextView(this);
        balanceLabel.setText(ResourceUtil.getString(R.string.k_currency_balance));
        balanceLabel.setViewId(3);
        balanceLabel.setSize(-2, -2);

        balanceLabel.setMinHeight(30);
        TextStyler.applyStyle(balanceLabel, 1);
        l2.addChildAtOffset(balanceLabel, 15, 9);

        balanceIcon = new UIImageView(this);
        balanceIcon.setSize(60, 58);
        balanceIcon.setImageResource(R.drawable.k40_zb_lw_kb);
        balanceIcon.setViewId(4);
        l2.addChildWithMargins(balanceIcon, 15, 1, balanceLabel.getLeft2());

        balanceCountView = new UITextView(this);
        balanceCountView.setText("0");
        balanceCountView.setSize(-2, -2);
        balanceCountView.setMinWidth(14);
        TextStyler.applyStyle(balanceCountView, 1);
        l2.addChildWithMargins(balanceCountView, 15, 1, balanceIcon.getLeft2());

        root.addChildWithMargins(l1, -1, 3, titleBar.getLeft2());

        DividerView r1 = new DividerView(this);
        r1.setSize(-1, 36);
        r1.setViewId(5);
        r1.setVisibility(0xffeeeeee);
        root.addChildWithMargins(r1, -1, 3, l1.getLeft2());

        chargeList = new RecyclerViewWithData<IGetAccountChargeModel>(this);
        chargeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        chargeList.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.loading_tip)));
        chargeList.clear();
        chargeList.setItemListener(new IListViewItemListener<IGetAccountChargeModel>() {
            @Override
            public IUIListItem<IGetAccountChargeModel> getListItem() {
                return new ChargeItemView(AccountChargeActivity.this);
            }
        });
        chargeList.setSize(-1, -2);
        root.addChildWithMargins(chargeList, -1, 3, r1.getLeft2());
    }

    class ChargeItemView extends BaseListItemView<IGetAccountChargeModel> {

        private RemoteImageView avatar;
        private UIImageView giftIcon;
        private UITextView moneyLabel, giftCurrencyLabel, coinCount;

        public ChargeItemView(Context context) {
            super(context);
            UIRelativeLayout l1 = new UIRelativeLayout(AccountChargeActivity.this);
            l1.setSize(-1, 288);

            l1.setVisibility(Color.rgb(255, 255, 255));

            avatar = new RemoteImageView(AccountChargeActivity.this);
            avatar.setSize(216, 216);

            avatar.setMinWidth(36);


            avatar.setViewId(6);

            l1.addChildAtRule(avatar, 15);

            UILinearLayout j1 = new UILinearLayout(AccountChargeActivity.this);
            j1.setSize(-2, -2);
            j1.setMinWidth(36);

            j1.setVisible(true);

            j1.setRotation(15);
            j1.setPosition(1, avatar.getLeft2());
            l1.addChild(j1);

            UILinearLayout j2 = new UILinearLayout(AccountChargeActivity.this);
            j2.setSize(-2, -2);
            j2.setVisible(false);

            j1.addChild(j2);

            giftIcon = new UIImageView(AccountChargeActivity.this);
            giftIcon.setSize(72, 72);
            giftIcon.setViewId(7);
            giftIcon.setImageResource(R.drawable.k40_zb_lw_zs_da);
            j2.addChildAtOffset(giftIcon, 0, 16);

            coinCount = new UITextView(AccountChargeActivity.this);
            coinCount.setSize(-2, -2);
            coinCount.setText("");
            coinCount.setViewId(8);
            coinCount.setMinWidth(20);
            TextStyler.applyStyle(coinCount, 22);
            j2.addChildAtOffset(coinCount, 0, 16);

            giftCurrencyLabel = new UITextView(AccountChargeActivity.this);
            giftCurrencyLabel.setSize(-2, -2);
            giftCurrencyLabel.setTopMargin(10);
            giftCurrencyLabel.setText(ResourceUtil.getString(R.string.gift_currency));
            giftCurrencyLabel.setTextColor(0xfff59f02);
            giftCurrencyLabel.setTextSize(32);
            j1.addChild(giftCurrencyLabel);

            moneyLabel = new UITextView(AccountChargeActivity.this);
            moneyLabel.setSize(160, 60);
            moneyLabel.setText("");
            moneyLabel.setElevation(17);
            TextStyler.applyStyle(moneyLabel, 15);
            moneyLabel.setBackground(ShapeDrawables.createStrokedRoundRect(12, -1, 2, Color.parseColor("#2FB8FC")));
            moneyLabel.setMinHeight(36);
            l1.addChildWithMargins(moneyLabel, 11, 8, avatar.getLeft2());

            DividerView r1 = new DividerView(AccountChargeActivity.this);
            r1.setVisibility(0xffdddddd);
            r1.setSize(-1, 1);
            l1.addChildAtRule(r1, 12);

            setRootView(l1);
        }

        @Override
        public void setModel(IGetAccountChargeModel model) {
            super.setModel(model);

            avatar.loadImage(model.getImage(), 0);
            moneyLabel.setText(model.getMoney() + ".00");
            coinCount.setText(model.getCoin() + "");
            giftCurrencyLabel.setText(model.getReward());


        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().hasExtra("type")) {
            chargeType = getIntent().getExtras().getInt("type");
        }
        buildLayout();
        bindListeners();

        if (LiveRoomManager.getInstance(AccountChargeActivity.this).isOrdered()) {
            AppHelper.addActivity(this);
        }

    }

    @Override
    protected void onPause() {
        if (micPlayDialog != null) {
            micPlayDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (LiveRoomManager.getInstance(AccountChargeActivity.this).isOrdered()) {


            registerPayReceiver();


        }
    }

    private boolean micReceiverRegistered;

    public void registerPayReceiver() {
        if (micReceiverRegistered) return;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("successMic");
        intentFilter.addAction("turntoMic");
        intentFilter.addAction("failmic");

        registerReceiver(payResultReceiver, intentFilter);
        micReceiverRegistered = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (payResultReceiver != null && micReceiverRegistered) {
                unregisterReceiver(payResultReceiver);
                micReceiverRegistered = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
