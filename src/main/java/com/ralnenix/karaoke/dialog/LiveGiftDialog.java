package com.ralnenix.karaoke.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.chatdb.NotificationListener;
import com.ralnenix.karaoke.impls.controller.LiveSendGiftDialogImpl;
import com.ralnenix.karaoke.impls.controller.NetworkUtils;
import com.ralnenix.karaoke.impls.prefs.InputMethodHelper;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.DropEditView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.model.IUserAmountModel;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILiveSendGiftDialog;
import com.ralnenix.karaoke.phone.comment.PageIndicator;
import com.ralnenix.karaoke.phone.live.GiftPagerAdapter;
import com.ralnenix.karaoke.phone.newlives.GiftListCallback;
import com.ralnenix.karaoke.phone.newlives.LiveGiftLoader;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.Toasts;

import java.lang.reflect.Field;
import java.util.ArrayList;

import me.lxw.dtl.scale.ScreenAdapter;

public class LiveGiftDialog extends Dialog implements ViewPager.OnPageChangeListener, View.OnClickListener, DropEditView.GiftNumListener, GiftPagerAdapter.GiftSelectListener, GiftListCallback {
    GiftCountdown countdownTimer;
    ArrayList<ILiveGiftModel> giftList;
    private int diamondCount;
    private int coinNum;
    private int awardFlowerNum;
    private int giftType = 1;// 1:系统礼物 2:用户购买的礼物
    private int limitTime = 120;// 限制时间
    private boolean autoStartCountdown = false;
    int sendRetryCount;
    final private int retryLimit = 3;
    private int fromType;
    boolean fromSyOrGyq = false;
    boolean fromRecharge = false;
    boolean keepSelection = false;
    int pageIndex = 0;
    int positionInPage = 1;
    boolean scrollToGiftOnShow = false;
    boolean timerFinished = false;
    int remainingSeconds = 0;
    View rootView;
    RelativeLayout accountLayout;
    TextView accountText;
    TextView diamondText;

    TextView kcoinText;
    TextView freeFlowerText;
    ImageView freeFlowerIcon;

    TextView rechargeText;
    ImageView rechargeImage;
    RelativeLayout emptyLayout;
    TextView emptyText;
    ViewPager viewPager;
    GiftPagerAdapter giftPagerAdapter;
    LinearLayout tipLayout;
    PageIndicator pageIndicator;
    Context context;
    IPageSwitcher pageSwitcher;
    DropEditView dropEditView;
    LinearLayout giftShopLayout;//商城tab
    LinearLayout giftLwxLayout;//背包tab
    ImageView giftShopIcon;
    ImageView giftLwxIcon;
    TextView giftBoxText;
    TextView giftShopText;
    TextView lineBoxView;//背包下划线
    TextView lineShopView;//商城下划线
    GiftSendListener listener;
    LiveGiftLoader giftPresenter;
    ILiveGiftModel selectedGift = null;
    LiveSendGiftDialogImpl giftSender;
    int sourceType;

    private void setGiftList(ArrayList<ILiveGiftModel> giftList) {
        this.giftList = giftList;
    }

