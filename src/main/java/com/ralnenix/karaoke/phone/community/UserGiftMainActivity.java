package com.ralnenix.karaoke.phone.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.LivePlayOrStopDialog;
import com.ralnenix.karaoke.impls.controller.community.UserGiftController;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.PagerView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.HeaderView;
import com.ralnenix.karaoke.impls.ui.widget.TabButton;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.gift.IGiftBusiness;
import com.ralnenix.karaoke.interfaces.business.gift.IMyContriButionResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.community.IUserGiftMainController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserCompleteModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewPager;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILivePlayOrStopDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class UserGiftMainActivity extends BaseActivity {
    //0:礼物库 1:最近打赏 2:贡献榜
    TitleBarView titleBar;
    ArrayList<Fragment> fragments;
    IUIViewPager viewPager;
    UserGiftController userGiftController;

    IPageSwitcher pageSwitcher;
    HeaderView headerView;
    int userId = 0;
    String userName = "";
    String headPath = "";
    IGiftBusiness giftBusiness;

    ICommunityUserCompleteModel userModel;
    TabButton[] tabButtons;
    TabButton libraryTab;
    TabButton recentTab;
    TabButton contributionTab;
    UILinearLayout tabBar;

    LivePlayOrStopDialog playOrStopDialog;
    private Context context;
    //接受mic广播
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("successMic")) {
                Toasts.showToast(UserGiftMainActivity.this, getResources().getString(R.string.mic_success), 252);
            } else if (action.equals("turntoMic")) {
                if (playOrStopDialog != null) {
                    playOrStopDialog.dismiss();
                }
                playOrStopDialog = new LivePlayOrStopDialog(UserGiftMainActivity.this);
                playOrStopDialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {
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
                playOrStopDialog.setCountdownText(ResourceUtil.getString(R.string.giveup_mic));
                playOrStopDialog.show();
            } else if (action.equals("failmic")) {
                String message = intent.getStringExtra("msg");
                Toasts.showToast(UserGiftMainActivity.this, message, 252);
            }


        }

    };

    private boolean micReceiverRegistered;

    //接受mic广播
    public void registerMicReceiver() {
        if (micReceiverRegistered) return;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("successMic");
        intentFilter.addAction("turntoMic");
        intentFilter.addAction("failmic");
        this.registerReceiver(receiver, intentFilter);
        micReceiverRegistered = true;
    }

    String[] tabTitles = {ResourceUtil.getString(R.string.gift_lwk), ResourceUtil.getString(R.string.gift_zjd), ResourceUtil.getString(R.string.gift_gxb)};


    public void loadContribution(int usrId) {
        if (giftBusiness == null) {
            giftBusiness = KaraokeFactory.getInstance().getBusinessFactory().getGiftBusiness();
        }
        giftBusiness.getMyContributionRank(usrId, new IBusinessListener() {
            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadComplete(Object data, Object tag) {
                handleResult((IMyContriButionResult) data, tag);

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {

            }

            public void handleResult(IMyContriButionResult result, Object tag) {
                // the header only exists on other users' pages
                if (result != null && headerView != null) {
                    if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                        if (userModel == null) {
                            userModel = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserModelFactory().getUserModel();
                        }
                        if (userModel != null) {
                            headerView.setAvatar(userModel.getImage(), R.drawable.k40_tongyong_yhmrtx);
                            headerView.setName(userModel.getName());
                        }

                        result.getRank();
                        headerView.setContribution(String.valueOf(result.getContribution()));
                        headerView.setGiftCount(String.format(ResourceUtil.getString(R.string.homepage_gift_num), result.getTotalGifts()));
                    } else {
                        headerView.setName("");
                        headerView.setContribution(String.valueOf(0));
                        headerView.setGiftCount(String.format(ResourceUtil.getString(R.string.homepage_gift_num), 0));
                    }
                }
            }
        }, "load");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LiveRoomManager.getInstance(this).isOrdered()) {
            AppHelper.addActivity(this);
        }
        context = this;
        userId = getIntent().getExtras().getInt("userid");
        if (getIntent().hasExtra("userName")) {
            userName = getIntent().getExtras().getString("userName");
        }
        if (getIntent().hasExtra("headPath")) {
            headPath = getIntent().getExtras().getString("headPath");
        }
        pageSwitcher = new ActivityPageSwitcher(UserGiftMainActivity.this);
        root.setBackgroundResource(R.drawable.k40_lwk_bg);
        titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.addTextButton(ResourceUtil.getString(R.string.gift_title));
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
        titleBar.setViewId(123);
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                userGiftController.onBack();
            }

            @Override
            public void onRightClick(IUIViewBase view) {
            }
        });
        root.addChild(titleBar);

        //一个容器view
        tabBar = new UILinearLayout(KaraokeApplication.getAppContext());
        tabBar.setSize(-1, 126);
        tabBar.setVertical(false);
        tabBar.setViewId(1128);
        root.addWithRule(tabBar, -1, 3, titleBar.getViewId());
        libraryTab = new TabButton(KaraokeApplication.getAppContext());
        libraryTab.setGravity(17);

        libraryTab.setText(ResourceUtil.getString(R.string.gift_lwk));
        libraryTab.setTabState(15);
        libraryTab.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase target) {
                if (AppHelper.isRapidClick()) {
                    return;
                }
                viewPager.setCurrentItem(0);
                libraryTab.setTabState(15);
                recentTab.setTabState(7);
                contributionTab.setTabState(7);
                libraryTab.setIndicatorColor(Color.rgb(47, 184, 252));
                recentTab.setIndicatorColor(0);
                contributionTab.setIndicatorColor(0);
            }
        });

        recentTab = new TabButton(KaraokeApplication.getAppContext());
        recentTab.setGravity(17);
        recentTab.setText(ResourceUtil.getString(R.string.gift_zjd));
        recentTab.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase target) {
                if (AppHelper.isRapidClick()) {
                    return;
                }
                viewPager.setCurrentItem(1);
                recentTab.setTabState(15);
                libraryTab.setTabState(7);
                contributionTab.setTabState(7);
                libraryTab.setIndicatorColor(0);
                recentTab.setIndicatorColor(Color.rgb(47, 184, 252));
                contributionTab.setIndicatorColor(0);
            }
        });
        contributionTab = new TabButton(KaraokeApplication.getAppContext());
        contributionTab.setGravity(17);
        contributionTab.setText(ResourceUtil.getString(R.string.gift_gxb));
        contributionTab.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase target) {
                if (AppHelper.isRapidClick()) {
                    return;
                }
                viewPager.setCurrentItem(2);
                libraryTab.setTabState(7);
                recentTab.setTabState(7);
                contributionTab.setTabState(15);
                libraryTab.setIndicatorColor(0);
                recentTab.setIndicatorColor(0);
                contributionTab.setIndicatorColor(Color.rgb(47, 184, 252));
            }
        });
        tabBar.addChild(libraryTab, 1, 17);
        tabBar.addChild(recentTab, 1, 17);
        tabBar.addChild(contributionTab, 1, 17);
        libraryTab.setIndicatorColor(Color.rgb(47, 184, 252));
        recentTab.setIndicatorColor(0);
        contributionTab.setIndicatorColor(0);
        tabButtons = new TabButton[]{libraryTab, recentTab, contributionTab};

        //通栏分隔线
        UITextView space = new UITextView(context);
        space.setSize(-1, 1);
        space.setViewId(12);
        space.setBackgroundColor(452984831);
        root.addWithRule(space, -1, 3, tabBar.getViewId());

        //view pager
        fragments = new ArrayList<>();
        GiftLibraryListFragment giftLibraryListFragment = new GiftLibraryListFragment();
        giftLibraryListFragment.setUserId(userId);
        giftLibraryListFragment.setErrorListener(new GiftLibraryListFragment.ErrorListener() {
            @Override
            public void onError(String error) {
                Toasts.showToast(UserGiftMainActivity.this, error, titleBar.getTitleHeight() + 24 + tabBar.getLayoutHeight());
            }
        });
        fragments.add(giftLibraryListFragment);

        RecentlyGiftListFragment recentlyGiftListFragment = new RecentlyGiftListFragment();
        recentlyGiftListFragment.setUserId(userId);
        recentlyGiftListFragment.setErrorListener(new RecentlyGiftListFragment.OnErrorListener() {
            @Override
            public void onError(String error) {
                Toasts.showToast(UserGiftMainActivity.this, error, titleBar.getTitleHeight() + 24 + tabBar.getLayoutHeight());
            }
        });
        fragments.add(recentlyGiftListFragment);

        GiftContributionFragment giftContributionFragment = new GiftContributionFragment();
        giftContributionFragment.setTargetUserId(userId);
        giftContributionFragment.setListener(new GiftContributionFragment.ErrorListener() {
            @Override
            public void onError(String error) {
                Toasts.showToast(UserGiftMainActivity.this, error, titleBar.getTitleHeight() + 24 + tabBar.getLayoutHeight());
            }
        });
        fragments.add(giftContributionFragment);
        viewPager = new PagerView(getBaseContext());
        viewPager.setViewId(255);
        viewPager.setSize(-1, -1);
        root.addWithRule(viewPager, -1, 3, space.getViewId());

        //自己的打赏页里面不需要显示header
        if (userId != KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
            viewPager.setBottomMargin(200);
            headerView = new HeaderView(getBaseContext());
            headerView.setSize(-1, -1);
            root.addChild(headerView);
            headerView.setRightBtnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase target) {
                    if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                        ActivityPageSwitcher activityPageSwitcher = new ActivityPageSwitcher(UserGiftMainActivity.this);
                        activityPageSwitcher.showSuccessPage();
                        return;
                    }
                    pageSwitcher.showPageWithNameIdRange(userId, userName, headPath, 1, 1);
                }
            });
        }


        viewPager.setPagerAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                switch (i) {
                    case 0:
                        libraryTab.setTabState(15);
                        recentTab.setTabState(7);
                        contributionTab.setTabState(7);
                        libraryTab.setIndicatorColor(Color.rgb(47, 184, 252));
                        recentTab.setIndicatorColor(0);
                        contributionTab.setIndicatorColor(0);
                        break;
                    case 1:
                        recentTab.setTabState(15);
                        libraryTab.setTabState(7);
                        contributionTab.setTabState(7);
                        libraryTab.setIndicatorColor(0);
                        recentTab.setIndicatorColor(Color.rgb(47, 184, 252));
                        contributionTab.setIndicatorColor(0);
                        break;
                    case 2:
                        libraryTab.setTabState(7);
                        recentTab.setTabState(7);
                        contributionTab.setTabState(15);
                        libraryTab.setIndicatorColor(0);
                        recentTab.setIndicatorColor(0);
                        contributionTab.setIndicatorColor(Color.rgb(47, 184, 252));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        viewPager.setCurrentItem(0);
        userGiftController = new UserGiftController();
        userGiftController.setListener(new IUserGiftMainController.IUserGiftMainControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(UserGiftMainActivity.this);
            }

            @Override
            public int getUserId() {
                return userId;
            }
        });
        userGiftController.refresh();

    }

    @Override
    protected void onPause() {
        if (playOrStopDialog != null) {
            playOrStopDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (titleBar != null) {
            titleBar.setLiveState(LiveRoomManager.getInstance(getApplicationContext()).isOrdered());
        }
        if (LiveRoomManager.getInstance(this).isOrdered()) {
            registerMicReceiver();
        }

        userGiftController.refresh();
        this.loadContribution(userId);
    }


    @Override
    protected void onStop() {
        super.onStop();
        if ((receiver != null) && micReceiverRegistered) {
            unregisterReceiver(receiver);
            micReceiverRegistered = false;
        }
    }

}
