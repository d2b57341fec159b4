package com.ralnenix.karaoke.impls.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.business.ugc.UgcPlayUrlResult;
import com.ralnenix.karaoke.impls.model.AdvertModel;
import com.ralnenix.karaoke.impls.model.CommunityUgcModel;
import com.ralnenix.karaoke.impls.model.FriendCircleModel;
import com.ralnenix.karaoke.impls.ui.base.BaseVideoView;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetPlayUrlResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IAdvertModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.ugc.IUgcPlayEngine;
import com.ralnenix.karaoke.interfaces.play.ugc.IUgcPlayEngineListener;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IShowAnyOnMainCirclePage;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.me.chat.ToViewParams;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.log.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class FriendCircleAdItem extends BaseListItemView<FriendCircleModel> implements IUIViewBase.OnClickListener, IUIListItem<FriendCircleModel> {
    private AvatarImageView avatarView;
    RemoteImageView headPendantView, badgeView;
    private UITextView nameView;
    private UITextView introView;
    private UITextView seeDetailView;
    private UITextView marketView;
    private UIRelativeLayout videoContainer;
    RemoteImageView coverView;
    UIRelativeLayout playContainer;
    private BaseVideoView playerView;
    UIImageView loadingView;
    UITextView durationView;
    UITextView currentTimeView;
    BaseSeekBar2 progressBar;
    private UITextView soundTipsView;
    private UITextView bottomBarView;
    private DividerView dividerView;
    DividerView bottomDividerView;
    protected IUgcPlayEngine playEngine;
    IShowAnyOnMainCirclePage circlePage;
    Animation rotateAnimation;
    DisplayImageOptions.Builder displayOptions = new DisplayImageOptions.Builder();
    boolean playbackStopped = false;
    final int[] percentArray = {0};
    private int[] countdownRunning = {0};
    private int[] seekFlag = {0};
    private Context context;
    long playStartTime;
    private boolean isPlayStarted;

    public FriendCircleAdItem(Context context) {
        super(context);
        setMinHeight(50);
        setViewId(100);
        setVisibility(-1);
        this.context = context;
        setOnClickListener(this);

        UIRelativeLayout container = new UIRelativeLayout(getContext());
        container.setSize(-2, -2);
        container.setGravity(32);
        container.setMinHeight(32);
        container.setViewId(16);
        addChild(container);

        avatarView = new AvatarImageView(context);
        avatarView.setSize(148, 148);
        avatarView.setViewId(145);
        avatarView.setOnClickListener(this);
        container.addChildAtRule(avatarView, 13);
        headPendantView = new RemoteImageView(getContext());
        headPendantView.setSize(148, 148);
        headPendantView.setVisible(false);
        container.addChildAtRule(headPendantView, 13);
        badgeView = new RemoteImageView(getContext());
        badgeView.setSize(54, 54);
        badgeView.setViewId(145);
        badgeView.setGravity(32);
        badgeView.setMinHeight(32);
        badgeView.setVisible(false);
        badgeView.setPosition(1, container.getLeft2());
        addChild(badgeView);
        nameView = new UITextView(context);
        nameView.setViewId(146);
        nameView.setSize(-2, -2);
        nameView.setMinHeight(32);
        TextStyler.applyStyle(nameView, 22);
        nameView.setPosition(1, badgeView.getLeft2());
        addChild(nameView);

        introView = new UITextView(context);
        introView.setPadding(32, 20, -2, -2);
        introView.setViewId(147);
        TextStyler.applyStyle(introView, 9);
        introView.setMinWidth(32);
        addChild(introView, 1, container.getLeft2(), 3, nameView.getLeft2());
        //查看详情按钮
        seeDetailView = new UITextView(context);
        seeDetailView.setPadding(32, 32, -2, -2);
        seeDetailView.setViewId(148);
        TextStyler.applyStyle(seeDetailView, 11);
        seeDetailView.setText(getContext().getResources().getString(R.string.ad_see_detial));
        seeDetailView.setOnClickListener(this);
        addChild(seeDetailView, 1, container.getLeft2(), 3, introView.getLeft2());
        //广告  button
        marketView = new UITextView(context);
        marketView.setPadding(0, 32, -2, -2);
        marketView.setMinWidth(32);
        TextStyler.applyStyle(marketView, 15);
        marketView.setText(getContext().getResources().getString(R.string.ad_market_txt));
        addChildAtRule(marketView, 11);
        /**
         * add video img
         */
        videoContainer = new UIRelativeLayout(context);
        videoContainer.setPadding(0, 32, -1, 810);
        videoContainer.setViewId(149);
        videoContainer.setOnClickListener(this);
        addChildWithMargins(videoContainer, -1, 3, seeDetailView.getLeft2());

        coverView = new RemoteImageView(context);
        coverView.setSize(-1, -1);
        coverView.setScaleType(ImageView.ScaleType.FIT_XY);
        coverView.setRotation(10);
        coverView.setRotation(9);
        videoContainer.addChild(coverView);
        UIImageView videoBtn = new UIImageView(context);
        videoBtn.setSize(160, 160);
        videoBtn.setScaleType(ImageView.ScaleType.FIT_XY);
        videoBtn.setImageResource(R.drawable.k40_sy_bf_wdj);
        videoBtn.setRotation(13);
        videoContainer.addChild(videoBtn);
        playContainer = new UIRelativeLayout(context);
        playContainer.setSize(-1, 810);
        playContainer.setMinHeight(32);
        playContainer.setViewId(150);
        playContainer.setVisibility(0xff000000);
        playContainer.setLayoutWeight(4);
        playContainer.setOnClickListener(this);
        addChildWithMargins(playContainer, -1, 3, seeDetailView.getLeft2());
        playerView = new BaseVideoView(context);
        playerView.setSize(-1, -1);
        if (Build.VERSION.SDK_INT < 24) {
            playerView.setBackgroundResource(R.drawable.k40_lyb_jh_jz_wdj);
        }
        playContainer.addChild(playerView);
        loadingView = new UIImageView(context);
        loadingView.setSize(74, 74);
        playContainer.addChildAtRule(loadingView, 13);
        /*底部时间*/
        durationView = new UITextView(context);
        durationView.setSize(200, 50);
        durationView.setText("00:00");
        durationView.setViewId(24);
        durationView.setGravity(26);
        TextStyler.applyStyle(durationView, 18);
        durationView.setRotation(12);
        playContainer.addChild(durationView);
        currentTimeView = new UITextView(context);
        currentTimeView.setSize(200, 50);
        currentTimeView.setText("00:00");
        TextStyler.applyStyle(currentTimeView, 18);
        currentTimeView.setViewId(24);
        currentTimeView.setMinWidth(26);
        currentTimeView.setElevation(5);
        currentTimeView.setRotation(12);
        currentTimeView.setRotation(11);
        playContainer.addChild(currentTimeView);
        progressBar = new BaseSeekBar2(context);
        progressBar.setSize(-1, 40);
        progressBar.setViewId(801);
        progressBar.setThumbResource(R.drawable.k40_ugc_jdan);
        progressBar.setAlignment(ViewAlignment.Position.top);
        progressBar.setBarStyle(8, false, false);
        progressBar.setVisibility(0xff);
        progressBar.setBarColor(0x80ffffff);
        progressBar.setMinHeight(DensityUtil.toPixels(getContext(), -23));
        progressBar.setLayoutWeight(4);
        progressBar.setPosition(3, playContainer.getLeft2());
        progressBar.setProgressColors(context.getResources().getColor(R.color.label_bg0) | 0xff000000, 0x80ffffff);
        progressBar.setOnSeekChangeListener(new BaseSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeekFinished(SeekBarView sb, int pos) {
                seekFlag[0] = 1;
                playEngine.seekTo(pos);
            }
        });
        addChild(progressBar);
        //底部  广告提示文字
        soundTipsView = new UITextView(getContext());
        soundTipsView.setViewId(1001);
        soundTipsView.setSize(-2, -2);
        soundTipsView.setGravity(30);
        soundTipsView.setMinHeight(15);
        soundTipsView.setViewId(15);
        TextStyler.applyStyle(soundTipsView, 58);
        soundTipsView.setLayoutWeight(8);
        soundTipsView.setPosition(3, progressBar.getLeft2());
        addChild(soundTipsView);
        bottomBarView = new UITextView(context);
        bottomBarView.setViewId(3);
        bottomBarView.setPadding(8, 50, -1, -2);
        bottomBarView.setSingleLine(false);
        TextStyler.applyStyle(bottomBarView, 20);
        bottomBarView.setPosition(3, videoContainer.getLeft2());
        bottomBarView.setOnClickListener(this);
        addChild(bottomBarView);
        dividerView = new DividerView(context);
        dividerView.setViewId(89);
        dividerView.setSize(1080, 1);
        dividerView.setMinHeight(46);
        dividerView.setGravity(32);
        dividerView.setMinWidth(32);
        dividerView.setVisibility(0xffdddddd);
        addChildWithMargins(dividerView, -1, 3, bottomBarView.getLeft2());
        bottomDividerView = new DividerView(this.context);
        bottomDividerView.setSize(-1, 32);
        bottomDividerView.setVisibility(0xfff3f3f3);
        addChildAtRule(bottomDividerView, 12);
    }

    public void onPercentChanged(int percent) {
        percentArray[0] = percent;
        Log.i("ad_item", "percentArray[0]: " + percentArray[0]);

        if (percentArray[0] == 0) {
            if (AppHelper.isRapidClick()) {
                return;
            }
            if (countdownRunning[0] == 1) {
                return;
            }
            // Ticks once a second; after five ticks still at 0 % the playback is released
            final int[] counter = {0};
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    counter[0]++;
                    if (counter[0] >= 5) {
                        countdownRunning[0] = 0;
                        if (percentArray[0] == 0) {
                            if (seekFlag[0] == 1) {
                                seekFlag[0] = 0;
                                return;
                            }
                            isPlayStarted = true;
                            Logger.debug("dbg playEngine=====dbg playEngine30000");
                            playEngine.release();
                            if (playerView != null)
                                playerView.setLayoutWeight(8);
                            if (rotateAnimation != null && loadingView != null) {
                                loadingView.setImageResource(0);
                                if (rotateAnimation != null)
                                    rotateAnimation.cancel();
                            }
                        }
                        removeCallbacksAndMessages(null);
                    } else {
                        if (playerView != null && playerView.getAlpha() == 8) {
                            playerView.setLayoutWeight(0);
                        }
                        seekFlag[0] = 0;
                        countdownRunning[0] = 1;
                        sendEmptyMessageDelayed(0, 1000);
                    }
                }
            };
            handler.sendEmptyMessageDelayed(0, 1000);
        } else if (percent == 100) {
            if (rotateAnimation != null && loadingView != null) {
                loadingView.setImageResource(0);
                if (rotateAnimation != null)
                    rotateAnimation.cancel();
            }
            if (playerView != null)
                playerView.setLayoutWeight(0);
            isPlayStarted = false;
        }
    }

    public void reportPlayDuration(long duration) {
        BusinessProvider.getVerifyBusiness().reportDuration(getModel().getId(), 5, duration, new IBusinessListener() {
            @Override
            public void onLoading(Object extra) {

            }

            @Override
            public void onLoadFailed(IDataSourceError dataSourceError, Object extra) {

            }

            public void handleResult(IBaseBusinessResult result, Object extra) {

            }

            @Override
            public void onLoadComplete(Object data, Object extra) {
                handleResult((IBaseBusinessResult) data, extra);
            }
        }, "");
    }

    @Override
    public void setModel(FriendCircleModel model) {
        super.setModel(model);
        boolean addToUgcList = true;
        int index = 0;
        for (int i = 0; i < circlePage.getUgcList().size(); i++) {
            if (((AdvertModel) model.getAdList().get(0)).getId() == ((ICommunityUgcModel) circlePage.getUgcList().get(i)).getId()) {
                addToUgcList = false;
                index = i;
                break;
            }
        }
        if (addToUgcList) {
            ICommunityUgcModel ugc = new CommunityUgcModel();
            ugc.setUrl(((AdvertModel) model.getAdList().get(0)).getUrl());
            ugc.setId(((AdvertModel) model.getAdList().get(0)).getId());
            ugc.setType(ICommunityUgcModel.CommunityUgcType.adVideo);
            circlePage.getUgcList().add(ugc);
            index = -1;
        }

        avatarView.loadImage(((AdvertModel) model.getAdList().get(0)).getUserModel().getImage(), 0);
        if (((AdvertModel) model.getAdList().get(0)).getUserModel() != null) {
            if (!TextUtils.isEmpty(((AdvertModel) model.getAdList().get(0)).getUserModel().getHeadPendantUrl())) {
                headPendantView.setVisible(true);
                headPendantView.loadImage(((AdvertModel) model.getAdList().get(0)).getUserModel().getHeadPendantUrl(), 0);
                avatarView.setSize(100, 100);
            } else {
                avatarView.setSize(144, 144);
                headPendantView.setVisible(false);
            }
            if (!TextUtils.isEmpty(((AdvertModel) model.getAdList().get(0)).getUserModel().getBadgeUrl())) {
                badgeView.loadImage(((AdvertModel) model.getAdList().get(0)).getUserModel().getBadgeUrl(), 0);
                badgeView.setVisible(true);
                nameView.setTextSize(48);

                if (!TextUtils.isEmpty(((AdvertModel) model.getAdList().get(0)).getUserModel().getNickNameColor())) {
                    nameView.setTextColor(Color.parseColor(((AdvertModel) model.getAdList().get(0)).getUserModel().getNickNameColor()));
                } else {
                    TextStyler.applyStyle(nameView, 22);
                }
                nameView.setGravity(0);
            } else {
                TextStyler.applyStyle(nameView, 22);
                badgeView.setVisible(false);
                nameView.setGravity(32);
            }
        }
        nameView.setText(((AdvertModel) model.getAdList().get(0)).getUserModel().getName());
        introView.setText(((AdvertModel) model.getAdList().get(0)).getUserModel().getIntroduction());
        coverView.loadImage(((AdvertModel) model.getAdList().get(0)).getCover(), R.drawable.k40_tongyong_mrbjtp_hs);
        if (((AdvertModel) model.getAdList().get(0)).getToViewJson() == null) {
            seeDetailView.setLayoutWeight(8);
        } else {
            seeDetailView.setLayoutWeight(0);
        }
        setPlayingUi(4);
        if (index != -1 && ((ICommunityUgcModel) circlePage.getUgcList().get(index)).getTag() != null && ((ICommunityUgcModel) circlePage.getUgcList().get(index)).getTag().equals("playing")) {
            setPlayingUi(0);
            playerView.setLayoutWeight(0);
            initPlayEngine();
            playEngine.setView(playerView);
        }


        if (!TextUtils.isEmpty(model.getSoundTips())) {
            final IJson json = model.getSoundToView();
            soundTipsView.setLayoutWeight(0);
            soundTipsView.setText(model.getSoundTips());
            soundTipsView.setOnClickListener(new IUIViewBase.OnClickListener() {

                @Override
                public void onClick(IUIViewBase view) {
                    if (json != null) {
                        ToViewParams.ToParse((Activity) FriendCircleAdItem.this.context, json);
                    }

                }
            });

        } else {
            soundTipsView.setLayoutWeight(8);
        }

    }

    public void setCirclePage(IShowAnyOnMainCirclePage circlePage) {
        this.circlePage = circlePage;
    }

    // 0 shows the player widgets and hides the cover; any other value shows the cover
    public void setPlayingUi(int s) {
        if (s == 0) {
            videoContainer.setLayoutWeight(4);
            playContainer.setLayoutWeight(0);
            progressBar.setLayoutWeight(0);
            progressBar.invalidate();
        } else {
            videoContainer.setLayoutWeight(0);
            playContainer.setLayoutWeight(4);
            progressBar.setLayoutWeight(4);
        }
    }

    public void initPlayEngine() {

        playEngine = circlePage.getPlayEngine();
        playEngine.setListener(new IUgcPlayEngineListener() {
            boolean wasPreparing = false;

            @Override
            public void onViewLayout(View view, int l, int t, int r, int b) {

                if (playerView != null) {
                    playerView.setLayoutWeight(0);
                }
            }

            @Override
            public void onTitleChanged(String title) {
                if (playEngine != null && playEngine.getDuration() == 0) {
                    videoContainer.setLayoutWeight(0);
                    if (playerView != null) {
                        playerView.setLayoutWeight(4);
                    }
                }
            }

            @Override
            public void onStart() {
                if (playEngine == null) {
                    return;
                }
                if (playEngine.getPlayStatus() == PlayStatus.prepare) {
                    if (!playbackStopped) {
                        setPlayingUi(0);
                    }
                    wasPreparing = true;
                } else if (playEngine.getPlayStatus() == PlayStatus.stop) {
                    reportPlayDuration(System.currentTimeMillis() - playStartTime);
                    setPlayingUi(isPlayStarted ? 0 : 8);
                    playbackStopped = true;
                    progressBar.setProgress(0);
                    circlePage.release();
                    int id = ((IAdvertModel) getModel().getAdList().get(0)).getId();
                    for (int i = 0; i < circlePage.getUgcList().size(); i++) {
                        if (((ICommunityUgcModel) circlePage.getUgcList().get(i)).getId() == id) {
                            ((ICommunityUgcModel) circlePage.getUgcList().get(i)).setTag(null);
                            break;
                        }
                    }
                } else if (playEngine.getPlayStatus() == PlayStatus.pause) {
                    setPlayingUi(8);

                } else if (playEngine.getPlayStatus() == PlayStatus.play) {
                    playStartTime = System.currentTimeMillis();
                    setPlayingUi(0);
                    circlePage.updateUgc(playEngine.getMedia());
                    circlePage.hideLoading();
                    if (wasPreparing) {
                        wasPreparing = false;
                    }
                    if (playbackStopped) {
                        playbackStopped = false;
                    }
                } else if (playEngine.getPlayStatus() == PlayStatus.error) {
                    reportPlayDuration(System.currentTimeMillis() - playStartTime);
                    setPlayingUi(4);
                    circlePage.addPath(getContext().getResources().getString(R.string.ty_noNetError));
                    circlePage.release();
                }
            }

            @Override
            public void onComplete() {
                setPlayingUi(8);
                playbackStopped = true;
                progressBar.setProgress(0);
                circlePage.release();
                int id = ((IAdvertModel) getModel().getAdList().get(0)).getId();
                for (int i = 0; i < circlePage.getUgcList().size(); i++) {
                    if (((ICommunityUgcModel) circlePage.getUgcList().get(i)).getId() == id) {
                        ((ICommunityUgcModel) circlePage.getUgcList().get(i)).setTag(null);
                        break;
                    }
                }

            }

            @Override
            public void onBack() {
                loadingView.setImageResource(R.drawable.login00);
                if (rotateAnimation != null) {
                    rotateAnimation.startNow();
                } else {
                    startLoadingAnimation();
                }
            }

            @Override
            public void onRefresh() {
                loadingView.setImageResource(0);
                if (rotateAnimation != null) {
                    rotateAnimation.cancel();
                }
            }

            @Override
            public void onPageSelected(int position) {
                progressBar.setSecondaryProgress(position);
                if (circlePage != null) {
                    circlePage.removeItemAt(position);
                }
                onPercentChanged(position);
            }

            @Override
            public BaseVideoView getUiContainer() {
                if (playerView != null) {
                    playContainer.removeChild(playerView);

                    playerView.clearChildren();
                    playerView = null;
                }
                playerView = new BaseVideoView(getContext());
                playerView.setSize(-1, -1);
                playerView.setBackgroundResource(R.drawable.k40_lyb_jh_jz_wdj);
                playerView.requestFocus();
                playContainer.addChild(playerView);
                return playerView;
            }

            @Override
            public void onTagsLoaded(ArrayList<String> tags) {

            }

            @Override
            public void onPause() {

                currentTimeView.getNativeView().bringToFront();
                durationView.getNativeView().bringToFront();
                currentTimeView.setText(AppHelper.formatDuration(playEngine.getPosition()));
                durationView.setText(AppHelper.formatDuration(playEngine.getDuration()));
                progressBar.setMax(playEngine.getDuration());
                if (playEngine.getPosition() > 0) {
                    progressBar.setProgress(playEngine.getPosition());
                }
                if (circlePage != null) {
                    circlePage.moveItem(playEngine.getDuration(), playEngine.getPosition());
                }
            }

            @Override
            public void onStop() {
                currentTimeView.setText(AppHelper.formatDuration(playEngine.getPosition()));

            }


            @Override
            public void onViewAttached(View view) {

            }

            @Override
            public void onViewClick(View view) {

            }
        });


    }

    public void startLoadingAnimation() {

        rotateAnimation = new RotateAnimation(0.0f, 359.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setDuration(800);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(false);
        rotateAnimation.setStartOffset(-1L);
        loadingView.startAnimation(rotateAnimation);
        rotateAnimation.startNow();
    }


    @Override
    public void onClick(IUIViewBase view) {
        int id = ((IAdvertModel) getModel().getAdList().get(0)).getId();
        if (view.getLeft2() == videoContainer.getLeft2()) {
            if (playEngine != null && playEngine.getPosition() > 0) {
                progressBar.setMax(playEngine.getPosition());
                progressBar.setProgress(0);
            }
            currentTimeView.setText("00:00");
            durationView.setText("00:00");
            initPlayEngine();
            if (playEngine == null) {
                return;
            }
            if (playEngine.getPlayStatus() == PlayStatus.pause && id == playEngine.getMedia().getId()) {
                playEngine.stop();
                return;
            } else if (playEngine.getPlayStatus() == PlayStatus.play) {
                Logger.debug("dbg playEngine=====dbg playEngine3=====");
                playEngine.release();
            } else if (playEngine.getPlayStatus() == PlayStatus.pause) {
                Logger.debug("dbg playEngine=====dbg playEngine3======");
                playEngine.release();
            }
            for (int i = 0; i < circlePage.getUgcList().size(); i++) {
                if (((ICommunityUgcModel) circlePage.getUgcList().get(i)).getId() == id) {
                    ((ICommunityUgcModel) circlePage.getUgcList().get(i)).setTag("");
                } else {
                    ((ICommunityUgcModel) circlePage.getUgcList().get(i)).setTag(null);
                }
            }

            ICommunityUgcModel ugc = new CommunityUgcModel();
            ugc.setUrl(((IAdvertModel) getModel().getAdList().get(0)).getUrl());
            ugc.setId(((IAdvertModel) getModel().getAdList().get(0)).getId());
            ugc.setName(((IAdvertModel) getModel().getAdList().get(0)).getUserModel().getName());
            ugc.setType(ICommunityUgcModel.CommunityUgcType.adVideo);
            playEngine.setMedia(ugc);
            IUgcGetPlayUrlResult result = new UgcPlayUrlResult();
            ArrayList<String> list = new ArrayList<>();
            list.add(((IAdvertModel) getModel().getAdList().get(0)).getUrl());
            result.setPlayUrls(list);
            playEngine.setPlayUrlResult(result);
            playEngine.pause();
        } else if (view.getLeft2() == playContainer.getLeft2()) {
            if (playEngine == null) {
                return;
            }
            if (playEngine.getPlayStatus() == PlayStatus.play) {
                Logger.debug("dbg playEngine=====dbg playEngine3======");
                playEngine.release();
                circlePage.release();
            } else if (playEngine.getPlayStatus() == PlayStatus.pause) {
                playEngine.stop();
            }
        } else if (view.getLeft2() == avatarView.getLeft2()) {
            ICommunityUserModel userModel = ((IAdvertModel) getModel().getAdList().get(0)).getUserModel();
            new ActivityPageSwitcher((Activity) getContext()).showPageWithThreeStrings(userModel.getId(), userModel.getName(), "", "feeds_page");
        } else if (view.getLeft2() == seeDetailView.getLeft2()//点击查看详情
                ) {
            ToViewParams.ToParse((Activity) getContext(), ((IAdvertModel) getModel().getAdList().get(0)).getToViewJson());
        }
    }


}