    public LiveGiftDialog(Context context,
                          int fromFlag,
                          ArrayList<ILiveGiftModel> list,
                          boolean isCounting,
                          int type,
                          GiftSendListener listener) {
        super(context, R.style.dialog2);
        this.context = context;
        this.pageSwitcher = new ActivityPageSwitcher((Activity) context);
        this.giftList = list;
        this.sourceType = type;
        this.listener = listener;
        this.autoStartCountdown = isCounting;
        this.fromType = fromFlag;
        if (giftList != null && positionInPage + pageIndex * 8 < giftList.size()) {
            giftList.get(positionInPage + pageIndex * 8).setIsSelected(true);
        }
        if (list != null && positionInPage + pageIndex * 8 < list.size()) {
            selectedGift = list.get(positionInPage + pageIndex * 8);
        }

        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        rootView = ScreenAdapter.inflateView(R.layout.live_gift_layout, (ViewGroup) null);
        rootView.setOnClickListener(this);
        setContentView(rootView);

        accountLayout = (RelativeLayout) rootView
                .findViewById(R.id.live_account_layout);
        accountLayout.setOnClickListener(null);
        accountText = (TextView) rootView.findViewById(R.id.live_account);

        diamondText = (TextView) rootView.findViewById(R.id.diamond_num);
        kcoinText = (TextView) rootView.findViewById(R.id.kcoin_num);
        freeFlowerText = (TextView) rootView.findViewById(R.id.free_flower_num);
        freeFlowerIcon = (ImageView) rootView.findViewById(R.id.free_flowernum_iv);
        if (fromFlag == 3) {
            freeFlowerText.setVisibility(View.GONE);
            freeFlowerIcon.setVisibility(View.GONE);
        } else {
            freeFlowerText.setVisibility(View.VISIBLE);
            freeFlowerIcon.setVisibility(View.VISIBLE);
        }
        rechargeText = (TextView) rootView.findViewById(R.id.to_recharge_txt);
        rechargeImage = (ImageView) rootView.findViewById(R.id.to_recharge_img);

        rechargeText.setOnClickListener(this);
        rechargeImage.setOnClickListener(this);

        emptyLayout = (RelativeLayout) rootView
                .findViewById(R.id.empty_layout);
        emptyLayout.setOnClickListener(this);
        emptyText = (TextView) rootView.findViewById(R.id.empty_tv);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        giftPagerAdapter = new GiftPagerAdapter(context, list, fromFlag, this);
        viewPager.setAdapter(giftPagerAdapter);
        viewPager.setOnPageChangeListener(this);

        tipLayout = (LinearLayout) findViewById(R.id.tip_layout);
        tipLayout.setOnClickListener(null);
        refreshPageIndicator();

        dropEditView = (DropEditView) findViewById(R.id.drop_edit);
        dropEditView.setFrom(fromFlag);
        dropEditView.setGiftModel(selectedGift);
        dropEditView.setLisener(this);

        giftShopLayout = (LinearLayout) findViewById(R.id.gift_shop_ll);
        giftLwxLayout = (LinearLayout) findViewById(R.id.gift_lwx_ll);

        giftShopIcon = (ImageView) findViewById(R.id.gift_shop_iv);
        giftLwxIcon = (ImageView) findViewById(R.id.gift_lwx_iv);
        giftBoxText = (TextView) findViewById(R.id.gift_box_tv);
        giftBoxText.setText(String.format(ResourceUtil.getString(R.string.gift_box), 0));
        giftShopText = (TextView) findViewById(R.id.gift_shop_tv);

        lineBoxView = (TextView) findViewById(R.id.line_box_view);
        lineShopView = (TextView) findViewById(R.id.line_shop_view);

        giftLwxLayout.setOnClickListener(this);
        giftShopLayout.setOnClickListener(this);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.pw_anim_style); // 添加动画
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            WindowManager.LayoutParams winParams = w.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            w.setAttributes(winParams);
        }
        loadUserAmount();
        if (isCounting) {
            startCountdown();
        }
        giftPresenter = new LiveGiftLoader(context, this);
        giftPresenter.refreshGifts(true, fromFlag);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    fromRecharge = false;
                    keepSelection = false;
                    InputMethodHelper.getInstance().hideKeyboard(getContext(), dropEditView);
                    if (giftPresenter != null) {
                        giftPresenter.loadGiftList(fromFlag);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showFlowerCountDialog(int flowerCount) {
        final SendFlowerDialog sendDialog2 = new SendFlowerDialog(context,
                flowerCount, false, false);
        if (fromType == 1) {
            sendDialog2.setQuietlyVisible(true);
        } else {
            sendDialog2.setQuietlyVisible(false);
        }
        sendDialog2.show();
        sendDialog2.setListener(new SendFlowerDialog.SendFlowerListener() {
            @Override
            public void onSend(int count, boolean isLast) {

                if (count > 0) {
                    if (count <= awardFlowerNum) {
                        listener.sendFreeGift(count, awardFlowerNum, !isLast,
                                selectedGift, true);
                    } else {
                        listener.sendFreeGift(count, awardFlowerNum, !isLast,
                                selectedGift, false);
                    }

                }
                dismiss();
            }

            @Override
            public void onDismiss3() {
                if (giftType == 1) {
                    if (selectedGift != null) {
                        selectedGift.setIsSelected(false);
                        if (giftList != null) {
                            if (giftList.size() > 2) {
                                if (giftList.get(0).getPayType() == 3) {
                                    giftList.get(2).setIsSelected(true);
                                    selectedGift = giftList.get(2);
                                    dropEditView.setGiftModel(selectedGift);
                                } else {
                                    giftList.get(0).setIsSelected(true);
                                    selectedGift = giftList.get(0);
                                    dropEditView.setGiftModel(selectedGift);
                                }
                            } else if (giftList.size() > 1) {
                                giftList.get(1).setIsSelected(true);
                                selectedGift = giftList.get(1);
                                dropEditView.setGiftModel(selectedGift);
                            }
                        }
                        giftPagerAdapter.setSelection(0, 0);
                        MainThreadDispatcher.postTaskDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rootView.requestFocus();
                            }
                        }, 200);
                    }
                }
            }
        });
    }

    private void refreshPageIndicator() {
        if (tipLayout != null) {
            tipLayout.removeAllViews();
        }
        if (giftList != null) {
            int total = giftList.size() % 8 == 0 ? giftList.size() / 8 : giftList.size() / 8 + 1;
            pageIndicator = new PageIndicator(tipLayout, total);
            pageIndicator.setDotAlpha(pageIndex,
                    Color.WHITE,
                    0.2f,
                    0.6f);
        }
    }

    private void syncPagerPosition() {
        try {
            Field pager = viewPager.getClass().getField("mCurItem");
            pager.setAccessible(true);
            pager.setInt(viewPager, pageIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        giftPagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(pageIndex, true);
    }

    private void showGiftNumberDialog() {
        final SendFlowerDialog sendDialog = new SendFlowerDialog(context,
                selectedGift == null ? 0 : selectedGift.getNum(), true, giftType != 1);
        sendDialog.show();
        if (fromType == 1 && giftType == 2) {
            sendDialog.setQuietlyVisible(true);
        } else {
            sendDialog.setQuietlyVisible(false);
        }
        sendDialog.setListener(new SendFlowerDialog.SendFlowerListener() {
            @Override
            public void onSend(int count, boolean isLast) {

                if (count > 0) {
                    if (giftType == 1) {
                        dropEditView.setmGiftNum(count);
                    } else {
                        if (selectedGift == null) {
                            return;
                        }
                        if (giftType == 2 && selectedGift.getEndTime() != null
                                && AppHelper.isExpired(selectedGift.getEndTime())) {
                            listener.showMessage(context.getResources().getString(R.string.gift_over_due));
                            return;
                        }

                        if (listener != null && selectedGift != null
                                && selectedGift.getNum() >= count) {

                            dismiss();
                            listener.sendGiftWithSource(sourceType, count,
                                    selectedGift.getNum(), selectedGift, isLast);

                        }
                    }
                }


            }

            @Override
            public void onDismiss3() {

            }
        });
    }

    private void startCountdown() {
        if (giftList == null || giftList.size() <= 0) {
            return;
        }
        for (int i = 0; i < giftList.size(); i++) {
            ILiveGiftModel gift = giftList.get(i);
            if (gift != null) {
                if (gift.getPrice() == 0 && gift.getPayType() != 3) {
                    if ((remainingSeconds != 0 || gift.getLimitTime() != 0)
                            && !timerFinished) {
                        if (remainingSeconds > 1) {
                            countdownTimer = new GiftCountdown(
                                    remainingSeconds * 1000, 1000);
                        } else {
                            limitTime = gift.getLimitTime();
                            countdownTimer = new GiftCountdown(
                                    gift.getLimitTime() * 1000, 1000);
                        }
                        countdownTimer.start();
                        break;
                    }
                }
            }
        }
    }

    public void loadUserAmount() {
        giftSender = new LiveSendGiftDialogImpl();
        giftSender.setListener(new ILiveSendGiftDialog.ILiveSendGiftDialogListener() {

            @Override
            public void onGiftSent(IUserAmountModel gifts) {
                sendRetryCount = 0;
                if (gifts != null) {
                    diamondCount = gifts.getDiamond();
                    coinNum = gifts.getCoin();
                    awardFlowerNum = gifts.getAwardFlowerNum();
                    diamondText.setText(String.valueOf(diamondCount));
                    kcoinText.setText(String.valueOf(coinNum));
                    freeFlowerText.setText(awardFlowerNum + "");
                    if (giftPagerAdapter != null) {
                        if (fromType == 1) {
                            giftPagerAdapter.setFlowerCount(awardFlowerNum);
                            giftPagerAdapter.setSelection(0, 0);
                        }
                    }
                }
            }

            @Override
            public void onGiftSendByName(String Message) {
                if (sendRetryCount < retryLimit) {
                    sendRetryCount++;
                    giftSender.onShow();
                } else {
                    Toasts.showToast(LiveGiftDialog.this, Message, 172);
                }
            }
        });
        giftSender.onShow();
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * 当前选中的item
     */
    @Override
    public void onItemSelected(int page, int pageItemIndex) {
        pageIndex = page;
        positionInPage = pageItemIndex;
        selectedGift = giftList.get(page * giftPagerAdapter.getPageSize() + pageItemIndex);
    }

    /**
     * 点击选中
     */
    @Override
    public void onGiftSelected(final ILiveGiftModel gift) {
        selectedGift = gift;
        giftPresenter.downloadGift(gift);
        UmengAnalytics.reportEvent(getContext(), "");
        if (fromType == 1 && gift.getPrice() == 0 && giftType == 1) {
            if (awardFlowerNum > 0) {
                showFlowerCountDialog(awardFlowerNum);
                dropEditView.setGiftModel(null);
            } else {
                Toasts.showToast(LiveGiftDialog.this, context.getResources().getString(R.string.ugc_flower_insuff), ScreenAdapter.scale(164));
                dropEditView.setGiftModel(null);
                return;
            }
        } else if (gift.getPayType() == 3) {
            if (listener != null) {
                listener.onRechargeRequested(fromRecharge, diamondCount);
            }
            dismiss();
            gift.setIsSelected(false);
            dropEditView.setGiftModel(null);
        } else {
            dropEditView.setGiftModel(gift);
        }
    }

    /**
     * 收包礼物列表
     **/
    @Override
    public void onGiftsLoaded(ArrayList<ILiveGiftModel> gifts) {

        if (gifts == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText(this.context.getString(R.string.net_error_empty_text));
            tipLayout.setVisibility(View.INVISIBLE);
            viewPager.setVisibility(View.INVISIBLE);
            return;
        }
        viewPager.setVisibility(View.VISIBLE);
        if (gifts != null && gifts.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            emptyText.setText(this.context.getString(R.string.giftbox_emptay));
            emptyLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.INVISIBLE);
        }

        selectedGift = null;
        dropEditView.setGiftModel(null);
        giftType = 2;
        setGiftList(gifts);
        if (giftList != null && giftList.size() > 0) {
            boolean isSelect = false;
            for (int i = 0; i < giftList.size(); i++) {
                if (giftList.get(i).getIsSelected()) {
                    isSelect = true;
                    selectedGift = giftList.get(i);
                    dropEditView.setGiftModel(selectedGift);
                    break;
                }
            }
            if (!isSelect) {
                selectedGift = giftList.get(0);
                dropEditView.setGiftModel(selectedGift);
            }
        }
        refreshPageIndicator();
        cancelCountdown();
        if (giftPagerAdapter != null) {
            try {
                giftPagerAdapter.setLabelMode(giftType);
                giftPagerAdapter.setGifts(gifts);
                viewPager.setAdapter(giftPagerAdapter);
                if (autoStartCountdown) {
                    startCountdown();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        syncPagerPosition();
        if (pageIndex * 8 < giftList.size()) {
            giftList.get(pageIndex * 8 + 0).setIsSelected(true);
        }
    }

    @Override
    public void onGiftsPageLoaded(ArrayList<ILiveGiftModel> gifts, int total) {

        if (gifts == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.INVISIBLE);
            viewPager.setVisibility(View.INVISIBLE);
            emptyText.setText(this.context.getString(R.string.net_error_empty_text));
            return;
        }
        tipLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        giftLwxIcon.setBackgroundResource(R.drawable.k40_lwx_lwx_dj);
        giftBoxText.setTextColor(Color.LTGRAY);
        giftShopText.setTextColor(0xff2fb8fc);
        if (total > 99) {
            giftBoxText.setText(String.format(ResourceUtil.getString(R.string.gift_box), "99+"));
        } else {
            giftBoxText.setText(String.format(ResourceUtil.getString(R.string.gift_box), total));
        }
        giftShopIcon.setBackgroundResource(R.drawable.k40_lwx_sd_wdj);
        lineShopView.setVisibility(View.GONE);
        lineBoxView.setVisibility(View.VISIBLE);

        if (gifts != null && gifts.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.INVISIBLE);
        }
        selectedGift = null;
        dropEditView.setGiftModel(null);
        giftType = 1;
        if (dropEditView != null) {
            dropEditView.setGiftType(giftType);
        }
        setGiftList(gifts);
        if (giftList != null && giftList.size() > 0) {
            if (!giftList.get(0).getIsSelected()) {
                boolean isSelect = false;
                for (int i = 0; i < giftList.size(); i++) {
                    if (giftList.get(i).getIsSelected()) {
                        isSelect = true;
                        selectedGift = giftList.get(i);
                        dropEditView.setGiftModel(selectedGift);
                        break;
                    }
                }
                if (!isSelect) {
                    selectedGift = giftList.get(0);
                    dropEditView.setGiftModel(selectedGift);
                }
            } else {
                giftList.get(0).getPayType();

                giftList.get(0).setIsSelected(false);
                giftList.get(positionInPage + pageIndex * 8).setIsSelected(true);
                selectedGift = giftList.get(positionInPage + pageIndex * 8);
                dropEditView.setGiftModel(selectedGift);
            }

        }
        refreshPageIndicator();

        cancelCountdown();
        if (giftPagerAdapter != null) {
            try {
                giftPagerAdapter.setLabelMode(giftType);
                giftPagerAdapter.setGifts(gifts);
                giftPagerAdapter.setLuckMode(keepSelection);
                viewPager.setAdapter(giftPagerAdapter);
                if (autoStartCountdown) {
                    startCountdown();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        syncPagerPosition();
        if (positionInPage + pageIndex * 8 < giftList.size()) {
            giftList.get(positionInPage + pageIndex * 8).setIsSelected(true);
        }
        if (scrollToGiftOnShow) {
            MainThreadDispatcher.postTaskDelayed(new Runnable() {
                @Override
                public void run() {
                    onClick(giftLwxLayout);
                }
            }, 200);
            scrollToGiftOnShow = false;
        }
    }

    public void setFromSyOrGyq(boolean isSyOrGyg) {
        fromSyOrGyq = isSyOrGyg;
        if (dropEditView != null) {
            dropEditView.setIsFromSyOrGyq(fromSyOrGyq);
        }
    }

    public void resetGifts() {
        if (giftSender != null) {
            giftSender.onShow();
        }
        if (giftType == 2) {
            if (giftList != null && giftList.size() > 0) {
                giftList.clear();
            }
        }
        if (dropEditView != null) {
            dropEditView.setGiftType(giftType);
        }
    }

    @Override
    public void onSendNum(int giftNum) {
        if (selectedGift != null && giftNum > 0) {

            if (selectedGift.getPrice() == 0) {
                if (selectedGift.getSendLimitType() == 1 && !timerFinished) {
                    listener.showMessage(getContext().getResources().getString(R.string.send_free_flower_error));
                    return;
                } else if (selectedGift.getSendLimitType() == 1 && timerFinished) {
                    dismiss();
                    listener.sendGiftWithCosts(sourceType, giftNum, selectedGift.getNum(), selectedGift, giftType, true, 0, 0);
                    return;
                } else if (selectedGift.getSendLimitType() == 2) {
                    dismiss();
                    if (giftNum <= selectedGift.getLimitNum()) {
                        listener.sendFreeGift(giftNum, awardFlowerNum, true,
                                selectedGift, true);
                    } else {
                        listener.sendFreeGift(giftNum, awardFlowerNum, true,
                                selectedGift, false);
                    }
                    return;
                }
                return;
            }
            if (giftType == 2 && selectedGift.getEndTime() != null
                    && AppHelper.isExpired(selectedGift.getEndTime())) {
                listener.showMessage(getContext().getResources().getString(R.string.gift_over_due));
                return;
            }
            if (fromType == 3 && giftType == 1) {
                listener.sendGiftWithCosts(sourceType, giftNum,
                        0,
                        selectedGift, giftType, true, 0, 0);
                return;
            }
            int coinCost = 0;
            int diamondCost = 0;
            boolean isEnough = true;
            if (selectedGift.getNum() >= giftNum) {
                listener.sendGiftWithCosts(sourceType, giftNum,
                        selectedGift.getNum(),
                        selectedGift, giftType, true, 0, 0);
                return;
            }
            if (giftType == 2 && selectedGift.getStauts() == 0) {
                listener.sendGiftWithCosts(sourceType, giftNum,
                        selectedGift.getNum(),
                        selectedGift, giftType, true, 0, 0);
                return;
            }
            int balance = -1;
            if (selectedGift.getPayType() == 0) {
                balance = (diamondCount + coinNum)
                        - (selectedGift.getPrice() * (giftNum - selectedGift.getNum()));
            } else if (selectedGift.getPayType() == 1) {
                balance = diamondCount - (selectedGift.getPrice() * (giftNum - selectedGift.getNum()));
            }
            if (balance < 0) {
                isEnough = false;
            }
            if (isEnough) {
                if (giftType == 2
                        && (fromType == 3 || fromType == 4)) {

                    listener.sendGiftWithCosts(sourceType, giftNum,
                            selectedGift.getNum(),
                            selectedGift, giftType, isEnough, coinCost, diamondCost);
                    return;
                }
                if (selectedGift.getPayType() == 0) {
                    if (coinNum - (selectedGift.getPrice() * (giftNum - selectedGift.getNum())) >= 0) {
                        coinCost = selectedGift.getPrice() * (giftNum - selectedGift.getNum());
                    } else if (coinNum
                            - (selectedGift.getPrice() * (giftNum - selectedGift.getNum())) < 0) {
                        coinCost = coinNum;
                        diamondCost = selectedGift.getPrice()
                                * (giftNum - selectedGift.getNum())
                                - coinNum;
                    } else {
                        return;
                    }
                } else if (selectedGift.getPayType() == 1) {
                    diamondCost = selectedGift.getPrice()
                            * (giftNum - selectedGift.getNum());
                } else {
                    return;
                }
            }
            listener.sendGiftWithCosts(sourceType, giftNum,
                    selectedGift.getNum(),
                    selectedGift, giftType, isEnough, coinCost, diamondCost);
        }
    }

    public void setFromRecharge(boolean isFromRecharge) {
        fromRecharge = isFromRecharge;
    }

    public void release() {
        if (giftList != null) {
            giftList.clear();
        }
        if (giftPresenter != null) {
            giftPresenter.clearGiftLists();
        }
        timerFinished = false;
    }

    public void setKeepSelection(boolean b) {
        keepSelection = b;
    }

    @Override
    public void onClose() {
        showGiftNumberDialog();
    }

    public void requestScrollToGift() {
        scrollToGiftOnShow = true;
    }

    public void resetLimitTime() {
        timerFinished = false;
        if (selectedGift != null) {
            selectedGift.setLimitTime(120);
        }
        cancelCountdown();
        startCountdown();
    }

    class GiftCountdown extends CountDownTimer {
        public GiftCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            Log.d("Timer_onFinish", "Timer_onFinish" + remainingSeconds);
            timerFinished = true;
            giftPagerAdapter.setCountdown(0);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            remainingSeconds = (int) (millisUntilFinished / 1000);
            timerFinished = false;
            giftPagerAdapter.setCountdown(remainingSeconds);

        }
    }

    public void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;

        }
    }

    @Override
    public void onClick(View v) {
        UmengAnalytics.reportEvent(getContext(), "");
        if (v == rechargeText || v == rechargeImage) {
            dismiss();
            pageSwitcher.closePageAt(3);
        } else if (rootView == v) {
            dismiss();
        } else if (v.getId() == R.id.gift_lwx_ll) {
            if (giftType != 1) {
                if (giftList != null && giftList.size() > 0) {
                    return;
                }
            }
            selectedGift = null;
            giftType = 2;
            if (dropEditView != null) {
                dropEditView.setGiftType(giftType);
            }

            //加载用户背包
            giftLwxIcon.setBackgroundResource(R.drawable.k40_lwx_lwx_wdj);
            giftBoxText.setTextColor(0xff2fb8fc);
            giftShopText.setTextColor(Color.LTGRAY);
            lineShopView.setVisibility(View.VISIBLE);
            lineBoxView.setVisibility(View.GONE);
            giftShopIcon.setBackgroundResource(R.drawable.k40_lwx_sd_dj);
            giftPresenter.loadGiftsByType(true, fromType);
            if (MessageManager.getInstance().getCallbackIndex(NotificationListener.NotificationType.gift_new) > 0) {
                MessageManager.getInstance().removeMessageCallback(NotificationListener.NotificationType.gift_new);
            }
            if (NetworkUtils.PreferenceUtil.isShown(getContext())) {
                NetworkUtils.PreferenceUtil.setShown(getContext(), false);
            }

        } else if (v.getId() == R.id.gift_shop_ll) {
            if (giftType != 2) {
                if (giftList != null && giftList.size() > 0) {
                    return;
                }
            }

            selectedGift = null;
            giftType = 1;
            if (dropEditView != null) {
                dropEditView.setGiftType(giftType);
            }

            //加载系统礼物
            giftLwxIcon.setBackgroundResource(R.drawable.k40_lwx_lwx_dj);
            giftBoxText.setTextColor(Color.LTGRAY);
            giftShopText.setTextColor(0xff2fb8fc);
            giftShopIcon.setBackgroundResource(R.drawable.k40_lwx_sd_wdj);
            giftPresenter.refreshGifts(true, fromType);
            lineShopView.setVisibility(View.GONE);
            lineBoxView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {

        giftPagerAdapter.setSelection(pageIndex,
                positionInPage + pageIndex * 8);
        InputMethodHelper.getInstance().hideKeyboard(getContext(), dropEditView);

    }

    @Override
    public void onPageScrolled(int pageIndex, float arg1, int arg2) {
        giftPagerAdapter.setSelection(this.pageIndex,
                positionInPage + this.pageIndex * 8);
    }

    @Override
    public void onPageSelected(int index) {
        pageIndicator.setDotAlpha(index,
                Color.WHITE,
                0.2f,
                0.6f);
    }

    @Override
    public void show() {
        super.show();
        if (giftSender == null) {
            loadUserAmount();
        }
        giftPresenter.refreshGifts(true, fromType);
        if (viewPager != null && pageIndicator != null) {
            pageIndicator.setDotAlpha(pageIndex,
                    Color.WHITE,
                    0.2f,
                    0.6f);
            giftPagerAdapter.setSelection(pageIndex,
                    positionInPage + pageIndex * 8);
        }
        if (giftList != null
                && giftList.size() > 0
                && positionInPage + pageIndex * 8 < giftList.size()) {

            selectedGift = giftList.get(positionInPage + pageIndex * 8);

        }
        dropEditView.setCursorVisible(false);
        if (dropEditView != null) {
            dropEditView.setGiftType(giftType);
        }
    }

    public interface GiftSendListener {
        void sendGiftWithSource(int sourceType,
                                int giftNum,
                                int costNum,
                                ILiveGiftModel selectedGift,
                                boolean giftSender);

        void sendGiftWithCosts(int sourceType,
                               int giftNum,
                               int costNum,
                               ILiveGiftModel selectedGift,
                               int giftType,
                               boolean enoughCoin,
                               int kCoin,
                               int diamond);

        void sendFreeGift(int giftNum,
                          int costNum,
                          boolean giftSender,
                          ILiveGiftModel selectedGift,
                          boolean isLimit);

        void showMessage(String message);

        void onRechargeRequested(boolean isFromRecharge, int diamondCount);
    }
}
