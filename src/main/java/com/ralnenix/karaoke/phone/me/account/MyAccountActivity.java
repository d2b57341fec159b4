/*
 * Builds the account screen in code and keeps it in step with server data. onCreate stacks a title
 * bar and, below it, a vertical panel holding an amount card (diamond and coin counts plus a
 * recharge button) and link rows; the make-money, hardware-income and withdraw rows start hidden
 * and appear only when applySwitches sees a switch value of 1. An AccountAmountLoader reports the
 * switch model and the amounts through its callback, which fills the counts and stores the
 * switches on the shared login model. A notification listener and onResume drive the red dot on
 * the hardware-income row, and onDestroy releases the loader and unregisters the listener.
 */
package com.ralnenix.karaoke.phone.me.account;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.chatdb.NotificationListener;
import com.ralnenix.karaoke.impls.controller.me.account.AccountAmountLoader;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.ILoginSwitchModel;
import com.ralnenix.karaoke.interfaces.model.IUserAmountModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

public class MyAccountActivity extends BaseActivity{

    TitleBarView titleBar;
    IPageSwitcher pageSwitcher;
    UITextView kCoinLabel;
    UITextView diamondLabel;
    UITextView diamondCount;
    UITextView coinCount;
    UIImageView coinIcon;
    UITextView totalAccountView;
    UIImageView diamondIcon;
    /**
     * Filled with the app version name in onCreate; it stays null if that lookup throws.
     */
    String channelId;
    int randomSeed;
    /**
     * Red dot beside the hardware-income label: onResume sets it from the unread account_new
     * count, and the listener turns it on for notification type 53.
     */
    UITextView newDot;
    /**
     * Created by initContent during onCreate; onResume calls refresh on it and relies on that
     * order.
     */
    AccountAmountLoader accountLoader;

    private NotificationListener messageListener;

    /**
     * Rows revealed by applySwitches; they already exist when the loader's switch callback fires,
     * because the loader is started only after initContent returns.
     */
    UIRelativeLayout makeMoneyRow;
    UIRelativeLayout hardIncomeRow;
    UIRelativeLayout withdrawRow;

    UILinearLayout contentPanel;
    SharedPreferences prefs;

    private String makeMoneyUrl = "/shop_saler/sale/appMakeMoney";
    private String incomeUrl = "/shop_saler/myapp/tlkg_Live/page-app/app-myIncome.html?t=";
    private String channelUrl = "/shop_saler/myapp/tlkg_Live/page-app/app-Channel.html?t=";

