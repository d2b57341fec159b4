/*
 * Renders one feed entry of the friends-circle list and wires its buttons to playback, sharing,
 * comments, flowers and gifts. setModel binds either a type 18 entry, which carries a UGC with a
 * play button and an action row, or a type 11 activity entry, then fills up to seven VIP avatars.
 * The bound UGC is kept in the ugc field, which the share, comment and play handlers read later.
 * Playback uses an engine borrowed from the page callback by startPlayback, and a UGC tagged
 * "playing" marks the item in play so a rebound card can restore its button. Sharing first loads a
 * 150 by 150 cover bitmap, then opens the share dialog, and a completed share on a known platform
 * is reported through requestCircleData.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.config.BuildInfo;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ShareActions;
import com.ralnenix.karaoke.dialog.ShareDialog;
import com.ralnenix.karaoke.impls.model.CommunityActivityModel;
import com.ralnenix.karaoke.impls.model.CommunityUgcModel;
import com.ralnenix.karaoke.impls.model.FriendCircleModel;
import com.ralnenix.karaoke.impls.model.FriendCircleParticipateActivityModel;
import com.ralnenix.karaoke.impls.ui.base.BaseVideoView;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IFriendCircleVipModel;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.ugc.IUgcPlayEngine;
import com.ralnenix.karaoke.interfaces.play.ugc.IUgcPlayEngineListener;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IShowAnyOnMainCirclePage;
import com.ralnenix.karaoke.phone.activity.FriendsCircleActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.mainpage.InviteWeiboEditActivity;
import com.ralnenix.karaoke.phone.ugc.UgcForwardToMyPageActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.GiftBusinessHelper;
import com.ralnenix.karaoke.phone.util.ShareHelper;
import com.ralnenix.karaoke.util.DeviceInfo;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A row that is rebound through setModel, so every view state setModel touches has to be set on
 * each call rather than only once. setPageCallback must be called before any play or share path
 * runs, because several of those paths use pageCallback without a null check.
 */
public class FriendCircleCard extends BaseListItemView<FriendCircleModel> {
    private Context context;
    /**
     * Cover bitmap produced by the image load in shareUgcWithImage and handed to the share dialog;
     * it stays null until the first load completes and afterwards keeps the most recently loaded
     * cover.
     */
    Bitmap shareBitmap;
    /**
     * Engine obtained from pageCallback by startPlayback; it is null until the first startPlayback
     * call, which is why the click handler and the listener callbacks check it.
     */
    IUgcPlayEngine playEngine;
    /**
     * Page-level hooks set through setPageCallback; the card uses them to show messages through
     * addPath, to report the current UGC and play progress, and to hand over list changes.
     */
    IShowAnyOnMainCirclePage pageCallback;

    /**
     * UGC of the bound type 18 entry, set in setModel and refreshed on play taps. Binding a type
     * 11 entry does not reset it, so it then still holds the UGC of the previous type 18 binding.
     */
    CommunityUgcModel ugc;
    /**
     * Created once per card and used by the avatar tap handlers; the share and comment handlers
     * build their own local switchers on the same activity.
     */
    private IPageSwitcher pageSwitcher;


    /**
     * The context must be a FriendsCircleActivity, since it is cast here and in several handlers;
     * any other context fails with ClassCastException. Field initializers have already run at this
     * point, so the vipAvatars array and flowerCallback exist when buildLayout fills and wires
     * them.
     */
    public FriendCircleCard(Context context) {
        super(context);
        flowerCount = 0;
        this.context = context;
        flowerRequester = new GiftBusinessHelper(context);
        buildLayout();
        pageSwitcher = new ActivityPageSwitcher((FriendsCircleActivity) this.context);
    }

    /**
     * Maps the finished platform to its localized label and reports it; Wechat friends and Wechat
     * Moments share one label. A null platform, or any platform other than QQ, QZone, Sina Weibo,
     * SMS or Wechat, returns without reporting, so only those platforms reach requestCircleData.
     */
    private void showShareResult(Platform platform, String titleUrl) {
        if (platform != null) {
            String res;
            if (QQ.NAME.equals(platform.getName())) {
                res = ResourceUtil.getString(R.string.share_qq);
            } else if (QZone.NAME.equals(platform.getName())) {
                res = ResourceUtil.getString(R.string.share_qzone);
            } else if (SinaWeibo.NAME.equals(platform.getName())) {
                res = ResourceUtil.getString(R.string.share_sina);
            } else if (ShortMessage.NAME.equals(platform.getName())) {
                res = ResourceUtil.getString(R.string.share_shortmessage);
            } else if (Wechat.NAME.equals(platform.getName())
                    || WechatMoments.NAME.equals(platform.getName())) {
                res = ResourceUtil.getString(R.string.share_weixin);
            } else {
                return;
            }
            requestCircleData(res, titleUrl);
        }
    }

