package com.ralnenix.karaoke.phone.activity;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.GiftVerifyDialog;
import com.ralnenix.karaoke.dialog.ListMenuDialog;
import com.ralnenix.karaoke.dialog.LiveGiftDialog;
import com.ralnenix.karaoke.impls.chatdb.NotificationListener;
import com.ralnenix.karaoke.impls.controller.gift.GiftSender;
import com.ralnenix.karaoke.impls.controller.PreferenceUtil;
import com.ralnenix.karaoke.impls.controller.share.ShareManager;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.ActionRecord;
import com.ralnenix.karaoke.impls.model.CommunityUgcModel;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.FriendCicrcleUgcInfoModel;
import com.ralnenix.karaoke.impls.model.FriendCircleForwardInfoModel;
import com.ralnenix.karaoke.impls.model.FriendCircleModel;
import com.ralnenix.karaoke.impls.model.FriendCircleParticipateActivityModel;
import com.ralnenix.karaoke.impls.model.LiveMessageModel;
import com.ralnenix.karaoke.impls.model.LoginModel;
import com.ralnenix.karaoke.impls.ui.XRecyclerView;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.BaseView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.AdStatListener;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.Dynamic_Num_View;
import com.ralnenix.karaoke.impls.ui.widget.FriendCircleAdItem;
import com.ralnenix.karaoke.impls.ui.widget.FriendCircleCard;
import com.ralnenix.karaoke.impls.ui.widget.FriendCircleHeaderView;
import com.ralnenix.karaoke.impls.ui.widget.FriendCircleItemView;
import com.ralnenix.karaoke.impls.ui.widget.FriendCircleItemView2;
import com.ralnenix.karaoke.impls.ui.widget.FriendCircleStatItemView;
import com.ralnenix.karaoke.impls.ui.widget.LiveGiftFullScreenView;
import com.ralnenix.karaoke.impls.ui.widget.PlayBarView;
import com.ralnenix.karaoke.impls.ui.widget.StaticGiftView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBar;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.ICommunityBusiness;
import com.ralnenix.karaoke.interfaces.business.community.IGetFriendsCircleResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserCompleteModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IFriendsCircleModel;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.interfaces.notification.IMessageManager;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.ugc.IUgcPlayEngine;
import com.ralnenix.karaoke.interfaces.ui.base.IUITextView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IShowAnyOnMainCirclePage;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUILoadingView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUISpinnerTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.homerecyclerview.RecyclerListAdapter;
import com.ralnenix.karaoke.phone.homerecyclerview.XRecyclerViewContainer;
import com.ralnenix.karaoke.phone.me.chat.ToViewParams;
import com.ralnenix.karaoke.phone.newlives.LiveGiftPlayFragment;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ChatHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 好友动态页
 */
public class FriendsCircleActivity extends BaseActivity implements AndroidFragmentApplication.Callbacks {

    public static int playingIndex; // 播放视频的索引
    ICommunityBusiness communityBusiness; // 获取好友动态列表接口
    int loadedCount; // 已经加载了多少条动态数据
    ArrayList<IFriendsCircleModel> feedList = new ArrayList<IFriendsCircleModel>(); // 好友动态
    private RecyclerListAdapter<IFriendsCircleModel> feedAdapter; // 好友动态列表adapter
    private XRecyclerViewContainer listContainer; // 加载动态信息等的容器

    IUgcPlayEngine playEngine; // 视频播放控制器
    PlayBarView playBarView; // 视频播放View
    ArrayList<String> tagList; // 标签列表
    BaseListItemView currentItem; // 当前播放的视频item view
    private int scrollOffset = 0; // 滚动偏移量

    public boolean itemClicked = false; // 是否点击了item
    public boolean loadingMore = false; // 是否正在加载更多
    public boolean refreshing = false; // 是否正在刷新

    private ShareManager shareManager; // 分享管理类

    private IUILoadingView loadingView; // 加载提示view
    private IUIEmptyView emptyView; // 空提示view
    private TitleBar titleView; // 导航条
    private IPageSwitcher pageSwitcher; // 页面切换管理类
    private LoginModel hostInfo; // 登录用户信息
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        MainThreadDispatcher.cancelTask(reportTask);
        MainThreadDispatcher.postTask(reportTask);

        pageSwitcher = new ActivityPageSwitcher(this);

        initGiftSender(); // 初始化礼物发送管理类

        playEngine = KaraokeFactory.getInstance().getPlayFactory().getUgcPlayEngine(); // 视频播放控制器