    /**
     * The bar's getLeft2 value later anchors contentPanel below it, so this must run before the
     * panel is added to root.
     */
    private void initTitleBar() {
        titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.addTextButton(getResources().getString(R.string.my_account));
        titleBar.setViewId(16);
        titleBar.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {


            @Override
            public void onLeftClick(IUIViewBase v) {
                pageSwitcher.showProfilePage();
            }


            @Override
            public void onRightClick(IUIViewBase v) {
            }
        });
        root.addView(titleBar);
    }

    /**
     * Only ever makes rows visible: 1 shows the matching row, and any other value leaves it as it
     * was, so a row stays shown once shown. Example: makeMoneyOff 1, hardwareSaleIncomeOff 0,
     * withdrawalsOff 1 shows the make-money and withdraw rows and leaves hardware income hidden.
     * It needs the rows, so it runs only after initContent.
     */
    private void applySwitches(ILoginSwitchModel loginSwitches) {
        if (loginSwitches.getMakeMoneyOff() == 1) {
            makeMoneyRow.setVisible(true);
        }

        if (loginSwitches.getHardwareSaleIncomeOff() == 1) {
            hardIncomeRow.setVisible(true);
        }

        if (loginSwitches.getWithdrawalsOff() == 1) {
            withdrawRow.setVisible(true);
        }
    }

    /**
     * Builds the panel in display order: the white amount card, then the gift-income, make-money,
     * hardware-income and withdraw rows. It also creates accountLoader partway through, before the
     * rows that its callback reveals exist.
     */
    private void initContent() {
        UILinearLayout amountCard = new UILinearLayout(this);
        amountCard.setViewId(0x112);
        amountCard.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 210);
        amountCard.setVertical(true);
        amountCard.setMargins(32, 32, 0, 0);
        amountCard.setGravity(Gravity.CENTER_VERTICAL);
        amountCard.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));
        contentPanel.addView(amountCard);

        final UITextView virtualCurrencyHeading = new UITextView(this);
        virtualCurrencyHeading.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        virtualCurrencyHeading.setViewId(0x114);
        TextStyler.applyStyle(virtualCurrencyHeading, 22);
        virtualCurrencyHeading.setText(getResources().getString(R.string.virtual_currency));
        amountCard.addView(virtualCurrencyHeading);

        // A single 72-high row below the heading, holding label, icon and count for diamonds, then
        // for coins, with the recharge button pinned to the right edge.
        UIRelativeLayout dataRow = new UIRelativeLayout(this);
        dataRow.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 72);
        dataRow.setViewId(0x20);
        dataRow.addRule(RelativeLayout.BELOW, virtualCurrencyHeading.getLeft2());
        amountCard.addView(dataRow);

        diamondLabel = new UITextView(this);
        diamondLabel.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        diamondLabel.setText(ResourceUtil.getString(R.string.zhuanshis));
        diamondLabel.setViewId(0x01);
        TextStyler.applyStyle(diamondLabel, 1);
        dataRow.addView(diamondLabel, RelativeLayout.CENTER_VERTICAL);

        diamondIcon = new UIImageView(this);
        diamondIcon.setBounds(22, 0, 72, 72);
        diamondIcon.setViewId(0x02);
        diamondIcon.setImageResource(R.drawable.k40_tongyong_zstb);
        // Each following addView passes rule 1 (RelativeLayout.RIGHT_OF) with the previous view's
        // getLeft2 value, chaining the items left to right; moving one means updating the next
        // one's anchor too.
        dataRow.addView(diamondIcon, RelativeLayout.CENTER_VERTICAL, 1, diamondLabel.getLeft2());

        diamondCount = new UITextView(this);
        diamondCount.setBounds(8, 0, 180, -2);
        diamondCount.setViewId(0x113);
        // Both counts show "0" until onAmountLoaded replaces them.
        diamondCount.setText("0");
        TextStyler.applyStyle(diamondCount, 1);
        dataRow.addView(diamondCount, RelativeLayout.CENTER_VERTICAL, 1, diamondIcon.getLeft2());

        kCoinLabel = new UITextView(this);
        kCoinLabel.setText(ResourceUtil.getString(R.string.kcurrency));
        kCoinLabel.setViewId(0x03);
        kCoinLabel.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        kCoinLabel.setTextSize(15);
        TextStyler.applyStyle(kCoinLabel, 1);
        dataRow.addView(kCoinLabel, RelativeLayout.CENTER_VERTICAL, 1, diamondCount.getLeft2());

        coinIcon = new UIImageView(this);
        coinIcon.setBounds(22, 0, 72, 72);
        coinIcon.setImageResource(R.drawable.k40_tongyong_kbtb);
        coinIcon.setViewId(0x04);
        dataRow.addView(coinIcon, RelativeLayout.CENTER_VERTICAL, 1, kCoinLabel.getLeft2());

        coinCount = new UITextView(this);
        coinCount.setText("0");
        coinCount.setBounds(6, 0, 150, -2);
        TextStyler.applyStyle(coinCount, 1);
        dataRow.addView(coinCount, RelativeLayout.CENTER_VERTICAL, 1, coinIcon.getLeft2());

        UITextView rechargeQuick = new UITextView(this);
        rechargeQuick.setSize(188, 80);
        rechargeQuick.setText(ResourceUtil.getString(R.string.recharge));
        TextStyler.applyStyle(rechargeQuick, 4);
        rechargeQuick.setGravity(Gravity.CENTER);
        rechargeQuick.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                if (pageSwitcher != null)
                    pageSwitcher.closePageAt(4);
            }
        });
        // Rounded background with radius argument 40 and ARGB colour 0xff2fb8fc.
        rechargeQuick.setBackground(ShapeDrawables.createRoundedRect(40, 0xff2fb8fc));
        dataRow.addView(rechargeQuick, RelativeLayout.ALIGN_PARENT_RIGHT);

        // Called here so that accountLoader exists before onCreate's switch check may call load.
        // Its callbacks touch rows built below, which works because loading begins only after this
        // method returns.
        initAccountLoader();

        UIRelativeLayout giftIncome = new UIRelativeLayout(this);
        giftIncome.setViewId(0x116);
        // The gift-income row is GONE from creation and takes no layout space; nothing in this
        // class shows it.
        giftIncome.setVisibility(View.GONE);
        giftIncome.setBounds(0, 32, ViewGroup.LayoutParams.MATCH_PARENT, 128);
        giftIncome.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));
        giftIncome.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
            }
        });
        contentPanel.addView(giftIncome);

        UITextView giftTitle = new UITextView(this);
        giftTitle.setBounds(32, 42, -2, -2);
        giftTitle.setText(getResources().getString(R.string.gift_income));
        TextStyler.applyStyle(giftTitle, 22);
        giftIncome.addView(giftTitle, RelativeLayout.CENTER_VERTICAL);

        totalAccountView = new UITextView(this);
        totalAccountView.setSize(-2, -2);
        totalAccountView.setRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        totalAccountView.setMarginRight(32);
        totalAccountView.setText(getResources().getString(R.string.total_account));
        TextStyler.applyStyle(totalAccountView, 11);
        giftIncome.addView(totalAccountView, RelativeLayout.CENTER_VERTICAL);

        makeMoneyRow = new UIRelativeLayout(this);
        makeMoneyRow.setViewId(0x117);
        makeMoneyRow.setVisible(false);

        makeMoneyRow.setBounds(0, 32, ViewGroup.LayoutParams.MATCH_PARENT, 128);
        makeMoneyRow.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));
        makeMoneyRow.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                // Opens a page titled from make_money at the URL from
                // AppHelper.getShopSalerUrl("0"); the hardware and withdraw rows do the same with
                // "1" and "2".
                pageSwitcher.showPageTwoStr(getResources().getString(R.string.make_money),AppHelper.getShopSalerUrl("0"));
            }
        });
        contentPanel.addView(makeMoneyRow);

        UITextView makeMoneyLabel = new UITextView(this);
        makeMoneyLabel.setBounds(32, 42, -2, -2);
        makeMoneyLabel.setText(getResources().getString(R.string.make_money));
        TextStyler.applyStyle(makeMoneyLabel, 22);
        makeMoneyRow.addView(makeMoneyLabel, RelativeLayout.CENTER_VERTICAL);

        UIImageView makeMoneyArrow = new UIImageView(this);
        makeMoneyArrow.setSize(-2, -2);
        makeMoneyArrow.setRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        makeMoneyArrow.setMarginRight(32);
        makeMoneyArrow.setImageResource(R.drawable.k40_tongyong_xyjt_wdj);
        makeMoneyRow.addView(makeMoneyArrow, RelativeLayout.CENTER_VERTICAL);

        hardIncomeRow = new UIRelativeLayout(this);
        hardIncomeRow.setViewId(0x115);
        hardIncomeRow.setVisible(false);

        hardIncomeRow.setBounds(0, 32, ViewGroup.LayoutParams.MATCH_PARENT, 128);
        hardIncomeRow.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));
        hardIncomeRow.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                pageSwitcher.showPageTwoStr(getResources().getString(R.string.hard_income_me),AppHelper.getShopSalerUrl("1"));
            }
        });
        contentPanel.addView(hardIncomeRow);

        UITextView hardLabel = new UITextView(this);
        hardLabel.setBounds(32, 42, -2, -2);
        hardLabel.setText(getResources().getString(R.string.hard_income_me));
        TextStyler.applyStyle(hardLabel, 22);
        hardLabel.setViewId(0x8b8);
        hardIncomeRow.addView(hardLabel, RelativeLayout.CENTER_VERTICAL);

        newDot = new UITextView(this);
        newDot.setBounds(2, 0, 16, 16);
        // A 16 by 16 red full-circle arc (0 to 360) drawn as a badge.
        newDot.setBackground(ResourceUtil.createArcDrawable(this, Color.RED, 0, 0, 360));
        newDot.setVisible(false);
        // Aligned to the top of hardLabel and placed to its right with rule 1, both anchored by
        // hardLabel's getLeft2 value.
        hardIncomeRow.addView(newDot, RelativeLayout.ALIGN_TOP, hardLabel.getLeft2(), 1, hardLabel.getLeft2());

        UIImageView arrow = new UIImageView(this);
        arrow.setSize(-2, -2);
        arrow.setRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrow.setMarginRight(32);
        arrow.setImageResource(R.drawable.k40_tongyong_xyjt_wdj);
        hardIncomeRow.addView(arrow, RelativeLayout.CENTER_VERTICAL);

        withdrawRow = new UIRelativeLayout(this);
        withdrawRow.setViewId(0x118);
        withdrawRow.setVisible(false);
        withdrawRow.setBounds(0, 32, ViewGroup.LayoutParams.MATCH_PARENT, 128);
        withdrawRow.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));
        withdrawRow.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                // Unlike the other rows, the page title here is a literal string, not the
                // embodied_channel resource used for withdrawLabel.
                pageSwitcher.showPageTwoStr("提现通道",AppHelper.getShopSalerUrl("2"));
            }
        });
        contentPanel.addView(withdrawRow);

        UITextView withdrawLabel = new UITextView(this);
        withdrawLabel.setBounds(32, 42, -2, -2);
        withdrawLabel.setText(getResources().getString(R.string.embodied_channel));
        TextStyler.applyStyle(withdrawLabel, 22);
        withdrawLabel.setViewId(0x8b8);
        withdrawRow.addView(withdrawLabel, RelativeLayout.CENTER_VERTICAL);

        // A styled view placed right of the withdraw label; no text is set on it here.
        UITextView suffixView = new UITextView(this);
        suffixView.setBounds(38, 42, -2, -2);
        TextStyler.applyStyle(suffixView, 20);
        withdrawRow.addView(suffixView, RelativeLayout.CENTER_VERTICAL, 1, withdrawLabel.getLeft2());

        UIImageView withdrawArrow = new UIImageView(this);
        withdrawArrow.setSize(-2, -2);
        withdrawArrow.setRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        withdrawArrow.setMarginRight(32);
        withdrawArrow.setImageResource(R.drawable.k40_tongyong_xyjt_wdj);
        withdrawRow.addView(withdrawArrow, RelativeLayout.CENTER_VERTICAL);
    }

    /**
     * Only registers the three callbacks; requests start from load in onCreate and refresh in
     * onResume.
     */
    private void initAccountLoader() {
        accountLoader = new AccountAmountLoader();
        accountLoader.setCallback(new AccountAmountLoader.AccountAmountCallback() {
            @Override
            public void onLoginSwitch(ILoginSwitchModel m) {
                // Stores the switches on the shared login model and marks it loaded before
                // revealing rows, so the model and this screen agree.
                KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().setSwitchModel(m);
                KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().setLoaded(true);
                applySwitches(m);
            }

            @Override
            public void onAmountLoaded(IUserAmountModel amount) {
                // AppHelper.formatCount turns each raw amount into display text, and both labels
                // are rewritten on every result.
                String diamond = AppHelper.formatCount(amount.getDiamond());
                diamondCount.setText(diamond);

                String coin = AppHelper.formatCount(amount.getCoin());
                coinCount.setText(coin);
            }

            @Override
            public void onError(String message) {
                // The toast offset is the title bar height plus 24, so this callback depends on
                // initTitleBar having run.
                Toasts.showToast(MyAccountActivity.this, message, titleBar.getTitleHeight() + 24);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before initTitleBar and initContent, whose click handlers call it.
        pageSwitcher = new ActivityPageSwitcher(this);
        initTitleBar();

        try {
            // If getVersionName throws, the stack trace is printed and onCreate carries on.
            channelId = AppHelper.getVersionName(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        contentPanel = new UILinearLayout(this);
        contentPanel.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentPanel.setVertical(true);
        // Added with width -1 (MATCH_PARENT) and rule 3 (RelativeLayout.BELOW) against the title
        // bar's getLeft2 value, so the panel sits under the bar.
        root.addView(contentPanel, -1, 3, titleBar.getLeft2());

        initContent();

        prefs = AppHelper.getAppPrefs(this);

        messageListener = new NotificationListener() {
            @Override
            public void onNotificationType(NotificationType type) {
                // Only type 53 is handled, and it turns the hardware-income dot on; onResume later
                // resyncs the dot with the unread count.
                if (type.getType() == 53) {
                    MessageManager.getInstance().getUnreadCount(NotificationType.account_new);
                    newDot.setVisible(true);
                }
            }
        };
        // Registered after initContent, so newDot exists when the first notification arrives;
        // onDestroy removes it again.
        MessageManager.getInstance().addMessageHandler(messageListener);

        // Switches already held by the login manager are applied at once. When they are null,
        // nothing is revealed or loaded here, and only the refresh in onResume asks the loader for
        // data.
        ILoginSwitchModel switches = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginSwitchModel();
        if (switches != null) {
            applySwitches(switches);
            // A withdrawalsOff value of 1 skips the first load; onResume still calls refresh
            // either way.
            if (switches.getWithdrawalsOff() != 1) {
                accountLoader.load();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (accountLoader != null) {
            accountLoader.release();
        }
        // Undoes the addMessageHandler from onCreate, so MessageManager stops calling into this
        // activity once it is gone.
        MessageManager.getInstance().removeMessageHandler(messageListener);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The dot follows the current unread account_new count on every resume, so it hides again
        // when the count is 0.
        int accountNew = MessageManager.getInstance().getUnreadCount(NotificationListener.NotificationType.account_new);
        randomSeed = (int) (Math.random() * 1000);

        newDot.setVisible(accountNew > 0);

        // Runs on every resume, including the first one right after onCreate.
        accountLoader.refresh();
    }
}
