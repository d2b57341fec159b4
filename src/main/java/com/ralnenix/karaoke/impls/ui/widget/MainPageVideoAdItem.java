/*
 * Renders a main-page video advert card and drives its inline playback through a play engine owned
 * by the host page. setCirclePage must be called before setModel. setModel reads the advert from
 * the model's first list entry, fills the header, adds the advert to the page's ugc list if it is
 * missing, and returns to video mode when that entry is tagged "playing". Tapping the cover calls
 * startPlayer, which takes the page's engine and installs a listener. That listener's state
 * callbacks swap between cover and video area, update the time labels and seek bar, and report
 * watch time. The "playing" tag on the page's ugc list is the state that survives rebinding.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.impls.business.ugc.UgcPlayUrlResult;
import com.ralnenix.karaoke.impls.model.AdvertModel;
import com.ralnenix.karaoke.impls.model.CommunityUgcModel;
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
import com.ralnenix.karaoke.interfaces.model.IAdvertModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.INewMainPageModel;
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
import com.ralnenix.kalaok.R;
import com.ralnenix.log.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class MainPageVideoAdItem
        extends BaseListItemView<INewMainPageModel>
        implements IUIViewBase.OnClickListener, IUIListItem<INewMainPageModel> {

    private Context context;

    private AvatarImageView avatarView;

    private UITextView userNameView;

    private UITextView userIntroView;

    private UITextView detailButton;

    private UITextView marketText;

    /**
     * Holds the cover image and play icon. It occupies the same slot below detailButton as
     * bottomContainer, and setPlayMode makes only one of the two visible.
     */
    private UIRelativeLayout mediaContainer;

    AdItemView coverImage;

    /**
     * Black video area, the same height as mediaContainer. It holds the video surface, loading
     * spinner and time labels.
     */
    UIRelativeLayout bottomContainer;

    /**
     * Surface the engine renders into. getUiContainer replaces it with a new instance on every
     * call, so any other reference to it can go stale.
     */
    private BaseVideoView playingMask;

    UIImageView loadingIcon;

    UITextView currentTimeView;

    UITextView totalTimeView;

    BaseSeekBar2 seekBar;

    private UITextView progressRow;

    private DividerView topDivider;

    DividerView bottomDivider;

    /**
     * Host page that supplies the play engine and the ugc list. It is set through setCirclePage
     * and used without a null check in setModel, startPlayer and onClick.
     */
    IShowAnyOnMainCirclePage circlePage;

    DisplayImageOptions.Builder imageOptions = new DisplayImageOptions.Builder();

    /**
     * Null until startPlayer runs; after that it holds whatever engine the host page returned.
     */
    protected IUgcPlayEngine playEngine;


    /**
     * Set when playback completes or a stop status arrives, and cleared by the next play status.
     * While it is set, a prepare status does not switch the card to the video area.
     */
    boolean playCompleted = false;

    /**
     * Wall-clock millis at the last play status. Stop and error statuses report the current time
     * minus this as watched time.
     */
    long playStartTime;

    public MainPageVideoAdItem(Context context) {
        super(context);

        setMinHeight(50);
        this.context = context;

        setOnClickListener(this);
        setViewId(100);
        setVisibility(-1);

        // Caches in memory and on disk. RGB_565 is a 16-bit format without alpha, using half the
        // memory of ARGB_8888.
        imageOptions.cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true);

        // Sizes the play icon at 160x160 and, minus 12, the avatar at 148x148.
        int playButtonSize = 160;
        avatarView = new AvatarImageView(context);
        avatarView.setLayout(32, 32, playButtonSize - 12,
                playButtonSize - 12);
        avatarView.setViewId(145);

        avatarView.setOnClickListener(this);
        addChild(avatarView);

        userNameView = new UITextView(context);
        userNameView.setViewId(146);
        userNameView.setLayout(32, 32, -2, -2);
        TextStyler.applyStyle(userNameView, 22);

        addChild(userNameView, -1, 1, avatarView.getViewId());

        userIntroView = new UITextView(context);
        userIntroView.setLayout(32, 20, -2, -2);
        userIntroView.setViewId(147);
        TextStyler.applyStyle(userIntroView, 9);

        userIntroView.setRightMargin(32);
        addChild(userIntroView, 1, avatarView.getViewId(), 3, userNameView.getViewId());

        detailButton = new UITextView(context);
        detailButton.setLayout(32, 32, -2, -2);

        detailButton.setViewId(148);
        TextStyler.applyStyle(detailButton, 11);

        detailButton.setText(getContext().getResources().getString(R.string.ad_see_detial));

        detailButton.setOnClickListener(this);
        addChild(detailButton, 1, avatarView.getViewId(), 3, userIntroView.getViewId());

        marketText = new UITextView(context);
        marketText.setLayout(0, 32, -2, -2);
        marketText.setRightMargin(32);
        TextStyler.applyStyle(marketText, 15);

        marketText.setText(getContext().getResources().getString(R.string.ad_market_txt));

        addChild(marketText, 11);

        //mediaContainerTop
        int mediaContainerHeight = 810;

        mediaContainer = new UIRelativeLayout(context);
        mediaContainer.setLayout(0, 32, -1, mediaContainerHeight);
        mediaContainer.setViewId(149);

        mediaContainer.setOnClickListener(this);
        addChild(mediaContainer, -1, 3, detailButton.getViewId());

        coverImage = new AdItemView(context);
        coverImage.setSize(-1, -1);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        coverImage.addRule(10);
        coverImage.addRule(9);
        mediaContainer.addChild(coverImage);


        UIImageView playIcon = new UIImageView(context);
        playIcon.setSize(playButtonSize, playButtonSize);
        playIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        playIcon.setImageResource(R.drawable.k40_sy_bf_wdj);

        playIcon.addRule(13);
        mediaContainer.addChild(playIcon);

        //底部

        bottomContainer = new UIRelativeLayout(context);
        bottomContainer.setSize(-1, mediaContainerHeight);
        bottomContainer.setTopMargin(32);
        bottomContainer.setViewId(150);
        bottomContainer.setBgColor(0xff000000);
        bottomContainer.setViewVisibility(4);

        bottomContainer.setOnClickListener(this);
        addChild(bottomContainer, -1, 3, detailButton.getViewId());

        playingMask = new BaseVideoView(context);
        playingMask.setSize(-1, -1);
        // getUiContainer repeats this same surface setup when it rebuilds the surface, so keep the
        // two in step.
        if (Build.VERSION.SDK_INT < 24) {
            playingMask.setBackgroundRes(R.drawable.k40_lyb_jh_jz_wdj);
        }
        bottomContainer.addChild(playingMask);

        loadingIcon = new UIImageView(context);
        loadingIcon.setSize(74, 74);
        bottomContainer.addChild(loadingIcon, 13);

        //progress

        currentTimeView = new UITextView(context);
        currentTimeView.setSize(200, 50);
        currentTimeView.setText("00:00");
        currentTimeView.setBottomMargin(24);
        currentTimeView.setLeftMargin(26);
        TextStyler.applyStyle(currentTimeView, 18);
        currentTimeView.addRule(12);

        bottomContainer.addChild(currentTimeView);

        totalTimeView = new UITextView(context);
        totalTimeView.setSize(200, 50);
        totalTimeView.setText("00:00");
        TextStyler.applyStyle(totalTimeView, 18);

        totalTimeView.setBottomMargin(24);
        totalTimeView.setRightMargin(26);
        totalTimeView.setGravity(5);
        totalTimeView.addRule(12);
        totalTimeView.addRule(11);

        bottomContainer.addChild(totalTimeView);


        //进度条
        seekBar = new BaseSeekBar2(context);

        seekBar.setSize(-1, 40);
        seekBar.setViewId(801);
        seekBar.setThumbResource(R.drawable.k40_ugc_jdan);
        seekBar.setAlignment(ViewAlignment.Position.top);
        seekBar.setProgressStyle(8, false, false);
        seekBar.setBgColor(0xff);
        seekBar.setTrackColor(0x80ffffff);
        // The -23 dp margin, converted to pixels, pulls the seek bar up so it overlaps the bottom
        // edge of the video area it is placed below.
        seekBar.setTopMargin(DensityUtil.toPixels(getContext(), -23));
        seekBar.setViewVisibility(4);

        seekBar.addRule(3, bottomContainer.getViewId());

        seekBar.setProgressColors(context.getResources().getColor(R.color.label_bg0) | 0xff000000, 0x80ffffff);

        seekBar.setOnSeekChangeListener(new BaseSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeekFinished(SeekBarView seekBarView, int value) {

                // The bar's value is in the engine's position units, because onPause sets max and
                // progress straight from getDuration and getPosition.
                playEngine.seekTo(value);
            }
        });
        addChild(seekBar);
        progressRow = new UITextView(context);
        progressRow.setViewId(3);
        progressRow.setLayout(8, 50, -1, -2);
        progressRow.setPadding(0);
        TextStyler.applyStyle(progressRow, 20);

        progressRow.addRule(3, mediaContainer.getViewId());

        progressRow.setOnClickListener(this);
        addChild(progressRow);

        topDivider = new DividerView(context);

        topDivider.setViewId(89);
        topDivider.setSize(1080, 1);
        topDivider.setTopMargin(46);
        topDivider.setLeftMargin(32);
        topDivider.setRightMargin(32);
        topDivider.setBgColor(0xffdddddd);

        addChild(topDivider, -1, 3, progressRow.getViewId());

        bottomDivider = new DividerView(context);

        bottomDivider.setSize(-1, 32);
        bottomDivider.setBgColor(0xfff3f3f3);
        addChild(bottomDivider, 12);

    }

    /**
     * Only 0 versus non-zero matters. 0 shows the video area and seek bar and hides the cover; any
     * other value, such as the 4 and 8 passed elsewhere, does the reverse. Views are made
     * invisible rather than removed.
     */
    public void setPlayMode(int player) {
        if (player == 0) {
            mediaContainer.setViewVisibility(4);
            bottomContainer.setViewVisibility(0);
            seekBar.setViewVisibility(0);
            seekBar.invalidate();
        } else {
            mediaContainer.setViewVisibility(0);
            bottomContainer.setViewVisibility(4);
            seekBar.setViewVisibility(4);
        }
    }

    /**
     * Sends the watched duration for this card's model id. Callers pass a difference of
     * currentTimeMillis values. The listener ignores success, failure and loading, so nothing
     * reacts to the outcome.
     */
    public void reportPlayTime(long timeLenght) {
        BusinessProvider.getVerifyBusiness().reportDuration(getModel().getId(), 5, timeLenght, new IBusinessListener() {
            @Override
            public void onLoadComplete(Object o, Object o2) {
                onResult((IBaseBusinessResult) o, o2);
            }

            @Override
            public void onLoadFailed(IDataSourceError iDataSourceError, Object o) {

            }

            public void onResult(IBaseBusinessResult iBaseBusinessResult, Object o1) {

            }

            @Override
            public void onLoading(Object o) {

            }
        }, "");
    }

    @Override
    public void setModel(INewMainPageModel model) {
        super.setModel(model);

        // The advert must be the first element of the model's list. An empty list or a
        // non-AdvertModel entry throws here.
        AdvertModel advertModel = (AdvertModel) model.getList().get(0);

        int playingRefIndex = -1;
        boolean existed = false;

        // Finds the advert by id in the page's ugc list, so a "playing" tag stored there is picked
        // up again when the card is bound again.
        for (int index = 0; index < circlePage.getUgcList().size(); index++) {
            ICommunityUgcModel ugcModel = circlePage.getUgcList().get(index);
            if (advertModel.getId() == ugcModel.getId()) {
                playingRefIndex = index;
                existed = true;
                break;
            }
        }

        // 广告视频不在列表中时加入列表
        if (!existed) {
            ICommunityUgcModel ugc = new CommunityUgcModel();
            ugc.setUrl(advertModel.getUrl());
            ugc.setId(advertModel.getId());
            ugc.setType(ICommunityUgcModel.CommunityUgcType.adVideo);
            circlePage.getUgcList().add(ugc);
            // A freshly added entry has no tag, so the index stays -1 and the card starts in cover
            // mode.
            playingRefIndex = -1;
        }

        avatarView.loadImage(advertModel.getUserModel().getImage(), 0);
        userNameView.setText(advertModel.getUserModel().getName());
        userIntroView.setText(advertModel.getUserModel().getIntroduction());
        coverImage.loadImage(advertModel.getCover(), R.drawable.k40_tongyong_mrbjtp_hs);


        // Uses GONE, so the button takes no space when the advert has no target for the detail
        // tap.
        if (advertModel.getToViewJson() == null) {
            detailButton.setViewVisibility(View.GONE);
        } else {
            detailButton.setViewVisibility(View.VISIBLE);
        }
        // Cover mode is the default; only a "playing" entry switches to the video area below.
        setPlayMode(4);

        // The -1 check short-circuits, so get() is never called for a missing entry. Example: if
        // the advert sits at index 2 tagged "playing", the card re-enters video mode and attaches
        // the engine to its current playingMask. startPlayer runs first, so playEngine is set when
        // setView is called.
        if (playingRefIndex != -1 && circlePage.getUgcList().get(playingRefIndex).getTag() != null
                && circlePage.getUgcList().get(playingRefIndex).getTag().equals("playing")
                ) {

            setPlayMode(0);
            playingMask.setViewVisibility(0);
            startPlayer();
            playEngine.setView(playingMask);
        }
    }

    public void setCirclePage(IShowAnyOnMainCirclePage circlePage) {
        this.circlePage = circlePage;
    }


    /**
     * Takes the engine from circlePage and gives it a listener bound to this card's views. Each
     * call creates a new listener with its own hideOnPlay flag.
     */
    public void startPlayer() {
        playEngine = circlePage.getPlayEngine();
        playEngine.setListener(new IUgcPlayEngineListener() {

            // Set by a prepare status and used up by the next play status, which hides the
            // engine's controls once.
            boolean hideOnPlay = false;

            @Override
            public void onViewClick(View view) {

            }

            @Override
            public void onPageSelected(int currentItem) {

                // Passes the index to the seek bar's secondary progress and asks the page to
                // remove the item at that index.
                seekBar.setSecondaryProgress(currentItem);
                if (circlePage != null)
                    circlePage.removeItemAt(currentItem);
            }

            @Override
            public void onViewAttached(View view) {

            }

            @Override
            public void onTagsLoaded(ArrayList<String> tags) {

            }

            @Override
            public void onPause() {

                // The labels were added to bottomContainer before any surface that getUiContainer
                // adds later, so bringToFront keeps them above the video.
                totalTimeView.getNativeView().bringToFront();
                currentTimeView.getNativeView().bringToFront();
                totalTimeView.setText(AppHelper.formatDuration((long) playEngine.getDuration()));
                currentTimeView.setText(AppHelper.formatDuration((long) playEngine.getPosition()));
                // Progress is set only when the position is positive, so a zero position leaves
                // the bar's previous value. Example: duration 185000 and position 60000 give max
                // 185000 and progress 60000.
                seekBar.setMax(playEngine.getDuration());
                if (playEngine.getPosition() > 0)
                    seekBar.setProgress(playEngine.getPosition());

                if (circlePage != null) {
                    circlePage.updateProgress(playEngine.getDuration(), playEngine.getPosition());
                }
            }

            @Override
            public void onComplete() {
                // Returns to cover mode, rewinds the bar and clears this advert's "playing" tag,
                // so a later setModel does not restart video mode. The stop branch of onStart does
                // the same and also reports watch time.
                setPlayMode(8);
                playCompleted = true;
                seekBar.setProgress(0);
                circlePage.onPlayStopped();
                int advertId = ((AdvertModel) getModel().getList().get(0)).getId();
                for (int index = 0; index < circlePage.getUgcList().size(); index++) {
                    if (circlePage.getUgcList().get(index).getId() == advertId) {
                        circlePage.getUgcList().get(index).setTag(null);
                        break;
                    }
                }
            }

            @Override
            public void onStop() {

                totalTimeView.setText(AppHelper.formatDuration((long) playEngine.getDuration()));

            }

            @Override
            public void onTitleChanged(String title) {

                if (playEngine == null) {
                    return;
                }

                // A zero duration shows the cover again and hides the surface. bottomContainer's
                // own visibility is left as it was.
                if (playEngine.getDuration() == 0) {
                    mediaContainer.setViewVisibility(0);

                    if (playingMask != null) {
                        playingMask.setViewVisibility(4);
                    }
                }

            }

            @Override
            public void onStart() {
                /**
                 * 播放状态：暂停、正在播放、准备中、播放错误、播放停止
                 */
                if (playEngine == null) {
                    return;
                }

                // During prepare the video area is shown unless the last run completed, and the
                // controls are queued to be hidden on the next play status.
                if (playEngine.getPlayStatus() == PlayStatus.prepare) {
                    if (!playCompleted)
                        setPlayMode(0);
                    hideOnPlay = true;
                } else if (playEngine.getPlayStatus() == PlayStatus.stop) {

                    reportPlayTime(System.currentTimeMillis() - playStartTime);
                    setPlayMode(8);
                    playCompleted = true;
                    seekBar.setProgress(0);
                    circlePage.onPlayStopped();
                    int advertId = ((AdvertModel) getModel().getList().get(0)).getId();
                    for (int index = 0; index < circlePage.getUgcList().size(); index++) {
                        if (circlePage.getUgcList().get(index).getId() == advertId) {
                            circlePage.getUgcList().get(index).setTag(null);
                            break;
                        }
                    }

                } else if (playEngine.getPlayStatus() == PlayStatus.pause) {
                    setPlayMode(8);
                } else if (playEngine.getPlayStatus() == PlayStatus.play) {
                    // Records the start time for reportPlayTime and tells the page which media is
                    // now playing.
                    playStartTime = System.currentTimeMillis();
                    setPlayMode(0);
                    circlePage.updateUgc(playEngine.getMedia());
                    circlePage.onPlayStarted();


                    if (hideOnPlay) {
                        playEngine.hideControls();
                        // Resets the flag, so controls are hidden only on the first play status
                        // after a prepare.
                        hideOnPlay = !hideOnPlay;
                    }

                    if (playCompleted)
                        playCompleted = false;
                } else if (playEngine.getPlayStatus() == PlayStatus.error) {

                    // On error the time watched so far is reported and the card returns to cover
                    // mode. The page also receives the no-network string through addPath.
                    reportPlayTime(System.currentTimeMillis() - playStartTime);
                    setPlayMode(4);
                    circlePage.addPath(getContext().getResources().getString(R.string.ty_noNetError));
                    circlePage.onPlayStopped();
                }

            }

            @Override
            public void onBack() {

                // Shows the spinner image and rotates it. The animation is created on first use
                // and restarted after that.
                loadingIcon.setImageResource(R.drawable.login00);
                if (rotateAnimation != null)
                    rotateAnimation.startNow();
                else
                    startLoadingAnimation();

            }

            @Override
            public void onRefresh() {

                // Resource 0 clears the spinner image, and the rotation is cancelled.
                loadingIcon.setImageResource(0);
                if (rotateAnimation != null)
                    rotateAnimation.cancel();
            }

            @Override
            public void onViewLayout(View changed, int left, int top, int right, int bottom) {

                // Every layout pass makes the surface visible again, undoing a hide from
                // onTitleChanged.
                if (playingMask != null)
                    playingMask.setViewVisibility(0);
            }

            @Override
            public BaseVideoView getUiContainer() {
                // 移除旧的视频视图后重新创建
                if (playingMask != null) {
                    bottomContainer.removeChild(playingMask);
                    // The old surface is released before its reference is dropped. The new one is
                    // added last, so it sits above the time labels until onPause brings them
                    // forward.
                    playingMask.release();
                    playingMask = null;
                }

                playingMask = new BaseVideoView(getContext());
                playingMask.setSize(-1, -1);
                if (Build.VERSION.SDK_INT<24) {
                    playingMask.setBackgroundRes(R.drawable.k40_lyb_jh_jz_wdj);
                }
                playingMask.refresh();

                bottomContainer.addChild(playingMask);


                return playingMask;
            }
        });
    }


    Animation rotateAnimation;

    /**
     * Spins loadingIcon about its centre from 0 to 359 degrees every 800 ms at constant speed.
     * Ending at 359 makes the last frame differ from the first. A repeat count of -1 is
     * Animation.INFINITE, so it runs until onRefresh cancels it.
     */
    public void startLoadingAnimation() {

        rotateAnimation = new RotateAnimation(0f, 359f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(800);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setFillAfter(false);
        rotateAnimation.setStartOffset(-1);

        loadingIcon.setAnimation(rotateAnimation);
        rotateAnimation.startNow();
    }

    @Override
    public void onClick(IUIViewBase v) {
        // In debug mode every click is ignored.
        if (AppConfig.debugMode) {
            return;
        }

        // The advert id is read before any branch, so every click needs a model with an
        // AdvertModel at index 0. The clicked view is matched by comparing v.getLeft2() with each
        // child's view id.
        int advertId = ((AdvertModel) getModel().getList().get(0)).getId();

        if (v.getLeft2() == mediaContainer.getViewId()) {


            if (playEngine != null && playEngine.getPosition() > 0) {
                seekBar.setMax(playEngine.getPosition());
                seekBar.setProgress(0);
            }

            // Clears the labels so times from earlier playback do not show while the new advert
            // loads.
            totalTimeView.setText("00:00");
            currentTimeView.setText("00:00");


            startPlayer();
            if (playEngine == null)
                return;

            // A tap while this same advert is paused stops it and returns. For other paused media,
            // or anything playing, the engine is released and then loaded with this advert.
            if (playEngine.getPlayStatus() == PlayStatus.pause && advertId == playEngine.getMedia().getId()) {

                playEngine.stop();
                return;

            } else if (playEngine.getPlayStatus() == PlayStatus.play) {
                Logger.debug("zte playEngine=====zte playEngine" + 9);
                playEngine.release();
            } else if (playEngine.getPlayStatus() == PlayStatus.pause) {

                Logger.debug("zte playEngine=====zte playEngine" + 10);
                playEngine.release();
            }


            // Tags only this advert's entry "playing" and clears every other entry. setModel
            // checks this tag to return to video mode after rebinding.
            for (int index = 0; index < circlePage.getUgcList().size(); index++) {
                circlePage.getUgcList().get(index).setTag(circlePage.getUgcList().get(index).getId() == advertId ? "playing" : null);
            }

            ICommunityUgcModel ugc = new CommunityUgcModel();
            ugc.setUrl(((AdvertModel) getModel().getList().get(0)).getUrl());
            ugc.setId(((AdvertModel) getModel().getList().get(0)).getId());
            ugc.setName(((AdvertModel) getModel().getList().get(0)).getUserModel().getName());
            ugc.setType(ICommunityUgcModel.CommunityUgcType.adVideo);
            // The media model and a play list holding the advert's single URL are both built from
            // the advert.
            playEngine.setMedia(ugc);

            IUgcGetPlayUrlResult playUrlResult = new UgcPlayUrlResult();
            ArrayList<String> playUrls = new ArrayList<String>();
            playUrls.add(((AdvertModel) getModel().getList().get(0)).getUrl());
            playUrlResult.setPlayUrls(playUrls);

            playEngine.setPlayUrlResult(playUrlResult);

            // Sets the global AppConfig.userId, which any other reader of that field will see,
            // then calls pause on the freshly loaded engine.
            AppConfig.userId = "main_page";
            playEngine.pause();


        } else if (v.getLeft2() == bottomContainer.getViewId()) {

            if (playEngine == null) {
                return;
            }

            // Tapping the video releases a playing engine and tells the page playback stopped; a
            // paused engine is stopped instead.
            if (playEngine.getPlayStatus() == PlayStatus.play) {
                Logger.debug("zte playEngine=====zte playEngine" + 11);
                playEngine.release();
                circlePage.onPlayStopped();
            } else if (playEngine.getPlayStatus() == PlayStatus.pause) {
                playEngine.stop();
            }

        } else if (v.getLeft2() == avatarView.getViewId()) {

            // Avatar and detail taps release a playing engine first, so playback ends before
            // another page opens.
            if (playEngine != null && playEngine.getPlayStatus() == PlayStatus.play) {
                Logger.debug("zte playEngine=====zte playEngine" + 12);
                playEngine.release();
                circlePage.onPlayStopped();
            }

            ICommunityUserModel userModel = ((IAdvertModel) getModel().getList().get(0)).getUserModel();

            // getContext must be an Activity or this cast throws.
            new ActivityPageSwitcher((Activity) getContext()).showPageWithThreeStrings(userModel.getId(), userModel.getName(), "ta_pt", "main_page");

        } else if (v.getLeft2() == detailButton.getViewId()) {

            if (playEngine != null && playEngine.getPlayStatus() == PlayStatus.play) {
                Logger.debug("zte playEngine=====zte playEngine" + 13);
                playEngine.release();
                circlePage.onPlayStopped();
            }

            // Uses the same Activity cast and passes the advert's target json unchanged.
            ToViewParams.ToParse((Activity) getContext(), ((IAdvertModel) getModel().getList().get(0)).getToViewJson());
        }


    }
}
