/*
 * Renders one entry of a friend-circle feed as a list row and handles its playback, sharing,
 * comment, flower and gift actions. The constructor builds the whole child view tree once, and
 * setModel then binds a FriendCircleModel into it: the user header, time, type label, the work's
 * cover and counts, the VIP avatar strip and the sound tip. Playback runs through the
 * IShowAnyOnMainCirclePage listener, which supplies a shared IUgcPlayEngine, and a work's
 * "playing" tag marks the one this row is playing. Sharing first loads the cover bitmap with
 * ImageLoader and then opens a share dialog whose callbacks report back through the same listener.
 * setListener must be called before setModel binds a tagged work and before any cover click,
 * because startPlayer uses the listener without a null check.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.ralnenix.karaoke.config.BuildInfo;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ShareActions;
import com.ralnenix.karaoke.dialog.ShareDialog;
import com.ralnenix.karaoke.impls.model.CommunityUgcModel;
import com.ralnenix.karaoke.impls.model.FriendCicrcleUgcInfoModel;
import com.ralnenix.karaoke.impls.model.FriendCircleForwardInfoModel;
import com.ralnenix.karaoke.impls.model.FriendCircleModel;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.BaseVideoView;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.json.IJson;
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
import com.ralnenix.karaoke.phone.me.chat.ToViewParams;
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
 * The row is reused for different entries, so every click handler reads the current entry again
 * through getModel and acts on whatever setModel bound last, not on the entry the row first
 * showed.
 */
public class FriendCircleItemView extends BaseListItemView<FriendCircleModel> {

    private AvatarImageView avatarView;
    private RemoteImageView headPendantView;
    private UITextView nickNameView;
    private RemoteImageView badgeView;
    private UITextView typeTextView;
    private UITextView timeTextView;
    private UITextView contentTextView;
    private RemoteImageView coverImageView;
    private UITextView songNameView;
    private UITextView eponymView;
    private UITextView soundTipsView;
    private UIImageView playButtonView;
    /**
     * The work of the current entry, taken from a forward info for type 7 or a UGC info otherwise.
     * setModel caches it and the cover click refreshes it; shareWithImage and the comment click
     * read it, so both need setModel to have run first.
     */
    CommunityUgcModel ugcModel;
    UILinearLayout vipLayout;//大咖集合
    UILinearLayout giftLayout;
    UITextView sendGiftView;
    UIRelativeLayout flowerLayout;
    UITextView addOneView;
    DividerView vipDivider;//大咖分割线
    UILinearLayout shareLayout;
    UILinearLayout commentLayout;
    UILinearLayout praiseLayout;
    UITextView shareTextView;
    UITextView commentTextView;
    UITextView praiseTextView;
    /**
     * Comes from the listener in startPlayer and stays null until a cover click or the binding of
     * a tagged work, which is why the player callbacks and the comment click check it for null.
     */
    IUgcPlayEngine playEngine;
    /**
     * Cover bitmap set by the image-load callback in shareWithImage just before showShareDialog
     * runs, so the dialog gets the image for this share request.
     */
    Bitmap shareBitmap;
    IShowAnyOnMainCirclePage listener;
    /**
     * Options builder shared by every share image request; build() is called on each request.
     */
    DisplayImageOptions.Builder displayOptions = new DisplayImageOptions.Builder();
    /**
     * Flower count shown after a successful send. Zero means not yet seeded: setModel resets it,
     * and the flower click seeds it from the work's flower number before its first request.
     */
    int addCount = 0;

    /**
     * Seven fixed avatar slots, filled in order by initVipViews. setModel binds at most this many
     * VIP entries and hides the rest.
     */
    VipAvatarItem[] vipViews = new VipAvatarItem[7];

    private Context context;
    /**
     * Sends flowers for the flower button; the click handler re-creates it if it is null.
     */
    private GiftBusinessHelper flowerRequest;

    /**
     * The context field is assigned before initViews because initViews and its click handlers use
     * that field when creating child views.
     */
    public FriendCircleItemView(Context context) {
        super(context);
        this.context = context;
        addCount = 0;
        flowerRequest = new GiftBusinessHelper(context);
        initViews();
    }

