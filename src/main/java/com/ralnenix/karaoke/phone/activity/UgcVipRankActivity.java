package com.ralnenix.karaoke.phone.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.GiftVerifyDialog;
import com.ralnenix.karaoke.dialog.LiveGiftDialog;
import com.ralnenix.karaoke.impls.controller.ugc.FlowersRecordController;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.PagerView;
import com.ralnenix.karaoke.impls.ui.widget.AvatarImageView;
import com.ralnenix.karaoke.impls.ui.widget.TabTitleView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.ugc.IFlowersRecordController;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserCompleteModel;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewPager;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.tab.IUITabView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.ugc.UgcContriButionListFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

/**
 * ugc的VIP气勇榜和贡献榜
 */
public class UgcVipRankActivity extends BaseActivity {
    TabTitleView titleView;
    IUIViewPager contentPager;
    ArrayList<Fragment> fragments;
    String[] tabTitles;
    int userId;
    int ownerId;
    String ugcUserName;
    AvatarImageView avatarView;
    UITextView nameView;
    UITextView giftCountView;
    UITextView contributionView;
    IPageSwitcher pageSwitcher;
    private LiveGiftDialog giftDialog;
    private FlowersRecordController flowersController;
    private ILiveGiftModel selectedGift;
    private GiftVerifyDialog giftConfirmDialog;
    private int activityTips;
    private int sendType = 1;
    private int giftCount = 1;
    private int ownedCount = 1;
    @Override
    public void onCreate(Bundle s) {
        super.onCreate(s);
        tabTitles = getResources().getStringArray(R.array.contribution_tabs);
        if (getIntent() != null) {
            Intent intent = getIntent();
            userId = intent.getIntExtra("id", 0);
            ownerId = intent.getIntExtra("ugcUserId", 0);
            ugcUserName = intent.getStringExtra("ugcUserName");
            activityTips = intent.getIntExtra("activitytips", 0);
        }
        pageSwitcher = new ActivityPageSwitcher(this);

        titleView = new TabTitleView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setViewId(1232);
        titleView.setLeftImages(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase v) {
                finish();
            }

            @Override
            public void onRightClick(IUIViewBase v) {

            }
        });
        titleView.getTabBar().setTabListener(new IUITabView.IUITabViewListener() {

            class TabClickListener implements IUIViewBase.OnClickListener {
                int tabIndex;

                public TabClickListener(int tabIndex) {
                    this.tabIndex = tabIndex;
                }

                public void onClick(IUIViewBase v) {
                    setTab(tabIndex);
                }

            }

            @Override
            public int getTabCount() {
                return 2;
            }

            @Override
            public IUIViewBase getTabView(final int index) {
                UITextView textView = new UITextView(UgcVipRankActivity.this);
                textView.setGravity(17);
                textView.setText(tabTitles[index]);
                textView.setTextColor(Color.rgb(255, 255, 255));
                textView.setOnClickListener(new TabClickListener(index));
                return textView;

            }

            public void setTab(int index) {
                contentPager.setCurrentItem(index);
            }
        });
        root.addView(titleView);
        fragments = new ArrayList<Fragment>();
        UgcContriButionListFragment fragmentVip = new UgcContriButionListFragment();
        fragmentVip.setType(1);
        fragmentVip.setWorkId(userId);
        fragments.add(fragmentVip);
        UgcContriButionListFragment fragmentMy = new UgcContriButionListFragment();
        fragmentMy.setType(2);
        fragmentMy.setWorkId(userId);
        fragments.add(fragmentMy);
        contentPager = new PagerView(this);
        contentPager.setViewId(255);
        contentPager.setBottomMargin(172);
        contentPager.setSize(-1, -1);
        root.addView(contentPager, -1, 3, titleView.getViewId());
        if(ownerId!= LoginManager.getInstance().getUserId()){
            initHeaderViews();
        }
        contentPager.setPagerAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }
        });
        contentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int index) {
                flowersController.onTabSelected(titleView.getTabBar(), index);
            }
        });
        contentPager.setCurrentItem(0);
        //送礼物资源获取
        flowersController = new FlowersRecordController(userId);
        flowersController.setListener(new IFlowersRecordController.IFlowersRecordControllerListener() {
        });
        flowersController.onTabSelected(titleView.getTabBar(), 0);
        flowersController.setGiftStateListener(new FlowersRecordController.GiftStateListener() {
            @Override
            public void onCountsLoaded(int size, int page, int pageSize) {
                if (giftCountView != null) {
                    giftCountView.setText(String.format(getString(R.string.send_gift_num), pageSize));
                    contributionView.setText(getString(R.string.my_contribution) + size);
                }
            }

            @Override
            public void onUserInfoLoaded(ICommunityUserCompleteModel model) {
                if (model != null) {
                    //设置名字
                    if (model.getName() != null && nameView != null)
                        nameView.setText(model.getName());
                    if (model.getImage() != null && avatarView != null) {
                        avatarView.setImageDrawable((Drawable) null);
                        avatarView.loadImage(model.getImage(), R.drawable.k40_tongyong_yhmrtx);
                    }
                }
            }

            @Override
            public void onMessage(String msg) {
            }

            @Override
            public void onSendConfirmRequired(int anchorid, int giftid, int roomid, final String userid, final int receiveType, final int itemid) {
                String content = "";
                if (selectedGift != null) {
                    String itemName = "";
                    if (selectedGift.getPayType() == 0) {
                        itemName = getResources().getString(R.string.live_kb);
                    } else {
                        itemName = getResources().getString(R.string.live_zs);
                    }
                    int prices = selectedGift.getPrice() * receiveType;
                    content = String.format(getResources().getString(R.string.send_gfit_switch_text),
                            prices + itemName, ugcUserName, receiveType, selectedGift.getName());
                } else {
                    content = String.format(getResources().getString(R.string.gift_send_confirm));
                }

                DialogHelper.showConfirmDialog(UgcVipRankActivity.this, content, new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase v) {
                    }

                    @Override
                    public void onRightClicked(IUIViewBase v) {
                        flowersController.sendGift(anchorid, giftid, roomid, userid, receiveType, itemid, selectedGift.getBoxId(), true);
                    }
                }, new String[]{getResources().getString(R.string.cancel), getResources().getString(R.string.live_send)});
            }

            @Override
            public void onGiftSendFailed(String msg) {
                if (giftDialog != null && giftDialog.isShowing()) {
                    giftDialog.dismiss();
                }
                Toasts.showToast(UgcVipRankActivity.this, "" + msg, titleView.getViewHeight() + 24);
            }

            @Override
            public void onGiftSent(boolean hasGift, String msg) {
                if (msg == null || msg.trim().equals("")) {
                    msg = getString(R.string.gift_send_success);
                    Toasts.showToast(UgcVipRankActivity.this, msg, titleView.getViewHeight() + 24);
                } else {
                    Toasts.showToast(UgcVipRankActivity.this, msg, titleView.getViewHeight() + 24);
                }
                giftDialog.resetGifts();
            }

        });
        flowersController.loadData();
    }

    private void initHeaderViews() {
        UIRelativeLayout headView = new UIRelativeLayout(this);
        headView.setSize(-1, 200);
        headView.setBackgroundColor(0xFF494B52);
        root.addView(headView,12,14);
        avatarView = new AvatarImageView(this);
        avatarView.setSize(144,144);
        avatarView.setViewId(1001);
        avatarView.setLeftMargin(28);
        avatarView.setCircle(true);
        avatarView.setBorder(0x26FFFFFF,16);
        avatarView.setBackgroundDrawable(getResources().getDrawable(R.drawable.k40_tongyong_yhmrtx));
        headView.addView(avatarView, 15);
        nameView = new UITextView(this);
        TextStyler.applyStyle(nameView, 4);
        nameView.setSize(-2, -2);
        nameView.setLeftMargin(28);
        nameView.setTopMargin(52);
        nameView.setViewId(1002);
        nameView.setText(getString(R.string.no_login));
        nameView.addRule(1,avatarView.getViewId());
        headView.addView(nameView);
        giftCountView = new UITextView(this);
        TextStyler.applyStyle(giftCountView, 12);
        giftCountView.setSize(-2, -2);
        giftCountView.setLeftMargin(28);
        giftCountView.setViewId(1003);
        giftCountView.addRule(1, avatarView.getViewId());
        giftCountView.addRule(3, nameView.getViewId());
        headView.addView(giftCountView);
        contributionView = new UITextView(this);
        TextStyler.applyStyle(contributionView, 12);
        contributionView.setSize(-2, -2);
        contributionView.setLeftMargin(54);
        contributionView.setViewId(1004);
        contributionView.addRule(1, giftCountView.getViewId());
        contributionView.addRule(3, nameView.getViewId());
        headView.addView(contributionView);
        giftCountView.setText(String.format(getString(R.string.send_gift_num),0));
        contributionView.setText(getString(R.string.my_contribution) + 0);
        UITextView sendButton = new UITextView(this);
        sendButton.setSize(260, 92);
        sendButton.setGravity(17);
        TextStyler.applyStyle(sendButton, 4);
        sendButton.setRightMargin(32);
        sendButton.setBackgroundDrawable(ShapeDrawables.createRoundedRect(2, 0xFF2FB8FC));
        sendButton.setText(getString(R.string.send_gift_ta));
        headView.addView(sendButton,11,15);
        sendButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                    pageSwitcher.showSuccessPage();
                } else {
                    showGiftPanel();
                }
            }
        });

    }

    public void showGiftPanel() {
        if (giftDialog != null && giftDialog.isShowing()) {
            return;
        }
        if (giftDialog == null) {
            giftDialog = new LiveGiftDialog(UgcVipRankActivity.this, 1, null, false, 0, new LiveGiftDialog.GiftSendListener() {
                @Override
                public void sendGiftWithCosts(int anchorId, int showId, int number, final ILiveGiftModel gift, final int type, boolean enough, int kb, int dz) {
                    if (giftDialog != null && giftDialog.isShowing()) {
                        giftDialog.dismiss();
                    }
                    showGiftPrompt(showId, number, gift, type, enough, kb, dz);
                }

                @Override
                public void sendGiftWithSource(int anchorId, int showId, int number, ILiveGiftModel gift, boolean isTc) {
                    selectedGift = gift;
                    giftCount = showId;
                    sendType = 2;
                    sendGift(gift, showId, !isTc ? 1 : 0, 2);
                }

                @Override
                public void sendFreeGift(int giftId, int showId, boolean isZS, ILiveGiftModel gift, boolean enough) {
                    if (enough) {
                        if (flowersController != null)
                            flowersController.sendFlower(userId, giftId, isZS ? 1 : 0);
                    } else {
                        DialogHelper.showConfirmDialog(UgcVipRankActivity.this, getString(R.string.ugc_flower_insuff), new ConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onLeftClicked(IUIViewBase v) {
                            }

                            @Override
                            public void onRightClicked(IUIViewBase v) {
                            }
                        }, ResourceUtil.getString(R.string.confirm));
                    }
                }

                @Override
                public void showMessage(String message) {
                    Toasts.showToast(UgcVipRankActivity.this, message, titleView.getViewHeight() + 24);
                }

                @Override
                public void onRechargeRequested(boolean KBOnly, int amount) {

                }
            });
        }
        giftDialog.show();
    }

    private void sendGift(ILiveGiftModel gift, int number, int type, int source) {
        giftCount = number;
        flowersController.sendGift(selectedGift.getId(), source, 1, "" + userId, number, type, gift.getBoxId(), false);

    }

    private void showGiftPrompt(int number, int showId, final ILiveGiftModel gift, int type, boolean enough, int kb, int dz) {
        selectedGift = gift;
        giftCount = number;
        sendType = type;
        ownedCount = showId;
        if (giftConfirmDialog == null) {
            giftConfirmDialog = new GiftVerifyDialog(UgcVipRankActivity.this, 1);
            giftConfirmDialog.setOnDialogItemClickListener(new GiftVerifyDialog.GiftVerifyClickListener() {
                @Override
                public void onSendClick() {
                    sendGift(selectedGift, giftCount, 1, sendType);
                }

                @Override
                public void onRechargeClick() {
                    if (pageSwitcher != null)
                        pageSwitcher.closePageAt(0);
                }

                @Override
                public void onGiftSend(int type) {
                    sendGift(selectedGift, ownedCount, 1, sendType);
                }

                @Override
                public void onQuietSend() {
                    sendGift(selectedGift, giftCount, 0, sendType);
                }
            });
        }
        String message = "";
        if (enough) {
            if (sendType == 1) {
                message = String.format(getString(R.string.gift_enough_ugcshopcontent), "" + giftCount, gift.getName());
            } else if (sendType == 2) {
                if (kb > 0 || dz > 0) {
                    if (gift.getPayType() == 0) {
                        if (dz > 0) {
                            message = String.format(getString(R.string.gift_insuffkAd_content), gift.getName(), ownedCount, giftCount, giftCount - ownedCount, kb, dz);
                        } else {
                            message = String.format(getString(R.string.gift_insuffk_content), gift.getName(), ownedCount, giftCount, giftCount - ownedCount, kb);
                        }
                    } else if (gift.getPayType() == 1) {
                        message = String.format(getString(R.string.gift_insuffd_content), gift.getName(), ownedCount, giftCount, giftCount - ownedCount, dz);
                    }
                } else {
                    if (gift.getStauts() == 0) {
                        if (giftCount > gift.getNum()) {
                            giftCount = gift.getNum();
                            message = String.format(getString(R.string.xj_gift_toast), "" + giftCount);
                        }
                    } else {
                        message = String.format(getString(R.string.gift_enough_ugccontent), "" + giftCount, gift.getName());
                    }
                }
            }
            giftConfirmDialog.setContentText(message);
            giftConfirmDialog.setRechargeMode(false);
            giftConfirmDialog.updateQueueText(false, 0, sendType);
        } else {
            if (sendType == 1) {
                message = getString(R.string.gift_shop_insuff);
            } else if (sendType == 2) {
                String title = gift.getName();
                message = String.format(getString(R.string.gift_insuff_content), title, "" + ownedCount, "" + giftCount, "" + (giftCount - ownedCount));
            }
            giftConfirmDialog.setContentText(message);
            giftConfirmDialog.setRechargeMode(true);
            giftConfirmDialog.updateQueueText(true, ownedCount, sendType);
        }
        giftConfirmDialog.show();
    }
}
