/*
 * Builds and binds one feed row for a friend-circle work: the author's avatar, name and badge, a
 * text line, a poster or player area, VIP avatars, a sound tip and a bar of share, comment, flower
 * and gift buttons. The constructor builds the whole view tree once, and setModel rebinds it for
 * each FriendCircleModel. A row attaches to the play engine from circlePage when setModel sees the
 * ugc tag "playing" or when its poster is tapped; the listener installed by initPlayEngine then
 * swaps poster, player and progress bar and updates the time labels. onBufferProgress watches a
 * stalled buffer once per second and releases the engine after five ticks. onClick routes taps to
 * playback, detail pages, sharing, flowers or gifts, and most of these paths dereference
 * circlePage, so setCirclePage has to run before the row is used.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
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
import com.ralnenix.log.Logger;
import com.ralnenix.karaoke.config.BuildInfo;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ShareActions;
import com.ralnenix.karaoke.dialog.ShareDialog;
import com.ralnenix.karaoke.impls.model.CommunityUgcModel;
import com.ralnenix.karaoke.impls.model.FriendCicrcleUgcInfoModel;
import com.ralnenix.karaoke.impls.model.FriendCircleModel;
import com.ralnenix.karaoke.impls.ui.base.BaseVideoView;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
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
import com.ralnenix.karaoke.phone.MainActivity;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

public class FriendCircleItemView2 extends BaseListItemView<FriendCircleModel> implements IUIViewBase.OnClickListener {
    /**
     * Bitmap filled by loadShareImage just before share runs, and handed to the share dialog as
     * the preview image.
     */
    Bitmap shareImage;
    /**
     * Created lazily by startLoadingAnimation; onBack restarts this same instance rather than
     * building a new one, and onRefresh and the buffer paths cancel it.
     */
    Animation loadingAnimation;
    /**
     * Host page for the row. It supplies the play engine and the stored picture paths, shows
     * messages through addPath, and is told about playback, removal and gift actions.
     */
    IShowAnyOnMainCirclePage circlePage;
    ChildClickListener childClickListener;
    /**
     * Set when the buffer watchdog releases the engine and cleared when buffering reaches 100;
     * onStart reads it to choose setPlayerMode(0) rather than 8 for a stopped engine.
     */
    private boolean playStopped;
    /**
     * Work bound to this row. setModel, onClick and onComplete each re-read it from the model,
     * because the listener callbacks test its tag against "playing".
     */
    ICommunityUgcModel ugcModel;
    /**
     * Engine obtained from circlePage in initPlayEngine; it stays null until a playing bind or a
     * poster tap, and several callbacks return early while it is null.
     */
    IUgcPlayEngine playEngine;
    DisplayImageOptions.Builder displayOptions = new DisplayImageOptions.Builder();
    boolean enabled = true;
    /**
     * Zero after every bind. The first flower tap seeds it from the server count, and each
     * successful gift adds one, so the label can change without a rebind.
     */
    int flowerCount = 0;
    /**
     * One-element array so the anonymous Handler in onBufferProgress can read the latest reported
     * buffer value on each of its ticks.
     */
    final int[] bufferState = {0};
    boolean bindPending = true;
    /**
     * Exactly seven VIP slots, created by initVipViews; setModel binds at most seven entries and
     * hides the unused slots.
     */
    VipAvatarItem[] vipViews = new VipAvatarItem[7];
    /**
     * Starts true, so onBack shows no spinner until a poster or comment tap clears it; a player
     * tap during PlayStatus.play sets it back to true.
     */
    boolean isPaused = true;
    /**
     * Set to 1 by the watchdog's first tick and back to 0 after its fifth, so a zero report
     * arriving while it is 1 starts no second watchdog.
     */
    private int[] bufferingFlag = {0};
    /**
     * Set to 1 when a seek finishes. Each of the watchdog's first four ticks clears it, so only a
     * seek finished after the fourth tick spares the engine at the fifth.
     */
    private int[] seekFlag = {0};

    /**
     * Result handler for flower requests sent from onClick; its success path updates the local
     * count and plays the "+1" feedback.
     */
    GiftBusinessHelper.GiftCallback flowerListener = new GiftBusinessHelper.GiftCallback() {
        @Override
        public void onLoading2() {

        }

        @Override
        public void onSuccess(String message) {
            // flowerCount was seeded from the server count on the first tap, so with 12 flowers
            // the label now shows AppHelper.formatCount(13).
            flowerCount++;
            if (flowerText != null)
                flowerText.setText(AppHelper.formatCount(flowerCount));
            Toasts.showDefaultToast(hostContext, "" + message);
            // Plays add_one_anim on the "+1" label at weight 0; the delayed task sets weight 8
            // again after 1000 ms, the value the constructor gave the label.
            Animation anim = AnimationUtils.loadAnimation(hostContext, R.anim.add_one_anim);
            addOneText.setLayoutWeight(0);
            addOneText.setAnimation(anim);
            MainThreadDispatcher.postTaskDelayed(new Runnable() {
                @Override
                public void run() {
                    addOneText.setLayoutWeight(8);
                }
            }, 1000);
        }

        @Override
        public void onFailure(String message) {
            // Failures only show the server message; flowerCount and the label are left as they
            // were.
            Toasts.showDefaultToast(hostContext, "" + message);
        }
    };

    /**
     * Created in the constructor; onClick creates it again if it is null before requesting
     * flowers.
     */
    private GiftBusinessHelper flowerApi;
    /**
     * Constructor context. Click and share handlers cast it to FriendsCircleActivity or Activity,
     * so the row has to be built with such an activity or those handlers throw ClassCastException.
     */
    private Context hostContext;
    private AvatarImageView avatarView;
    RemoteImageView pendantView;
    private RemoteImageView badgeView;
    private UITextView nameView;
    private UITextView titleView;
    private UITextView timeView;
    private UITextView contentView;
    UIRelativeLayout mediaContainer;
    private UIRelativeLayout posterLayout;
    private RemoteImageView posterImage;
    private UITextView playCountView;
    private RemoteImageView editTipView;
    UIRelativeLayout playerLayout;
    private BaseVideoView textureView;
    private UINetworkImageSwitcher imageSwitcher;
    UIImageView loadingIcon;
    UITextView currentTimeView;
    UITextView durationView;
    private UITextView soundTipView;

    UILinearLayout vipLayout;
    DividerView vipDivider;
    UILinearLayout shareButton;
    UILinearLayout commentButton;
    UIRelativeLayout flowerLayout;
    UILinearLayout flowerButton;
    UITextView addOneText;
    UILinearLayout giftButton;
    UITextView shareText;
    UITextView commentText;
    UITextView flowerText;
    UITextView giftText;

    BaseSeekBar2 progressBar;

    /**
     * Children are positioned against earlier siblings through setPosition(k, other.getLeft2()),
     * so each view has to be created after the ones it is placed against; changing the order
     * changes the layout.
     */
    public FriendCircleItemView2(Context context) {
        super(context);
        flowerCount = 0;
        flowerApi = new GiftBusinessHelper(context);
        // The row is its own item view.
        hostContext = context;
        // As an ARGB int, -1 is 0xFFFFFFFF, opaque white.
        setSize(-1, -2);
        setBackgroundColor(-1);

        // Container for the avatar and its pendant; its getLeft2() value anchors the badge, the
        // title and the content line.
        UIRelativeLayout relativeLayout = new UIRelativeLayout(getContext());
        relativeLayout.setSize(-2, -2);
        relativeLayout.setViewId(150);
        relativeLayout.setGravity(36);
        relativeLayout.setMinHeight(36);
        addChild(relativeLayout);

        avatarView = new AvatarImageView(context);
        avatarView.setSize(144, 144);
        avatarView.setViewId(289);
        avatarView.setImageScaleType(ImageView.ScaleType.FIT_XY);
        avatarView.setImageResource(R.drawable.k40_tongyong_yhmrtx);
        // Avatar and pendant are added with the same rule 13, so they share one placement and the
        // pendant, added second, is drawn over the avatar.
        relativeLayout.addChildAtRule(avatarView, 13);
        pendantView = new RemoteImageView(getContext());
        pendantView.setSize(144, 144);
        pendantView.setVisible(false);
        relativeLayout.addChildAtRule(pendantView, 13);

        // Hidden until setModel finds a badge URL for the author; the name view is positioned
        // against it.
        badgeView = new RemoteImageView(getContext());
        badgeView.setSize(54, 54);
        badgeView.setViewId(145);
        badgeView.setGravity(32);
        badgeView.setMinWidth(10);
        badgeView.setMinHeight(48);
        badgeView.setVisible(false);
        badgeView.setPosition(1, relativeLayout.getLeft2());
        addChild(badgeView);

        nameView = new UITextView(context);
        nameView.setViewId(146);
        nameView.setSingleLine();
        nameView.setSize(-2, -2);
        nameView.setMinHeight(48);
        nameView.setPosition(1, badgeView.getLeft2());
        TextStyler.applyStyle(nameView, 22);
        addChild(nameView);

        titleView = new UITextView(context);
        titleView.setSize(-1, -2);
        titleView.setViewId(67);
        titleView.setSingleLine();
        titleView.setMinHeight(12);
        titleView.setPosition(3, nameView.getLeft2());
        titleView.setPosition(1, relativeLayout.getLeft2());
        titleView.setGravity(32);
        TextStyler.applyStyle(titleView, 3);
        addChild(titleView);

        timeView = new UITextView(context);
        timeView.setSize(-2, -2);
        timeView.setSingleLine();
        TextStyler.applyStyle(timeView, 3);
        timeView.setRotation(11);
        timeView.setRotation(10);
        timeView.setMinHeight(44);
        timeView.setMinWidth(32);
        addChild(timeView);

        // Capped at two lines with an ellipsis at the end, so long captions cannot push the media
        // area further down.
        contentView = new UITextView(context);
        contentView.setSize(-2, -2);
        TextStyler.applyStyle(contentView, 39);
        contentView.setViewId(103);
        contentView.setMargins(36, 36, 0, 38);
        contentView.setMaxLines(2);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        addChildWithMargins(contentView, -1, 3, relativeLayout.getLeft2());

        // Holds posterLayout and playerLayout in the same 1080x810 space; setPlayerMode decides
        // which of the two is shown, and setModel resizes all three together.
        mediaContainer = new UIRelativeLayout(getContext());
        mediaContainer.setSize(1080, 810);
        mediaContainer.setViewId(1365);
        addChildWithMargins(mediaContainer, -1, 3, contentView.getLeft2());

        posterLayout = new UIRelativeLayout(context);
        posterLayout.setSize(1080, 810);
        posterLayout.setViewId(810);
        // onClick recognises this layout by comparing getLeft2() with 810, the same value given to
        // it through setViewId.
        posterLayout.setOnClickListener(this);

        posterImage = new RemoteImageView(context);
        posterImage.setSize(-1, -1);
        posterImage.setImageResource(R.drawable.k40_lyb_jh_jz_wdj);
        posterImage.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        posterLayout.addChild(posterImage);

        UIImageView uiImageView = new UIImageView(context);
        uiImageView.setSize(-1, -1);
        uiImageView.setImageScaleType(ImageView.ScaleType.FIT_XY);
        // Black with alpha 0x4D (77 of 255, about 30 %), laid over the poster to darken it behind
        // the play icon.
        uiImageView.setBackgroundColor(0x4D000000);
        uiImageView.setRotation(10);
        uiImageView.setRotation(9);
        posterLayout.addChild(uiImageView);

        UIImageView icon = new UIImageView(context);
        icon.setSize(160, 160);
        icon.setImageScaleType(ImageView.ScaleType.FIT_XY);
        icon.setImageResource(R.drawable.k40_sy_bf_wdj);
        icon.setRotation(13);
        posterLayout.addChild(icon);

        playCountView = new UITextView(context);
        playCountView.setSize(-2, 48);
        playCountView.setViewId(2);
        playCountView.setMinHeight(52);
        playCountView.setMinWidth(34);
        playCountView.setRotation(11);
        playCountView.setRotation(10);
        TextStyler.applyStyle(playCountView, 18);
        posterLayout.addChild(playCountView);

        UIImageView strs = new UIImageView(context);
        strs.setSize(50, 50);
        strs.setImageResource(R.drawable.k40_sy_strs);
        strs.setMinHeight(52);
        strs.setMinWidth(15);
        strs.setPosition(0, playCountView.getLeft2());
        posterLayout.addChild(strs);

        // Shown by setModel only when the work's edit tips flag is 1.
        editTipView = new RemoteImageView(context);
        editTipView.setSize(262, 76);
        editTipView.setRotation(9);
        editTipView.setRotation(10);
        editTipView.setGravity(-4);
        editTipView.setMinHeight(34);
        posterLayout.addChild(editTipView);

        mediaContainer.addChild(posterLayout);

        // Black player surface holding the video view, the picture switcher, the spinner and the
        // time labels; onClick recognises it by the value 1440.
        playerLayout = new UIRelativeLayout(context);
        playerLayout.setSize(1080, 810);
        playerLayout.setViewId(1440);
        playerLayout.setBackgroundColor(0xff000000);
        playerLayout.setLayoutWeight(4);
        mediaContainer.addChild(playerLayout);
        textureView = new BaseVideoView(context);
        textureView.setViewId(455);
        textureView.setSize(1080, -1);
        // Below Android N the video view gets the same placeholder as the poster; getUiContainer
        // repeats this check when it rebuilds the view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            textureView.setCoverResource(R.drawable.k40_lyb_jh_jz_wdj);
        playerLayout.addChild(textureView);
        playerLayout.setOnClickListener(this);

        // Shows pictures for audio works; setModel may replace this instance, so the field and the
        // child of playerLayout are always changed together.
        imageSwitcher = new UINetworkImageSwitcher(context);
        imageSwitcher.setViewId(554);
        imageSwitcher.setSize(1080, -1);
        playerLayout.addChild(imageSwitcher);

        loadingIcon = new UIImageView(context);
        loadingIcon.setSize(74, 74);
        playerLayout.addChildAtRule(loadingIcon, 13);

        // Both labels read "00:00" until the engine's onPause callback writes the times.
        currentTimeView = new UITextView(context);
        currentTimeView.setSize(200, 50);
        currentTimeView.setText("00:00");
        currentTimeView.setViewId(24);
        currentTimeView.setGravity(26);
        TextStyler.applyStyle(currentTimeView, 18);
        currentTimeView.setRotation(12);
        playerLayout.addChild(currentTimeView);

        durationView = new UITextView(context);
        durationView.setSize(200, 50);
        durationView.setText("00:00");
        TextStyler.applyStyle(durationView, 18);
        durationView.setViewId(24);
        durationView.setMinWidth(26);
        durationView.setElevation(5);
        durationView.setRotation(12);
        durationView.setRotation(11);
        playerLayout.addChild(durationView);

        soundTipView = new UITextView(getContext());
        soundTipView.setViewId(1001);
        soundTipView.setSize(-2, -2);
        soundTipView.setGravity(30);
        soundTipView.setMinHeight(15);
        // This second setViewId call overrides the 1001 set above, leaving 15.
        soundTipView.setViewId(15);
        TextStyler.applyStyle(soundTipView, 58);
        soundTipView.setLayoutWeight(8);
        soundTipView.setPosition(3, mediaContainer.getLeft2());
        addChild(soundTipView);

        vipLayout = new UILinearLayout(hostContext);
        vipLayout.setViewId(2457);
        vipLayout.setLayoutWeight(8);
        vipLayout.setSize(-1, 246);
        vipLayout.setPosition(3, soundTipView.getLeft2());
        addChild(vipLayout);
        // Has to run after vipLayout exists, because it adds the seven slots to it.
        initVipViews();
        vipLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // The model has to be bound before this tap; the cast expects
                // FriendCicrcleUgcInfoModel info whose ugc is a CommunityUgcModel.
                CommunityUgcModel ugc = (CommunityUgcModel) ((FriendCicrcleUgcInfoModel) getModel().getInfo()).getUgc();
                if (circlePage != null) {
                    circlePage.removeUgc(ugc);
                }
            }
        });

        // setModel shows or hides this divider together with vipLayout.
        vipDivider = new DividerView(hostContext);
        vipDivider.setViewId(2321);
        vipDivider.setSize(-1, 3);
        vipDivider.setBackgroundColor(0xFFE5E5E5);
        vipDivider.setPosition(3, vipLayout.getLeft2());
        addChild(vipDivider);

        // Four 267-wide buttons and three 3-wide dividers add up to 4 × 267 + 3 × 3 = 1077, just
        // under the 1080 width used by the media area.
        UILinearLayout choiceView = new UILinearLayout(hostContext);
        choiceView.setSize(-1, 126);
        choiceView.setViewId(265);
        choiceView.setPosition(3, vipDivider.getLeft2());
        choiceView.setEnabled(false);
        choiceView.setElevation(16);
        addChild(choiceView);

        shareButton = new UILinearLayout(hostContext);
        shareButton.setSize(267, -1);
        shareButton.setEnabled(false);
        shareButton.setElevation(17);
        shareButton.setOnClickListener(this);
        choiceView.addChildAtOffset(shareButton, 1, 0);

        DividerView dividerView = new DividerView(hostContext);
        dividerView.setSize(3, 48);
        dividerView.setBackgroundColor(0xCCDDDDDD);
        choiceView.addChildAtOffset(dividerView, 0, 16);

        commentButton = new UILinearLayout(hostContext);
        commentButton.setSize(267, -1);
        commentButton.setElevation(17);
        commentButton.setEnabled(false);
        commentButton.setOnClickListener(this);
        choiceView.addChildAtOffset(commentButton, 1, 0);

        DividerView dividerView2 = new DividerView(hostContext);
        dividerView2.setSize(3, 48);
        dividerView2.setBackgroundColor(0xCCDDDDDD);
        choiceView.addChildAtOffset(dividerView2, 0, 16);
        dividerView2.setLayoutWeight(8);

        // Wraps the flower button together with the "+1" label, which sits over the button while
        // the success animation runs.
        flowerLayout = new UIRelativeLayout(hostContext);
        flowerLayout.setSize(267, -1);
        flowerLayout.setElevation(17);

        flowerButton = new UILinearLayout(hostContext);
        flowerButton.setSize(267, -1);
        flowerButton.setEnabled(false);
        flowerButton.setElevation(17);
        flowerButton.setOnClickListener(this);
        flowerLayout.addChild(flowerButton);

        addOneText = new UITextView(hostContext);
        addOneText.setSize(-2, -2);
        addOneText.setText(ResourceUtil.getString(R.string.add_one));
        addOneText.setTextSize(48);
        addOneText.setTextColor(0xFFFF3333);
        addOneText.setLayoutWeight(8);
        addOneText.setElevation(17);
        addOneText.setRotation(13);
        flowerLayout.addChild(addOneText);

        flowerLayout.setLayoutWeight(8);
        choiceView.addChildAtOffset(flowerLayout, 1, 0);

        DividerView dividerView3 = new DividerView(hostContext);
        dividerView3.setSize(3, 48);
        dividerView3.setBackgroundColor(0xCCDDDDDD);
        choiceView.addChildAtOffset(dividerView3, 0, 16);

        giftButton = new UILinearLayout(hostContext);
        giftButton.setSize(267, -1);
        giftButton.setEnabled(false);
        giftButton.setElevation(17);
        giftButton.setOnClickListener(this);
        choiceView.addChildAtOffset(giftButton, 1, 0);

        UIImageView shareButtonIcon = new UIImageView(hostContext);
        shareButtonIcon.setSize(40, 40);
        shareButtonIcon.setImageResource(R.drawable.share_icon_selector);
        shareButton.addChild(shareButtonIcon);

        shareText = new UITextView(hostContext);
        shareText.setSize(-2, -2);
        TextStyler.applyStyle(shareText, 39);
        shareText.setText(ResourceUtil.getString(R.string.upload_word_share));
        shareText.setGravity(18);
        shareText.setRotation(13);
        shareText.setViewId(2);
        shareButton.addChild(shareText);

        UIImageView commentButtonIcon = new UIImageView(hostContext);
        commentButtonIcon.setSize(40, 40);
        commentButtonIcon.setImageResource(R.drawable.say_icon_selector);
        commentButton.addChild(commentButtonIcon);

        commentText = new UITextView(hostContext);
        commentText.setSize(-2, -2);
        commentText.setText(ResourceUtil.getString(R.string.ugc_bottom_pl));
        TextStyler.applyStyle(commentText, 39);
        commentText.setGravity(18);
        commentText.setRotation(13);
        commentText.setViewId(4);
        commentButton.addChild(commentText);

        UIImageView flowerButtonIcon = new UIImageView(hostContext);
        flowerButtonIcon.setSize(40, 40);
        flowerButtonIcon.setRotation(13);
        flowerButtonIcon.setImageResource(R.drawable.flower_icon_selector);
        flowerButton.addChild(flowerButtonIcon);

        flowerText = new UITextView(hostContext);
        flowerText.setSize(-2, -2);
        flowerText.setText(ResourceUtil.getString(R.string.ugc_bottom_sh));
        TextStyler.applyStyle(flowerText, 39);
        flowerText.setGravity(18);
        flowerText.setRotation(13);
        flowerText.setViewId(2);
        flowerButton.addChild(flowerText);

        UIImageView giftButtonIcon = new UIImageView(hostContext);
        giftButtonIcon.setSize(40, 40);
        giftButtonIcon.setRotation(13);
        giftButtonIcon.setImageResource(R.drawable.gift_icon_selector);
        giftButton.addChild(giftButtonIcon);

        giftText = new UITextView(hostContext);
        giftText.setSize(-2, -2);
        giftText.setText(ResourceUtil.getString(R.string.friend_circle_send_gift));
        TextStyler.applyStyle(giftText, 39);
        giftText.setGravity(18);
        giftText.setRotation(13);
        giftText.setViewId(2);
        giftButton.addChild(giftText);

        avatarView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // Opens the author's page using the user id and name, together with the fixed
                // strings "ta_pt" and "feeds_page".
                ICommunityUserModel userData = ((FriendCicrcleUgcInfoModel) getModel().getInfo()).getUgc().getUser();
                new ActivityPageSwitcher((FriendsCircleActivity) hostContext)
                        .showPageWithThreeStrings(userData.getId(), userData.getName(), "ta_pt", "feeds_page");
            }
        });

        DividerView dividerView4 = new DividerView(hostContext);
        dividerView4.setSize(-1, 32);
        dividerView4.setViewId(9);
        dividerView4.setPosition(3, choiceView.getLeft2());
        dividerView4.setBackgroundColor(0xFFF4F3F3);
        addChild(dividerView4);

        // Progress bar placed under the media area; setPlayerMode shows it together with the
        // player, and onPause sets its max and progress.
        progressBar = new BaseSeekBar2(context);
        progressBar.setSize(-1, 40);
        progressBar.setViewId(801);
        progressBar.setProgressResource(R.drawable.k40_ugc_jdan);
        progressBar.setAlignment(ViewAlignment.Position.bottom);
        progressBar.setBarMode(8, false, false);
        progressBar.setBackgroundColor(255);
        progressBar.setBarColor(0x80ffffff);
        progressBar.setMinHeight(DensityUtil.dip2px(context, -21));
        progressBar.setLayoutWeight(4);
        progressBar.setPosition(3, mediaContainer.getLeft2());
        // OR-ing with 0xff000000 forces full alpha on the label_bg0 color, whatever alpha the
        // resource carries.
        progressBar.setColors(context.getResources().getColor(R.color.label_bg0) | 0xff000000, 0x80ffffff);
        progressBar.setOnSeekChangeListener(new BaseSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeekFinished(SeekBarView v, int p) {
                // The flag is set before seeking, so a buffer watchdog that reaches its fifth tick
                // right afterwards skips the release.
                seekFlag[0] = 1;
                playEngine.seekTo(p);
            }
        });

        addChild(progressBar);
    }

    /**
     * Turns the platform of a completed share into a type string and reports it with loadComments.
     * Both Wechat platforms map to the same string; any platform not listed, or a null platform,
     * sends nothing.
     */
    private void showShareResult(Platform platform, String playUrl) {
        if (platform != null) {
            String res = null;
            if (QQ.NAME.equals(platform.getName())) {
                res = ResourceUtil.getString(R.string.share_qq);
            } else if (QZone.NAME.equals(platform.getName())) {
                res = ResourceUtil.getString(R.string.share_qzone);
            } else if (SinaWeibo.NAME.equals(platform.getName())) {
                res = ResourceUtil.getString(R.string.share_sina);
            } else if (ShortMessage.NAME.equals(platform.getName())) {
                res = ResourceUtil.getString(R.string.share_shortmessage);
            } else if (Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName())) {
                res = ResourceUtil.getString(R.string.share_weixin);
            }

            if (res == null) {
                return;
            }
            loadComments(res, playUrl);
        }
    }

    /**
     * Builds a listener for share results, picks the platform list for this build and opens the
     * share dialog. Results come back as messages through circlePage.addPath; a Sina Weibo
     * authorization instead opens the Weibo editor.
     */
    private void share(final String curTitle, final String url, final String imageUrl, final String context, final CommunityUgcModel ugcModel) {
        ActivityPageSwitcher aps = new ActivityPageSwitcher((FriendsCircleActivity) hostContext);

        // Every outcome except a completed Sina Weibo authorization calls
        // ShareHelper.releaseAudioFocus, so that path leaves audio focus to the editor that it
        // opens.
        final PlatformActionListener paListener = new PlatformActionListener() {
            @Override
            public void onCancel(Platform platform, int action) {
                ShareHelper.releaseAudioFocus();
                if (action == Platform.ACTION_SHARE) {
                    circlePage.addPath(ResourceUtil.getString(R.string.ssdk_oks_share_canceled));
                } else if (action == Platform.ACTION_AUTHORIZING) {
                    circlePage.addPath(ResourceUtil.getString(R.string.authorizeCancle));
                }
            }

            @Override
            public void onComplete(final Platform platform, int action, HashMap<String, Object> hashMap) {
                if (action == Platform.ACTION_SHARE) {
                    // A finished SMS share shows no "completed" message here, but still reaches
                    // showShareResult below and is reported as share_shortmessage.
                    if (!ShortMessage.NAME.equals(platform.getName())) {
                        circlePage.addPath(ResourceUtil.getString(R.string.share_completed));
                    }
                }
                if (action == Platform.ACTION_AUTHORIZING) {
                    // Once Sina Weibo is authorized, the editor opens with request code 581 and
                    // the method returns, so nothing is reported until the share itself completes.
                    if (SinaWeibo.NAME.equals(platform.getName())) {
                        Intent intent = new Intent(hostContext, InviteWeiboEditActivity.class);
                        intent.putExtra("titleurl", url);
                        intent.putExtra("Imgurl", imageUrl);
                        intent.putExtra("title", curTitle);
                        intent.putExtra("text", context);
                        intent.putExtra("type", 3);
                        intent.putExtra("platname", SinaWeibo.NAME);
                        ((FriendsCircleActivity) hostContext).startActivityForResult(intent, 581);
                        return;
                    }
                }
                ShareHelper.releaseAudioFocus();
                // The report is posted through MainThreadDispatcher rather than sent directly from
                // the callback.
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        showShareResult(platform, url);
                    }
                });
            }

            @Override
            public void onError(final Platform platform, int action, Throwable throwable) {
                ShareHelper.releaseAudioFocus();
                // Share failures are posted to the main thread, with a separate message for QZone;
                // authorization failures call addPath directly.
                if (action == Platform.ACTION_SHARE) {
                    MainThreadDispatcher.postTask(new Runnable() {
                        @Override
                        public void run() {
                            if (platform != null && platform instanceof QZone) {
                                circlePage.addPath(ResourceUtil.getString(R.string.ssdk_Qqone_failed));
                            } else {
                                circlePage.addPath(ResourceUtil.getString(R.string.ssdk_oks_share_failed));
                            }
                        }
                    });
                } else if (action == Platform.ACTION_AUTHORIZING) {
                    circlePage.addPath(ResourceUtil.getString(R.string.authorizefail));
                }
            }
        };
        ShareDialog.SharePlatform[] platformsArray;

        // Only the build whose channel code and app id both match these values adds twitter as an
        // eighth platform; every other build gets the first seven.
        if (BuildInfo.channelCode.equals("TLKG60") && BuildInfo.appId.equals("139")) {
            platformsArray = new ShareDialog.SharePlatform[]{
                    ShareDialog.SharePlatform.天籁K歌,
                    ShareDialog.SharePlatform.天籁歌友,
                    ShareDialog.SharePlatform.微信好友,
                    ShareDialog.SharePlatform.微信朋友圈,
                    ShareDialog.SharePlatform.qq,
                    ShareDialog.SharePlatform.QQ空间,
                    ShareDialog.SharePlatform.新浪微博,
                    ShareDialog.SharePlatform.twitter
            };
        } else {
            platformsArray = new ShareDialog.SharePlatform[]{
                    ShareDialog.SharePlatform.天籁K歌,
                    ShareDialog.SharePlatform.天籁歌友,
                    ShareDialog.SharePlatform.微信好友,
                    ShareDialog.SharePlatform.微信朋友圈,
                    ShareDialog.SharePlatform.qq,
                    ShareDialog.SharePlatform.QQ空间,
                    ShareDialog.SharePlatform.新浪微博,
            };
        }
        // The music URL is handed to ShareHelper before the dialog opens, and taken from the work
        // itself rather than from the share URL.
        ShareHelper.setMusicUrl(ugcModel.getPlayUrl());
        ShareHelper.showShareDialog(hostContext, platformsArray, true, curTitle, url, shareImage, imageUrl, context, new ShareActions() {

            @Override
            public void shareToWeibo(String title, String titleUrl, String image, String text, PlatformActionListener listener) {
                // If Sina Weibo is already authorized the editor opens at once with request code
                // 581; otherwise the dialog is closed and authorization starts with the listener
                // the dialog supplies.
                if (ShareHelper.isAuthorized(SinaWeibo.NAME)) {
                    Intent intent = new Intent(hostContext, InviteWeiboEditActivity.class);
                    intent.putExtra("titleurl", titleUrl);
                    intent.putExtra("Imgurl", imageUrl);
                    intent.putExtra("title", title);
                    intent.putExtra("text", text);
                    intent.putExtra("type", 3);
                    intent.putExtra("platname", SinaWeibo.NAME);
                    ((FriendsCircleActivity) hostContext).startActivityForResult(intent, 581);
                } else {
                    if (ShareHelper.isDialogShowing()) {
                        ShareHelper.dismissDialog();
                    }
                    ShareHelper.authorizePlatform(SinaWeibo.NAME, listener);
                }
            }

            @Override
            public void shareFriendsCircle() {
                // Logged-out users are sent to showSuccessPage; logged-in users get the UGC page
                // built from their own id and name plus this work.
                boolean isloggin = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn();
                if (!isloggin) {
                    aps.showSuccessPage();
                } else {
                    int userId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
                    String UserName = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserInfo()
                            .getUser().getName();
                    aps.showUgcPage(userId, "ugc", UserName, ugcModel);
                }
            }

            @Override
            public void shareToContacts(String curTitle, String playUrl, PlatformActionListener listener) {
                Platform.ShareParams shareParams = new Platform.ShareParams();
                // Uses this callback's curTitle with the outer context and url, so title "A",
                // context "B" and url "C" give the text "A B C"; the outer paListener, not the
                // listener argument, receives the result.
                shareParams.setText(curTitle + " " + context + " " + url);
                ShareHelper.shareBySms(shareParams, paListener);
            }

            @Override
            public void shareKaraoke() {
                // The forward page gets the work id, the author's id and name as wUserid and
                // wUsername, and the current user's id as userid; its result returns with request
                // code 579.
                boolean isloggin = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn();
                if (!isloggin) {
                    aps.showSuccessPage();
                } else {
                    Intent intent = new Intent(hostContext, UgcForwardToMyPageActivity.class);
                    intent.putExtra("id", ugcModel.getId());
                    //分享者的userID
                    int myUserId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
                    //被转载人的userId
                    int userId = ugcModel.getUser().getId();
                    intent.putExtra("wUserid", userId);
                    intent.putExtra("userid", myUserId);
                    //被转载人的userName
                    intent.putExtra("wUsername", ugcModel.getUser().getName());
                    ((FriendsCircleActivity) hostContext).startActivityForResult(intent, 579);
                }
            }

            @Override
            public void showNotInstalled() {
                // Shown when the dialog reports that the chosen app is not installed.
                circlePage.addPath(ResourceUtil.getString(R.string.weixinTip));
            }
        }, paListener, ShareHelper.ShareScene.FriendsCircle);
    }

    /**
     * Fills all seven slots of vipViews in order, so vipViews[i] is always the i-th child of
     * vipLayout.
     */
    private void initVipViews() {
        for (int i = 0; i < 7; i++) {
            VipAvatarItem item = new VipAvatarItem(getContext());
            vipViews[i] = item;
            vipLayout.addChild(item);
        }
    }

    /**
     * Stops the picture slideshow; the null check covers calls before a switcher exists.
     */
    private void stopImageSwitch() {
        if (imageSwitcher == null) {
            return;
        }
        imageSwitcher.stopAutoPlay();
    }

    /**
     * Reads title, share URL, image URL and author name from the bound work, then loads the image
     * at 150x150 without a target view. share runs only in onLoadingComplete, so a failed or
     * cancelled load opens no dialog.
     */
    private void loadShareImage() {
        FriendCicrcleUgcInfoModel model = (FriendCicrcleUgcInfoModel) getModel().getInfo();
        CommunityUgcModel ugc = (CommunityUgcModel) model.getUgc();
        final String curTitle = ugc.getName();
        final String url = ugc.getShareUrl();
        final String imageUrl = ugc.getImage();
        final String context = ugc.getUser().getName();
        NonViewAware imageAware = new NonViewAware(imageUrl, new ImageSize(150, 150), ViewScaleType.CROP);
        ImageLoader.getInstance().displayImage(imageUrl, imageAware, displayOptions.build(), new ImageSize(150, 150), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                shareImage = bitmap;
                share(curTitle, url, imageUrl, context, ugc);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        }, null);
    }

    // 缓冲进度为 0 时，连续约 5 秒未恢复则停止播放
    public void onBufferProgress(int value) {
        // The value is stored before any check, so reports from 1 to 99 only update bufferState,
        // and a watchdog that is already running sees them on its next tick.
        bufferState[0] = value;
        if (bufferState[0] == 0) {
            // A report that AppHelper.isRapidClick flags starts no watchdog.
            if (AppHelper.isRapidClick()) {
                return;
            }
            if (bufferingFlag[0] == 1) {
                return;
            }
            final int[] count = {0};
            // The no-argument Handler binds to the calling thread's Looper, so this method has to
            // be called from a thread that has one.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    count[0]++;
                    // The first message arrives after about 1000 ms, and each tick sends the next
                    // one, so count reaches 5 on the fifth message, about five seconds after the
                    // zero report.
                    if (count[0] >= 5) {
                        bufferingFlag[0] = 0;
                        // The engine is released only if buffering is still 0 on the fifth tick;
                        // any report from 1 to 100 in between leaves playback alone.
                        if (bufferState[0] == 0) {
                            if (seekFlag[0] == 1) {
                                seekFlag[0] = 0;
                                return;
                            }
                            // Marked first, so a later onStart with a stopped engine keeps the
                            // poster shown through setPlayerMode(0).
                            playStopped = true;
                            Logger.debug("zte playEngine=====zte playEngine37777");
                            playEngine.release();
                            if (textureView != null) {
                                textureView.setLayoutWeight(8);
                            }
                            if (loadingAnimation != null && loadingIcon != null) {
                                loadingIcon.setImageResource(0);
                                if (loadingAnimation != null) {
                                    loadingAnimation.cancel();
                                }
                            }
                            if (imageSwitcher != null && imageSwitcher.isEnabled()) {
                                imageSwitcher.setLayoutWeight(8);
                            }
                        }
                        // Drops any queued message so this watchdog ends after its fifth tick,
                        // whether it released the engine or not.
                        removeCallbacksAndMessages(null);
                    } else {
                        // Ticks one to four keep the video view at weight 0, clear seekFlag, mark
                        // a watchdog as running and schedule the next tick one second later.
                        if (textureView != null) {
                            textureView.setLayoutWeight(0);
                        }
                        seekFlag[0] = 0;
                        bufferingFlag[0] = 1;
                        sendEmptyMessageDelayed(0, 1000);
                    }
                }
            }.sendEmptyMessageDelayed(0, 1000);

        } else if (value == 100) {
            // Buffering has finished: the spinner stops, the video view and picture switcher
            // return to weight 0, and playStopped is cleared for onStart.
            if (loadingAnimation != null && loadingIcon != null) {
                loadingIcon.setImageResource(0);
                if (loadingAnimation != null) {
                    loadingAnimation.cancel();
                }
            }
            if (textureView != null) {
                textureView.setLayoutWeight(0);
            }
            if (imageSwitcher != null) {
                imageSwitcher.setLayoutWeight(0);
            }
            playStopped = false;
        }
    }

    /**
     * Resets per-bind state, then copies the work into every child view. A model with null info
     * returns before any child view is touched, so the row keeps whatever the previous bind
     * showed.
     */
    @Override
    public void setModel(final FriendCircleModel data) {
        super.setModel(data);
        flowerCount = 0;
        bindPending = false;
        if (data.getInfo() == null) {
            return;
        }
        FriendCicrcleUgcInfoModel model = (FriendCicrcleUgcInfoModel) data.getInfo();
        ugcModel = model.getUgc();

        Logger.debug("model_tag_ucnsi " + ugcModel.getTag() + "|" + getPosition() + "|" +
                (playEngine == null ? "playEngine is null" : (playEngine.getPlayStatus() + "|" + playEngine.getDuration())));

        // Only a work tagged "playing" attaches the engine during the bind; other rows wait until
        // their poster is tapped.
        if ("playing".equals(ugcModel.getTag())) {
            initPlayEngine();
        }
        // Without a badge the name gets style 22 and the badge is hidden. With one, the name is
        // drawn at size 48 in the author's nickname color; Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        if (ugcModel.getUser() != null) {
            if (TextUtils.isEmpty(ugcModel.getUser().getBadgeUrl())) {
                TextStyler.applyStyle(nameView, 22);
                badgeView.setVisible(false);
                nameView.setGravity(32);
            } else {
                badgeView.setImageUrl(ugcModel.getUser().getBadgeUrl(), 0);
                badgeView.setVisible(true);
                nameView.setTextSize(48);
                if (!TextUtils.isEmpty(ugcModel.getUser().getNickNameColor())) {
                    nameView.setTextColor(Color.parseColor(ugcModel.getUser().getNickNameColor()));
                } else {
                    TextStyler.applyStyle(nameView, 22);
                }
                nameView.setGravity(0);
            }
        }

        editTipView.setLayoutWeight(4);
        if (ugcModel.getEditTips() == 1) {
            editTipView.setImageUrl(ugcModel.getEditImage(), 0);
            editTipView.setVisible(true);
        } else {
            editTipView.setLayoutWeight(4);
        }

        Logger.debug("modelresolving" + ugcModel.getResolving() + "|  "
                + getPosition(), new Object[0]);

        // The exact string "480x640" gives a height of 1440, which is 1080 × 640 / 480; every
        // other resolution uses 810, which is 1080 × 3 / 4.
        if (ugcModel.getResolving().equals("480x640")) {
            mediaContainer.setSize(-1, 1440);
            playerLayout.setSize(-1, 1440);
            posterLayout.setSize(-1, 1440);
        } else {
            mediaContainer.setSize(-1, 810);
            playerLayout.setSize(-1, 810);
            posterLayout.setSize(-1, 810);
        }
        posterImage.setImageUrl(ugcModel.getImage(), R.drawable.k40_lyb_jh_jz_wdj);
        playCountView.setText(AppHelper.formatCount(ugcModel.getPlayNumber()));
        boolean loggined = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn();
        // For a logged-in user, a non-empty name cached under the author's id replaces the
        // author's own name; an empty or null cache entry falls back to it.
        if (loggined && AppHelper.cache.containsKey(ugcModel.getUser().getId())) {
            String s = (String) AppHelper.cache.get(ugcModel.getUser().getId());
            if (s != null && !"".equals(s)) {
                nameView.setText(s);
            } else {
                nameView.setText(ugcModel.getUser().getName());
            }
        } else {
            nameView.setText(ugcModel.getUser().getName());
        }
        contentView.setText(ugcModel.getContent());
        avatarView.setImageUrl(ugcModel.getUser().getImage(), R.drawable.k40_tongyong_yhmrtx);
        // With a head pendant the avatar shrinks from 144 to 100 so that it sits inside the
        // 144-sized pendant frame.
        if (!TextUtils.isEmpty(ugcModel.getUser().getHeadPendantUrl())) {
            pendantView.setVisible(true);
            pendantView.setImageUrl(ugcModel.getUser().getHeadPendantUrl(), 0);
            avatarView.setSize(100, 100);
        } else {
            avatarView.setSize(144, 144);
            pendantView.setVisible(false);
        }
        timeView.setText(AppHelper.formatDateTime(data.getTime()));
        // The content line gets weight 0, then weight 4 when the text is empty; getContent() has
        // to be non-null for this check.
        contentView.setLayoutWeight(0);
        if (ugcModel.getContent().isEmpty()) {
            contentView.setLayoutWeight(4);
        }
        titleView.setText(String.format(ResourceUtil.getString(R.string.released_a_piece_work), ugcModel.getName()));

        // Zero counts leave the comment and flower labels as they were, which on a fresh row is
        // their default text.
        if (ugcModel.getCommentNumber() != 0) {
            commentText.setText(AppHelper.formatCount(ugcModel.getCommentNumber()));
        }
        if (ugcModel.getFlowerNumber() != 0) {
            flowerText.setText(AppHelper.formatCount(ugcModel.getFlowerNumber()));
        }

        // Starts every bind with the poster shown and the video view and switcher at weight 8;
        // only a "playing" work switches to the player below.
        setPlayerMode(4);
        textureView.setLayoutWeight(8);
        imageSwitcher.setLayoutWeight(8);
        if (ugcModel.getTag() != null && ugcModel.getTag().equals("playing")) {
            // Audio works get a new picture switcher, replacing the old one, and reuse the paths
            // stored on circlePage by onTagsLoaded, so the pictures survive a rebind.
            if (ugcModel.getType() == ICommunityUgcModel.CommunityUgcType.audio) {
                Logger.error("chengqixiang", getPosition() + "audio" + "-------------" + FriendCircleItemView2.this);
                setPlayerMode(0);
                textureView.setLayoutWeight(8);
                playerLayout.removeChild(imageSwitcher);
                imageSwitcher = new UINetworkImageSwitcher(getContext());
                imageSwitcher.setSize(1080, -1);
                playerLayout.addChild(imageSwitcher);
                imageSwitcher.setLayoutWeight(0);
                Logger.error("chengqixiang", "playEngine = " + playEngine + "---------------textureView" + textureView + "|");
                ArrayList<String> pictureUrls = circlePage.getPaths();
                if (pictureUrls != null && pictureUrls.size() > 0) {
                    imageSwitcher.resetImages();
                    imageSwitcher.setImageUrls(pictureUrls);
                }
                Logger.error("chengqixiang", "playEngine = " + playEngine + "---------------textureView" + textureView + "|" + (pictureUrls == null ? "null" : pictureUrls.size()));
            } else {
                Logger.error("chengqixiang", getPosition() + "!= audio" + "---------------" + FriendCircleItemView2.this);
                setPlayerMode(0);
                imageSwitcher.setLayoutWeight(8);
                textureView.setLayoutWeight(0);
                Logger.error("chengqixiang", "playEngine = " + playEngine + "---------------textureView" + textureView);
                // Video works put the video view in front and attach it to the engine; this needs
                // playEngine, which initPlayEngine set above for a "playing" tag.
                playEngine.setView(textureView);
            }
            if (progressBar != null && progressBar.isEnabled()) {
                progressBar.setVisibility(View.GONE);
            }
        }

        if (data.getVipLists() == null || data.getVipLists().size() == 0) {
            vipLayout.setLayoutWeight(8);
            vipDivider.setLayoutWeight(8);
        } else {
            vipLayout.setLayoutWeight(0);
            vipDivider.setLayoutWeight(0);
            // The count is capped at seven: with 3 entries slots 0 to 2 are bound and slots 3 to 6
            // get weight 8; with 10 entries the first seven are bound.
            int vips = data.getVipLists().size();
            if (vips > 7) {
                vips = 7;
            }

            for (int i = 0; i < 7; i++) {
                if (i >= vips) {
                    vipViews[i].setLayoutWeight(8);
                    continue;
                }

                IFriendCircleVipModel vipModel = (IFriendCircleVipModel) data.getVipLists().get(i);
                vipViews[i].setLayoutWeight(0);
                vipViews[i].bind(vipModel, i);
            }
        }

        // An empty sound tip hides the view. Otherwise the click parses the IJson captured at this
        // bind, with the host as the Activity.
        if (TextUtils.isEmpty(data.getSoundTips())) {
            soundTipView.setLayoutWeight(8);
        } else {
            final IJson soundJson = data.getSoundToView();
            soundTipView.setLayoutWeight(0);
            soundTipView.setText(data.getSoundTips());
            soundTipView.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    if (soundJson != null) {
                        ToViewParams.ToParse((Activity) hostContext, soundJson);
                    }
                }
            });
        }
    }

    public void setCirclePage(IShowAnyOnMainCirclePage circlePage) {
        this.circlePage = circlePage;
    }

    /**
     * Reports the share type and URL through submitUgcComment with the fixed first argument 1 and
     * an empty last string; every listener callback is empty, so the outcome is ignored.
     */
    public void loadComments(String type, final String url) {
        BusinessProvider.getMoreUgcBusiness().submitUgcComment(1, type, url, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object e) {

            }

            @Override
            public void onLoadComplete(IBaseBusinessResult businessResult, Object loadType) {

            }

            @Override
            public void onLoadFailed(IDataSourceError iDataSourceError, Object loadType) {

            }
        }, "");
    }

    /**
     * Mode 0 shows the poster, hides the player and progress bar, and rewinds the bar once it has
     * a max. Any other value takes the second branch, so the 4 and 8 passed by callers act alike.
     */
    public void setPlayerMode(int mode) {
        if (mode == 0) {
            posterLayout.setLayoutWeight(4);
            playerLayout.setLayoutWeight(0);
            progressBar.setLayoutWeight(0);
            if (progressBar.getMax() > 0) {
                progressBar.setProgress(0);
            }
        } else {
            Logger.debug("CircleSong", "CircleSong m_layoutPoster=" + posterLayout + ":" + getPosition());
            posterLayout.setLayoutWeight(0);
            playerLayout.setLayoutWeight(4);
            progressBar.setLayoutWeight(4);
        }
    }

    public void initPlayEngine() {
        playEngine = circlePage.getPlayEngine();
        // Each call replaces the engine's listener with one bound to this row, so the row that
        // called last receives the callbacks. circlePage has to be set here, as it is dereferenced
        // without a check.
        playEngine.setListener(new IUgcPlayEngineListener() {
            @Override
            public void onPageSelected(int index) {
                // The value passed as index serves as the secondary progress, is passed to
                // circlePage.removeItemAt and is fed to onBufferProgress.
                Logger.error("ucnsi_onupdatebufferprogress", getPosition() + "|" + index + "****************************");
                progressBar.setSecondaryProgress(index);

                if (circlePage != null) {
                    circlePage.removeItemAt(index);
                }

                onBufferProgress(index);
            }

            @Override
            public void onViewClick(View view) {

            }

            @Override
            public void onViewLayout(View view, int index, int index2, int index3, int index4) {
                // Callbacks that reach a row whose work is no longer tagged "playing" change
                // nothing in its layout.
                if (!"playing".equals(ugcModel.getTag())) {
                    return;
                }
                if (textureView != null) {
                    textureView.setLayoutWeight(0);
                }
                imageSwitcher.setLayoutWeight(4);
            }

            @Override
            public void onTitleChanged(String title) {
                Logger.warn("ucnsi_playerror", getPosition() + "|ucnsi_playerror");
                if (playEngine == null) {
                    return;
                }
                // A duration of 0 shows the video view and switcher at weight 4 and hides the
                // poster before the common setPlayerMode(4); the title is then handed to
                // circlePage.removePath.
                if (playEngine.getDuration() == 0) {
                    posterLayout.setLayoutWeight(0);
                    if (textureView != null) {
                        textureView.setLayoutWeight(4);
                    }
                    imageSwitcher.setLayoutWeight(4);
                }
                setPlayerMode(4);
                if (circlePage != null) {
                    circlePage.removePath(title);
                }
            }

            @Override
            public void onTagsLoaded(ArrayList<String> urls) {
                // Picture URLs for an audio work are shown and stored on circlePage through
                // setPaths, which lets setModel restore them after a rebind; an empty or null list
                // shows the placeholder instead.
                Logger.error("ucnsi_onAddAudioPictures", getPosition() + "|****************************" + ugcModel.getTag());
                if (!"playing".equals(ugcModel.getTag())) {
                    return;
                }
                if (textureView != null) {
                    textureView.setLayoutWeight(4);
                }
                imageSwitcher.setLayoutWeight(0);

                if (urls != null && urls.size() > 0) {
                    imageSwitcher.resetImages();
                    imageSwitcher.setImageUrls(urls);
                    circlePage.setPaths(urls);
                } else {
                    imageSwitcher.setBackgroundResource(R.drawable.k40_lyb_jh_jz_wdj);
                }
            }

            @Override
            public void onStart() {
                if (!"playing".equals(ugcModel.getTag())) {
                    return;
                }
                if (playEngine == null) {
                    return;
                }
                // Prepare and play both end in setPlayerMode(0). Stop uses 0 only if the watchdog
                // released the engine, otherwise 8; pause uses 8; any other status leaves the mode
                // unchanged.
                if (playEngine.getPlayStatus() != PlayStatus.prepare) {
                    if (playEngine.getPlayStatus() == PlayStatus.stop) {
                        setPlayerMode(playStopped ? 0 : 8);
                        return;
                    }

                    if (playEngine.getPlayStatus() == PlayStatus.pause) {
                        setPlayerMode(8);
                        return;
                    }

                    if (playEngine.getPlayStatus() != PlayStatus.play) {
                        return;
                    }

                    Logger.info("onPlayStatusChanged==", "[play]");
                }

                setPlayerMode(0);
            }

            @Override
            public void onPause() {
                if (playEngine == null) {
                    return;
                }
                // The getDuration() value goes to the current-time label and the progress, and the
                // getPosition() value to the end label and the max; 30000 and 180000 give a bar at
                // 30000 of 180000.
                int currPos = playEngine.getDuration();
                int duration = playEngine.getPosition();
                Logger.error("ucnsi_onplaypositionchanged", getPosition() + "|" + currPos + "******************" + duration + "|" + progressBar.getProgress());

                // The labels and bar are only written for a "playing" work, but
                // circlePage.moveItem still receives both values.
                if ("playing".equals(ugcModel.getTag())) {
                    currentTimeView.setText(AppHelper.formatDuration((long) currPos));
                    currentTimeView.getNativeView().bringToFront();
                    durationView.setText(AppHelper.formatDuration((long) duration));
                    durationView.getNativeView().bringToFront();
                    progressBar.setMax(duration);
                    progressBar.setProgress(currPos);
                }

                if (circlePage != null) {
                    circlePage.moveItem(currPos, duration);
                }
            }

            @Override
            public void onViewAttached(View view) {

            }

            @Override
            public void onStop() {
                if (playEngine == null) {
                    return;
                }
                // Rewrites the end label from the engine's getPosition() value.
                Logger.verbose("ucnsi_ondurationchanged", getPosition() + "|" + playEngine.getPosition());

                durationView.setText(AppHelper.formatDuration((long) playEngine.getPosition()));
            }

            @Override
            public void onComplete() {
                // The work is re-read from the current model, since the row may have been rebound
                // while the engine was playing.
                ugcModel = ((FriendCicrcleUgcInfoModel) FriendCircleItemView2.this.getModel().getInfo()).getUgc();
                Logger.warn("ucnsi_oncomplete", getPosition() + "|" + ugcModel.getTag());
                setPlayerMode(8);
                circlePage.onPause();
            }

            @Override
            public void onBack() {
                // While isPaused is true no spinner appears; otherwise the spinner image is set
                // and the existing animation restarts, or startLoadingAnimation creates one.
                if (isPaused) {
                    return;
                }
                loadingIcon.setImageResource(R.drawable.login00);
                if (loadingAnimation != null) {
                    loadingAnimation.startNow();
                } else {
                    startLoadingAnimation();
                }
            }

            @Override
            public void onRefresh() {
                loadingIcon.setImageResource(0);
                if (loadingAnimation != null) {
                    loadingAnimation.cancel();
                }
            }

            @Override
            public BaseVideoView getUiContainer() {
                Logger.error("ucnsi_getTexttureView", getPosition() + "|" + ugcModel.getTag());
                // Returns null for a row that is not playing. Otherwise the old video view is
                // removed and released, and a new one is added and returned, so each call leaves
                // textureView pointing at a fresh view.
                if (!"playing".equals(ugcModel.getTag())) {
                    return null;
                }
                if (textureView != null) {
                    playerLayout.removeChild(textureView);
                    textureView.release();
                    textureView = null;
                }
                textureView = new BaseVideoView(getContext());
                textureView.setSize(1080, -1);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                    textureView.setCoverResource(R.drawable.k40_lyb_jh_jz_wdj);
                playerLayout.addChild(textureView);
                return textureView;
            }
        });
    }

    /**
     * Spins the loading icon from 0 to 359 degrees every 800 ms around its own centre (pivot type
     * 1 is Animation.RELATIVE_TO_SELF), with a linear interpolator and a repeat count of -1, which
     * is Animation.INFINITE.
     */
    public void startLoadingAnimation() {
        loadingAnimation = new RotateAnimation(0.0f, 359.0f, 1, 0.5f, 1, 0.5f);
        loadingAnimation.setDuration(800);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setRepeatCount(-1);
        loadingAnimation.setFillAfter(false);
        loadingAnimation.setStartOffset(-1);
        loadingIcon.startAnimation(loadingAnimation);
        loadingAnimation.startNow();
    }

    /**
     * Re-reads the work before routing, and the cast needs it to be a CommunityUgcModel. The
     * poster and the player are told apart by getLeft2() values 810 and 1440, the value 100 opens
     * the detail page, and the share, flower, comment and gift buttons are matched by identity.
     */
    @Override
    public void onClick(IUIViewBase view) {
        ICommunityUgcModel info = ((FriendCicrcleUgcInfoModel) getModel().getInfo()).getUgc();
        ugcModel = (CommunityUgcModel) info;
        if (view.getLeft2() == 810 && getPosition() == getPosition()) {
            // A poster tap attaches the engine to this row. A paused engine on a work already
            // tagged "playing" is stopped and circlePage is cleared; an engine in PlayStatus.play
            // is released before the new media is set.
            initPlayEngine();
            if (playEngine == null) {
                return;
            }
            if (playEngine.getPlayStatus() == PlayStatus.pause) {
                if ("playing".equals(ugcModel.getTag())) {
                    playEngine.stop();
                    if (circlePage != null) {
                        circlePage.updateUgc(null);
                    }
                    return;
                }
            } else if (playEngine.getPlayStatus() == PlayStatus.play) {//播放中
                Logger.debug("zte playEngine=====zte playEngine3888");
                playEngine.release();
            }
            // Without a network connection only a message is shown, and neither the tag nor the
            // engine media changes.
            if (!DeviceInfo.isNetworkAvailable(getContext())) {
                circlePage.addPath(getContext().getString(R.string.ty_noNetError));
                return;
            }
            if (circlePage != null) {
                circlePage.updateUgc(ugcModel);
            }
            // The tag is set before setMedia so that the listener callbacks, which all test for
            // "playing", treat this row as the active one.
            ugcModel.setTag("playing");
            playEngine.setMedia(ugcModel);
            circlePage.hideLoading();
            playEngine.pause();
            isPaused = false;

            if (circlePage != null) {
                circlePage.setAdapter(this);
            }
        } else if (view.getLeft2() == 1440 && getPosition() == getPosition()) {
            if (playEngine == null) {
                return;
            }
            // A tap on the player calls play() and sets isPaused when the status is play, and
            // calls stop() and clears isPaused when it is pause; other states do nothing.
            if (playEngine.getPlayStatus() == PlayStatus.play) {
                playEngine.play();
                circlePage.refresh();
                isPaused = true;
            } else if (playEngine.getPlayStatus() == PlayStatus.pause) {
                isPaused = false;
                playEngine.stop();
            }
        } else {
            // Detail pages take a list, so the single work is wrapped in a one-element list.
            ArrayList<ICommunityUgcModel> ugcList = new ArrayList<>(1);
            ugcList.add(ugcModel);
            // This path needs no login: it stops the slideshow, releases an engine in
            // PlayStatus.play, opens the page with the arguments 10000 and 0, and then calls
            // circlePage.release.
            if (view.getLeft2() == 100) {
                isPaused = false;
                this.stopImageSwitch();
                if (playEngine != null && playEngine.getPlayStatus() == PlayStatus.play) {
                    Logger.debug("zte playEngine=====zte playEngine39999");
                    playEngine.release();
                }
                ActivityPageSwitcher switcher = new ActivityPageSwitcher((FriendsCircleActivity) hostContext);
                switcher.showPageListRange(ugcList, 10000, 0);
                if (circlePage != null) {
                    circlePage.release();
                }
            } else {
                // Every button below requires a login; logged-out users are sent to
                // showSuccessPage instead.
                boolean isLogin = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn();
                if (!isLogin) {
                    ActivityPageSwitcher switcher = new ActivityPageSwitcher((FriendsCircleActivity) hostContext);
                    switcher.showSuccessPage();
                } else {

                    if (view == shareButton) {
                        loadShareImage();
                    } else if (view == flowerButton) {
                        FriendCicrcleUgcInfoModel info2 = (FriendCicrcleUgcInfoModel) getModel().getInfo();
                        ICommunityUgcModel ugc2 = info2.getUgc();
                        // On the first tap since the last bind the local count is seeded from the
                        // work's flower number; requests flagged by isRapidClick are not sent.
                        if (flowerCount == 0) {
                            flowerCount = ugc2.getFlowerNumber();
                        }
                        if (!AppHelper.isRapidClick()) {
                            if (flowerApi == null) {
                                flowerApi = new GiftBusinessHelper(hostContext);
                            }

                            flowerApi.requestGifts(ugc2.getId(), 1, 1, "load", flowerListener);
                        }
                    } else if (view == commentButton) {
                        // The player area is shown before leaving. A "playing" work passes the
                        // engine's getDuration() value, or 0 without an engine, so the page can
                        // use it; other works open the plain list page.
                        posterLayout.setLayoutWeight(0);
                        playerLayout.setLayoutWeight(4);
                        progressBar.setLayoutWeight(4);
                        isPaused = false;
                        this.stopImageSwitch();
                        if ("playing".equals(ugcModel.getTag())) {
                            ActivityPageSwitcher switcher = new ActivityPageSwitcher((FriendsCircleActivity) hostContext);
                            switcher.showPageListRange3(ugcList, 10000, 0, playEngine == null ? 0 : playEngine.getDuration());
                        } else {
                            ActivityPageSwitcher switcher = new ActivityPageSwitcher((FriendsCircleActivity) hostContext);
                            switcher.showPageListRange(ugcList, 10000, 0);
                        }
                        if (circlePage != null) {
                            circlePage.release();
                        }
                    } else if (view == giftButton) {
                        // The gift button only passes the work to circlePage.addUgc.
                        FriendCicrcleUgcInfoModel model = (FriendCicrcleUgcInfoModel) getModel().getInfo();
                        CommunityUgcModel ugc = (CommunityUgcModel) model.getUgc();
                        circlePage.addUgc(ugc);
                    }
                }
            }
        }
    }

    public void setOnChildClickListener(ChildClickListener onChildClickListener) {
        childClickListener = onChildClickListener;
    }

    /**
     * Declares no methods; setOnChildClickListener only stores an instance of it.
     */
    public interface ChildClickListener {

    }

}