    /**
     * Turns a platform into its localized display name and passes it to requestData with the
     * shared URL. Wechat and WechatMoments map to the same name, and any platform not listed
     * returns without a request, as does a null platform.
     */
    private void sharePlatform(Platform platform, String url) {
        if (platform != null) {
            String platName = "";
            if (QQ.NAME.equals(platform.getName())) {//QQ好友
                platName = ResourceUtil.getString(R.string.share_qq);
            } else if (QZone.NAME.equals(platform.getName())) {//qq空间
                platName = ResourceUtil.getString(R.string.share_qzone);
            } else if (SinaWeibo.NAME.equals(platform.getName())) {//微博
                platName = ResourceUtil.getString(R.string.share_sina);
            } else if (ShortMessage.NAME.equals(platform.getName())) {//短信
                platName = ResourceUtil.getString(R.string.share_shortmessage);
            } else if (Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName())) {//微信
                platName = ResourceUtil.getString(R.string.share_weixin);
            } else {
                return;
            }
            requestData(platName, url);
        }

    }

    /**
     * Builds one PlatformActionListener that both the dialog and the SMS path use, picks the
     * platform list for the build, sets the music URL, and then opens the dialog. The context is
     * cast to FriendsCircleActivity, so this row has to live inside that activity.
     */
    private void showShareDialog(final String title, final String titleUrl, final String imageUrl, final String text, final CommunityUgcModel model) {
        final ActivityPageSwitcher activityPageSwitcher = new ActivityPageSwitcher((FriendsCircleActivity) context);
        final PlatformActionListener paListener = new PlatformActionListener() {
            @Override
            public void onError(final Platform platform, int action, Throwable throwable) {
                // The progress dialog is dismissed first for any error, whatever the action code.
                ShareHelper.dismissDialog();
                // For action 9 the failure text is posted to the main thread, and QZone gets its
                // own message. For action 1 addPath is called straight from this callback.
                if (action == 9) {
                    MainThreadDispatcher.postTask(new Runnable() {
                        @Override
                        public void run() {
                            if (platform != null && platform instanceof QZone) {
                                listener.addPath(ResourceUtil.getString(R.string.ssdk_Qqone_failed));
                            } else {
                                listener.addPath(ResourceUtil.getString(R.string.ssdk_oks_share_failed));
                            }
                        }
                    });

                } else if (action == 1) {

                    listener.addPath(ResourceUtil.getString(R.string.authorizefail));

                }
            }

            @Override
            public void onComplete(final Platform platform, int action, HashMap<String, Object> result) {
                // An action 9 completion shows the completed message for every platform except
                // ShortMessage.
                if (action == 9) {
                    if (!ShortMessage.NAME.equals(platform.getName())) {
                        listener.addPath(ResourceUtil.getString(R.string.share_completed));
                    }
                }
                // Action 1 on SinaWeibo opens the edit screen. Every other completion dismisses
                // the dialog and posts sharePlatform, so a QQ share that completes with action 9
                // shows the completed message and also submits the share_qq name with the URL
                // through requestData.
                if (action == 1 && SinaWeibo.NAME.equals(platform.getName())) {

                    // These extras match the ones shareToWeibo builds below, so any change must be
                    // made in both places.
                    Intent intent = new Intent(context, InviteWeiboEditActivity.class);
                    intent.putExtra("titleurl", titleUrl);
                    intent.putExtra("Imgurl", imageUrl);
                    intent.putExtra("title", title);
                    intent.putExtra("text", text);
                    intent.putExtra("type", 3);
                    intent.putExtra("platname", SinaWeibo.NAME);
                    ((FriendsCircleActivity) context).startActivityForResult(
                            intent, 581);
                } else {
                    ShareHelper.dismissDialog();
                    MainThreadDispatcher.postTask(new Runnable() {
                        @Override
                        public void run() {
                            sharePlatform(platform, titleUrl);
                        }
                    });
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                // Cancellation always dismisses the dialog; only actions 9 and 1 get a message.
                ShareHelper.dismissDialog();
                if (action == 9) {
                    listener.addPath(ResourceUtil.getString(R.string.ssdk_oks_share_canceled));
                } else if (action == 1) {
                    listener.addPath(ResourceUtil.getString(R.string.authorizeCancle));
                }
            }
        };
        // The extra entry appears only when both the channel code and the app id match; any other
        // build gets the seven-entry list.
        boolean showTwitter = (BuildInfo.channelCode.equals("TLKG60") && BuildInfo.appId.equals("139"));
        ShareDialog.SharePlatform[] mytt = null;
        if (showTwitter) {
            // With eight slots, s - 3, s - 2 and s - 1 are indices 5, 6 and 7, so the first five
            // entries stay the same and twitter comes last. In the seven-slot branch, s - 2 and s
            // - 1 are indices 5 and 6.
            int s = 8;
            mytt = new ShareDialog.SharePlatform[s];
            mytt[0] = ShareDialog.SharePlatform.天籁K歌;
            mytt[1] = ShareDialog.SharePlatform.天籁歌友;
            mytt[2] = ShareDialog.SharePlatform.微信好友;
            mytt[3] = ShareDialog.SharePlatform.微信朋友圈;
            mytt[4] = ShareDialog.SharePlatform.qq;
            mytt[s - 3] = ShareDialog.SharePlatform.QQ空间;
            mytt[s - 2] = ShareDialog.SharePlatform.新浪微博;
            mytt[s - 1] = ShareDialog.SharePlatform.twitter;
        } else {
            int s = 7;
            mytt = new ShareDialog.SharePlatform[s];
            mytt[0] = ShareDialog.SharePlatform.天籁K歌;
            mytt[1] = ShareDialog.SharePlatform.天籁歌友;
            mytt[2] = ShareDialog.SharePlatform.微信好友;
            mytt[3] = ShareDialog.SharePlatform.微信朋友圈;
            mytt[4] = ShareDialog.SharePlatform.qq;
            mytt[s - 2] = ShareDialog.SharePlatform.QQ空间;
            mytt[s - 1] = ShareDialog.SharePlatform.新浪微博;
        }

        // The work's play URL is handed to ShareHelper before the dialog opens.
        ShareHelper.setMusicUrl(model.getPlayUrl());
        // shareBitmap is always loaded by this point, because shareWithImage calls this method
        // only from its load-complete callback.
        ShareHelper.showShareDialog(context, mytt, true, title,
                titleUrl, shareBitmap,
                imageUrl, text, new ShareActions() {
                    @Override
                    public void shareFriendsCircle() {
                        // A logged-in user goes to the UGC page with their own id and account
                        // name. Otherwise showSuccessPage is shown and nothing is shared.
                        if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                            int uid = KaraokeFactory.getInstance().getLoginFactory()
                                    .getLoginManager().getUserId();
                            String username = KaraokeFactory
                                    .getInstance().getLoginFactory().getLoginManager()
                                    .getAccount().getUser().getName();
                            activityPageSwitcher
                                    .showUgcPage(uid, "ugc",
                                            username, model);
                        } else {
                            activityPageSwitcher.showSuccessPage();
                        }
                    }

                    @Override
                    public void shareToWeibo(String title, String titleUrl,
                                  String imagePath, String text,
                                  PlatformActionListener platformActionListener) {
                        // If Weibo is already authorized, the edit screen opens straight away.
                        // Otherwise authorization starts with the listener the dialog supplies.
                        if (ShareHelper.isAuthorized(SinaWeibo.NAME)) {
                            Intent intent = new Intent(context, InviteWeiboEditActivity.class);
                            intent.putExtra("titleurl", titleUrl);
                            intent.putExtra("Imgurl", imageUrl);
                            intent.putExtra("title", title);
                            intent.putExtra("text", text);
                            intent.putExtra("type", 3);
                            intent.putExtra("platname", SinaWeibo.NAME);
                            ((FriendsCircleActivity) context).startActivityForResult(
                                    intent, 581);
                        } else {
                            if (ShareHelper.isAuthorized(SinaWeibo.NAME)) {
                                ShareHelper.removeAuthorization(SinaWeibo.NAME);
                            }
                            ShareHelper.authorizePlatform(SinaWeibo.NAME, platformActionListener);
                        }
                    }

                    @Override
                    public void showNotInstalled() {
                        // Shows the weixinTip text through the listener when the dialog reports
                        // that an app is not installed.
                        listener.addPath(ResourceUtil.getString(R.string.weixinTip));
                    }

                    @Override
                    public void shareKaraoke() {
                        // Forwarding needs a login. The intent carries the work id, the work
                        // owner's id and name, and the current user's id.
                        boolean isLogin = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin();// 判断是否登陆
                        if (!isLogin) {
                            activityPageSwitcher.showSuccessPage();
                            return;
                        }
                        Intent intent = new Intent(context, UgcForwardToMyPageActivity.class);// 新建Intent对象
                        intent.putExtra("id", model.getId());
                        int uid = KaraokeFactory.getInstance().getLoginFactory()
                                .getLoginManager().getUserId();
                        int wuid = model.getUser().getId();
                        String wusername = model.getUser().getName();
                        intent.putExtra("wUserid", wuid);
                        intent.putExtra("userid", uid);
                        intent.putExtra("wUsername", wusername);
                        ((FriendsCircleActivity) context).startActivityForResult(intent, 579);
                    }

                    @Override
                    public void shareToContacts(String smsTitle, String imagePath, PlatformActionListener platformActionListener) {
                        // The SMS body joins smsTitle, the owner name and the share URL with
                        // single spaces, so "Listen", "Lee" and u give "Listen Lee u". It goes
                        // through paListener, so on completion onComplete skips the completed
                        // message for ShortMessage but still submits share_shortmessage with the
                        // URL.
                        Platform.ShareParams shareParams = new Platform.ShareParams();
                        shareParams.setText(smsTitle + " " + text + " " + titleUrl);
                        ShareHelper.shareBySms(shareParams, paListener);
                    }
                }, paListener, ShareHelper.ShareScene.FriendsCircle);
    }

    /**
     * Builds the row top to bottom: the header block, content text, the cover and song block, the
     * VIP strip, the action bar and a bottom spacer. Each block is anchored below the one before
     * it by view id, so these ids must stay distinct within the row.
     */
    private void initViews() {
        this.setLayoutSize(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundColor(Color.WHITE);

        UIRelativeLayout mainContainer = new UIRelativeLayout(getViewContext());
        // 144 is the default avatar size. setModel switches between 100 and 144 depending on
        // whether a head pendant is shown.
        int avatarSize = 72 * 2;
        int topMarginTitle1 = 40;
        int leftMargin = 32;

        {//顶部用户信息部分
            mainContainer.setLayoutSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Id 150 is the anchor for the badge, the type label and the content text.
            mainContainer.setViewId(150);
            mainContainer.setLeftMargin(leftMargin);
            mainContainer.setTopMargin(topMarginTitle1);
            addChild(mainContainer);

            {
                avatarView = new AvatarImageView(context);
                avatarView.setLayoutSize(avatarSize, avatarSize);
                avatarView.setViewId(1);
                avatarView.setImageResource(R.drawable.k40_tongyong_yhmrtx);
                // The avatar and the pendant are added with the same rule and the same size so
                // they overlap, and the pendant is added last so it draws on top.
                mainContainer.addChildWithRule(avatarView, 13);

                headPendantView = new RemoteImageView(getViewContext());
                headPendantView.setLayoutSize(avatarSize, avatarSize);
                headPendantView.setShown(false);
                mainContainer.addChildWithRule(headPendantView, 13);
            }
            {
                // The nickname is anchored to the badge, so setModel changes the nickname's left
                // margin (32 without a badge, 0 with one) to keep the spacing the same either way.
                badgeView = new RemoteImageView(getViewContext());
                badgeView.setLayoutSize(54, 54);
                badgeView.setViewId(145);
                badgeView.setLeftMargin(leftMargin);
                badgeView.setRightMargin(10);
                badgeView.setTopMargin(48);
                badgeView.setShown(false);
                badgeView.addRuleWithAnchor(1, mainContainer.getViewId());
                addChild(badgeView);
            }
            {
                nickNameView = new UITextView(context);
                nickNameView.setLayoutSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                nickNameView.setViewId(2);
                nickNameView.setText(ResourceUtil.getString(R.string.this_is_the_main_title));
                nickNameView.addRuleWithAnchor(1, badgeView.getViewId());
                nickNameView.setTopMargin(48);
                TextStyler.applyStyle(nickNameView, 22);
                addChild(nickNameView);
            }
            {
                typeTextView = new UITextView(context);
                typeTextView.setLayoutSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                typeTextView.setText(ResourceUtil.getString(R.string.this_is_the_title));
                typeTextView.addRuleWithAnchor(3, nickNameView.getViewId());
                typeTextView.addRuleWithAnchor(1, mainContainer.getViewId());
                typeTextView.setTopMargin(26);
                typeTextView.setLeftMargin(leftMargin);
                TextStyler.applyStyle(typeTextView, 9);
                addChild(typeTextView);
            }
            {
                // Has no view id, so no other view is anchored to it. setModel replaces the
                // placeholder text with the formatted entry time.
                timeTextView = new UITextView(context);
                timeTextView.setLayoutSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                timeTextView.setTopMargin(44);
                timeTextView.setRightMargin(leftMargin);
                timeTextView.addRule(11);
                TextStyler.applyStyle(timeTextView, 3);
                timeTextView.setText(ResourceUtil.getString(R.string.time_show_two));
                addChild(timeTextView);
            }
        }
        int model_margin = 40;
        UIRelativeLayout sContainer;

        {//主显示内容部分
            {
                //内容文本
                contentTextView = new UITextView(context);
                // Sits below the header. setModel hides it for types 7, 8 and 9 and whenever the
                // info is non-null, and shows it again only for type 5 with non-empty content.
                contentTextView.setLayoutSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                contentTextView.setViewId(3);
                contentTextView.addRuleWithAnchor(3, mainContainer.getViewId());
                contentTextView.setTopMargin(model_margin);
                contentTextView.setLeftMargin(leftMargin);
                contentTextView.setRightMargin(leftMargin);

                TextStyler.applyStyle(contentTextView, 1);
                contentTextView.setText(ResourceUtil.getString(R.string.this_context));
                addChild(contentTextView);
            }
            //合唱的
            {
                // A fixed-height grey strip holding the cover, the song info and the arrow; the
                // VIP strip is anchored below its id 7.
                sContainer = new UIRelativeLayout(context);

                sContainer.setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, 113 * 2);

                sContainer.setTopMargin(model_margin);
                sContainer.setLeftMargin(leftMargin);
                sContainer.setRightMargin(leftMargin);
                sContainer.setViewId(7);
                sContainer.addRuleWithAnchor(3, contentTextView.getViewId());
                sContainer.setBackgroundColor(Color.parseColor("#f4f4f4"));
                addChild(sContainer);

                final UIRelativeLayout coverLayout = new UIRelativeLayout(context);
                int coverWidth = 299;
                int coverHeight = 113 * 2;
                coverLayout.setLayoutSize(coverWidth, coverHeight);
                // Clicking the cover starts, resumes or stops playback. startPlayer first takes
                // the shared engine and points its callbacks at this row, and the work is re-read
                // because the row may have been rebound.
                coverLayout.setOnClickListener(new IUIViewBase.OnClickListener() {

                    @Override
                    public void onClick(IUIViewBase base) {
                        if (FriendCircleItemView.this.getPosition() == getPosition()) {
                            startPlayer();
                            ugcModel = getUgcModel();
                            if (playEngine == null)
                                return;
                            // If the engine is paused on this tagged work, the click stops it and
                            // clears the listener's current work. If it is paused on some other
                            // work, the code falls through and loads this one.
                            if (playEngine.getPlayStatus() == PlayStatus.pause) {
                                if ("playing".equals(ugcModel.getTag())) {
                                    playEngine.stop();
                                    if (listener != null) {
                                        listener.updateUgc(null);
                                    }

                                    return;
                                }
                            } else if (playEngine.getPlayStatus() == PlayStatus.play && "playing".equals(ugcModel.getTag())) {
                                playEngine.play();
                                listener.refresh();
                                return;
                            }
                            // Without a network only a message is shown; the tag and the engine
                            // stay as they were.
                            if (!DeviceInfo.isNetworkAvailable(getViewContext())) {
                                String str = getViewContext().getString(R.string.ty_noNetError);
                                listener.addPath(str);
                                return;
                            }
                            if (listener != null) {
                                listener.updateUgc(ugcModel);
                            }
                            // The tag is set before setMedia, and setModel later uses it to
                            // reattach the player and show the pause icon when this row is
                            // rebound.
                            ugcModel.setTag("playing");
                            playEngine.setMedia(ugcModel);
                            listener.hideLoading();
                            // After the new media is loaded, the engine is paused and the row is
                            // handed to the listener through setAdapter.
                            playEngine.pause();
                            if (listener != null) {
                                listener.setAdapter(FriendCircleItemView.this);
                            }
                        }
                    }
                });
                coverLayout.setViewId(4);
                sContainer.addChild(coverLayout);
                {
                    // Fills the 299-wide cover cell and stretches the image with FIT_XY. The
                    // placeholder drawable also serves as the fallback in setModel.
                    coverImageView = new RemoteImageView(context);
                    coverImageView.setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, coverHeight);
                    coverImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    coverImageView.setImageResource(R.drawable.k40_tongyong3);
                    coverLayout.addChild(coverImageView);

                }
                {
                    // setPlayIcon swaps this drawable between the play and pause images.
                    playButtonView = new UIImageView(context);
                    playButtonView.setLayoutSize(64, 64);
                    playButtonView.setImageResource(R.drawable.k40_sy_bf_wdj);
                    playButtonView.addRule(13);
                    coverLayout.addChild(playButtonView);
                }

                {
                    // Stacks the song name, the owner name and the sound tip vertically to the
                    // right of the cover cell.
                    UILinearLayout songInfoLayout = new UILinearLayout(context);
                    songInfoLayout.setLayoutSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    songInfoLayout.setVertical(true);
                    songInfoLayout.setLeftMargin(34);
                    songInfoLayout.addRuleWithAnchor(1, coverLayout.getViewId());
                    songInfoLayout.addRule(15);

                    {
                        songNameView = new UITextView(context);
                        songNameView.setLayoutSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        songNameView.setText(ResourceUtil.getString(R.string.chorus_song_name));
                        TextStyler.applyStyle(songNameView, 1);
                    }
                    {
                        eponymView = new UITextView(context);
                        eponymView.setText(ResourceUtil.getString(R.string.eponym));
                        eponymView.setLayoutSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        eponymView.setTopMargin(8);
                        TextStyler.applyStyle(eponymView, 3);
                    }
                    {
                        // Hidden until setModel finds a non-empty soundTips, and hidden again when
                        // a later entry has none.
                        soundTipsView = new UITextView(context);
                        soundTipsView.setLayoutSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        soundTipsView.setTopMargin(8);
                        TextStyler.applyStyle(soundTipsView, 58);
                        soundTipsView.setShown(false);
                    }

                    songInfoLayout.addChild(songNameView);
                    songInfoLayout.addChild(eponymView);
                    songInfoLayout.addChild(soundTipsView);

                    sContainer.addChild(songInfoLayout);
                }
                {
                    // Created GONE, and nothing shown here makes it visible.
                    UIImageView arrowView = new UIImageView(context);
                    arrowView.setLayoutSize(36 * 2, 36 * 2);
                    arrowView.setImageResource(R.drawable.k40_tongyong_xyjt_wdj);
                    arrowView.addRule(15);
                    arrowView.addRule(11);
                    arrowView.setVisibility(View.GONE);
                    arrowView.setRightMargin(18 * 2);
                    sContainer.addChild(arrowView);
                }
            }
        }
        {
            // Hidden by default; setModel shows it only when the entry has VIP entries. A click
            // passes the current work to the listener's removeUgc.
            vipLayout = new UILinearLayout(context);
            vipLayout.setViewId(0x999);
            vipLayout.setVisibility(View.GONE);
            vipLayout.setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, 123 * 2);
            vipLayout.addRuleWithAnchor(3, sContainer.getViewId());
            addChild(vipLayout);
            // Must run after vipLayout exists, since it adds the seven slots to it.
            initVipViews();
            vipLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase base) {
                    CommunityUgcModel ugc = getUgcModel();
                    if (listener != null) {
                        listener.removeUgc(ugc);
                    }
                }
            });
            // Shown and hidden together with vipLayout by setModel. The action bar is anchored
            // below it by its id.
            vipDivider = new DividerView(context);
            vipDivider.setViewId(0x911);
            vipDivider.setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, 3);
            vipDivider.setBackgroundColor(0xffe5e5e5);
            vipDivider.addRuleWithAnchor(3, vipLayout.getViewId());
            addChild(vipDivider);
        }
        {//底部

            // Four cells of weight 1 (share, comment, flower, gift) separated by zero-weight
            // dividers. The divider after the comment cell and the flower cell are both GONE, so
            // the bar shows share | comment | gift.
            UILinearLayout layout = new UILinearLayout(context);
            layout.setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, 63 * 2);
            layout.setViewId(0x109);
            layout.addRuleWithAnchor(3, vipDivider.getViewId());
            layout.setVertical(false);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            addChild(layout);
            int itemW = 267;
            int iconSize = 40;
            {
                shareLayout = new UILinearLayout(context);
                shareLayout.setLayoutSize(itemW, ViewGroup.LayoutParams.MATCH_PARENT);
                shareLayout.setVertical(false);
                shareLayout.setGravity(Gravity.CENTER);

                layout.addWeightedChild(shareLayout, 1, 0);
                DividerView xian1 = new DividerView(context);
                xian1.setLayoutSize(3, 48);
                xian1.setBackgroundColor(0xccdddddd);
                layout.addWeightedChild(xian1, 0, 16);
            }
            {
                commentLayout = new UILinearLayout(context);
                commentLayout.setLayoutSize(itemW, ViewGroup.LayoutParams.MATCH_PARENT);
                commentLayout.setGravity(Gravity.CENTER);
                commentLayout.setVertical(false);

                layout.addWeightedChild(commentLayout, 1, 0);
                DividerView xian2 = new DividerView(context);
                xian2.setLayoutSize(3, 48);
                xian2.setBackgroundColor(0xccdddddd);
                layout.addWeightedChild(xian2, 0, 16);
                xian2.setVisibility(View.GONE);
            }
            {

                // The flower cell layers the centred addOneView over the icon-and-count row so
                // that the "+1" animation plays on top of it.
                flowerLayout = new UIRelativeLayout(context);
                flowerLayout.setLayoutSize(itemW, ViewGroup.LayoutParams.MATCH_PARENT);
                flowerLayout.setGravity(Gravity.CENTER);

                praiseLayout = new UILinearLayout(context);
                praiseLayout.setLayoutSize(itemW, ViewGroup.LayoutParams.MATCH_PARENT);
                praiseLayout.setVertical(false);
                praiseLayout.setGravity(Gravity.CENTER);
                flowerLayout.addChild(praiseLayout);

                addOneView = new UITextView(context);
                addOneView.setLayoutSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                addOneView.setText(ResourceUtil.getString(R.string.add_one));
                addOneView.setTextSize(48);
                addOneView.setTextColor(0xffff3333);
                addOneView.setVisibility(View.GONE);
                addOneView.setGravity(Gravity.CENTER);
                addOneView.addRule(13);

                flowerLayout.addChild(addOneView);
                layout.addWeightedChild(flowerLayout, 1, 0);
                flowerLayout.setVisibility(View.GONE);
                DividerView xian3 = new DividerView(context);
                xian3.setLayoutSize(3, 48);
                xian3.setBackgroundColor(0xccdddddd);
                layout.addWeightedChild(xian3, 0, 16);
            }
            {
                giftLayout = new UILinearLayout(context);
                giftLayout.setLayoutSize(itemW, ViewGroup.LayoutParams.MATCH_PARENT);
                giftLayout.setVertical(false);
                giftLayout.setGravity(Gravity.CENTER);
                layout.addWeightedChild(giftLayout, 1, 0);
            }
            {
                UIImageView shareIcon = new UIImageView(context);
                shareIcon.setLayoutSize(iconSize, iconSize);

                shareIcon.setImageResource(R.drawable.share_icon_selector);

                shareLayout.addChild(shareIcon);

                shareTextView = new UITextView(context);
                shareTextView.setLayoutSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextStyler.applyStyle(shareTextView, 0x27);
                shareTextView.setText(ResourceUtil.getString(R.string.upload_word_share));
                shareTextView.setLeftMargin(18);
                shareTextView.addRule(13);
                shareTextView.setBottomMargin(2);
                shareLayout.addChild(shareTextView);
            }
            {
                UIImageView commentIcon = new UIImageView(context);
                commentIcon.setLayoutSize(iconSize, iconSize);
                commentIcon.setImageResource(R.drawable.say_icon_selector);
                commentLayout.addChild(commentIcon);

                commentTextView = new UITextView(context);
                commentTextView.setLayoutSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                commentTextView.setText(ResourceUtil.getString(R.string.ugc_bottom_pl));
                TextStyler.applyStyle(commentTextView, 0x27);
                commentTextView.setLeftMargin(18);
                commentTextView.addRule(13);
                commentTextView.setBottomMargin(4);
                commentLayout.addChild(commentTextView);
            }
            {
                UIImageView praiseIcon = new UIImageView(context);
                praiseIcon.setLayoutSize(iconSize, iconSize);
                praiseIcon.addRule(13);
                praiseIcon.setImageResource(R.drawable.flower_icon_selector);
                praiseLayout.addChild(praiseIcon);

                praiseTextView = new UITextView(context);
                praiseTextView.setLayoutSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                praiseTextView.setText(ResourceUtil.getString(R.string.ugc_bottom_sh));
                TextStyler.applyStyle(praiseTextView, 0x27);
                praiseTextView.setLeftMargin(18);
                praiseTextView.addRule(13);
                praiseTextView.setBottomMargin(2);
                praiseLayout.addChild(praiseTextView);
            }
            {
                UIImageView giftIcon = new UIImageView(context);
                giftIcon.setLayoutSize(iconSize, iconSize);
                giftIcon.addRule(13);
                giftIcon.setImageResource(R.drawable.gift_icon_selector);
                giftLayout.addChild(giftIcon);

                sendGiftView = new UITextView(context);
                sendGiftView.setLayoutSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                sendGiftView.setText(ResourceUtil.getString(R.string.friend_circle_send_gift));
                TextStyler.applyStyle(sendGiftView, 0x27);
                sendGiftView.setLeftMargin(18);
                sendGiftView.addRule(13);
                sendGiftView.setBottomMargin(2);
                giftLayout.addChild(sendGiftView);
            }

            // Sharing starts with the cover image load; the dialog opens only once the image has
            // loaded.
            shareLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase iuiViewBase) {
                    shareWithImage();
                }
            });
            // Sets the activity's itemClicked flag and opens the comment page for a one-item list.
            // When the row's work is tagged as playing, the engine duration is passed as well, or
            // 0 if no engine has been taken yet.
            commentLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase iuiViewBase) {
                    ((FriendsCircleActivity) context).itemClicked = true;

                    ArrayList<ICommunityUgcModel> list = new ArrayList<>(1);
                    CommunityUgcModel model = (CommunityUgcModel) (getModel().getType() == 7 ? ((FriendCircleForwardInfoModel) getModel().getInfo()).getUgc() : ((FriendCicrcleUgcInfoModel) getModel().getInfo()).getUgc());
                    list.add(0, model);

                    if ("playing".equals(ugcModel.getTag())) {
                        new ActivityPageSwitcher((FriendsCircleActivity) context).showPageListRange3(list, 10000, 0, playEngine == null ? 0 : playEngine.getDuration());
                    } else {
                        new ActivityPageSwitcher((FriendsCircleActivity) context).showPageListRange(list, 10000, 0);
                    }
                }
            });
            // On the first click, addCount is seeded from the work's flower count, so a work with
            // 12 flowers shows 13 after one successful send. Rapid clicks are dropped before any
            // request is made, and the request sends one flower.
            praiseLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase iuiViewBase) {

                    CommunityUgcModel model = (CommunityUgcModel) (getModel().getType() == 7 ? ((FriendCircleForwardInfoModel) getModel().getInfo()).getUgc() : ((FriendCicrcleUgcInfoModel) getModel().getInfo()).getUgc());

                    if (addCount == 0) {
                        addCount = model.getFlowerNumber();
                    }
                    if (!AppHelper.isRapidClick()) {
                        if (flowerRequest == null) {
                            flowerRequest = new GiftBusinessHelper(context);
                        }
                        flowerRequest.requestGifts(model.getId(), 1,
                                1, "load",
                                flowerListener);

                    }
                }
            });
            // Passes the current work to the listener's addUgc; no gift request is made here.
            giftLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase iuiViewBase) {
                    CommunityUgcModel model = (CommunityUgcModel) (getModel().getType() == 7 ? ((FriendCircleForwardInfoModel) getModel().getInfo()).getUgc() : ((FriendCicrcleUgcInfoModel) getModel().getInfo()).getUgc());

                    listener.addUgc(model);
                }
            });
            // A 32-tall grey spacer below the action bar that separates this row from the next.
            DividerView mdivider = new DividerView(context);
            mdivider.setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, 16 * 2);
            mdivider.setViewId(9);
            mdivider.addRuleWithAnchor(3, layout.getViewId());
            mdivider.setBackgroundColor(0xfff4f3f3);
            addChild(mdivider);
        }
    }

    /**
     * Fills vipViews in index order so that slot i of the array is also the i-th child of
     * vipLayout.
     */
    private void initVipViews() {
        for (int i = 0; i < 7; i++) {
            VipAvatarItem item = new VipAvatarItem(getViewContext());
            vipViews[i] = item;
            vipLayout.addChild(item);
        }
    }

    /**
     * Reads the title, share URL, cover URL and owner name from ugcModel, then loads the cover at
     * 150 by 150 with CROP scaling through a NonViewAware, so no view gets the image. The dialog
     * opens only in onLoadingComplete, so if the load fails or is cancelled, nothing is shown.
     */
    private void shareWithImage() {

        final String title = ugcModel.getName();//作品名字
        final String titleUrl = ugcModel.getShareUrl();//录音分享地址
        final String imageUrl = ugcModel.getImage();//作品封面
        final String text = ugcModel.getUser().getName();
        NonViewAware imageRequest = new NonViewAware(imageUrl,
                new ImageSize(150, 150), ViewScaleType.CROP);
        ImageLoader.getInstance().displayImage(imageUrl, imageRequest, displayOptions.build(), new ImageSize(150, 150),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        shareBitmap = loadedImage;
                        showShareDialog(title, titleUrl, imageUrl, text, ugcModel);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                }, null);
    }

    //获取model
    private CommunityUgcModel getUgcModel() {
        // Type 7 entries must carry a FriendCircleForwardInfoModel and all other types a
        // FriendCicrcleUgcInfoModel; any other info class makes this cast throw
        // ClassCastException.
        return (CommunityUgcModel) (getModel().getType() == 7 ? ((FriendCircleForwardInfoModel) getModel().getInfo()).getUgc() :
                ((FriendCicrcleUgcInfoModel) getModel().getInfo()).getUgc());
    }

    @Override
    public void setModel(FriendCircleModel f) {
        super.setModel(f);
        addCount = 0;
        ugcModel = (CommunityUgcModel) (f.getType() == 7 ? ((FriendCircleForwardInfoModel) getModel().getInfo()).getUgc() :
                ((FriendCicrcleUgcInfoModel) getModel().getInfo()).getUgc());
        Logger.logFormat("model_tag_ucci " + ugcModel.getTag() + "|" + getPosition() + "|" + (playEngine == null ? "playEngine is null" : playEngine.getPlayStatus()), new Object[0]);
        // Rebinding a work tagged as playing calls startPlayer again, so the engine's callbacks
        // now update this row; the listener must already be set.
        if ("playing".equals(ugcModel.getTag())) {
            startPlayer();
        }
        //头像
        if (f.getUser() != null) {
            final ICommunityUserModel user = f.getUser();
            avatarView.loadImage(user.getImage(), R.drawable.k40_tongyong_yhmrtx);
            // A remark name stored in AppHelper.cache under the user id takes the place of the
            // user name only while logged in; a null or empty remark falls back to the name.
            if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {//如果登陆了才检测
                if (AppHelper.cache.containsKey(user.getId())) {
                    String remarkName = (String) AppHelper.cache.get(user.getId());
                    if (remarkName != null && !"".equals(remarkName)) {
                        nickNameView.setText(remarkName);
                    } else {
                        nickNameView.setText(user.getName());
                    }
                } else {
                    nickNameView.setText(user.getName());
                }
            } else {
                nickNameView.setText(user.getName());
            }
            // A new click listener is attached on every bind, so the avatar always opens the user
            // of the entry shown now.
            avatarView.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase iuiViewBase) {

                    ActivityPageSwitcher activityPageSwitcher = new ActivityPageSwitcher((FriendsCircleActivity) context);
                    activityPageSwitcher.showPageWithThreeStrings(user.getId(), user.getName(), "ta_pt", "feeds_page");

                }
            });

            int textSize = 22;
            // With a pendant, the avatar shrinks to 100 so it fits inside the 144 pendant frame;
            // without one, it goes back to 144 and the pendant is hidden.
            if (!TextUtils.isEmpty(user.getHeadPendantUrl())) {
                headPendantView.setShown(true);
                headPendantView.loadImage(user.getHeadPendantUrl(), 0);
                avatarView.setLayoutSize(100, 100);
            } else {
                avatarView.setLayoutSize(144, 144);
                headPendantView.setShown(false);
            }

            // Without a badge, the nickname gets style 22 and a left margin of 32. With a badge,
            // it uses text size 48 and the user's colour if one is given; Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse.
            if (TextUtils.isEmpty(user.getBadgeUrl())) {
                TextStyler.applyStyle(nickNameView, textSize);
                badgeView.setShown(false);
                nickNameView.setLeftMargin(32);
            } else {
                badgeView.loadImage(user.getBadgeUrl(), 0);
                badgeView.setShown(true);
                nickNameView.setTextSize(48);
                if (!TextUtils.isEmpty(user.getNickNameColor())) {
                    nickNameView.setTextColor(Color.parseColor(user.getNickNameColor()));
                } else {
                    TextStyler.applyStyle(nickNameView, textSize);
                }
                nickNameView.setLeftMargin(0);
            }
        }

        //时间
        timeTextView.setText(AppHelper.formatDateTime(getModel().getTime()));
        // Type 5 gets a fixed chorus label, 7 the forward label, and 8 and 9 the recommended
        // label. Other types keep whatever label the row showed before.
        if (f.getType() == 5) {
            typeTextView.setText("发起了一首合唱");
        } else if (f.getType() == 7) {
            typeTextView.setText(ResourceUtil.getString(R.string.forward_piece_work));
            contentTextView.setVisibility(View.GONE);
        } else if (f.getType() == 9 || f.getType() == 8) {
            typeTextView.setText(ResourceUtil.getString(R.string.recommended_works));
            contentTextView.setVisibility(View.GONE);
        }
        // Counts are written only when non-zero, so a zero count leaves the text view unchanged.
        if (ugcModel.getCommentNumber() != 0) {
            String count = AppHelper.formatCount(ugcModel.getCommentNumber());
            commentTextView.setText(count);
        }
        if (ugcModel.getFlowerNumber() != 0) {
            String count = AppHelper.formatCount(ugcModel.getFlowerNumber());
            praiseTextView.setText(count);
        }

        // Any non-null info hides the content text first. Types 5, 8 and 9 then fill the cover
        // block from the UGC info, and type 5 shows the content again if it is non-empty.
        // getContent must not be null here, because isEmpty is called on it.
        if (f.getInfo() != null) {
            contentTextView.setVisibility(View.GONE);
            if (f.getType() == 8 || f.getType() == 5 || f.getType() == 9) {
                FriendCicrcleUgcInfoModel fmodel = (FriendCicrcleUgcInfoModel) f.getInfo();
                coverImageView.loadImage(fmodel.getUgc().getImage(), R.drawable.k40_tongyong3);
                songNameView.setText(fmodel.getUgc().getName());
                eponymView.setText(fmodel.getUgc().getUser().getName());
                if (f.getType() == 5) {
                    if (!fmodel.getUgc().getContent().isEmpty()) {
                        contentTextView.setVisibility(View.VISIBLE);
                        contentTextView.setText(fmodel.getUgc().getContent());
                    }
                }
            } else {
                if (f.getType() == 7) {
                    FriendCircleForwardInfoModel fmodel = (FriendCircleForwardInfoModel) f.getInfo();
                    coverImageView.loadImage(fmodel.getUgc().getImage(), R.drawable.k40_tongyong3);
                    songNameView.setText(fmodel.getUgc().getName());
                    eponymView.setText(fmodel.getUgc().getUser().getName());
                }
            }
        }

        // The icon is reset before the tag is checked, because a reused row may still show the
        // pause icon from its previous entry.
        setPlayIcon(false);
        if (ugcModel.getTag() != null && ugcModel.getTag().equals("playing")) {
            setPlayIcon(true);
        }

        //大咖集合
        if (f.getVipLists() == null || f.getVipLists().size() == 0) {
            vipLayout.setVisibility(View.GONE);
            vipDivider.setVisibility(View.GONE);
        } else {
            vipLayout.setVisibility(View.VISIBLE);
            vipDivider.setVisibility(View.VISIBLE);

            int limitN = 7;
            int modelCount = f.getVipLists().size();
            if (modelCount > limitN) {
                modelCount = limitN;
            }
            for (int i = 0; i < limitN; i++) {
                if (i >= modelCount) {
                    vipViews[i].setVisibility(View.GONE);
                } else {
                    // Each list element is cast to IFriendCircleVipModel, and the slot index is
                    // passed along to bind.
                    IFriendCircleVipModel model = (IFriendCircleVipModel) f.getVipLists().get(i);
                    vipViews[i].setVisibility(View.VISIBLE);
                    vipViews[i].bind(model, i);
                }
            }
        }

        // With a tip, the text is shown and a click passes the entry's JSON to ToViewParams with
        // the context cast to Activity; a null JSON makes the click do nothing.
        if (!TextUtils.isEmpty(f.getSoundTips())) {
            final IJson json = f.getSoundToView();
            soundTipsView.setVisibility(View.VISIBLE);
            soundTipsView.setText(f.getSoundTips());
            soundTipsView.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase base) {
                    if (json != null) {
                        ToViewParams.ToParse((Activity) context, json);
                    }
                }
            });
        } else {
            soundTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * Needed before playback, sharing or gift clicks, since those paths call the listener.
     */
    public void setListener(IShowAnyOnMainCirclePage listener) {
        this.listener = listener;
    }

    /**
     * Submits the platform name and the share URL through submitUgcComment. All three callbacks
     * are empty, so neither the result nor a failure reaches the UI.
     */
    public void requestData(String s, String titleUrl) {
        BusinessProvider.getMoreUgcBusiness().submitUgcComment(1, s, titleUrl, new IBusinessListener<IBaseBusinessResult>() {

            @Override
            public void onLoading(Object caller) {
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object caller) {
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult t, Object caller) {
            }

        }, "");
    }

    /**
     * true shows the pause drawable and false the play drawable.
     */
    public void setPlayIcon(boolean play) {
        if (play)
            playButtonView.setImageResource(R.drawable.k40_gyq_zt);
        else
            playButtonView.setImageResource(R.drawable.k40_sy_bf_wdj);
    }

    /**
     * Takes the shared engine from the listener and replaces the engine's listener with one bound
     * to this row, so only the row that called this last gets the engine's events. The callbacks
     * pass events on to the page listener: onPageSelected to removeItemAt, onComplete to onPause,
     * onTitleChanged to onResume and onPause to moveItem.
     */
    public void startPlayer() {
        playEngine = listener.getPlayEngine();
        playEngine.setListener(new IUgcPlayEngineListener() {
            @Override
            public void onBack() {

            }

            @Override
            public void onPageSelected(int progress) {
                Logger.info("ucci_onbufferporgress", FriendCircleItemView.this.getPosition() + "|" + progress);
                if (listener != null) {
                    // The int received here is passed on unchanged as the index for removeItemAt.
                    listener.removeItemAt(progress);
                }
            }

            @Override
            public void onComplete() {
                Logger.info("ucci_onplaycomplete", FriendCircleItemView.this.getPosition() + "|");
                // The listener is called without a null check here, unlike the neighbouring
                // callbacks.
                listener.onPause();
            }

            @Override
            public void onViewClick(View view) {

            }

            @Override
            public void onViewAttached(View view) {

            }

            @Override
            public void onViewLayout(View view, int left, int top, int right, int bottom) {
            }

            @Override
            public void onStart() {
                if (playEngine == null)
                    return;
                Logger.info("ucci_onplaystatuschanged", FriendCircleItemView.this.getPosition() + "|" + playEngine.getPlayStatus());
                // Maps the engine status to the icon: prepare, pause and stop show the play icon,
                // and play shows the pause icon. Controls are hidden only on the first play after
                // this listener was attached or after a stop.
                if (playEngine.getPlayStatus() == PlayStatus.prepare) {
                    setPlayIcon(false);
                } else if (playEngine.getPlayStatus() == PlayStatus.play) {
                    Logger.debug("onPlayStatusChanged==", "[play]");
                    setPlayIcon(true);
                    if (!started) {
                        started = true;
                        playEngine.hideControls();
                    }
                } else if (playEngine.getPlayStatus() == PlayStatus.pause) {
                    setPlayIcon(false);

                } else if (playEngine.getPlayStatus() == PlayStatus.stop) {
                    setPlayIcon(false);
                    // Clearing started means the next play after a stop hides the controls again.
                    started = false;
                }
            }

            @Override
            public void onStop() {
                if (playEngine == null)
                    return;
                Logger.info("ucci_ondurationchanged", FriendCircleItemView.this.getPosition() + "|" + playEngine.getPosition());
            }

            // Belongs to this anonymous listener, so each startPlayer call starts again at false.
            boolean started = false;

            @Override
            public void onTitleChanged(String title) {
                Logger.info("ucci_playerror", "ucci_playerror");
                // The row goes back to the play icon and the page listener's onResume is called.
                setPlayIcon(false);
                if (listener != null)
                    listener.onResume();
            }

            @Override
            public void onPause() {
                if (playEngine == null)
                    return;
                Logger.info("ucci_onplaypositionchanged", FriendCircleItemView.this.getPosition() + "|" + playEngine.getDuration() + "************" + playEngine.getPosition());
                if (listener != null) {
                    // Passes the engine's duration and current position to the listener, in that
                    // order.
                    listener.moveItem(playEngine.getDuration(), playEngine.getPosition());
                }
            }

            @Override
            public void onRefresh() {
            }

            @Override
            public void onTagsLoaded(ArrayList<String> arrayList) {

            }

            @Override
            public BaseVideoView getUiContainer() {
                // Returns null, so this listener provides no video container.
                return null;
            }
        });
    }

    /**
     * 发送鲜花监听
     */
    GiftBusinessHelper.GiftCallback flowerListener = new GiftBusinessHelper.GiftCallback() {
        @Override
        public void onSuccess(String successStr) {
            addCount++;
            if (praiseTextView != null) {
                praiseTextView.setText(AppHelper.formatCount(addCount));
            }
            Toasts.showToast(context, successStr + "");
            Animation add_one_anim = AnimationUtils.loadAnimation(context, R.anim.add_one_anim);
            addOneView.setVisibility(View.VISIBLE);
            addOneView.startAnimation(add_one_anim);
            MainThreadDispatcher.postTaskDelayed(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      addOneView.setVisibility(View.GONE);
                                                  }
                                              }, 1000L
            );
        }

        @Override
        public void onFailure(String s) {
            // A failure shows only the message; addCount and the shown count stay as they were.
            Toasts.showToast(context, s + "");
        }

        @Override
        public void onLoading2() {

        }
    };
}
