package com.ralnenix.karaoke.phone.mainpage;

import android.app.FragmentTransaction;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.log.Logger;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.config.BuildInfo;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.GiftVerifyDialog;
import com.ralnenix.karaoke.dialog.LiveGiftDialog;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.impls.controller.gift.GiftSender;
import com.ralnenix.karaoke.impls.business.ad.AdConfig;
import com.ralnenix.karaoke.impls.model.CommunityUgcModel;
import com.ralnenix.karaoke.impls.model.MainPageAdModel;
import com.ralnenix.karaoke.impls.model.LoginModel;
import com.ralnenix.karaoke.impls.model.LiveMessageModel;
import com.ralnenix.karaoke.impls.model.ActionRecord;
import com.ralnenix.karaoke.impls.ui.XRecyclerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.widget.Dynamic_Num_View;
import com.ralnenix.karaoke.impls.ui.widget.LiveGiftFullScreenView;
import com.ralnenix.karaoke.impls.ui.widget.StaticGiftView;
import com.ralnenix.karaoke.impls.ui.widget.HomePageAdView;
import com.ralnenix.karaoke.impls.ui.widget.AdvertBannerView;
import com.ralnenix.karaoke.impls.ui.widget.RankListItemView;
import com.ralnenix.karaoke.impls.ui.widget.ShortVideoCard;
import com.ralnenix.karaoke.impls.ui.widget.LiveCard;
import com.ralnenix.karaoke.impls.ui.widget.LiveRankCard;
import com.ralnenix.karaoke.impls.ui.widget.ActivityCard;
import com.ralnenix.karaoke.impls.ui.widget.MainPageUgcItem;
import com.ralnenix.karaoke.impls.ui.widget.UgcCommunityCard;
import com.ralnenix.karaoke.impls.ui.widget.MainPageVideoAdItem;
import com.ralnenix.karaoke.impls.ui.widget.MainPageAdHolder;
import com.ralnenix.karaoke.impls.ui.widget.PlayerBarView;
import com.ralnenix.karaoke.impls.ui.widget.AdStatListener;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.ICommunityBusiness;
import com.ralnenix.karaoke.interfaces.business.community.INewMainPageBusinessResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.interfaces.model.INewMainPageModel;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.ugc.IUgcPlayEngine;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IShowAnyOnMainCirclePage;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUILoadingView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.homerecyclerview.RecyclerListAdapter;
import com.ralnenix.karaoke.phone.homerecyclerview.XRecyclerViewContainer;
import com.ralnenix.karaoke.phone.activity.view.GuideCommentDialog;
import com.ralnenix.karaoke.phone.newlives.LiveGiftPlayFragment;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;

/**
 * 新的主页面
 */
public class NewMainPageFragment extends BaseFragment {
    @Override
    public boolean shouldObserveVoiceFocus() {
        return true;
    }

    @Override
    public void onAudioFouceChange(boolean canUse) {
        if (canUse && playEngine != null) {
            Logger.debug("zte playEngine=====zte playEngine32222");
            playEngine.release();
        }
    }

    private IUILoadingView loadingView;
    private IUIEmptyView emptyView;
    private ArrayList<ActionRecord> pendingItems = new ArrayList<ActionRecord>();