        shareManager = new ShareManager();
        shareManager.setCallback(new ShareManager.ShareCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onCirclesLoaded(ArrayList<IFriendsCircleModel> feedList, String coverUrl) {

            }

            @Override
            public void showMessage(String text) {
                Toasts.showToast(FriendsCircleActivity.this, text, titleView.getTitleHeight() + 24);

            }

            @Override
            public void onCoverChanged(String coverUrl) {
                FriendsCircleActivity.this.coverUrl = coverUrl;

                if (feedList != null && feedList.size() > 0) {
                    if ("headeritem".equals(feedList.get(0).getTag())) {
                        if (coverUrl != null && !coverUrl.equals(feedList.get(0).getCover())) {
                            feedList.get(0).setCover(coverUrl);
                            feedAdapter.notifyDataSetChanged();
                            KaraokeFactory.getInstance().getUtilsFactory().getSharedPreferencesUtils().putString("cover", coverUrl);
                        }
                    }
                }
            }

            @Override
            public IMessageManager getMessageManager() {
                return MessageManager.getInstance();
            }

            @Override
            public int getLoadedCount() {
                return loadedCount;
            }

            @Override
            public int getStartIndex() {
                if (lastFeedId != 0 && feedList != null) {
                    return feedList.size();
                }

                return 0;
            }
        });
        coverUrl = KaraokeFactory.getInstance().getUtilsFactory().getSharedPreferencesUtils().getString("cover", "");

        ensureLoggedIn();
        initListView();
        initLoadingViews();
        initPromptView();

        loadingView.setVisibility(0);
        emptyView.setVisibility(8);

        MainThreadDispatcher.postTaskDelayed(new Runnable() {
            @Override
            public void run() {
                loadFeeds();
            }
        }, 300);

    }

    /**
     * 初始化礼物发送管理类
     */
    private void initGiftSender() {
        this.giftSender = new GiftSender(); // 礼物发送管理类
        giftSender.reset();
        giftSender.setCallback(new GiftSender.GiftSendCallback() {
            @Override
            public void onSendResult(boolean b) {
                if (b) {
                    Toasts.showDefaultToast(FriendsCircleActivity.this, ResourceUtil.getString(R.string.send_gift_sucess_to_zp));
                } else {
                    playPendingGift();
                }
                giftPanelDialog.resetGifts();
                giftSender.reset();
            }

            @Override
            public void onSendConfirm(int targetId, int giftId, int giftSource, String giftName, final int giftCount, final int onLine) {

                String content = "";
                if (selectedGift != null) {
                    String payText = "";
                    if (selectedGift.getPayType() == 0) {
                        payText = getResources().getString(R.string.live_kb);
                    } else {
                        payText = getResources().getString(R.string.live_zs);
                    }
                    String priceText = selectedGift.getPrice() * giftCount + payText;
                    content = String.format(getResources().getString(R.string.send_gfit_switch_text), priceText, currentUgc.getUser().getName(), giftCount, selectedGift.getName());
                } else {
                    content = String.format(getResources().getString(R.string.gift_send_confirm));
                }

                DialogHelper.showConfirmDialog(FriendsCircleActivity.this, content, new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase sender) {

                    }

                    @Override
                    public void onRightClicked(IUIViewBase sender) {
                        giftSender.sendGift(targetId, giftId, giftSource, giftName, giftCount, onLine, selectedGift.getBoxId(), true);
                    }
                }, new String[]{getResources().getString(R.string.cancel), getResources().getString(R.string.live_send)});
            }

            @Override
            public void onSendError(String errorText) {
                if (giftPanelDialog != null && giftPanelDialog.isShowing()) {
                    giftPanelDialog.dismiss();
                }
                Toasts.showDefaultToast(FriendsCircleActivity.this, "" + errorText);
            }
        });

    }

    /**
     * 初始化加载提示view
     */
    private void initLoadingViews() {
        loadingView = LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.ty_loading)); //加载中
        loadingView.setSize(-2, 1000);
        ((BaseView) loadingView).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ((BaseView) loadingView).addRule(RelativeLayout.CENTER_HORIZONTAL);
        loadingView.setGravity(Gravity.CENTER);
        root.addView(loadingView);

        emptyView = LoadingViews.createDefaultEmptyView(this, getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), true);
        emptyView.setSize(-2, 1000);
        ((BaseView) emptyView).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ((BaseView) emptyView).addRule(RelativeLayout.CENTER_HORIZONTAL);
        root.addView(emptyView);

        root.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase uiViewBase) {
                if (((BaseView) emptyView).getVisibility() != View.VISIBLE) return;

                emptyView.setVisibility(8);
                loadingView.setVisibility(0);
                loadFeeds();
            }
        });
    }

    /**
     * 初始化好友动态列表
     */
    private void initListView() {
        listContainer = new XRecyclerViewContainer(this);
        listContainer.setId(555);
        listContainer.setSize(-1, -2);
        listContainer.setRefreshEnabled(true);
        XRecyclerView feedListView = (XRecyclerView) listContainer.getView();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        feedListView.setLayoutManager(layoutManager);

        root.addView(listContainer);
        root.setId(1000111);

        initFeedAdapter();  // 初始化好友动态列表adapter

        initTitleBar(); // 初始化导航条

        firstLoad = true;

        MessageManager.getInstance().clearNotification(NotificationListener.NotificationType.friendCircle_new);

        playBarView = new PlayBarView(this);
        playBarView.setVisibility(View.GONE);
        playBarView.setSize(-1, 120);
        playBarView.addRule(RelativeLayout.BELOW, titleView.getId());
        playBarView.setListener(new PlayBarView.PlayBarListener() {
            @Override
            public void onOpenPage() {
                Logger.i("bgo_toplayPage", "bgo_toplaypage");
                if (feedList == null) return;

                if (playingIndex > 0 && playingIndex < feedList.size()) {
                    ICommunityUgcModel ugc = extractUgc(feedList.get(playingIndex));
                    openUgcPage(ugc);
                    UmengAnalytics.reportEvent(getBaseContext(), "");
                }
            }

            @Override
            public void onClose() {
                playBarView.setControlsVisibility(View.GONE);
                playBarView.setVisibility(View.GONE);
                playBarView.setPlayTime(0, 0);
                if (scrollOffset <= 0) {
                    titleView.getView().getBackground().setAlpha(0);
                }

                if (playEngine != null) {
                    PlayStatus playStatus = playEngine.getPlayStatus();
                    if (playStatus != PlayStatus.error
                            && playStatus != PlayStatus.stop) {
                        Logger.debug("");
                        playEngine.stop();
                    }
                }
            }
        });
        root.addView(playBarView);

        giftFullScreenView = new LiveGiftFullScreenView(this);
        root.addChildWithLayoutParams(giftFullScreenView, new RelativeLayout.LayoutParams(-1, -1));

    }

    private ICommunityUgcModel extractUgc(IFriendsCircleModel model) {
        ICommunityUgcModel ugcModel = null;
        int type = model.getType();
        if (type == 7) {
            // 转发
            FriendCircleForwardInfoModel infoModel = (FriendCircleForwardInfoModel) model.getInfo();
            ugcModel = infoModel.getUgc();

        } else if (type == 1 || type == 2 || type == 3 || type == 4 || type == 5 || type == 8 || type == 9 || type == 17 || type == 20) {
            // 作品
            FriendCicrcleUgcInfoModel ugcInfoModel = (FriendCicrcleUgcInfoModel) model.getInfo();
            ugcModel = ugcInfoModel.getUgc();

        } else if (type == 18) {
            // 参赛
            FriendCircleParticipateActivityModel ugcInfoModel = (FriendCircleParticipateActivityModel) model.getInfo();
            ugcModel = ugcInfoModel.getUgc();
        }

        return ugcModel;
    }

    private LiveGiftDialog giftPanelDialog; // 送礼物布局dialog
    private ArrayList<ICommunityUgcModel> ugcList = new ArrayList<ICommunityUgcModel>();

    /**
     * 显示静态礼物消息
     *
     * @param model
     * @param giftCount
     */
    private void showStaticGift(ILiveGiftModel model, int giftCount) {
        if (staticGiftView == null) {
            staticGiftView = new StaticGiftView(this, true);
            RelativeLayout.LayoutParams giftParams = new RelativeLayout.LayoutParams(-1, -1);
            giftParams.topMargin = me.lxw.dtl.scale.ScreenAdapter.scale(500);
            root.addChildWithLayoutParams(staticGiftView, giftParams);
        }
        ILiveMessageModel giftModel = buildGiftMessage(model, giftCount);
        if (giftModel != null) {
            staticGiftView.addMessage(giftModel, true);
        }
    }

    /**
     * 发送礼物
     */
    private void sendGift(ILiveGiftModel giftModel, int giftCount, int gtype, int send_type) {
        if (giftSender != null)
            giftSender.sendGift(giftModel.getId(), send_type, 1, "" + currentUgc.getId(), giftCount, gtype, giftModel.getBoxId(), false);
    }

    private void collectUgcs(ArrayList<IFriendsCircleModel> circleList) {
        for (int i = 0; i < circleList.size(); i++) {
            ICommunityUgcModel ugcModel = null;
            int type = circleList.get(i).getType();
            if (type == 7) {
                // 转发
                FriendCircleForwardInfoModel infoModel = (FriendCircleForwardInfoModel) circleList.get(i).getInfo();
                ugcModel = infoModel.getUgc();

            } else if (type == 1 || type == 2 || type == 3 || type == 4 || type == 5 || type == 8 || type == 9 || type == 17 || type == 20) {
                // 作品
                FriendCicrcleUgcInfoModel ugcInfoModel = (FriendCicrcleUgcInfoModel) circleList.get(i).getInfo();
                ugcModel = ugcInfoModel.getUgc();

            } else if (type == 18) {
                // 参赛
                FriendCircleParticipateActivityModel ugcInfoModel = (FriendCircleParticipateActivityModel) circleList.get(i).getInfo();
                ugcModel = ugcInfoModel.getUgc();

            } else {
                continue;
            }

            ugcList.add(ugcModel);
        }
    }

    /**
     * 构建礼物信息model
     *
     * @return
     */
    private ILiveMessageModel buildGiftMessage(ILiveGiftModel model, int giftCount) {
        String name;
        String face;

        if (hostInfo == null) {
            hostInfo = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel();
        }

        if (hostInfo == null) return null;
        name = hostInfo.getUserModel().getName();
        face = hostInfo.getUserModel().getImage();

        ILiveMessageModel messageModel = new LiveMessageModel();
        messageModel.setUserName(name);
        messageModel.setImage(face);
        messageModel.setGiftCount(giftCount);
        messageModel.setGiftImage(model.getImage());
        messageModel.setGiftName(model.getName());
        return messageModel;

    }

    /**
     * 打开ugc页面
     *
     * @param ugc
     */
    private void openUgcPage(ICommunityUgcModel ugc) {
        int start = ugcList.size();
        for (int i = 0; i < ugcList.size(); i++) {
            if (ugc.getId() == ugcList.get(i).getId()) {
                start = i;
                break;
            }
        }

        // 点击的是正在播放的作品
        boolean isPlaying = start < ugcList.size() && start == playingIndex - 1;

        if (isPlaying) {
            pageSwitcher.showPageListRange3(ugcList, start, 0, playEngine == null ? 0 : playEngine.getPosition());
        } else {
            pageSwitcher.showPageListRange(ugcList, start, 0);
        }
    }

    /**
     * 显示播放条
     *
     * @param ugcModel
     */
    private void showPlayBar(ICommunityUgcModel ugcModel) {
        playBarView.setVisibility(View.VISIBLE);
        playBarView.setControlsVisibility(View.VISIBLE);
        playBarView.setProgress(0);
        playBarView.setUgc(ugcModel);
    }

    /**
     * 确认，如果没有登录，就跳到登录页
     *
     * @return
     */
    private boolean ensureLoggedIn() {
        if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
            pageSwitcher.back();
            pageSwitcher.showLoginPage();
            return false;
        }
        return true;

    }

    /**
     * 播放下一条作品
     */
    private void playNextItem() {
        if (feedList != null) {
            Logger.e("playnext", "" + playingIndex + "**************" + extractUgc(feedList.get(playingIndex)).getTag());
            if (playingIndex < feedList.size()) {

                // 复位上一个播放项的标志位
                if (playingIndex > 0 && playingIndex < feedList.size()) {
                    ICommunityUgcModel ugc = extractUgc(feedList.get(playingIndex));
                    ugc.setTag(PLAY_TYPE_NOPLAYING);
                }

                // 跳过类型为21的动态
                while (true) {
                    playingIndex = playingIndex + 1;


                    int type = -1;
                    if (playingIndex > 0 && playingIndex < feedList.size()) {
                        type = feedList.get(playingIndex).getType();
                    }
                    if (type != 21)
                        break;
                }

            } else {
                playingIndex = 1;
            }

            // 安全判断
            if (playingIndex < 1) {
                playingIndex = 1;
            }

            if (playingIndex >= feedList.size()) {
                playingIndex = feedList.size() - 1;
            }

            ICommunityUgcModel ugc = extractUgc(feedList.get(playingIndex));
            ugc.setTag(PLAY_TYPE_PLAYING);

            playEngine.setMedia(ugc);
            AppConfig.userId = "feeds_page";
            playEngine.play();

            showPlayBar(ugc);

            titleView.getView().getBackground().setAlpha(255);

            feedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化好友动态信息列表
     */
    private void initFeedAdapter() {
        feedAdapter = new RecyclerListAdapter<IFriendsCircleModel>(FriendsCircleActivity.this);
        feedAdapter.setTypeListener(new IListViewItemWithTypeListener<IFriendsCircleModel>() {
            @Override
            public int getItemTypeCount() {
                return 6;
            }

            @Override
            public int getItemType(IFriendsCircleModel item) {
                if (item.getTag() != null && item.getTag().equals("headeritem")) {
                    return 3;
                }

                if (item.getType() == 1 || item.getType() == 2 || item.getType() == 3 || item.getType() == 4 || item.getType() == 17 || item.getType() == 20) {
                    return 0;

                } else if (item.getType() == 11 || item.getType() == 18) {
                    return 1; // 卡片

                } else if (item.getType() == 21) {
                    if (item.getShowType() == 9) {
                        return 5;
                    } else if (item.getShowType() == 10) {
                        return 4;
                    }
                }
                return 2;
            }

            @Override
            public IUIListItem createItem(int type) {
                BaseListItemView item = null;
                switch (type) {
                    case 0:
                        item = new FriendCircleItemView2(FriendsCircleActivity.this);
                        ((FriendCircleItemView2) item).setCirclePage(mainPageCallback);
                        break;
                    case 1:
                        item = new FriendCircleCard(FriendsCircleActivity.this);
                        ((FriendCircleCard) item).setPageCallback(mainPageCallback);
                        break;
                    case 2:
                        item = new FriendCircleItemView(FriendsCircleActivity.this);
                        ((FriendCircleItemView) item).setListener(mainPageCallback);
                        break;
                    case 3:
                        item = new FriendCircleHeaderView(FriendsCircleActivity.this, coverUrl, shareManager);
                        break;
                    case 4:
                        item = new FriendCircleAdItem(FriendsCircleActivity.this);
                        ((FriendCircleAdItem) item).setCirclePage(mainPageCallback);
                        break;
                    case 5:
                        item = new FriendCircleStatItemView(FriendsCircleActivity.this);
                        ((FriendCircleStatItemView) item).setListener(new AdStatListener() {
                            @Override
                            public void onStat(ActionRecord record) {
                                pendingExposures.add(record);
                            }
                        });
                        break;

                    default:
                        break;
                }
                return item;
            }
        });

        feedAdapter.setItemClickListener(new RecyclerListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) return;
                if (feedList == null || feedList.size() == 0) return;
                itemClicked = true;

                if (position >= feedList.size()) return;
                FriendCircleModel item = (FriendCircleModel) feedList.get(position);
                if (item.getType() == 7) {
                    // 转发
                    FriendCircleForwardInfoModel infoModel = (FriendCircleForwardInfoModel) item.getInfo();
                    ICommunityUgcModel ugc = infoModel.getUgc();
                    openUgcPage(ugc);
               
                } else if (item.getType() == 1 || item.getType() == 2 || item.getType() == 3 || item.getType() == 4 || item.getType() == 5 || item.getType() == 8 || item.getType() == 9 || item.getType() == 17 || item.getType() == 20) {
                    // 作品
                    FriendCicrcleUgcInfoModel infoModel = (FriendCicrcleUgcInfoModel) item.getInfo();
                    ICommunityUgcModel ugc = infoModel.getUgc();
                    openUgcPage(ugc);
                  
                }

                if (item.getType() == 18) {
                    // 参赛
                    FriendCircleParticipateActivityModel infoModel = (FriendCircleParticipateActivityModel) item.getInfo();
                    ICommunityUgcModel ugc = infoModel.getUgc();
                    openUgcPage(ugc);
                
                } else if (item.getType() == 11) {
                    if (item.getToView() != null) {
                        ToViewParams.ToParse(FriendsCircleActivity.this, item.getToView());
                    }
                }

            }

        });
        XRecyclerView feedListView = (XRecyclerView) listContainer.getView();
        feedListView.setAdapter(feedAdapter);

        feedListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                lastFeedId = 0;
                refreshing = true;
                loadFeeds();  // 调用接口获取好友动态数据
                loadingHint.setVisibility(View.GONE);
                scrollOffset = 0;
                titleView.getView().getBackground().setAlpha(0);
            }

            @Override
            public void onLoadMore() {
                lastFeedId = feedList != null && feedList.size() > 0 ? feedList.get(feedList.size() - 1).getId() : 0;
                loadingMore = true;

                loadFeeds();  // 调用接口获取好友动态数据
            }
        });

        feedListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset = scrollOffset + dy;
                if (playBarView.isShown()) {
                    return;
                }
                int alpha = (int) (scrollOffset / 748f * 255);
                if (alpha <= 255) {
                    titleView.getView().getBackground().setAlpha(alpha);
                }
                if (scrollOffset >= 748) {
                    titleView.getView().getBackground().setAlpha(255);
                }
                if (scrollOffset <= 0) {
                    titleView.getView().getBackground().setAlpha(0);
                }
            }
        });

        addHeaderItem();
    }

    /**
     * 添加好友动态列表头部item
     */
    private void addHeaderItem() {
        ICommunityUserCompleteModel curModel = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel();
        if (curModel == null) {
            return;
        }

        IFriendsCircleModel circleModel = new FriendCircleModel();
        ICommunityUserModel userModel = new CommunityUserModel();
        userModel.setImage(curModel.getImage());
        userModel.setName(curModel.getName());
        if (coverUrl != null && !"".equals(coverUrl)) {
            circleModel.setCover(coverUrl);
        }
        circleModel.setTag("headeritem");
        feedList.add(0, circleModel);

        if (feedAdapter != null) {
            feedAdapter.updateItems("refresh", feedList);
            XRecyclerView feedListView = (XRecyclerView) listContainer.getView();
            feedListView.refreshComplete();
        }
    }

    /**
     * 初始化导航条
     */
    private void initTitleBar() {
        titleView = new TitleBar(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.getView().getBackground().setAlpha(0);
        selectedTitle = PreferenceUtil.getString(this, "friendcirclework", "selecttitle", "   " + ResourceUtil.getString(R.string.friendcircle_qb)); // 全部
        titleView.setTitle(selectedTitle);
        titleView.setId(UUID.randomUUID().hashCode());
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.setSpinnerEnabled(true);

        root.addView(titleView);
        titleView.setSpinnerClickListener(new IUISpinnerTitleView.IUISpinnerTitleClickListener() {

            @Override
            public void onSpinnerClick(IUITextView view) {
                filterDialog = new ListMenuDialog(FriendsCircleActivity.this);
                String[] titles = {ResourceUtil.getString(R.string.friendcircle_qb), ResourceUtil.getString(R.string.friendcircle_xg), ResourceUtil.getString(R.string.friendcircle_fqhc), ResourceUtil.getString(R.string.friendcircle_tj), ResourceUtil.getString(R.string.friendcircle_zf), ResourceUtil.getString(R.string.friendcircle_hd)};
                filterDialog.setCallback(FriendsCircleActivity.this.titleView);
                filterDialog.setItems(titles);
                filterDialog.setCanceledOnTouchOutside(true);
                filterDialog.setCancelable(true);
                if (needsFilterRestore) {
                    selectedFilterIndex = PreferenceUtil.getInt(FriendsCircleActivity.this, "friendcirclework", "selectindex", 0);
                    needsFilterRestore = false;
                }
                if (selectedFilterIndex == 7 || selectedFilterIndex == 8 || selectedFilterIndex == 9) {
                    filterDialog.setSelectedIndex(selectedFilterIndex - 4);
                } else {
                    filterDialog.setSelectedIndex(selectedFilterIndex);
                }

                filterDialog.setListener(new IListDialog.IListDialogListener() {
                    @Override
                    public void onItemSelected(int index) {
                        if (titles != null && titles.length > index) {
                            selectedTitle = titles[index];
                            pendingLoading = true;
                            PreferenceUtil.putString(FriendsCircleActivity.this, "friendcirclework", "selecttitle", "   " + selectedTitle);
                            titleView.setTitle("   " + selectedTitle);

                            // 后三项对应的过滤类型为7~9
                            if (index == 3 || index == 4 || index == 5) {
                                changeFilter((index += 4));
                            } else {
                                changeFilter(index);
                            }

                            selectedFilterIndex = index;
                            PreferenceUtil.putInt(FriendsCircleActivity.this, "friendcirclework", "selectindex", selectedFilterIndex);
                            filterDialog.dismiss();

                        }
                    }
                });
                filterDialog.show();

            }

        });

        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onRightClick(IUIViewBase v) {
            }

            @Override
            public void onLeftClick(IUIViewBase base) {
                pageSwitcher.back();
            }
        });

        titleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scrollToTop();
                }
                return false;
            }
        });
    }

    /**
     * 列表滚动到顶部
     */
    private void scrollToTop() {
        scrollOffset = 0;
        XRecyclerView feedListView = (XRecyclerView) listContainer.getView();
        feedListView.scrollToPosition(0);
        if (playBarView != null && !playBarView.isShown()) {
            titleView.getView().getBackground().setAlpha(0);
        }

    }

    private UIRelativeLayout loadingHint; // 无好友动态提示view

    private void initPromptView() {
        loadingHint = new UIRelativeLayout(this);
        loadingHint.setSize(-1, 1000);

        loadingHint.setVisibility(View.GONE);
        loadingHint.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(loadingHint);

        UIImageView loadingIcon = new UIImageView(this);
        loadingIcon.setSize(180, 180);
        loadingIcon.setId(545);
        loadingIcon.setImageResource(R.drawable.k40_tongyong_tstp_wlbt);
        loadingIcon.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingHint.addView(loadingIcon);

        UITextView textView = new UITextView(this);
        textView.setSize(-2, -2);
        textView.setText(ResourceUtil.getString(R.string.song_friend_dynamic));
        textView.addRule(RelativeLayout.BELOW, loadingIcon.getId());
        textView.addRule(RelativeLayout.CENTER_HORIZONTAL);
        TextStyler.applyStyle(textView, 3);
        loadingHint.addView(textView);
    }

    private ArrayList<ActionRecord> pendingExposures = new ArrayList<ActionRecord>(); // 添加曝光统计相关的操作记录
    private long lastReportTime = System.currentTimeMillis();  // 上一次上报统计时间
    private Runnable reportTask = new Runnable() {

        @Override
        public void run() {
            long now = System.currentTimeMillis();
            // 每2分钟上报统计数据
            if (now - lastReportTime > 120000L) {
                synchronized (FriendsCircleActivity.class) {
                    lastReportTime = System.currentTimeMillis();
                    if (pendingExposures.size() > 0) {
                        BusinessProvider.getVerifyBusiness().reportActions(pendingExposures, null, null);
                        pendingExposures.clear();
                    }
                }
            }
            MainThreadDispatcher.postTaskDelayed(reportTask, 120000L);
        }

    };

    /**
     * 好友动态列表加载处理接口
     */
    IBusinessListener<IGetFriendsCircleResult> feedListener = new IBusinessListener<IGetFriendsCircleResult>() {

        @Override
        public void onLoadComplete(IGetFriendsCircleResult friendCircleResult, Object userData) {
            handleCircleResult(friendCircleResult, userData);
        }

        public void handleCircleResult(IGetFriendsCircleResult friendCircleResult, Object userData) {
            loadingHint.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
            ArrayList<IFriendsCircleModel> list = friendCircleResult.getCircles();

            if (lastFeedId == 0 && feedList.size() > 0) {
                IFriendsCircleModel header = feedList.get(0);
                feedList.clear();
                feedList.add(header);
            }

            loadedCount += list.size();
            collectUgcs(list);

            if (lastFeedId == 0) {
                // 刷新
                if (list.size() == 0) {
                    if (feedList != null && feedList.size() > 0) {
                        if ("headeritem".equals(feedList.get(0).getTag())) {
                            if (friendCircleResult.getCircleSummary() != null) {
                                int idx = friendCircleResult.getCircleSummary().lastIndexOf("/");
                                String cover = friendCircleResult.getCircleSummary().substring(idx + 1, friendCircleResult.getCircleSummary().length());
                                if (feedList.get(0).getCover() == null || !feedList.get(0).getCover().contains(cover)) {
                                    feedList.get(0).setCover(friendCircleResult.getCircleSummary());
                                    feedAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                } else {
                    if (emptyView.isShown()) {
                        emptyView.setVisibility(View.GONE);
                    }
                    feedList.addAll(list);

                    feedAdapter.notifyDataSetChanged();

                    if ((coverUrl == null || "".equals(coverUrl)) && firstLoad && feedList != null && feedList.size() > 0) {
                        if ("headeritem".equals(feedList.get(0).getTag())) {
                            if (friendCircleResult.getCircleSummary() != null
                                    && !friendCircleResult.getCircleSummary().equals(feedList.get(0).getCover())) {
                                feedList.get(0).setCover(friendCircleResult.getCircleSummary());
                                feedAdapter.notifyDataSetChanged();
                                KaraokeFactory.getInstance().getUtilsFactory().getSharedPreferencesUtils().putString("cover", friendCircleResult.getCircleSummary());

                            }
                        }
                    }

                    if (playEngine != null) {
                        if (playEngine.getPlayStatus() == PlayStatus.play
                                || playEngine.getPlayStatus() == PlayStatus.pause
                                || playEngine.getPlayStatus() == PlayStatus.prepare) {
                            playingIndex = Math.min(playingIndex, feedList.size() - 1);
                            ICommunityUgcModel ugc = extractUgc(feedList.get(playingIndex));
                            ugc.setTag(PLAY_TYPE_PLAYING);
                        }
                    }
                }
                feedAdapter.updateItems("refresh", feedList);
                feedAdapter.notifyDataSetChanged();
                XRecyclerView feedListView = (XRecyclerView) listContainer.getView();
                feedListView.refreshComplete();
            } else {
                // 加载更多
                if (list.size() == 0) {
                    Toasts.showToast(FriendsCircleActivity.this, friendCircleResult.getText());
                } else {
                    feedList.addAll(list);
                    feedAdapter.notifyDataSetChanged();

                    if (playEngine != null) {
                        if (playEngine.getPlayStatus() == PlayStatus.play
                                || playEngine.getPlayStatus() == PlayStatus.pause
                                || playEngine.getPlayStatus() == PlayStatus.prepare) {
                            ICommunityUgcModel ugc = extractUgc(feedList.get(playingIndex));
                            ugc.setTag(PLAY_TYPE_PLAYING);
                        }
                    }

                    feedAdapter.updateItems("loadmore", list);
                }
                XRecyclerView feedListView = (XRecyclerView) listContainer.getView();
                feedListView.loadMoreComplete();

            }

            if (loadedCount <= 1) {
                loadingHint.setVisibility(View.VISIBLE);
                if (emptyView.isShown()) {
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                loadingHint.setVisibility(View.GONE);
            }

            coverUrl = friendCircleResult.getCircleSummary();
            firstLoad = false;
        }

        @Override
        public void onLoading(Object userData) {
            if (lastFeedId == 0) {
                if (pendingLoading) {
                    if (feedList.size() <= 1) {
                        loadingView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                    loadingHint.setVisibility(View.GONE);
                    pendingLoading = false;
                }
            }
        }

        @Override
        public void onLoadFailed(IDataSourceError error, Object userData) {
            XRecyclerView feedListView = (XRecyclerView) listContainer.getView();
            feedListView.refreshComplete();
            feedListView.loadMoreComplete();
            Toasts.showToast(FriendsCircleActivity.this, getResources().getString(R.string.the_network_isno_available), titleView.getTitleHeight() + 24);
            if (lastFeedId == 0) {
                if (feedAdapter.getItemCount() == 1) {
                    loadingView.setVisibility(View.GONE);
                    listContainer.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            loadingHint.setVisibility(View.GONE);
        }
    };

    ICommunityUgcModel currentUgc;

    /**
     * 列表项播放状态、参数回调接口
     */
    IShowAnyOnMainCirclePage mainPageCallback = new IShowAnyOnMainCirclePage() {
        @Override
        public void addPath(String text) {
            Toasts.showToast(FriendsCircleActivity.this, text, titleView.getTitleHeight() + 24);
        }

        @Override
        public void refresh() {
            if (feedAdapter != null) feedAdapter.notifyDataSetChanged();
        }

        @Override
        public void removeUgc(ICommunityUgcModel model) {
            if (pageSwitcher == null) {
                pageSwitcher = new ActivityPageSwitcher(FriendsCircleActivity.this);

            }
            pageSwitcher.showPageWithTitleAndCount(model.getId(), model.getUser().getId(), model.getUser().getName(), model.getActivitytips());

        }

        @Override
        public void addUgc(ICommunityUgcModel ugcModel) {
            currentUgc = ugcModel;
            showGiftPanel(ugcModel.getId());
        }

        @Override
        public void hideLoading() {
            if (playBarView == null) {
                return;
            }
            playBarView.setControlsVisibility(8);
        }

        @Override
        public void onResume() {
            if (playBarView == null) {
                return;
            }
            playBarView.setControlsVisibility(8);
            playBarView.setVisibility(8);
        }

        @Override
        public void updateUgc(ICommunityUgcModel ugcModel) {
            requestAudioFocus2();
            if (playBarView == null) {
                return;
            }

            if (ugcModel != null) {
                playBarView.setProgress(0);
                playBarView.setVisibility(0);
                playBarView.setControlsVisibility(View.VISIBLE);
                playBarView.setUgc(ugcModel);
            } else {
                playBarView.setControlsVisibility(View.VISIBLE);
            }
        }

        @Override
        public void moveItem(int currentTime, int totalTime) {
            if (playBarView == null) {
                return;
            }
            playBarView.setPlayTime(currentTime, totalTime);
        }

        @Override
        public void setPaths(ArrayList<String> tags) {
            tagList = tags;
        }

        @Override
        public ArrayList<String> getPaths() {
            if (tagList != null)
                tagList.size();
            return tagList;
        }

        @Override
        public void setAdapter(BaseListItemView item) {
            titleView.getView().getBackground().setAlpha(255);
            int index = item.getItemPosition();

            if (index != playingIndex && playingIndex > 0 && playingIndex < feedList.size()) {
                // 复位上一个播放项的标志位
                ICommunityUgcModel ugc = extractUgc(feedList.get(playingIndex));
                if (ugc != null) {
                    ugc.setTag(PLAY_TYPE_NOPLAYING);
                }
            }
            currentItem = item;
            playingIndex = index;
        }

        @Override
        public void removeItemAt(int position) {
            if (playBarView == null) {
                return;
            }
            playBarView.setProgress(position);
        }

        @Override
        public IUgcPlayEngine getPlayEngine() {
            return playEngine;
        }

        @Override
        public void removePath(String text) {
            onResume();

            if (playEngine != null) {
                Logger.debug("oem playEngine=====oem playEngine5");
                playEngine.stop();

            }
            Toasts.showToast(FriendsCircleActivity.this, text.equals("") ? ResourceUtil.getString(R.string.play_error) : text, titleView.getTitleHeight() + 24);
        }

        @Override
        public ArrayList<ICommunityUgcModel> getUgcList() {
            return ugcList;
        }

        @Override
        public void onPause() {
            playNextItem();
        }

        @Override
        public void release() {
        }

    };

    /**
     * 调用接口获取好友动态信息
     */
    public void loadFeeds() {
        if (communityBusiness != null) {
            communityBusiness.cancel();
        } else {
            communityBusiness = BusinessProvider.getCommunityBusiness();
        }
        if (firstLoad) {
            filterType = PreferenceUtil.getInt(this, "friendcirclework", "selectindex", 0);
        }

        int startIndex = lastFeedId != 0 ? feedList.size() : 0;
        communityBusiness.getFriendsCircle(startIndex, lastFeedId, pageSize, filterType, 2, loadedCount, feedListener, null);
    }

    /**
     * 修改过滤方式，重新加载数据
     *
     * @param type
     */
    public void changeFilter(int type) {
        filterType = type;
        feedList.clear();
        ugcList.clear();

        ICommunityUserCompleteModel curModel = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel();
        if (curModel == null) {
            return;
        }

        IFriendsCircleModel circleModel = new FriendCircleModel();
        ICommunityUserModel userModel = new CommunityUserModel();
        userModel.setImage(curModel.getImage());
        userModel.setName(curModel.getName());
        circleModel.setCover(coverUrl);
        circleModel.setTag("headeritem");
        feedList.add(0, circleModel);
        feedAdapter.updateItems("refresh", feedList); // 把动态信息数据显示UI上
        XRecyclerView feedListView = (XRecyclerView) listContainer.getView();
        feedListView.refreshComplete();

        loadedCount = 0;
        lastFeedId = 0;

        loadFeeds();

        stopPlayback();
        scrollToTop();
    }

    /**
     * 礼物展示view
     */
    private StaticGiftView staticGiftView;
    private Dynamic_Num_View dynamicNumView;
    private LiveGiftFullScreenView giftFullScreenView;

    /**
     * 播放已发送礼物的动画
     */
    private void playPendingGift() {
        if (selectedGift == null) return;

        if (selectedGift.getContinuity() == 0) {
            // 不连送
            showStaticGift(selectedGift, giftCount);

        } else if (selectedGift.getContinuity() == 1) {
            // 连送
            if (selectedGift.getPlayType() == 1) {
                //全屏礼物
                String giftPath = AppHelper.getGiftPath(selectedGift.getZipPath());
                if (giftPath == null || giftPath.trim().equals("")) return;
                giftFullScreenView.play(selectedGift.getSubPlayType(), giftPath, giftCount);

            } else {
                //动态礼物
                String giftPath = AppHelper.getGiftPathIfExists(selectedGift.getZipPath());
                if (giftPath == null || giftPath.trim().equals("")) return;
                showDynamicNumView();
                showGiftFragment(giftPath);
            }

        }
    }

    /**
     * 显示动态礼物动画
     *
     * @param libgdxSourcePath
     */
    public void showGiftFragment(String libgdxSourcePath) {
        if (TextUtils.isEmpty(libgdxSourcePath)) {
            return;
        }

        ILiveMessageModel lgm = buildGiftMessage(selectedGift, giftCount);
        if (lgm != null) {
            dynamicNumView.setVisibility(View.VISIBLE);
            dynamicNumView.setModel(lgm);
        }

        LiveGiftPlayFragment fragment = new LiveGiftPlayFragment();

        Bundle bundle = new Bundle();
        bundle.putString("playPath", libgdxSourcePath);
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(root.getId(), fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void exit() {
        hideDynamicNumView();
        getFragmentManager().popBackStack();
    }

    public void hideDynamicNumView() {
        if (dynamicNumView != null) {
            dynamicNumView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示礼物数量view
     */
    private void showDynamicNumView() {
        if (dynamicNumView == null) {
            dynamicNumView = new Dynamic_Num_View(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.toPx(this, 1080), -2);
            layoutParams.topMargin = me.lxw.dtl.scale.ScreenAdapter.scale(500);
            root.addChildWithLayoutParams(dynamicNumView, layoutParams);
            dynamicNumView.setVisibility(View.GONE);
        } else {
            dynamicNumView.setVisibility(View.VISIBLE);
            dynamicNumView.bringToFront();
        }
    }

    private int giftCount = 1;
    private int giftType; // 礼物类型
    private ILiveGiftModel selectedGift; // 选中的当前礼物信息
    private int giftOwnedCount = 1;
    GiftSender giftSender; // 用户礼物发送管理类

    /**
     * 显示礼物面板
     */
    public void showGiftPanel(int ugcId) {
        if (giftPanelDialog == null || !giftPanelDialog.isShowing()) {
            if (giftPanelDialog == null) {
                LiveGiftDialog.GiftSendListener giftSendListener = new LiveGiftDialog.GiftSendListener() {
                    @Override
                    public void sendGiftWithCosts(int roomid, int giftNum, int ownedNum, ILiveGiftModel giftModel, int gType, boolean enough, int kbGiftOwed, int diamondGiftOwed) {
                        //弹出礼物确认对话框
                        if (giftPanelDialog != null && giftPanelDialog.isShowing())
                            giftPanelDialog.dismiss();
                        giftType = gType;
                        selectedGift = giftModel;
                        giftCount = giftNum;
                        Logger.log("dev====giftNum===" + giftNum);
                        showGiftConfirm(giftNum, ownedNum, giftModel, giftType, enough, kbGiftOwed, diamondGiftOwed);
                    }

                    @Override
                    public void sendGiftWithSource(int itemId, int giftCount, int giftType, ILiveGiftModel giftModel, boolean sendLogin) {
                        FriendsCircleActivity.this.giftType = 2;
                        selectedGift = giftModel;
                        FriendsCircleActivity.this.giftCount = giftCount;
                        sendGift(selectedGift, FriendsCircleActivity.this.giftCount, !sendLogin ? 1 : 0, 2);
                    }

                    @Override
                    public void sendFreeGift(int roomid, int giftid, boolean sendaudio, ILiveGiftModel giftModel, boolean show) {
                        if (show) {
                            if (giftSender != null)
                                giftSender.sendFlowers(currentUgc.getId(), roomid, sendaudio ? 1 : 0);

                        } else {
                            DialogHelper.showConfirmDialog(FriendsCircleActivity.this, getString(R.string.ugc_flower_insuff), new ConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onLeftClicked(IUIViewBase sender) {

                                }

                                @Override
                                public void onRightClicked(IUIViewBase sender) {

                                }
                            }, ResourceUtil.getString(R.string.confirm));
                        }

                    }

                    @Override
                    public void showMessage(String s) {
                        Toasts.showDefaultToast(FriendsCircleActivity.this, s);
                    }

                    @Override
                    public void onRechargeRequested(boolean sendlogin, int unreadmsgcount) {

                    }
                };

                giftPanelDialog = new LiveGiftDialog(this, 1, null, false, ugcId, giftSendListener);
                giftPanelDialog.setFromSyOrGyq(true);
            }
            giftPanelDialog.show();
        }
    }
    private GiftVerifyDialog giftConfirmDialog; // 礼物确认窗体

    /**
     * 显示礼物确认对话框
     *
     * @param giftCount    赠送数量
     * @param ownedCount   已拥有数量
     * @param selectedGift 礼物model
     * @param giftType     礼物类型
     */
    private void showGiftConfirm(final int giftCount, final int ownedCount, ILiveGiftModel selectedGift, int giftType, boolean isEnoughOwed, int kbGiftOwAmount, int diamondGiftOwAmount) {
        this.selectedGift = selectedGift;
        this.giftCount = giftCount;
        this.giftType = giftType;
        giftOwnedCount = ownedCount;

        Logger.log("dev===showdialog==" + giftCount);
        if (giftConfirmDialog == null) {
            Logger.log("dev===showdialog2==" + giftCount);
            giftConfirmDialog = new GiftVerifyDialog(this, 1);
            giftConfirmDialog.setOnDialogItemClickListener(new GiftVerifyDialog.GiftVerifyClickListener() {
                @Override
                public void onSendClick() {
                    Logger.log("dev===sendGift==" + FriendsCircleActivity.this.giftCount);
                    sendGift(FriendsCircleActivity.this.selectedGift, FriendsCircleActivity.this.giftCount, 1, FriendsCircleActivity.this.giftType);
                }

                @Override
                public void onGiftSend(int count) {
                    sendGift(FriendsCircleActivity.this.selectedGift, FriendsCircleActivity.this.giftOwnedCount, 1, FriendsCircleActivity.this.giftType);
                }

                @Override
                public void onQuietSend() {
                    sendGift(FriendsCircleActivity.this.selectedGift, FriendsCircleActivity.this.giftCount, 0, FriendsCircleActivity.this.giftType);
                }

                @Override
                public void onRechargeClick() {
                    if (pageSwitcher != null)
                        pageSwitcher.closePageAt(0);
                }

            });
        }
        String content = "";
        if (isEnoughOwed) {
            if (FriendsCircleActivity.this.giftType == 1) {
                content = String.format(getString(R.string.gift_enough_ugcshopcontent), "" + giftCount, selectedGift.getName());
            } else if (FriendsCircleActivity.this.giftType == 2) {
                if ((kbGiftOwAmount > 0) || (diamondGiftOwAmount > 0)) {
                    if (selectedGift.getPayType() == 0) {
                        if (diamondGiftOwAmount > 0) {
                            content = String.format(getString(R.string.gift_insuffkAd_content), selectedGift.getName(), ownedCount, giftCount, giftCount - ownedCount, kbGiftOwAmount, diamondGiftOwAmount);
                        } else {
                            content = String.format(getString(R.string.gift_insuffk_content), selectedGift.getName(), ownedCount, giftCount, giftCount - ownedCount, kbGiftOwAmount);
                        }
                    } else if (selectedGift.getPayType() == 1) {
                        content = String.format(getString(R.string.gift_insuffd_content), selectedGift.getName(), ownedCount, giftCount, giftCount - ownedCount, diamondGiftOwAmount);
                    }
                } else if (selectedGift.getStauts() == 0) {
                    if (giftCount > selectedGift.getNum()) {
                        this.giftCount = selectedGift.getNum();
                        content = String.format(getString(R.string.xj_gift_toast), "" + this.giftCount);
                    }
                } else {
                    content = String.format(getString(R.string.gift_enough_ugccontent), "" + giftCount, selectedGift.getName());
                }
            }
            giftConfirmDialog.setContentText(content);
            giftConfirmDialog.setRechargeMode(false);
            giftConfirmDialog.updateQueueText(false, 0, FriendsCircleActivity.this.giftType);
        } else {
            if (FriendsCircleActivity.this.giftType == 1) {
                content = getString(R.string.gift_shop_insuff);
            } else if (FriendsCircleActivity.this.giftType == 2) {
                content = String.format(getString(R.string.gift_insuff_content), selectedGift.getName(), "" + ownedCount, "" + giftCount, "" + (giftCount - ownedCount));
            }
            giftConfirmDialog.setContentText(content);
            giftConfirmDialog.setRechargeMode(true);
            giftConfirmDialog.updateQueueText(true, ownedCount, FriendsCircleActivity.this.giftType);
        }
        giftConfirmDialog.show();
    }

    /**
     * 停止播放当前视频
     */
    private void stopPlayback() {
        if (playEngine != null) {
            Logger.debug("oem playEngine=====oem playEngine6");

            playEngine.stop();
            showPlayBar((ICommunityUgcModel) null);
            playBarView.setVisibility(View.INVISIBLE);
        }
    }


    private static final String PLAY_TYPE_PLAYING = "playing";

    private static final String PLAY_TYPE_NOPLAYING = "noplaying";

    private String selectedTitle = "";
    private ListMenuDialog filterDialog;

    private int filterType = 0;  // 过滤类型

    /**
     * 处理分享页面返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 579) {
            // 动态分享
            String video = data.getStringExtra("uploadcontent");
            String userName = data.getStringExtra("wUsername");
            int ugcId = data.getIntExtra("id", 0);
            if (video.isEmpty()) {
                video = String.format(ResourceUtil.getString(R.string.share_upload_word), userName);
            }
            shareManager.shareToFriendsCircle(ugcId, video);

        } else if (requestCode == 580) {
            // 私信分享
            int receiverId = data.getIntExtra("receiverid", 0);
            String userName = data.getStringExtra("userName");
            String userImage = data.getStringExtra("userImage");
            CommunityUgcModel model = data.getParcelableExtra("sModel");
            RequestParams params = new RequestParams();
            params.put("mvImage", model.getImage());
            params.put("mvName", model.getName());
            params.put("userName", model.getUser().getName());
            params.put("mood", model.getContent());
            params.put("mvId", model.getId());
            String message = params.toString();

            ICommunityUserModel userInfo = data.getParcelableExtra("userInfo");
            String text = "";
            if (userInfo != null) {
                text = ChatHelper.sendPrivateTextToUser(userInfo, message);
                receiverId = userInfo.getId();
            } else {
                text = ChatHelper.sendPrivateText(receiverId, userName, userImage, message);
            }
            shareManager.shareToChat(model, receiverId, text);

        } else if (requestCode == 581) {
            // 新浪分享
            String result = data.getStringExtra("result");

            String text = "";
            if ("success".equals(result)) {
                String mUrl = data.getStringExtra("titleurl");
                shareManager.shareToWeibo(ResourceUtil.getString(R.string.share_sina), mUrl);
                text = ResourceUtil.getString(R.string.share_completed);
            } else if ("error".equals(result)) {
                text = ResourceUtil.getString(R.string.ssdk_oks_share_failed);
            } else if ("cancle".equals(result)) {
                text = ResourceUtil.getString(R.string.ssdk_oks_share_canceled);
            }

            Toasts.showToast(FriendsCircleActivity.this, text, titleView.getTitleHeight() + 24);
        }
    }

    @Override
    protected void onDestroy() {
        if (shareManager != null) shareManager.release();
        if (communityBusiness != null) {
            communityBusiness.cancel();
        }

        MainThreadDispatcher.cancelTask(reportTask);
        listContainer = null;
        feedAdapter = null;
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
        super.onDestroy();
    }

    @Override
    public boolean shouldObserverVoiceFouceChange() {
        return true;
    }

    /**
     * 需要时暂停播放
     *
     * @param shouldPause
     */
    @Override
    public void onAudioFouceChange(boolean shouldPause) {
        if (shouldPause) {
            if (playEngine != null) {
                playEngine.pause();
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        UmengAnalytics.resumeSession(this);
        requestAudioFocus2();
        AppConfig.userId = "feeds_page";
        if (feedAdapter != null) {
            feedAdapter.notifyDataSetChanged();
        }

    }

    AudioManager audioManager; //音频管理类

    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (playEngine != null) {
                        if (playEngine.getPlayStatus() == PlayStatus.play) {
                            playEngine.pause();
                        }

                    }
                    break;
            }
        }
    };

    /**
     * 获取音频焦点
     */
    private void requestAudioFocus2() {
        if (audioManager == null) {
            audioManager = (AudioManager) getApplication().getSystemService(Context.
                    AUDIO_SERVICE);
        }

        int result = audioManager.requestAudioFocus(audioFocusListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger.i("FriendsCircleActivity", "");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (feedList != null && feedList.size() > playingIndex) {
            // 复位当前播放项的标志位
            ICommunityUgcModel ugc = extractUgc(feedList.get(playingIndex));
            if (ugc != null) {
                ugc.setTag(PLAY_TYPE_NOPLAYING);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengAnalytics.pauseSession(this);
        stopPlayback();
        if (audioManager != null && audioFocusListener != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    private String coverUrl;
    private int lastFeedId = 0;  //最后一个动态的ID
    private int pageSize = 20; //每页显示数据条数
    private boolean firstLoad = true; // 是否是第一次加载
    private boolean pendingLoading = false;   // 切换过滤后是否需要显示加载提示

    private int selectedFilterIndex = 0;
    boolean needsFilterRestore = true;

}