    /**
     * Submits the share record through the UGC business layer with a fixed 1 as the first argument
     * and an empty string as the last. All three listener callbacks are empty, so the outcome of
     * the submission is not shown to the user.
     */
    public void requestCircleData(String platform, String shareUrl) {
        BusinessProvider.getMoreUgcBusiness().submitUgcComment(1, platform, shareUrl, new IBusinessListener() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(Object result, Object tag) {
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
            }
        }, "");
    }

    /**
     * Builds the SDK result listener, picks the platform list and opens the share dialog. It is
     * called only from the image-load callback in shareUgcWithImage, after shareBitmap has been
     * set. The ugc parameter shadows the field of the same name.
     */
    private void shareUgc(final String title, final String titleUrl, final String imageUrl, final String text, final CommunityUgcModel ugc) {
        // This local switcher shadows the field of the same name; the dialog actions below use it.
        final ActivityPageSwitcher pageSwitcher = new ActivityPageSwitcher((FriendsCircleActivity) context);
        // Receives SDK results for share and authorization actions. Every path except a successful
        // Sina Weibo authorization releases ShareHelper's audio focus.
        final PlatformActionListener myListener = new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ShareHelper.releaseAudioFocus();
                // Share failures are posted to the main thread before pageCallback is touched, and
                // QZone gets its own message. Authorization failures call addPath directly on the
                // callback's thread.
                if (i == Platform.ACTION_SHARE) {
                    MainThreadDispatcher.postTask(new Runnable() {
                        @Override
                        public void run() {
                            String s;
                            if (platform != null && (platform instanceof QZone)) {
                                s = ResourceUtil.getString(R.string.ssdk_Qqone_failed);
                            } else {
                                s = ResourceUtil.getString(R.string.ssdk_oks_share_failed);
                            }
                            pageCallback.addPath(s);
                        }
                    });
                } else if (i == Platform.ACTION_AUTHORIZING) {
                    pageCallback.addPath(ResourceUtil.getString(R.string.authorizefail));
                }
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                // An SMS completion shows no completion message here, but it still continues to
                // showShareResult below like the other platforms.
                if (i == Platform.ACTION_SHARE) {
                    if (!ShortMessage.NAME.equals(platform.getName())) {
                        pageCallback.addPath(ResourceUtil.getString(R.string.share_completed));
                    }
                }
                // A completed Sina Weibo authorization opens the post editor with the share fields
                // and request code 581, the same code shareToWeibo uses. It then returns early, so
                // audio focus is kept and no share record is submitted at this point.
                if (i == Platform.ACTION_AUTHORIZING && SinaWeibo.NAME.equals(platform.getName())) {
                    Intent intent = new Intent(context, InviteWeiboEditActivity.class);
                    intent.putExtra("titleurl", titleUrl);
                    intent.putExtra("Imgurl", imageUrl);
                    intent.putExtra("title", title);
                    intent.putExtra("text", text);
                    intent.putExtra("type", 3);
                    intent.putExtra("platname", SinaWeibo.NAME);
                    ((FriendsCircleActivity) context).startActivityForResult(intent, 581);
                    return;
                }
                // Every other completion, including authorization on other platforms, releases
                // focus and reports the platform on the main thread; showShareResult then decides
                // whether a record is submitted.
                ShareHelper.releaseAudioFocus();
                final Platform pf = platform;
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        showShareResult(pf, titleUrl);
                    }
                });

            }

            @Override
            public void onCancel(Platform platform, int i) {
                // A cancellation only releases focus and shows a message matching the action;
                // nothing is submitted.
                ShareHelper.releaseAudioFocus();
                if (i == Platform.ACTION_SHARE) {
                    pageCallback.addPath(ResourceUtil.getString(R.string.ssdk_oks_share_canceled));
                } else if (i == Platform.ACTION_AUTHORIZING) {
                    pageCallback.addPath(ResourceUtil.getString(R.string.authorizeCancle));
                }
            }
        };
        // One specific channel code and app id pair gets an eighth platform appended; every other
        // build offers the same first seven platforms in the same order.
        ShareDialog.SharePlatform[] sharePlatforms;
        if (BuildInfo.channelCode.equals("TLKG60") && BuildInfo.appId.equals("139")) {
            sharePlatforms = new ShareDialog.SharePlatform[]{ShareDialog.SharePlatform.天籁K歌, ShareDialog.SharePlatform.天籁歌友, ShareDialog.SharePlatform.微信好友, ShareDialog.SharePlatform.微信朋友圈, ShareDialog.SharePlatform.qq, ShareDialog.SharePlatform.QQ空间, ShareDialog.SharePlatform.新浪微博, ShareDialog.SharePlatform.twitter};
        } else {
            sharePlatforms = new ShareDialog.SharePlatform[]{ShareDialog.SharePlatform.天籁K歌, ShareDialog.SharePlatform.天籁歌友, ShareDialog.SharePlatform.微信好友, ShareDialog.SharePlatform.微信朋友圈, ShareDialog.SharePlatform.qq, ShareDialog.SharePlatform.QQ空间, ShareDialog.SharePlatform.新浪微博};
        }
        // ShareHelper receives the play URL first. The dialog then gets the platforms, title,
        // link, cover bitmap and text, the action callbacks below, myListener for SDK results and
        // the friends-circle scene.
        com.ralnenix.karaoke.phone.util.ShareHelper.setMusicUrl(ugc.getPlayUrl());
        com.ralnenix.karaoke.phone.util.ShareHelper.showShareDialog(context, sharePlatforms, true, title, titleUrl, shareBitmap, imageUrl, text, new ShareActions() {
            @Override
            public void shareToWeibo(String shareTitle, String shareUrl, String shareImage, String shareText, final PlatformActionListener shareListener) {
                // When already authorized, the handler goes straight to the post editor with
                // request code 581, passing the outer imageUrl as the image. Otherwise it
                // dismisses the share dialog if it is showing and starts authorization with the
                // listener the dialog supplied.
                if (ShareHelper.isAuthorized(SinaWeibo.NAME)) {

                    Intent intent = new Intent(context, InviteWeiboEditActivity.class);
                    intent.putExtra("titleurl", shareUrl);
                    intent.putExtra("Imgurl", imageUrl);
                    intent.putExtra("title", shareTitle);
                    intent.putExtra("text", shareText);
                    intent.putExtra("type", 3);
                    intent.putExtra("platname", SinaWeibo.NAME);
                    ((FriendsCircleActivity) context).startActivityForResult(intent, 581);
                } else {
                    if (ShareHelper.isDialogShowing()) {
                        ShareHelper.dismissDialog();
                    }
                    ShareHelper.authorizePlatform(SinaWeibo.NAME, shareListener);
                }
            }

            @Override
            public void shareFriendsCircle() {
                // Logged-out users get pageSwitcher.showSuccessPage and nothing else. Logged-in
                // users open the UGC page with their own id, the fixed string "ugc", their name
                // and this UGC.
                if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {

                    pageSwitcher.showSuccessPage();
                    return;
                }
                int id = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
                String name = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().getName();
                pageSwitcher.showUgcPage(id, "ugc", name, ugc);
            }

            @Override
            public void shareToContacts(String shareContent, String imgUrl, PlatformActionListener shareListener) {
                // The SMS body joins the dialog text, the author name and the share link with
                // single spaces. For example, "Listen" with author "Singer" and link "u" gives
                // "Listen Singer u". The result goes to myListener rather than the shareListener
                // argument, so SMS results follow the same reporting path as the other platforms.
                Platform.ShareParams param = new Platform.ShareParams();

                String shuoqianAll = shareContent + " " + text + " " + titleUrl;
                param.setText(shuoqianAll);
                ShareHelper.shareBySms(param, myListener);


            }

            @Override
            public void shareKaraoke() {
                // Uses the same login gate as shareFriendsCircle. Logged-in users open the forward
                // page with request code 579, passing the UGC id, the author's id and name, and
                // their own user id.
                if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                    pageSwitcher.showSuccessPage();
                    return;
                }
                Intent intent = new Intent(context, UgcForwardToMyPageActivity.class);
                intent.putExtra("id", ugc.getId());
                int userid = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
                intent.putExtra("wUserid", ugc.getUser().getId());
                intent.putExtra("userid", userid);
                intent.putExtra("wUsername", ugc.getUser().getName());
                ((FriendsCircleActivity) context).startActivityForResult(intent, 579);
            }

            @Override
            public void showNotInstalled() {
                // The dialog calls this for a platform whose client is not available; the message
                // is shown through pageCallback.
                pageCallback.addPath(ResourceUtil.getString(R.string.weixinTip));
            }
        }, myListener, ShareHelper.ShareScene.FriendsCircle);


    }

    /**
     * These labels and containers are kept as fields because setModel and the flower callback
     * change their text or visibility after buildLayout has run.
     */
    UITextView commentCountLabel;
    UITextView flowerCountLabel;

    UILinearLayout actionRow;
    UIRelativeLayout flowerColumn;
    UITextView addOneLabel;
    UILinearLayout vipRow;
    DividerView divider;
    UIRelativeLayout cardLayout;
    UIImageView playButton;
    UILinearLayout shareAction;
    UILinearLayout commentAction;
    UILinearLayout flowerAction;
    UILinearLayout giftAction;

    UITextView shareLabel;
    UITextView giftLabel;

    /**
     * Builds the whole view tree once per card: a header with avatar, badge, nickname, content and
     * time, then the cover card, the VIP row, a divider, the action row and a bottom spacer. Views
     * that others anchor to get explicit ids (150, 145, 2, 32, 16, 2457, 2321, 265), so those ids
     * must stay distinct within the card.
     */
    private void buildLayout() {
        setSize(-1, -2);
        setBgColor(0xffffffff);

        // The avatar and the pendant are stacked in this 144 square with the same rule, and the
        // pendant is added second so it draws over the avatar. setModel shrinks the avatar to 100
        // whenever a pendant is shown.
        UIRelativeLayout userArea = new UIRelativeLayout(getHostContext());
        userArea.setSize(144, 144);
        userArea.setViewId(150);
        userArea.setLeftMargin(36);
        userArea.setTopMargin(36);
        addChild(userArea);

        avatarView = new AvatarImageView(context);
        avatarView.setSize(144, 144);
        avatarView.setViewId(1);
        avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
        avatarView.setImageResource(R.drawable.k40_tongyong_yhmrtx);
        userArea.addChildWithRule(avatarView, 13);

        pendantView = new RemoteImageView(getHostContext());
        pendantView.setSize(144, 144);
        pendantView.setShown(false);
        userArea.addChildWithRule(pendantView, 13);

        // The badge sits to the right of the avatar area, and the nickname is anchored to the
        // badge. For this reason setModel switches the nickname's left margin: 0 when the badge is
        // shown, where the badge's own 32 and 10 margins supply the gap, and 32 when it is hidden.
        badgeView = new RemoteImageView(getHostContext());
        badgeView.setSize(54, 54);
        badgeView.setViewId(145);
        badgeView.setLeftMargin(32);
        badgeView.setRightMargin(10);
        badgeView.setTopMargin(48);
        badgeView.setShown(false);
        badgeView.addAnchorRule(1, userArea.getViewId());
        addChild(badgeView);

        nicknameLabel = new UITextView(context);
        nicknameLabel.setSize(-2, -2);
        nicknameLabel.setViewId(2);
        TextStyler.applyStyle(nicknameLabel, 22);
        nicknameLabel.setTopMargin(48);
        nicknameLabel.setText(ResourceUtil.getString(R.string.this_is_main_title));
        nicknameLabel.setSingleLine();
        nicknameLabel.setEllipsize(TextUtils.TruncateAt.END);
        nicknameLabel.addAnchorRule(1, badgeView.getViewId());
        addChild(nicknameLabel);

        // Placed under the nickname and to the right of the avatar area, on a single line with an
        // ellipsis; setModel replaces the placeholder text.
        contentLabel = new UITextView(context);
        contentLabel.setEllipsize(TextUtils.TruncateAt.END);
        contentLabel.setSize(-2, -2);
        contentLabel.addAnchorRule(3, nicknameLabel.getViewId());
        contentLabel.addAnchorRule(1, userArea.getViewId());
        contentLabel.setTopMargin(26);
        contentLabel.setLeftMargin(32);
        contentLabel.setSingleLine();
        contentLabel.setText(ResourceUtil.getString(R.string.this_subtitle));
        TextStyler.applyStyle(contentLabel, 9);
        addChild(contentLabel);

        // Pinned at the top right of the card, independent of the other header views.
        timeLabel = new UITextView(context);
        timeLabel.setSize(-2, -2);
        timeLabel.addRule(11);
        timeLabel.addRule(10);
        timeLabel.setTopMargin(44);
        timeLabel.setRightMargin(32);
        timeLabel.setText(ResourceUtil.getString(R.string.time_show));
        TextStyler.applyStyle(timeLabel, 3);
        addChild(timeLabel);

        // Fixed at 160 high to match the 212 by 160 cover frame, and anchored below the avatar
        // area with a 36 gap; setModel recolors its background for each entry type.
        cardLayout = new UIRelativeLayout(context);
        cardLayout.setSize(-1, 160);


        cardLayout.setViewId(32);
        cardLayout.setTopMargin(36);
        cardLayout.setLeftMargin(32);
        cardLayout.setRightMargin(32);
        cardLayout.addAnchorRule(3, userArea.getViewId());
        cardLayout.setBgColor(0xffffffff);
        addChild(cardLayout);

        UIRelativeLayout coverFrame = new UIRelativeLayout(context);
        coverFrame.setSize(212, 160);
        coverFrame.setViewId(16);

        coverView = new RemoteImageView(context);
        coverView.setSize(212, 160);
        coverView.setScaleType(ImageView.ScaleType.FIT_XY);
        coverView.setImageResource(R.drawable.k40_tongyong_hdfmmrt);

        // Centered over the cover. setModel shows it for type 18 and sets it INVISIBLE for type
        // 11, and the handler relies on getUgcModel, which returns a non-null model only for type
        // 18.
        playButton = new UIImageView(context);
        playButton.setSize(64, 64);
        playButton.setImageResource(R.drawable.k40_sy_bf_wdj);
        playButton.addRule(13);
        playButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                if (getIndex() == getIndex()) {

                    // startPlayback runs first so that playEngine is the callback's engine and
                    // this card's listener receives its events before any state is checked.
                    startPlayback();
                    ugc = (CommunityUgcModel) getUgcModel();
                    if (playEngine == null)
                        return;
                    // This is the toggle logic for a UGC already tagged "playing": a paused engine
                    // is stopped and the page is told that nothing is current, while a playing
                    // engine gets play() and a refresh. In both cases the handler returns before
                    // the start path below.
                    if (playEngine.getPlayStatus() == PlayStatus.pause) {
                        if ("playing".equals(ugc.getTag())) {

                            playEngine.stop();
                            if (pageCallback != null) {
                                pageCallback.updateUgc(null);
                            }
                            return;
                        }

                    } else if (playEngine.getPlayStatus() == PlayStatus.play) {
                        if ("playing".equals(ugc.getTag())) {

                            playEngine.play();
                            pageCallback.refresh();
                            return;
                        }
                    }


                    // Starting a new item without network only shows a message; no state has been
                    // changed at this point.
                    if (!DeviceInfo.isNetworkAvailable(getHostContext())) {
                        pageCallback.addPath(getHostContext().getString(R.string.ty_noNetError));
                        return;
                    }
                    // The start path runs in this order: the page is told the new UGC, the UGC is
                    // tagged "playing" so a rebinding restores its button, the engine receives the
                    // media, the loading view is hidden, AppConfig.userId is set, the engine's
                    // pause() is called, and the page receives this card through setAdapter.
                    if (pageCallback != null) {
                        pageCallback.updateUgc(ugc);
                    }
                    ugc.setTag("playing");
                    playEngine.setMedia(ugc);
                    pageCallback.hideLoading();
                    AppConfig.userId = "activity_page";
                    playEngine.pause();
                    if (pageCallback != null) {
                        pageCallback.setAdapter(FriendCircleCard.this);
                    }
                }
            }
        });

        coverFrame.addChild(coverView);
        coverFrame.addChild(playButton);
        cardLayout.addChild(coverFrame);

        // A vertical column to the right of the cover frame holding the title, the author and the
        // day row, each added through addWeightedChild with the same arguments.
        UILinearLayout labelLayout = new UILinearLayout(context);
        labelLayout.setSize(-2, -2);

        labelLayout.addRule(15);
        labelLayout.addAnchorRule(1, coverFrame.getViewId());
        labelLayout.setVertical(true);
        labelLayout.setLeftMargin(32);

        titleLabel = new UITextView(context);
        titleLabel.setEllipsize(TextUtils.TruncateAt.END);
        titleLabel.setSize(-2, -2);
        TextStyler.applyStyle(titleLabel, 1);
        titleLabel.setSingleLine();
        titleLabel.setBold();

        titleLabel.setGravity(3);
        titleLabel.setText(ResourceUtil.getString(R.string.activity_create_item_hdmc));

        authorLabel = new UITextView(context);
        authorLabel.setSize(-2, -2);
        authorLabel.setEllipsize(TextUtils.TruncateAt.END);

        authorLabel.setGravity(3);
        TextStyler.applyStyle(authorLabel, 3);
        authorLabel.setText(ResourceUtil.getString(R.string.character_name));

        // Holds the tag icon and the day text. setModel shows both only for type 11 activity
        // entries, where the text comes from the activity's start and end times.
        UILinearLayout dayAtTheStageLayout = new UILinearLayout(context);
        dayAtTheStageLayout.setSize(-2, -2);
        dayAtTheStageLayout.setVertical(false);
        dayAtTheStageLayout.setGravity(3);

        tagIcon = new UIImageView(context);
        tagIcon.setSize(48, 48);
        tagIcon.setImageResource(R.drawable.k40_tongyong_lsbq_dj);
        dayAtTheStageLayout.addChild(tagIcon);

        dayLabel = new UITextView(context);
        dayLabel.setSize(-2, -2);
        TextStyler.applyStyle(dayLabel, 15);
        dayLabel.setText(ResourceUtil.getString(R.string.away_from_number_day));
        dayLabel.setLeftMargin(5);
        dayAtTheStageLayout.addChild(dayLabel);
        labelLayout.addWeightedChild(titleLabel, 1, 0);
        labelLayout.addWeightedChild(authorLabel, 1, 0);
        labelLayout.addWeightedChild(dayAtTheStageLayout, 1, 0);
        cardLayout.addChild(labelLayout);

        UIImageView arrowImage = new UIImageView(context);
        arrowImage.setSize(72, 72);
        arrowImage.addRule(15);
        arrowImage.addRule(11);
        arrowImage.setRightMargin(36);
        arrowImage.setVisibility(View.GONE);
        arrowImage.setImageResource(R.drawable.k40_tongyong_xyjt_wdj);
        cardLayout.addChild(arrowImage);

        // All seven avatar slots are created up front by addVipAvatars. After that, setModel only
        // toggles their visibility and binds data, so no views are created for each binding.
        vipRow = new UILinearLayout(context);
        vipRow.setViewId(2457);
        vipRow.setVisibility(View.GONE);
        vipRow.setSize(-1, 246);
        vipRow.addAnchorRule(3, cardLayout.getViewId());
        addChild(vipRow);
        addVipAvatars();
        // Tapping the VIP row passes this card's UGC to pageCallback.removeUgc. Only a type 18
        // model carries a UGC; other models are ignored.
        vipRow.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                if (!(getModel().getInfo() instanceof FriendCircleParticipateActivityModel)) {
                    return;
                }
                FriendCircleParticipateActivityModel model = (FriendCircleParticipateActivityModel) getModel().getInfo();
                ICommunityUgcModel ugcModel = model.getUgc();
                if (pageCallback != null) {
                    pageCallback.removeUgc(ugcModel);
                }
            }
        });

        // Sits between the VIP row and the action row. setModel first sets it by entry type, and
        // then the VIP section overrides that, so in the end it is visible only when the VIP list
        // is non-empty.
        divider = new DividerView(context);
        divider.setViewId(2321);
        divider.setSize(-1, 3);
        divider.setBgColor(0xffe5e5e5);
        divider.addAnchorRule(3, vipRow.getViewId());
        addChild(divider);

        // Four equal-weight slots separated by thin dividers. The flower slot and the divider
        // before it are hidden, so the visible row is share, comment and gift with two separators.
        actionRow = new UILinearLayout(context);
        actionRow.setSize(-1, 126);
        actionRow.setViewId(265);
        actionRow.addAnchorRule(3, divider.getViewId());
        actionRow.setVertical(false);
        actionRow.setGravity(16);
        addChild(actionRow);

        shareAction = new UILinearLayout(context);
        shareAction.setSize(267, -1);
        shareAction.setVertical(false);
        shareAction.setGravity(17);
        actionRow.addWeightedChild(shareAction, 1, 0);

        DividerView firstDivider = new DividerView(context);
        firstDivider.setSize(3, 48);
        firstDivider.setBgColor(0xccdddddd);
        actionRow.addWeightedChild(firstDivider, 0, 16);

        commentAction = new UILinearLayout(context);
        commentAction.setSize(267, -1);
        commentAction.setGravity(17);
        commentAction.setVertical(false);
        actionRow.addWeightedChild(commentAction, 1, 0);

        DividerView secondDivider = new DividerView(context);
        secondDivider.setSize(3, 48);
        secondDivider.setBgColor(0xccdddddd);
        actionRow.addWeightedChild(secondDivider, 0, 16);
        secondDivider.setVisibility(View.GONE);

        flowerColumn = new UIRelativeLayout(context);
        flowerColumn.setSize(267, -1);
        flowerColumn.setGravity(17);

        flowerAction = new UILinearLayout(context);
        flowerAction.setSize(267, -1);
        flowerAction.setVertical(false);
        flowerAction.setGravity(17);
        flowerColumn.addChild(flowerAction);

        // Overlays the flower slot. The flower callback makes it visible for the add-one animation
        // and hides it again after one second.
        addOneLabel = new UITextView(context);
        addOneLabel.setSize(-2, -2);
        addOneLabel.setEllipsize(TextUtils.TruncateAt.END);
        addOneLabel.setText(ResourceUtil.getString(R.string.add_one));
        addOneLabel.setTextSize(48);
        addOneLabel.setTextColor(0xFFFF3333);
        addOneLabel.setVisibility(View.GONE);
        addOneLabel.setGravity(17);
        addOneLabel.addRule(13);
        flowerColumn.addChild(addOneLabel);
        flowerColumn.setVisibility(View.GONE);
        actionRow.addWeightedChild(flowerColumn, 1, 0);

        DividerView thirdDivider = new DividerView(context);
        thirdDivider.setSize(3, 48);
        thirdDivider.setBgColor(0xccdddddd);
        actionRow.addWeightedChild(thirdDivider, 0, 16);

        giftAction = new UILinearLayout(context);
        giftAction.setSize(267, -1);
        giftAction.setVertical(false);
        giftAction.setGravity(17);
        actionRow.addWeightedChild(giftAction, 1, 0);

        UIImageView sharePic = new UIImageView(context);
        sharePic.setSize(40, 40);
        sharePic.setImageResource(R.drawable.share_icon_selector);
        shareAction.addChild(sharePic);

        shareLabel = new UITextView(context);
        shareLabel.setSize(-2, -2);
        TextStyler.applyStyle(shareLabel, 39);
        shareLabel.setText(ResourceUtil.getString(R.string.upload_word_share));
        shareLabel.setLeftMargin(18);
        shareLabel.addRule(13);
        shareLabel.setBottomMargin(2);
        shareAction.addChild(shareLabel);

        UIImageView sayPic = new UIImageView(context);
        sayPic.setSize(40, 40);
        sayPic.setImageResource(R.drawable.say_icon_selector);
        commentAction.addChild(sayPic);

        commentCountLabel = new UITextView(context);
        commentCountLabel.setSize(-2, -2);
        commentCountLabel.setText(ResourceUtil.getString(R.string.ugc_bottom_pl));
        TextStyler.applyStyle(commentCountLabel, 39);
        commentCountLabel.setLeftMargin(18);
        commentCountLabel.addRule(13);
        commentCountLabel.setBottomMargin(4);
        commentAction.addChild(commentCountLabel);

        UIImageView flowerPic = new UIImageView(context);
        flowerPic.setSize(40, 40);
        flowerPic.addRule(13);
        flowerPic.setImageResource(R.drawable.flower_icon_selector);
        flowerAction.addChild(flowerPic);

        flowerCountLabel = new UITextView(context);
        flowerCountLabel.setSize(-2, -2);
        flowerCountLabel.setText(ResourceUtil.getString(R.string.ugc_bottom_sh));
        TextStyler.applyStyle(flowerCountLabel, 39);
        flowerCountLabel.setLeftMargin(18);
        flowerCountLabel.addRule(13);
        flowerCountLabel.setBottomMargin(2);
        flowerAction.addChild(flowerCountLabel);

        UIImageView giftPic = new UIImageView(context);
        giftPic.setSize(40, 40);
        giftPic.addRule(13);
        giftPic.setImageResource(R.drawable.gift_icon_selector);
        giftAction.addChild(giftPic);

        giftLabel = new UITextView(context);
        giftLabel.setSize(-2, -2);
        giftLabel.setText(ResourceUtil.getString(R.string.friend_circle_send_gift));
        TextStyler.applyStyle(giftLabel, 39);
        giftLabel.setLeftMargin(18);
        giftLabel.addRule(13);
        giftLabel.setBottomMargin(2);
        giftAction.addChild(giftLabel);

        // Sharing starts with the cover image load, and the dialog appears only if that load
        // completes.
        shareAction.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                shareUgcWithImage();
            }
        });

        // Sets the activity's itemClicked flag, wraps this entry's UGC in a one-element list and
        // opens the comment page. When the ugc field is tagged "playing", the range-3 variant also
        // receives the engine's duration, or 0 when there is no engine. The 10000 and 0 arguments
        // are the same in both calls.
        commentAction.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                ((FriendsCircleActivity) context).itemClicked = true;

                FriendCircleParticipateActivityModel model = (FriendCircleParticipateActivityModel) getModel().getInfo();
                ICommunityUgcModel ugcModel = model.getUgc();

                ArrayList<ICommunityUgcModel> list = new ArrayList<ICommunityUgcModel>(1);
                list.add(0, ugcModel);

                if ("playing".equals(ugc.getTag())) {
                    final ActivityPageSwitcher pageSwitcher = new ActivityPageSwitcher((FriendsCircleActivity) context);
                    pageSwitcher.showPageListRange3(list, 10000, 0, playEngine == null ? 0 : playEngine.getDuration());
                    return;
                }

                final ActivityPageSwitcher pageSwitcher = new ActivityPageSwitcher((FriendsCircleActivity) context);
                pageSwitcher.showPageListRange(list, 10000, 0);

            }
        });

        flowerAction.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                FriendCircleParticipateActivityModel model = (FriendCircleParticipateActivityModel) getModel().getInfo();
                ICommunityUgcModel ugcModel = model.getUgc();

                // flowerCount is seeded from the model on the first tap after a binding. For
                // example, a UGC with 12 flowers sets it to 12, and a successful request then
                // shows 13. Rapid taps still run this seeding but skip the request.
                if (flowerCount == 0) {
                    flowerCount = ugcModel.getFlowerNumber();
                }

                String action = "load";
                int type = 1;
                int num = 1;
                if (!AppHelper.isRapidClick()) {
                    // flowerRequester is recreated if it is missing. Then one flower (type 1, num
                    // 1, action "load") is requested, and flowerCallback handles the reply.
                    if (flowerRequester == null) {
                        flowerRequester = new GiftBusinessHelper(context);
                    }
                    flowerRequester.requestGifts(ugcModel.getId(), type, num, action, flowerCallback);

                }
            }
        });


        giftAction.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {

                FriendCircleParticipateActivityModel model = (FriendCircleParticipateActivityModel) getModel().getInfo();
                ICommunityUgcModel ugcModel = model.getUgc();


                // Gift sending is left to the page: the UGC is handed to pageCallback.addUgc when
                // a callback is set.
                if (pageCallback != null) {
                    pageCallback.addUgc(ugcModel);
                }
            }
        });
        // A 32-high grey spacer under the action row that separates this card from the next.
        DividerView dv4 = new DividerView(context);
        dv4.setSize(-1, 32);
        dv4.setViewId(64);
        dv4.setBgColor(0xfff4f3f3);
        dv4.addAnchorRule(3, actionRow.getViewId());
        addChild(dv4);
    }

    /**
     * Fills all seven vipAvatars slots and adds them to vipRow in order; this count has to match
     * the array length and the cap of 7 used in setModel.
     */
    private void addVipAvatars() {
        for (int i = 0; i < 7; i++) {
            VipAvatarItem item = new VipAvatarItem(getHostContext());
            vipAvatars[i] = item;
            vipRow.addChild(item);
        }
    }


    private AvatarImageView avatarView;
    private UITextView nicknameLabel;
    private UITextView timeLabel;
    private UITextView contentLabel;
    private RemoteImageView coverView;
    private UITextView titleLabel;
    private UITextView authorLabel;
    private UITextView dayLabel;
    UIImageView tagIcon;
    private RemoteImageView pendantView;
    private RemoteImageView badgeView;

    /**
     * Builder left at its defaults; shareUgcWithImage builds options from it on each share.
     */
    DisplayImageOptions.Builder displayOptions = new DisplayImageOptions.Builder();

    public void setPageCallback(IShowAnyOnMainCirclePage pageCallback) {
        this.pageCallback = pageCallback;
    }

    /**
     * Reset to 0 by every setModel and loaded by the first flower tap, so 0 here means the count
     * has not been seeded yet.
     */
    int flowerCount = 0;
    /**
     * Fixed pool of seven VIP avatar views, filled once by addVipAvatars and rebound by setModel.
     */
    VipAvatarItem[] vipAvatars = new VipAvatarItem[7];
    /**
     * Created in the constructor, and recreated by the flower handler if it is null.
     */
    private GiftBusinessHelper flowerRequester;

    /**
     * Reads the title, share link, image and author name from the ugc field, then loads the cover
     * at 150 by 150 with CROP scaling into a NonViewAware target, which needs no view. Only
     * onLoadingComplete continues to shareUgc, so a failed or cancelled load ends the share
     * without a message. The final null means no progress listener is attached.
     */
    private void shareUgcWithImage() {
        final String title = ugc.getName();
        final String titleUrl = ugc.getShareUrl();
        final String imageUrl = ugc.getImage();
        final String text = ugc.getUser().getName();
        int imageWidth = 150;
        int imageHeight = 150;
        final NonViewAware imageRequest = new NonViewAware(imageUrl, new ImageSize(imageWidth, imageHeight), ViewScaleType.CROP);
        ImageLoader.getInstance().displayImage(imageUrl, imageRequest, displayOptions.build(), new ImageSize(imageWidth, imageHeight), new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap shareBitmap) {
                // 发送图片和文字
                FriendCircleCard.this.shareBitmap = shareBitmap;
                // Runs after the loaded bitmap has been stored in the shareBitmap field, which the
                // callback parameter shadows, so the dialog receives this cover.
                shareUgc(title, titleUrl, imageUrl, text, ugc);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        }, null);


    }

    /**
     * On success the callback increments the local count instead of reloading it, so the label
     * shows the seeded value plus one for each success; for example, 999 becomes 1000 and is shown
     * through AppHelper.formatCount. Both success and failure show the returned message as a
     * toast.
     */
    GiftBusinessHelper.GiftCallback flowerCallback = new GiftBusinessHelper.GiftCallback() {
        @Override
        public void onLoading2() {
        }

        @Override
        public void onSuccess(String msg) {


            flowerCount++;
            if (flowerCountLabel != null) {
                flowerCountLabel.setText(AppHelper.formatCount(flowerCount));
            }
            Toasts.showDefaultToast(context, msg + "");
            // The add-one label is shown and animated, then hidden by a task posted 1000 ms later
            // on the main thread, whenever the animation itself ends.
            Animation addAnim = AnimationUtils.loadAnimation(context, R.anim.add_one_anim);
            addOneLabel.setVisibility(View.VISIBLE);
            addOneLabel.startAnimation(addAnim);
            MainThreadDispatcher.postTaskDelayed(new Runnable() {
                @Override
                public void run() {
                    addOneLabel.setVisibility(View.GONE);
                }
            }, 1000L);


        }

        @Override
        public void onFailure(String msg) {
            Toasts.showDefaultToast(context, msg + "");
        }
    };

    /**
     * Rebinds a card that may be reused. The superclass stores the model first because getModel()
     * is read below, and flowerCount is cleared so the next flower tap reseeds it. Only types 18
     * and 11 fill the header and card; for any other type only the VIP section runs, and the other
     * views keep the previous binding.
     */
    @Override
    public void setModel(FriendCircleModel model) {
        super.setModel(model);
        flowerCount = 0;
        if (model.getType() == 18) {

            cardLayout.setBgColor(0xfff4f4f4);
            actionRow.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            // The ugc field is set here so that the play, share and comment handlers act on this
            // entry.
            ugc = (CommunityUgcModel) ((FriendCircleParticipateActivityModel) getModel().getInfo()).getUgc();
            Logger.debug("model_tag_ucai " + ugc.getTag() + "|" + getIndex() + "|" + (playEngine == null ? "playEngine is null" : playEngine.getPlayStatus()), new Object[0]);
            ICommunityUgcModel ugcModel = ((FriendCircleParticipateActivityModel) model.getInfo()).getUgc();
            final ICommunityUserModel user = model.getUser();
            // Without a badge the nickname gets style 22. With one, its size becomes 48 and it
            // takes the user's nickname color, parsed by Color.parseColor, when that color is
            // non-empty.
            if (TextUtils.isEmpty(user.getBadgeUrl())) {
                TextStyler.applyStyle(nicknameLabel, 22);
                badgeView.setShown(false);
                nicknameLabel.setLeftMargin(32);
            } else {
                badgeView.loadImage(user.getBadgeUrl(), 0);
                badgeView.setShown(true);
                nicknameLabel.setTextSize(48);
                if (!TextUtils.isEmpty(user.getNickNameColor())) {
                    nicknameLabel.setTextColor(Color.parseColor(user.getNickNameColor()));
                } else {
                    TextStyler.applyStyle(nicknameLabel, 22);

                }
                nicknameLabel.setLeftMargin(0);
            }
            avatarView.loadImage(user.getImage(), R.drawable.k40_tongyong_yhmrtx);
            // A pendant shrinks the avatar from 144 to 100 so the centered 144 pendant surrounds
            // it. Without a pendant the avatar returns to 144, which matters when a reused card
            // showed a pendant before.
            if (!TextUtils.isEmpty(user.getHeadPendantUrl())) {
                pendantView.setShown(true);
                pendantView.loadImage(user.getHeadPendantUrl(), 0);
                avatarView.setSize(100, 100);
            } else {
                avatarView.setSize(144, 144);

                pendantView.setShown(false);
            }
            // When the user is logged in, a name stored in AppHelper.cache for this user id
            // overrides the user's name; a null or empty cached value falls back to
            // user.getName().
            if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn() && AppHelper.cache.containsKey(user.getId())) {

                String nickname = (String) AppHelper.cache.get(user.getId());
                if (nickname == null || "".equals(nickname)) {
                    nickname = user.getName();
                }
                nicknameLabel.setText(nickname);
            } else {
                nicknameLabel.setText(user.getName());
            }
            contentLabel.setText(model.getText());
            // Type 18 formats the time with formatDateTime, while type 11 below uses
            // formatTimeAgo.
            timeLabel.setText(AppHelper.formatDateTime(model.getTime()));
            coverView.loadImage(ugcModel.getImage(), R.drawable.k40_tongyong_hdfmmrt);
            titleLabel.setText(ugcModel.getName());
            authorLabel.setText(ugcModel.getUser().getName());
            // For UGC entries the day row is hidden and the play button is shown; type 11 reverses
            // both.
            dayLabel.setVisibility(View.GONE);
            tagIcon.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            avatarView.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase v) {
                    pageSwitcher.showPageWithThreeStrings(user.getId(), user.getName(), "ta_pt", "feeds_page");
                }
            });

            // A zero count shows the placeholder label instead of 0, and a nonzero count goes
            // through AppHelper.formatCount.
            if (ugc.getCommentNumber() != 0) {
                commentCountLabel.setText(AppHelper.formatCount(ugc.getCommentNumber()));
            } else {
                commentCountLabel.setText(ResourceUtil.getString(R.string.ugc_bottom_pl));
            }

            if (ugc.getFlowerNumber() != 0) {
                flowerCountLabel.setText(AppHelper.formatCount(ugc.getFlowerNumber()));
            } else {
                flowerCountLabel.setText(ResourceUtil.getString(R.string.ugc_bottom_sh));
            }
            // The button is reset first because the card may be reused. Only a UGC tagged
            // "playing" gets the playing icon and a startPlayback call, which attaches the engine
            // listener to this card again.
            updatePlayButton(false);
            if ("playing".equals(ugc.getTag())) {
                updatePlayButton(true);
                startPlayback();
            }
        } else if (model.getType() == 11) {
            cardLayout.setBgColor(0xffffffff);
            actionRow.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            CommunityActivityModel ugcModel = (CommunityActivityModel) model.getInfo();
            final ICommunityUserModel user = model.getUser();
            if (TextUtils.isEmpty(user.getBadgeUrl())) {
                TextStyler.applyStyle(nicknameLabel, 22);
                badgeView.setShown(false);
                nicknameLabel.setLeftMargin(32);
            } else {
                badgeView.loadImage(user.getBadgeUrl(), 0);
                badgeView.setShown(true);
                if (!TextUtils.isEmpty(user.getNickNameColor())) {
                    nicknameLabel.setTextSize(48);
                    nicknameLabel.setTextColor(Color.parseColor(user.getNickNameColor()));

                } else {
                    TextStyler.applyStyle(nicknameLabel, 22);

                }
                nicknameLabel.setLeftMargin(0);
            }
            avatarView.loadImage(user.getImage(), R.drawable.k40_tongyong_yhmrtx);

            if (!TextUtils.isEmpty(user.getHeadPendantUrl())) {
                pendantView.setShown(true);
                pendantView.loadImage(user.getHeadPendantUrl(), 0);
                avatarView.setSize(100, 100);
            } else {
                pendantView.setShown(false);
                avatarView.setSize(144, 144);
            }
            if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn() && AppHelper.cache.containsKey(user.getId())) {

                String nickname = (String) AppHelper.cache.get(user.getId());
                if (nickname == null || "".equals(nickname)) {
                    nickname = user.getName();
                }
                nicknameLabel.setText(nickname);
            } else {
                nicknameLabel.setText(user.getName());
            }
            // replaceFirst treats the launch string as a regular expression and swaps its first
            // match for the create string; the rest of the text is left unchanged.
            contentLabel.setText(model.getText().replaceFirst(ResourceUtil.getString(R.string.launch), ResourceUtil.getString(R.string.create_ty)));
            timeLabel.setText(AppHelper.formatTimeAgo(model.getTime()));
            coverView.loadImage(ugcModel.getImage(), R.drawable.k40_tongyong_hdfmmrt);
            titleLabel.setText(ugcModel.getName());
            authorLabel.setText(ugcModel.getUser().getName());
            avatarView.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase v) {
                    pageSwitcher.showPageWithThreeStrings(user.getId(), user.getName(), "ta_pt", "feeds_page");
                }
            });

            // The activity state compares the start time with today, and the day text is then
            // built from today, the end time, the start time and that state.
            String activityState = AppHelper.getStartOrEnd(ugcModel.getStartTime(), AppHelper.getCurrentDate());
            String day = AppHelper.getStatusText(AppHelper.getCurrentDate(), ugcModel.getEndTime(), ugcModel.getStartTime(), activityState);
            dayLabel.setText(day);
            dayLabel.setVisibility(View.VISIBLE);
            tagIcon.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the button's place in the cover frame.
            playButton.setVisibility(View.INVISIBLE);
        }

        // A null or empty VIP list hides the row and the divider. Otherwise at most seven avatars
        // are shown: 9 VIPs bind slots 0 to 6, and 3 VIPs bind slots 0 to 2 and hide slots 3 to 6.
        // Each shown slot receives its model and its index.
        if (model.getVipLists() == null || model.getVipLists().size() == 0) {

            vipRow.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);

        } else {
            vipRow.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);

            int vipCount = model.getVipLists().size();

            if (vipCount > 7) {
                vipCount = 7;
            }
            for (int i = 0; i < 7; i++) {
                if (i >= vipCount) {
                    vipAvatars[i].setVisibility(View.GONE);
                } else {
                    IFriendCircleVipModel vipModel = (IFriendCircleVipModel) model.getVipLists().get(i);
                    vipAvatars[i].setVisibility(View.VISIBLE);
                    vipAvatars[i].bind(vipModel, i);
                }
            }
        }


    }


    /**
     * Returns the UGC only for type 18 entries; any other type gives null.
     */
    private CommunityUgcModel getUgcModel() {
        if (getModel().getType() == 18) {
            return (CommunityUgcModel) ((FriendCircleParticipateActivityModel) getModel().getInfo()).getUgc();
        }
        return null;
    }

    /**
     * true shows the playing icon and false restores the default icon set in buildLayout;
     * setModel, the engine listener and the error callback all call it.
     */
    public void updatePlayButton(boolean isPlaying) {
        if (isPlaying) {
            playButton.setImageResource(R.drawable.k40_gyq_zt);
        } else {
            playButton.setImageResource(R.drawable.k40_sy_bf_wdj);
        }
    }

    /**
     * Requires pageCallback to be set, since it is used here without a check. Each call fetches
     * the engine and gives it a new listener instance with its own hideRequested flag, and that
     * listener sends engine events to this card's button and to pageCallback.
     */
    public void startPlayback() {
        playEngine = pageCallback.getPlayEngine();
        playEngine.setListener(new IUgcPlayEngineListener() {
            //关闭底部面板只想线程一次
            boolean hideRequested = false;

            //播放状态被改变
            @Override
            public void onStart() {
                // Maps the engine status to the button: only play shows the playing icon, while
                // prepare, stop and pause reset it. hideControls runs once per play run, and stop
                // clears the flag so the next run hides the controls again.
                if (playEngine == null)
                    return;
                Logger.info("ucai_onplaystatuschanged", getIndex() + "|" + playEngine.getPlayStatus());
                if (playEngine.getPlayStatus() == PlayStatus.prepare) {
                    updatePlayButton(false);
                } else if (playEngine.getPlayStatus() == PlayStatus.stop) {
                    updatePlayButton(false);
                    hideRequested = false;
                } else if (playEngine.getPlayStatus() == PlayStatus.pause) {

                    updatePlayButton(false);
                } else if (playEngine.getPlayStatus() == PlayStatus.play) {
                    Logger.verbose("onPlayStatusChanged==", "[play]");

                    updatePlayButton(true);
                    if (!hideRequested) {
                        //关闭底部弹出面板
                        playEngine.hideControls();
                        hideRequested = true;
                    }
                }
            }

            @Override
            public void onPageSelected(int arg0) {

                // Passes its integer argument unchanged to pageCallback.removeItemAt.
                Logger.info("ucai_onbufferporgress", getIndex() + "|" + arg0);
                if (pageCallback != null) {
                    pageCallback.removeItemAt(arg0);
                }
            }


            @Override
            public void onViewClick(View v) {

            }

            @Override
            public void onViewLayout(View button, int l, int t, int h, int v) {

            }

            //出错提示
            @Override
            public void onTitleChanged(String arg0) {
                // Resets the button and calls removePath with an empty string when a callback is
                // set.
                Logger.info("ucai_playerror", "ucai_playerror");

                updatePlayButton(false);
                if (pageCallback != null) {
                    pageCallback.removePath("");
                }
            }

            @Override
            public void onTagsLoaded(ArrayList<String> arg0) {

            }

            //进度被改变
            @Override
            public void onPause() {
                if (playEngine == null)
                    return;
                // Passes the engine's duration and position to pageCallback.moveItem, with the
                // duration first.
                Logger.info("ucai_onplaypositionchanged", getIndex() + "|" + playEngine.getDuration() + "************" + playEngine.getPosition());
                if (pageCallback != null) {
                    pageCallback.moveItem(playEngine.getDuration(), playEngine.getPosition());
                }
            }

            @Override
            public void onViewAttached(View v) {

            }

            @Override
            public void onStop() {
                if (playEngine == null)
                    return;
                // Only logs the current position.
                Logger.info("ucai_ondurationchanged", getIndex() + "|" + playEngine.getPosition());
            }

            @Override
            public void onComplete() {
                // Relies on pageCallback being set, which startPlayback already requires.
                Logger.info("ucai_onplaycomplete", getIndex() + "|");
                pageCallback.onPause();
            }

            @Override
            public void onBack() {

            }

            @Override
            public void onRefresh() {

            }

            // Returns null, so this card supplies no video container to the engine.
            @Override
            public BaseVideoView getUiContainer() {

                return null;
            }
        });
    }

}