    private void initLoadingViews() {
        loadingView = LoadingViews.createLoadingView(getActivity(), ResourceUtil.getString(R.string.ty_loading));
        loadingView.setSize(-2, -2);
        loadingView.setRotation(13);
        loadingView.setVisible(false);
        rootView.addChild(loadingView);

        emptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.net_error_empty_text), true);
        emptyView.setSize(-2, -2);
        emptyView.setRotation(13);
        rootView.addChild(emptyView);
        rootView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                if (emptyView.getAlpha() == 0) {
                    emptyView.setLayoutWeight(8);
                    loadingView.setLayoutWeight(0);
                    loadData();
                }
            }
        });
    }


    private IUIBaseTitleView titleView;
    private XRecyclerViewContainer recyclerWrapper;
    private RecyclerListAdapter<INewMainPageModel> adapter;
    PlayerBarView playerBar;
    private int loadType = 0;
    //分页
    private int pageCursor = 0;
    private int pageOffset = 0;
    //ugc 列表
    private ArrayList<ICommunityUgcModel> ugcModels = new ArrayList<>();
    int loadedCount =0;
    int adCount =0;

    IBusinessListener<INewMainPageBusinessResult> loadListener = new IBusinessListener<INewMainPageBusinessResult>() {

        @Override
        public void onLoadComplete(final INewMainPageBusinessResult infoList, Object param) {

            loadingView.setLayoutWeight(8);
            emptyView.setLayoutWeight(8);

            Logger.e("", "onLoadComplete");
            if (recyclerWrapper != null && recyclerWrapper.getAlpha() != 0.0f) {
                recyclerWrapper.setLayoutWeight(0);
            }

            pageCursor = infoList.getTotalCount();
            pageOffset = infoList.getCurrentPage();

            ArrayList<INewMainPageModel> mainPageModels = infoList.getMainPageModels();

            if (loadType == 0) {

                int index = 0;
                adCount = 0;
                for (; index < mainPageModels.size(); index++) {
                    INewMainPageModel pageModel = mainPageModels.get(index);

                    if (pageModel.getType() == INewMainPageModel.MainPageType.UGC_DETAIL) {
                        ugcModels.add((CommunityUgcModel) pageModel.getList().get(0));
                    }

                    MainPageAdModel mAdModel = createAdModel(pageModel);
                    if(mAdModel != null){
                        mainPageModels.add(index,mAdModel);
                        index++;
                    }


                }
                adapter.updateItems("refresh", mainPageModels);
                loadedCount += mainPageModels.size();
                adapter.notifyDataSetChanged();
                ((XRecyclerView) recyclerWrapper.getNativeView()).refreshComplete();

                if (mainPageModels != null && mainPageModels.size() > 0
                        && AppHelper.getAppPrefs(getActivity()).getBoolean("mainhome", true)
                        && guideListener != null) {
                    guideListener.show();
                }

            } else {
                if (mainPageModels.size() > 0) {
                    INewMainPageModel mainPageModel = mainPageModels.get(0);

                    if (mainPageModel.getShowType() == 0) {
                        mainPageModels.remove(0);
                    }
                }

                int index = 0;
                for (; index < mainPageModels.size(); index++) {
                    INewMainPageModel pageModel = mainPageModels.get(index);
                    if(pageModel!=null) {
                        if (pageModel.getType() == INewMainPageModel.MainPageType.UGC_DETAIL) {
                            ugcModels.add((ICommunityUgcModel) pageModel.getList().get(0));
                        }
                    }
                    MainPageAdModel mAdModel = createAdModel(pageModel);
                    if(mAdModel != null){
                       mainPageModels.add(index,mAdModel);
                       index++;
                    }
                }

                adapter.updateItems("loadmore", mainPageModels);
                adapter.notifyDataSetChanged();
                ((XRecyclerView) recyclerWrapper.getNativeView()).loadMoreComplete();
            }


        }

        @Override
        public void onLoadFailed(IDataSourceError error, Object param) {

            Logger.e("", "onLoadFailed");
            ((XRecyclerView) recyclerWrapper.getNativeView()).refreshComplete();
            ((XRecyclerView) recyclerWrapper.getNativeView()).loadMoreComplete();

            Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.ty_noNetError), titleView.getTitleHeight() + 24);

            if (loadType == 0) {
                if (adapter.getItemCount() > 0) {
                    loadingView.setLayoutWeight(8);
                    emptyView.setLayoutWeight(8);
                    recyclerWrapper.setLayoutWeight(0);
                } else {
                    loadingView.setLayoutWeight(8);
                    recyclerWrapper.setLayoutWeight(8);
                    emptyView.setLayoutWeight(0);
                    if (error != null && !TextUtils.isEmpty(error.getErrorMessage())) {
                        emptyView.setLoadingText(error.getErrorMessage());
                    }
                    if (adapter.getItems()!=null&&adapter.getItems().size()>0){
                        emptyView.setLayoutWeight(8);
                    }
                }
            }
        }

        @Override
        public void onLoading(Object param) {

        }
    };
    private long lastRefreshTime=System.currentTimeMillis();
    private Object listLock = new Object();
    private Runnable refreshTask = new Runnable() {

        @Override
        public void run() {

            if(System.currentTimeMillis()-lastRefreshTime>120*1000) {
                synchronized (listLock) {
                    lastRefreshTime=System.currentTimeMillis();
                    if (pendingItems.size() > 0) {
                        BusinessProvider.getVerifyBusiness().reportActions(pendingItems, null, null);

                        pendingItems.clear();
                    }
                }
            }
            MainThreadDispatcher.postTaskDelayed(this, 1000 * 120);
        }
    };

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        MainThreadDispatcher.cancelTask(refreshTask);
        MainThreadDispatcher.postTask(refreshTask);
        AppConfig.userId = "main_page";
        shareHelper = new ActivityPageSwitcher(getActivity());
        playEngine = KaraokeFactory.getInstance().getPlayFactory().getUgcPlayEngine();
        titleView = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.addTextButton(ResourceUtil.getString(R.string.community));
        titleView.setViewId(1990);
        titleView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                ((XRecyclerView) recyclerWrapper.getNativeView()).scrollToPosition(0);
            }
        });
        rootView.addChild(titleView);

        recyclerWrapper = new XRecyclerViewContainer(getActivity());
        recyclerWrapper.setSize(-1, -2);
        recyclerWrapper.setPosition(3, titleView.getLeft2() + 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ((XRecyclerView) recyclerWrapper.getNativeView()).setLayoutManager(layoutManager);
        rootView.addChild(recyclerWrapper);

        playerBar = new PlayerBarView(getActivity());
        playerBar.setLayoutWeight(8);
        playerBar.setSize(-1, 134);
        playerBar.setPosition(3, titleView.getLeft2());
        playerBar.setListener(new PlayerBarView.PlayerBarListener() {
            @Override
            public void onCloseClick() {
                playerBar.setBarVisibility(8);
                playerBar.setLayoutWeight(8);
                if (playEngine != null && playEngine.getPlayStatus() != PlayStatus.error && playEngine.getPlayStatus() != PlayStatus.stop) {
                    Logger.debug("zte playEngine=====zte playEngine344444444444444444444444");
                    playEngine.release();
                }
            }

            @Override
            public void onDetailClick() {

                // stays at the list size when the playing media is not in the list
                int cur = ugcModels.size();

                for (int i = 0; i < ugcModels.size(); i++) {
                    ICommunityUgcModel media = ugcModels.get(i);
                    if (playEngine.getMedia().getId() == media.getId()) {
                        cur = i;
                        break;
                    }

                }

                UmengAnalytics.reportEvent(NewMainPageFragment.this.getContext(),"");
              new ActivityPageSwitcher(getActivity()).showPageListRange3(ugcModels, cur, 0,playEngine.getDuration());
            }

        });
        rootView.addChild(playerBar);

        adapter = new RecyclerListAdapter<>(getActivity());

        adapter.setTypeListener(new IListViewItemWithTypeListener<INewMainPageModel>() {

            @Override
            public int getItemTypeCount() {
                return 9;
            }

            @Override
            public int getItemType(INewMainPageModel object) {
                return object.getShowType();
            }

            @Override
            public IUIListItem<INewMainPageModel> createItem(int type) {

                BaseListItemView<INewMainPageModel> listItem = null;
                switch (type) {
                    case 0:// 广告
                        listItem = new HomePageAdView(getActivity());
                        ((HomePageAdView) listItem).setListener(new AdStatListener() {
                                                                    @Override
                                                                    public void onStat(ActionRecord record) {
                                                                        synchronized (listLock) {
                                                                            if(pendingItems!=null) {
                                                                                pendingItems.add(record);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                        );
                        headerItem = listItem;
                        break;
                    case 1:// 排行
                        listItem = new RankListItemView(getActivity());
                        break;
                    case 2:// 作品
                        listItem = new ShortVideoCard(getActivity());
                        break;
                    case 3:// 直播
                        listItem = new LiveCard(getActivity());
                        break;
                    case 4:// 排行榜
                        listItem = new LiveRankCard(getActivity());
                        break;
                    case 5:// 主页活动
                    case 8:
                        listItem = new ActivityCard(getActivity());
                        break;
                    case 6: // 新版ugc
                        listItem = new MainPageUgcItem(getActivity());
                        ((MainPageUgcItem) listItem).setCircleCallback(circleCallback);
                        break;
                    case 7: // ugc 社区
                        listItem = new UgcCommunityCard(getActivity());
                        break;
                    case 9: //滚动广告
                        listItem = new AdvertBannerView(getActivity());
                        ((AdvertBannerView) listItem).setListener(new AdStatListener() {
                                                                      @Override
                                                                      public void onStat(ActionRecord record) {
                                                                          synchronized (listLock) {
                                                                              if(pendingItems!=null) {
                                                                                  pendingItems.add(record);
                                                                              }
                                                                          }
                                                                      }
                                                                  }
                        );
                        break;
                    case 10://视频广告
                            listItem = new MainPageVideoAdItem(getActivity());
                            ((MainPageVideoAdItem) listItem).setCirclePage(circleCallback);
                        break;
                    case 126:
                        listItem = new MainPageAdHolder(getActivity(),adapter);
                        break;
                }

                return listItem;
            }
        });

        ((XRecyclerView) recyclerWrapper.getNativeView()).setAdapter(adapter);

        ((XRecyclerView) recyclerWrapper.getNativeView()).setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {

                if (playEngine != null && playEngine.getPlayStatus() == PlayStatus.play) {
                    Logger.debug("zte playEngine=====zte playEngine366666666666");
                    playEngine.release();

                    playerBar.setBarVisibility(8);
                    playerBar.setLayoutWeight(8);
                }
                loadType = 0;
                refreshRequested = true;
                loadData();

            }

            @Override
            public void onLoadMore() {

                loadType++;
                loadMoreRequested = true;
                loadData();
            }
        });

        giftSender = new GiftSender();
        giftSender.reset();
        giftSender.setCallback(new GiftSender.GiftSendCallback() {
            @Override
            public void onSendConfirm(int presentId, int giftKind, int
                    giftCount, String presentToId, int presentCount, int flower) {
                String whoreText;
                if (selectedGift != null) {
                    String giftK = selectedGift.getPayType() == 0 ? NewMainPageFragment.this.getResources().getString(R.string.live_kb) : NewMainPageFragment.this.getResources().getString(R.string.live_zs);
                    String giftT = (selectedGift.getPrice() * presentCount) + giftK;
                    whoreText = String.format(NewMainPageFragment.this.getResources().getString(R.string.send_gfit_switch_text), giftT, currentUgc.getUser().getName(), presentCount, selectedGift.getName());
                } else {
                    whoreText = String.format(NewMainPageFragment.this.getResources().getString(R.string.gift_send_confirm));
                }

                DialogHelper.showConfirmDialog(getActivity(), whoreText, new ConfirmDialog.ButtonClickListener() {
                                                   @Override
                                                   public void onLeftClicked(IUIViewBase dialog) {

                                                   }

                                                   @Override
                                                   public void onRightClicked(IUIViewBase dialog) {
                                                       giftSender.sendGift(presentId, giftKind, giftCount, presentToId, presentCount, flower, selectedGift.getBoxId(), true);
                                                   }
                                               }


                        , new String[]{NewMainPageFragment.this.getResources().getString(R.string.cancel), NewMainPageFragment.this.getResources().getString(R.string.live_send)});
            }

            @Override
            public void onSendError(String msg) {

                if (giftDialog != null && giftDialog.isShowing()) {
                    giftDialog.dismiss();
                }

                Toasts.showToast(getActivity(), msg + "", titleView.getTitleHeight() + 24);
            }

            @Override
            public void onSendResult(boolean isSuccess) {
                if (!isSuccess) {
                    playPendingGift();
                } else {
                    Toasts.showDefaultToast(getContext(), ResourceUtil.getString(R.string.send_gift_sucess_to_zp));
                }

                giftDialog.release();
                giftDialog.resetGifts();

                refreshRequested = true;
                loadData();
                giftSender.reset();
            }
        });

        initLoadingViews();
        emptyView.setLayoutWeight(8);
        loadData();

        if(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getSwitchModel()!=null) {
            scoreOffFlag = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getSwitchModel().getAppStoreScoreOff();
        }

        if (scoreOffFlag == 1) {
            showGuideIfNeeded();

        }

        if (getActivity() != null) {
            fullScreenGiftView = new LiveGiftFullScreenView(getActivity());
            if (fullScreenGiftView != null) {
                rootView.addChildWithParams(fullScreenGiftView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
        }

    }


    private MainPageAdModel createAdModel(INewMainPageModel pageModel){
        INewMainPageModel.MainPageType am = pageModel.getType();
        MainPageAdModel mAdModel = null;
        boolean adSwitch = false;

        if(adCount<6) {
            if (am == INewMainPageModel.MainPageType.USER_RANK
                    ||am == INewMainPageModel.MainPageType.YY_LIVE_RANK||am == INewMainPageModel.MainPageType.TIANLAI_LIVE_RANK
                    ||am == INewMainPageModel.MainPageType.TODAY_RANK
                    ||am == INewMainPageModel.MainPageType.OPUS_RANK) {
                adSwitch = true;
            }
        }

        if(adSwitch){
            if(!AdConfig.getAdConfig().isInfoStreamAdClose(adCount)){
                mAdModel = new MainPageAdModel(getActivity());
                mAdModel.setAdPostion(adCount);
            }
            adCount++;
        }

        return mAdModel;
    }

    boolean refreshRequested = false, loadMoreRequested = false;

    @Override
    public void onDestroy() {
        AppConfig.userId = "";

        MainThreadDispatcher.cancelTask(refreshTask);
        if (communityBusiness != null) {
            communityBusiness.cancel();
        }
        ((RecyclerView) recyclerWrapper.getNativeView()).setAdapter(null);
        ((RecyclerView) recyclerWrapper.getNativeView()).removeAllViews();
        pendingItems=null;
        adapter = null;
        ugcModels=null;
        guideListener=null;
        playEngine=null;
        giftSender=null;

        super.onDestroy();
        ((KaraokeApplication) getActivity().getApplication()).removeAudioListener(this);
        System.gc();

    }

    @Override
    public void onPause() {
        UmengAnalytics.pauseSession(getActivity());

        if(playEngine != null && playEngine.getPlayStatus() != PlayStatus.stop) {
            playEngine.release();
        }
        if(audioManager13 != null && audioFocusListener != null) {
            audioManager13.abandonAudioFocus(audioFocusListener);
        }
        if (headerItem != null) {
            ((HomePageAdView) headerItem).pauseAutoScroll();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengAnalytics.resumeSession(getActivity());
        AppConfig.userId = "main_page";

        if (headerItem != null) {
            headerItem.setAlpha(0);
            MainThreadDispatcher.postTaskDelayed(new Runnable() {
                @Override
                public void run() {
                    headerItem.setAlpha(1);
                    ((HomePageAdView) headerItem).resumeAutoScroll();
                }
            }, 120L);
        }

        if(playerBar != null) {
            playerBar.setBarVisibility(8);
            playerBar.setLayoutWeight(8);
        }

        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }

            requestAudioFocus14();
    }

    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (playEngine != null && playEngine.getPlayStatus() == PlayStatus.play) {
                        playEngine.pause();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                default:
                    break;
            }
        }
    };
    AudioManager audioManager13;

    private void requestAudioFocus14() {
        if (audioManager13 == null) {
            audioManager13 = (AudioManager) getActivity().getApplication().getSystemService(Context.AUDIO_SERVICE);
        }

        int result = audioManager13.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger.i("KaraokeCameraPlayFragment", "");
        }
    }

    private void showGuideIfNeeded() {
        GuideCommentDialog mDialog;
        String versionName=PreferenceUtils.getInstance(getActivity()).getString("guideVersion","");

        int current = PreferenceUtils.getInstance(getActivity()).getInt("loadCount",1);

        if (current==3&&!versionName.equals(BuildInfo.versionName)) {
            PreferenceUtils.getInstance(getActivity()).putInt("loadCount",current + 1);

            mDialog = new GuideCommentDialog(getActivity());
            mDialog.show();
        } else if (current == 6&&!versionName.equals(BuildInfo.versionName)) {
            PreferenceUtils.getInstance(getActivity()).putInt("loadCount",1);
            //记录版本号
            PreferenceUtils.getInstance(getActivity()).putString("guideVersion", BuildInfo.versionName);
            boolean isShowed = PreferenceUtils.getInstance(getContext()).getBoolean("isShowed", false);
            if (isShowed) {//设置过不显示
                return;
            }

            mDialog = new GuideCommentDialog(getActivity());
            mDialog.show();
        } else {
            PreferenceUtils.getInstance(getActivity()).putInt("loadCount", current + 1);
            //更新记录
            if (versionName.equals(BuildInfo.versionName)) {
                PreferenceUtils.getInstance(getActivity()).putInt("loadCount",1);
            }
        }
    }

    GuideListener guideListener;
    int scoreOffFlag;
    GiftSender giftSender;
    ICommunityBusiness communityBusiness;

    private void loadData() {

        if (communityBusiness != null) {
            communityBusiness.cancel();
        }

        if(adapter.getItems()==null||adapter.getItems().size()<=0) {
            loadingView.setLayoutWeight(0);
        }
        communityBusiness = BusinessProvider.getCommunityBusiness();
        communityBusiness.getNewMainPageBusiness(loadType, pageCursor, pageOffset,loadedCount,loadListener, null);

    }

    IUIListItem headerItem;
    ICommunityUgcModel currentUgc;

    @Override
    public void onStop() {
        super.onStop();
        playerBar.setBarVisibility(8);
        playerBar.setLayoutWeight(8);
    }

    IUgcPlayEngine playEngine;
    IShowAnyOnMainCirclePage circleCallback = new IShowAnyOnMainCirclePage() {

        @Override
        public void setAdapter(BaseListItemView listItem) {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void refresh() {
            playerBar.setBarVisibility(8);
        }

        @Override
        public void removeItemAt(int pos) {
            playerBar.setCurrentIndex(pos);
        }

        @Override
        public void moveItem(int pos, int total) {
            playerBar.setProgress(pos, total);
        }

        @Override
        public void removeUgc(ICommunityUgcModel ugcVideo) {
            if (shareHelper == null) {
                shareHelper = new ActivityPageSwitcher(getActivity());
            }

            shareHelper.showPageWithTitleAndCount(ugcVideo.getId(), ugcVideo.getUser().getId(), ugcVideo.getUser().getName(), ugcVideo.getActivitytips());
        }

        @Override
        public void removePath(String path) {

        }

        @Override
        public void addUgc(ICommunityUgcModel media) {
            currentUgc = media;

            showGiftPicker();
        }

        @Override
        public void addPath(String path) {
            Toasts.showToast(getActivity(), path, titleView.getTitleHeight() + 24);
        }

        @Override
        public void setPaths(ArrayList<String> strings) {
            hotTags = strings;
        }

        @Override
        public void release() {
            playerBar.setBarVisibility(8);
            playerBar.setLayoutWeight(8);
        }

        @Override
        public IUgcPlayEngine getPlayEngine() {
            return playEngine;
        }

        @Override
        public void updateUgc(ICommunityUgcModel media) {
            requestAudioFocus14();
            playerBar.setCurrentIndex(0);
            playerBar.setLayoutWeight(0);
            playerBar.setBarVisibility(0);
            playerBar.setUgc(media);
        }

        @Override
        public void hideLoading() {

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }

        @Override
        public ArrayList<String> getPaths() {
            if (hotTags != null && hotTags.size()>0) {
                return hotTags;
            }
            return null;
        }

        @Override
        public ArrayList<ICommunityUgcModel> getUgcList() {
            return ugcModels;
        }
    };
    private ActivityPageSwitcher shareHelper;
    ArrayList<String> hotTags;

    public void showGiftPicker() {
        if (giftDialog != null && giftDialog.isShowing()) {
            return;
        }

        if (giftDialog == null) {
            giftDialog = new LiveGiftDialog(getActivity(),
                    1, null, false, 0, new LiveGiftDialog.GiftSendListener() {

                @Override
                public void sendGiftWithSource(int id, int count, int kebi, ILiveGiftModel model, boolean isEnough) {
                    giftType = 2;
                    selectedGift = model;
                    giftCount = count;

                    if (isEnough) {
                        sendGift(selectedGift, giftCount, 0, giftType, selectedGift.getBoxId());
                    } else {
                        sendGift(selectedGift, giftCount, 1, giftType, selectedGift.getBoxId());
                    }
                }

                @Override
                public void sendGiftWithCosts(int id, int giftCount, int pendingCount, ILiveGiftModel model, int fromSource, boolean isEnough, int k, int d) {
                    if (giftDialog != null && giftDialog.isShowing()) {
                        giftDialog.dismiss();

                    }
                    giftType = fromSource;
                    selectedGift = model;
                    NewMainPageFragment.this.giftCount = giftCount;

                    showGiftDialog(giftCount, pendingCount, model, giftType, isEnough, k, d);
                }

                @Override
                public void onRechargeRequested(boolean isKaibi, int firstTopupType) {

                }

                @Override
                public void sendFreeGift(int id, int count, boolean isEnough, ILiveGiftModel model, boolean isFlowerGift) {
                    if (isFlowerGift) {
                        if (giftSender != null) {
                            giftSender.sendFlowers(currentUgc.getId(), count, isEnough ? 1 : 0);
                        }
                    } else {
                        DialogHelper.showConfirmDialog(getActivity(), getString(R.string.ugc_flower_insuff), new ConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onLeftClicked(IUIViewBase dialog) {
                            }

                            @Override
                            public void onRightClicked(IUIViewBase dialog) {
                            }
                        }, ResourceUtil.getString(R.string.confirm));
                    }
                }

                @Override
                public void showMessage(String message) {
                    Toasts.showToast(getActivity(), message, titleView.getTitleHeight() + 24);
                }
            });
            giftDialog.setFromSyOrGyq(true);
        }
        giftDialog.resetGifts();

        giftDialog.show();
    }

    private LiveGiftDialog giftDialog;

    public void setGuideListener(GuideListener guideListener) {
        this.guideListener = guideListener;
    }

    public interface GuideListener {
        void show();
    }

    private int giftCount = 1;
    private int pendingCount = 1;
    private int giftType;
    private ILiveGiftModel selectedGift;
    private GiftVerifyDialog giftVerifyDialog;

    private void showGiftDialog(int
                                        count, int pend, ILiveGiftModel model, int type, boolean isEnough, int k, int
                                        d) {
        selectedGift = model;
        giftCount = count;
        giftType = type;
        pendingCount = pend;

        if (giftVerifyDialog == null) {
            giftVerifyDialog = new GiftVerifyDialog(getActivity(), 1);
            giftVerifyDialog.setOnDialogItemClickListener(new GiftVerifyDialog.GiftVerifyClickListener() {
                @Override
                public void onRechargeClick() {
                    if (shareHelper != null) {
                        shareHelper.closePageAt(0);
                    }
                }

                @Override
                public void onGiftSend(int giftKind) {
                    sendGift(selectedGift, pendingCount, 1, giftType, selectedGift.getBoxId());
                }

                @Override
                public void onQuietSend() {
                    sendGift(selectedGift, giftCount, 0, giftType, selectedGift.getBoxId());
                }

                @Override
                public void onSendClick() {
                    sendGift(selectedGift, giftCount, 1, giftType, selectedGift.getBoxId());

                }
            });
        }
        String text = "";


        if (isEnough) {

            if (giftType == 1) { //商城礼物
                text = String.format(getString(R.string.gift_enough_ugcshopcontent), count + "", model.getName());
            } else if (giftType == 2) {
                if (k > 0 || d > 0) {
                    if(model.getPayType()==0) {
                        if (d>0){
                            text = String.format(getString(R.string.gift_insuffkAd_content), model.getName(), pend,count,count-pend,k,d);
                        }else {
                        text = String.format(getString(R.string.gift_insuffk_content), model.getName(), pend, count, count - pend, k);
                        }
                    }else if(model.getPayType()==1){
                        text = String.format(getString(R.string.gift_insuffd_content),model.getName(),pend, count, count - pend, d);
                    }
                } else {
                    text = String.format(getString(R.string.gift_enough_ugccontent), count + "", model.getName());

                    if (model.getStauts() == 0 && count > model.getNum()) {
                        giftCount = model.getNum();
                        text = String.format(getString(R.string.xj_gift_toast), giftCount + "");
                    }
                }
            }
            giftVerifyDialog.setContentText(text);
            giftVerifyDialog.setRechargeMode(false);
            giftVerifyDialog.updateQueueText(false, 0, giftType);
        } else {
            if (giftType == 1) {
                text = getString(R.string.gift_shop_insuff);
            } else if (giftType == 2) {
                text = String.format(getString(R.string.gift_insuff_content), model.getName(), pend + "", count + "", (count - pend) + "");
            }

            giftVerifyDialog.setContentText(text);
            giftVerifyDialog.setRechargeMode(true);
            giftVerifyDialog.updateQueueText(true, pendingCount, giftType);
        }

        giftVerifyDialog.show();

    }


    private StaticGiftView staticGiftView;

    private void showStaticGift(ILiveGiftModel giftModel, int num) {
        if (staticGiftView == null) {
            staticGiftView = new StaticGiftView(getActivity(), true);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams
                            .MATCH_PARENT);
            lp.topMargin = ScreenAdapter.scale(500);

            rootView.addChildWithParams(staticGiftView, lp);
        }

        ILiveMessageModel message = buildMessage(giftModel, num);
        if (message != null) {
            staticGiftView.addMessage(message, true);
        }
    }

    private LiveGiftFullScreenView fullScreenGiftView;
    private void sendGift(ILiveGiftModel model, int count, int kebi, int fromSource, int boxId) {
        if (giftSender != null) {
            giftSender.sendGift(model.getId(), fromSource, 1, currentUgc.getId() + "", count, kebi, boxId, false);
        }
    }

    private LoginModel userInfoHolder;

    private ILiveMessageModel buildMessage(ILiveGiftModel giftModel, int num) {

        if (userInfoHolder == null) {
            userInfoHolder = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel();
        }

        if (userInfoHolder == null) {
            return null;
        }

        ILiveMessageModel giftMessage = new LiveMessageModel();
        giftMessage.setUserName(userInfoHolder.getUserModel().getName());
        giftMessage.setImage(userInfoHolder.getUserModel().getImage());
        giftMessage.setGiftCount(num);
        giftMessage.setGiftImage(giftModel.getImage());
        giftMessage.setGiftName(giftModel.getName());

        return giftMessage;

    }

    private Dynamic_Num_View dynamicNumView;

    private void showDynamicNum() {
        boolean hide = false;
        if (dynamicNumView == null) {
            dynamicNumView = new Dynamic_Num_View(getActivity());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.scaleWidth(getActivity(), 1080), RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = ScreenAdapter.scale(500);
            rootView.addChildWithParams(dynamicNumView, lp);
            hide = true;
        }

        dynamicNumView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    private void playPendingGift() {
        if (selectedGift == null) {
            return;
        }
        if (selectedGift.getContinuity() == 0) {//静态的
            showStaticGift(selectedGift, giftCount);
        } else if (selectedGift.getContinuity() == 1) {//动态的
            if(selectedGift.getPlayType() ==1) {//动画的


                String playPath = AppHelper.getGiftPath(selectedGift.getZipPath());
                if(playPath!=null&&!playPath.trim().equals("")) {
                    fullScreenGiftView.play(selectedGift.getSubPlayType(), playPath, giftCount);
                }
            }else {
                String playPath = AppHelper.getGiftPathIfExists(selectedGift.getZipPath());
                if(playPath!=null&&!playPath.trim().equals("")) {
                    showDynamicNum();
                    playGiftVideo(playPath);
                }
            }
        }
    }

    public void playGiftVideo(String playUrl) {
        if (TextUtils.isEmpty(playUrl)) {
            return;
        }

        ILiveMessageModel message = buildMessage(selectedGift, giftCount);
        if (message != null) {
            dynamicNumView.setVisibility(View.VISIBLE);
            dynamicNumView.setModel(message);
        }

        LiveGiftPlayFragment playFragment = new LiveGiftPlayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("playPath", playUrl);
        playFragment.setArguments(bundle);
        FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
        transaction.add(rootView.getLeft2(), playFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }


    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_HEADSETHOOK == keyCode) {
            if (event.getRepeatCount() == 0) {
                if(playEngine != null && playEngine.getPlayStatus() == PlayStatus.play) {
                    return true;
                }else {
                    return super.handleKeyDown(keyCode, event);
                }
            }
            return super.handleKeyDown(keyCode, event);
        }
        return super.handleKeyDown(keyCode, event);
    }

    public void hideDynamicNum() {

        if (dynamicNumView != null) {
            dynamicNumView.setVisibility(View.GONE);
        }
    }

    public void dismissGiftDialog() {
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }
    }
}
