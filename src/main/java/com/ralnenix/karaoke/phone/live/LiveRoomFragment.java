/*
 * Runs the phone live karaoke room screen. onCreate builds the whole view tree, then creates a
 * LiveRoomControllerImpl and answers its listener callbacks by updating the mic area, the three
 * chat tabs, gift effects, menus and dialogs. User actions flow the other way: buttons, message
 * taps and menu choices call into the controller (sendRoomMessage, sendMessage, showMicDialog,
 * sendGift, stopStreaming) or open MicActivity, AudienceActivity and pushed fragments. Callbacks
 * write shared fields such as mCurrentMic, mIsOnMic, mHasOtherMic, currentPage and
 * mPrivateMessage, and click handlers read them later. Leaving the room goes through
 * LiveRoomManager.reset, mRoomController.release and the page switcher.
 */
package com.ralnenix.karaoke.phone.live;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LiveGiftDialog;
import com.ralnenix.karaoke.dialog.LivePlayOrStopDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.dialog.ShareActions;
import com.ralnenix.karaoke.dialog.ShareDialog;
import com.ralnenix.karaoke.dialog.UserInfoDialog;
import com.ralnenix.karaoke.impls.business.live.LiveRoomServiceImpl;
import com.ralnenix.karaoke.impls.controller.LiveRoomControllerImpl;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.download.DownloadManagerImpl;
import com.ralnenix.karaoke.impls.model.LiveMessageModel;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.PagerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIFrameLayout;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.MenuButton;
import com.ralnenix.karaoke.impls.ui.widget.AvatarImageView;
import com.ralnenix.karaoke.impls.ui.widget.LiveSingView;
import com.ralnenix.karaoke.impls.ui.widget.LiveTabBar;
import com.ralnenix.karaoke.impls.ui.widget.MicPanelView;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.TrcPlayView;
import com.ralnenix.karaoke.interfaces.business.live.ILiveBusiness;
import com.ralnenix.karaoke.interfaces.controller.IActivitySkipListener;
import com.ralnenix.karaoke.interfaces.controller.ILiveRoomController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.download.IDownloadManager;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomService;
import com.ralnenix.karaoke.interfaces.login.ILoginManager;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IFamilyAllInfoModel;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMicMediaModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMicModel;
import com.ralnenix.karaoke.interfaces.model.ILiveUserModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIInputLimitListener;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewPager;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILivePlayOrStopDialog;
import com.ralnenix.karaoke.interfaces.ui.dialog.IUserInfoDialogListener;
import com.ralnenix.karaoke.interfaces.ui.widget.ILiveOnSingListener;
import com.ralnenix.karaoke.interfaces.ui.widget.ILiveTabClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.mainpage.InviteWeiboEditActivity;
import com.ralnenix.karaoke.phone.me.CallFriendActivity;
import com.ralnenix.karaoke.phone.me.myfamily.FamilyCreateFragment;
import com.ralnenix.karaoke.phone.me.myfamily.FamilyRoomInfoFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.ShareHelper;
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

/**
 * Serves as the cancel listener of the loading dialog built in onCreate, as the mic panel's
 * listener (onStopSinging, onMicClick) and as the listener of every MenuListDialog built in the
 * controller callbacks, whose chosen index arrives in onItemSelected.
 */
public class LiveRoomFragment extends BaseFragment implements DialogInterface.OnCancelListener,
        MicPanelView.OnMicPanelListener, IListDialog.IListDialogListener {

    /**
     * Static, so it is shared by every instance of this fragment; onCreate sets it back to true
     * each time a room fragment is created.
     */
    public static boolean sRoomReady = true;
    UIRelativeLayout mInputPanel;
    EditTextView mInputEdit;
    UITextView mSendHint;
    EverySayFragment mEverySayFragment;
    SecretSayFragment mSecretSayFragment;
    GiftFragment mGiftFragment;
    LiveGiftDialog mExitDialog;
    LiveRoomControllerImpl mRoomController;
    /**
     * Room role code delivered by the controller's setRoomMode callback. It is passed as the
     * "userType" extra to MicActivity and AudienceActivity, to handleSeatAction from the title
     * bar, and to LiveRoomManager.setOrderIndex when the song picker opens.
     */
    int mUserType;
    UIRelativeLayout mContentLayout;
    UIRelativeLayout mMicLayout;
    LiveSingView mSingControl;
    MicPanelView mMicPanel;
    Dialog mShareDialog;
    /**
     * True while the logged-in user holds the mic. onMicChanged sets it by comparing the mic
     * user's id with the login id, setOnMic and the play button of the play/stop dialog set it
     * directly, and stopping a song clears it. It gates the sing control in toggleControls and the
     * rule that a user on the mic may not message themselves.
     */
    boolean mIsOnMic;
    /**
     * True only after onMicChanged has seen another user on the mic, and false again when the mic
     * becomes null; toggleControls uses it to decide whether mMicLayout fades in.
     */
    boolean mHasOtherMic;
    SoftKeyboardWatcher mKeyboardHelper;
    ActivityPageSwitcher mPageSwitcher;
    /**
     * Last non-null mic passed to onMicChanged. A null mic does not clear it, so code that reads
     * it either checks for null or relies on mIsOnMic and mHasOtherMic first.
     */
    ILiveMicModel mCurrentMic;
    /**
     * Lyric view in the top panel. showRoomBanner removes it and sets it to null, the order button
     * hides it in its switch-song branch, and the lyrics toggle flips its visibility.
     */
    TrcPlayView mCurrentSongView;
    MenuListDialog mListDialog;
    ConfirmDialog mFamilyDialog;
    /**
     * Most recent private message routed by appendChatMessage, whoever sent it; the speak button
     * uses it to decide whom a private reply goes to.
     */
    ILiveMessageModel mPrivateMessage;
    LivePlayOrStopDialog mPlayOrStopDialog;
    String mShareUrl;
    Bitmap mShareBitmap;
    DividerView mSendButton;
    /**
     * Cleared on each mic change in onMicChanged.
     */
    IMvLibSongModel mPendingSong;
    /**
     * Local song record for the user's own mic, looked up first in downloads and then in local
     * accompaniments; its video and lyric paths decide how lyrics are prepared.
     */
    IMvLibSongModel mMicSong;
    private String mRoomName;
    private int mRoomNumber;
    private UIRelativeLayout mLyricsLayout;
    private RemoteImageView mAvatarView;
    private UITextView mShowingTimeText;
    private UITextView mTimeText;
    private UITextView mSongNameText;
    private UIImageView mGenderIcon;
    private UIImageView mSexIcon;
    private UITextView mLyricsToggle;
    /**
     * Taken from the room info in onRoomExit and handed to LiveRoomManager.setMicIndex when the
     * song picker is opened.
     */
    private int mUploadLimit;
    private DisplayImageOptions mDisplayOptions;
    /**
     * mRoomId, mFamilyUserType and mFamilyId come from the fragment arguments in onCreate and keep
     * 0 when no arguments are given.
     */
    int mRoomId;
    int mSongId;
    int mFamilyUserType;
    int mFamilyId;
    TitleBarView mTitleView;
    UIFrameLayout mBackgroundView;
    UIRelativeLayout mTopPanel;
    UILinearLayout mBottomArea;
    IUIViewPager mViewPager;
    LiveTabBar mTabBar;
    LiveGiftView mGiftPanel;
    UILinearLayout mAnimPanel;
    UIRelativeLayout mAboveLayout;
    MenuButton mSpeakButton;
    MenuButton mGiftButton;
    MenuButton mOrderButton;
    MenuButton mAudienceButton;
    MenuButton mInviteButton;
    /**
     * Pages of the chat pager in index order: 0 public chat, 1 private chat, 2 gifts.
     * initFragments fills it and the adapter's getItem reads it at call time.
     */
    ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    ArrayList<ILiveGiftModel> mGiftList = new ArrayList<ILiveGiftModel>();
    boolean mFromFamily = false;
    /**
     * Index of the chat page on screen, kept in step by tab clicks and pager selection. Page 1
     * suppresses unread counting, and the speak button treats any page other than 0 and 2 as
     * private chat.
     */
    int currentPage = 0;
    /**
     * Count of private messages from others that arrived while page 1 was not showing, plus one
     * per room notice added in onRoomExit; reset to 0 whenever page 1 is opened.
     */
    int mUnreadCount = 0;
    /**
     * Set by showUserCard and by the recharge button of showRoomTitle; once true, the next
     * isAudioFocusEnabled call leaves the room without asking.
     */
    boolean mKicked = false;
    /**
     * Each posting site cancels this task before posting it again 5000 ms later, so at most one
     * copy is pending. Because it calls toggleControls rather than a hide, it fades the controls
     * out only if they are still showing when it runs.
     */
    Runnable mAutoHideTask = new Runnable() {
        @Override
        public void run() {
            toggleControls();
        }
    };
    /**
     * Set by showRoomBanner when the lyric view is dropped and reset by every toggleControls call.
     */
    boolean mSongViewRemoved = false;
    /**
     * Local lyric file of the user's own song; emptied on every mic change and filled only when
     * the downloaded or local song already has one.
     */
    String mTrcPath = "";

    /**
     * Posts a room notice after a share succeeds on a known platform, using a per-platform string
     * resource plus the share URL. Wechat friends and Wechat moments share one string. A null
     * platform, or any platform not listed, posts nothing. onComplete reaches this through
     * MainThreadDispatcher.postTask, so it runs on the main thread.
     */
    private void shareToPlatform(Platform platform, String shareUrl) {
        if (platform != null) {
            if (QQ.NAME.equals(platform.getName())) {
                mRoomController.sendRoomNotice(getActivity(),
                        ResourceUtil.getString(R.string.share_qq),
                        shareUrl);
            } else if (QZone.NAME.equals(platform.getName())) {
                mRoomController.sendRoomNotice(getActivity(),
                        ResourceUtil.getString(R.string.share_qzone),
                        shareUrl);
            } else if (SinaWeibo.NAME.equals(platform.getName())) {
                mRoomController.sendRoomNotice(getActivity(),
                        ResourceUtil.getString(R.string.share_sina),
                        shareUrl);
            } else if (ShortMessage.NAME.equals(platform
                    .getName())) {
                mRoomController.sendRoomNotice(getActivity(),
                        ResourceUtil
                                .getString(R.string.share_shortmessage),
                        shareUrl);
            } else if (Wechat.NAME.equals(platform.getName())
                    || WechatMoments.NAME.equals(platform
                    .getName())) {
                mRoomController
                        .sendRoomNotice(
                                getActivity(),
                                ResourceUtil
                                        .getString(R.string.share_weixin),
                                shareUrl);
            }
        }
    }

    /**
     * Fills the action strip with five MenuButtons of equal weight: speak, gift, order, audience
     * and invite. The icon bounds work out to 0, 15, 72, 72 (30 / 2 and 144 / 2). The click
     * handlers read mRoomController, mCurrentMic and currentPage only when clicked, which matters
     * because onCreate creates the controller after this method has run.
     */
    public void addActionButtons(UILinearLayout layout) {

        mSpeakButton = new MenuButton(getActivity());
        mSpeakButton.icon.setBounds(0, 30 / 2, 144 / 2, 144 / 2);

        mSpeakButton.setIconAndText(R.drawable.k40_tongyong_fy_wdj,
                ResourceUtil.getString(R.string.speak));

        mSpeakButton.setGravity(17);
        mSpeakButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // Guests are sent to the login page and nothing else in the handler runs.
                if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                    mPageSwitcher.openLoginFromLiveRoom();

                    return;
                }
                // Any page other than 0 and 2 is treated as the private tab (with the three-page
                // adapter that is page 1) and addresses one user; the public and gift tabs fall
                // through to the broadcast branch at the end.
                if (currentPage != 0
                        && currentPage != 2) {
                    // private chat with the singer on the mic

                    ICommunityUserModel selfUser = KaraokeFactory
                            .getInstance()
                            .getLoginFactory()
                            .getLoginManager()
                            .getUserInfo().getUser();

                    ILiveMicModel mic = mRoomController
                            .getCurrentMic();
                    // With no private message received yet, the only possible target is the singer
                    // on the mic. With nobody on the mic a toast asks the user to reselect and the
                    // method returns before the input bar opens.
                    if (mPrivateMessage == null) {
                        if (mic == null) {
                            Toasts.showToast(getActivity(),
                                    getResources().getString(
                                            R.string.no_anchor_reselect),
                                    mTitleView.getTitleHeight());
                            return;
                        } else {
                            mInputEdit.setHint("@"
                                    + mic.getUser()
                                    .getName());
                            mRoomController
                                    .sendRoomMessage(
                                            selfUser.getName(),
                                            selfUser.getImage(),
                                            mic.getUser().getId(),
                                            mic.getUser().getLevel(),
                                            mic.getUser()
                                                    .getName(),
                                            mic.getUser()
                                                    .getImage());
                        }
                    } else {
                        // The last private message was sent by this user. The reply goes to the
                        // singer when one is on the mic, otherwise to the sender fields of that
                        // message, with level 0 because the target comes from a message rather
                        // than a mic.
                        if (mPrivateMessage.getFromUserName().equals(selfUser.getName())) {
                            if (mic != null) {
                                mRoomController
                                        .sendRoomMessage(
                                                selfUser.getName(),
                                                selfUser.getImage(),
                                                mic.getUser().getId(),
                                                mic.getUser().getLevel(),
                                                mic.getUser()
                                                        .getName(),
                                                mic.getUser()
                                                        .getImage());
                                mInputEdit.setHint("@"
                                        + mic.getUser()
                                        .getName());
                            } else {
                                mRoomController
                                        .sendRoomMessage(
                                                selfUser.getName(),
                                                selfUser.getImage(),
                                                mPrivateMessage.getFromUserId(),
                                                0,
                                                mPrivateMessage.getFromUserName(),
                                                mPrivateMessage.getFromUserImage());
                                mInputEdit.setHint("@"
                                        + mPrivateMessage.getFromUserName());
                            }

                        } else {
                            mRoomController
                                    .sendRoomMessage(
                                            selfUser.getName(),
                                            selfUser.getImage(),
                                            mPrivateMessage.getFromUserId(),
                                            0,
                                            mPrivateMessage.getFromUserName(),
                                            mPrivateMessage.getFromUserImage());
                            mInputEdit.setHint("@"
                                    + mPrivateMessage.getFromUserName());
                        }

                    }

                } else {
                    // The public and gift tabs use target id -1 with an empty name, and the hint
                    // switches to the R.string.yy_ddjs text.
                    mRoomController.sendMessage(-1, "");
                    mInputEdit
                            .setHint(ResourceUtil.getString(R.string.yy_ddjs));
                }

                // Only paths that did not return above get here; they all open the input bar and
                // the keyboard.
                showInputBar(true);

            }

        });

        layout.addChildWeighted(mSpeakButton, 1, 16);

        mGiftButton = new MenuButton(getActivity());
        mGiftButton.icon.setBounds(0, 30 / 2, 144 / 2, 144 / 2);
        mGiftButton
                .setIconAndText(R.drawable.k40_tongyong_lw_wdj,
                        ResourceUtil.getString(R.string.give_gift));
        mGiftButton.setGravity(17);
        mGiftButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // Targets the user on the mic, or an empty name with id -1 when no mic has been
                // seen yet.
                onUserSelected(mCurrentMic == null ? "" : mCurrentMic.getUser()
                        .getName(), mCurrentMic == null ? -1
                        : mCurrentMic.getUser().getId());
            }
        });
        layout.addChildWeighted(mGiftButton, 1, 16);

        mOrderButton = new MenuButton(getActivity());
        mOrderButton.setIconAndText(R.drawable.k40_tongyong_pm_wdj,
                ResourceUtil.getString(R.string.order_song_sort_mic));
        mOrderButton.icon.setBounds(0, 30 / 2, 144 / 2, 144 / 2);
        mOrderButton.setGravity(17);

        mOrderButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // On API level 23 and above the click only asks the host activity for camera
                // permission; the login check and the whole mic flow below run only on older
                // versions. The cast requires the host to be a LiveRoomActivity.
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    ((LiveRoomActivity) getActivity()).requestCameraPermission();
                } else {
                    if (!KaraokeFactory.getInstance()
                            .getLoginFactory().getLoginManager()
                            .isLoggedIn()) {
                        mPageSwitcher.openLoginFromLiveRoom();
                        return;
                    }
                    // The button label works as state. After unmuteRoom sets it to
                    // R.string.switch_song, a click hides a visible lyric view, forgets it and
                    // resets the label to order_song instead of opening the mic list.
                    if (mOrderButton.label
                            .getText()
                            .equals(ResourceUtil
                                    .getString(R.string.switch_song))) {
                        if (mCurrentSongView != null
                                && mCurrentSongView.isVisible()) {
                            mCurrentSongView.setVisible(false);
                            mCurrentSongView = null;
                        }
                        mOrderButton
                                .setIconAndText(R.drawable.k40_tongyong_pm_wdj,
                                        ResourceUtil
                                                .getString(R.string.order_song));
                    } else {
                        // Otherwise the controller shows its mic dialog, the static skip listener
                        // that MicActivity reports through is installed, MicActivity.micFlowActive
                        // is raised so updateMicList and updateUserList forward data to it, and
                        // MicActivity starts with the room role. The listener is set before
                        // startActivity so it is in place when the activity reports back.
                        mRoomController.showMicDialog();
                        MicActivity
                                .setSkipListener(new IActivitySkipListener.ISkipListener() {
                                    @Override
                                    public void onSkipped() {
                                        // Leaving the mic screen without a choice only clears the
                                        // controller's service.
                                        mRoomController
                                                .clearService();
                                    }

                                    @Override
                                    public void onSkipWithResult(int id,
                                                                 int type, final String nick,
                                                                 String icon) {

                                        ICommunityUserModel selfUser = KaraokeFactory
                                                .getInstance()
                                                .getLoginFactory()
                                                .getLoginManager()
                                                .getUserInfo().getUser();
                                        // A user chosen in the mic list becomes the private-chat
                                        // target. The page switch and hint are posted 100 ms
                                        // later, and the hint is set after setCurrentItem so it
                                        // replaces the "@" hint that onPageSelected writes for
                                        // page 1 while the input is visible. The input bar opens
                                        // at once.
                                        mRoomController
                                                .sendRoomMessage(
                                                        selfUser.getName(),
                                                        selfUser.getImage(),
                                                        id,
                                                        type,
                                                        nick,
                                                        icon);

                                        MainThreadDispatcher
                                                .postTaskDelayed(
                                                        new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                mViewPager
                                                                        .setCurrentItem(1);
                                                                mInputEdit
                                                                        .setHint("@" + nick);

                                                            }
                                                        }, 100L);

                                        showInputBar(true);

                                    }

                                    @Override
                                    public void onSkipWithMessage(int id, String nick) {
                                        // Opening a profile from the mic list releases the room
                                        // controller before switching to the profile page and
                                        // passing id and nick to showPageWithThreeStrings.
                                        mRoomController
                                                .release();
                                        mPageSwitcher
                                                .showProfilePage();
                                        mPageSwitcher
                                                .showPageWithThreeStrings(id, nick,
                                                        "ta", "");
                                    }

                                    @Override
                                    public void onSkipWithCode(final String qrcode, final int status) {
                                        // The code string and status are handed to onUserSelected
                                        // as a name and an id.
                                        onUserSelected(qrcode, status);

                                    }

                                    @Override
                                    public void onSkipCancelled() {
                                        // Attaches a fresh keyboard watcher to the input field, so
                                        // hiding the keyboard closes the input bar again.
                                        bindInputEditor();

                                    }
                                });
                        MicActivity.micFlowActive = true;
                        Intent intent = new Intent(getActivity(),
                                MicActivity.class);
                        intent.putExtra("userType", mUserType);
                        startActivity(intent);
                    }

                }

            }
        });
        layout.addChildWeighted(mOrderButton, 1, 16);

        mAudienceButton = new MenuButton(getActivity());
        mAudienceButton.icon.setBounds(0, 30 / 2, 144 / 2, 144 / 2);
        mAudienceButton.setIconAndText(R.drawable.k40_tongyong_gzlb_wdj,
                ResourceUtil.getString(R.string.audience_list));
        mAudienceButton.setGravity(17);
        mAudienceButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {

                // Raised before the activity starts; while it is true, showToast, updateUserList
                // and showRoomNotice route errors, audience lists and the mic dialog to
                // AudienceActivity.getInstance().
                AudienceActivity.isActive = true;
                // Same callbacks as the mic flow, except that leaving the audience list without a
                // choice does nothing here.
                AudienceActivity
                        .setSkipListener(new IActivitySkipListener.ISkipListener() {
                            @Override
                            public void onSkipped() {
                            }

                            @Override
                            public void onSkipWithResult(int id,
                                                         int type, final String nick,
                                                         String icon) {
                                ICommunityUserModel selfUser = KaraokeFactory
                                        .getInstance()
                                        .getLoginFactory()
                                        .getLoginManager()
                                        .getUserInfo().getUser();
                                mRoomController
                                        .sendRoomMessage(
                                                selfUser.getName(),
                                                selfUser.getImage(),
                                                id,
                                                type,
                                                nick,
                                                icon);

                                MainThreadDispatcher
                                        .postTaskDelayed(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mViewPager
                                                                .setCurrentItem(1);
                                                        mInputEdit
                                                                .setHint("@" + nick);

                                                    }
                                                }, 100L);

                                showInputBar(true);

                            }

                            @Override
                            public void onSkipWithMessage(int id, String nick) {
                                mRoomController
                                        .release();
                                mPageSwitcher
                                        .showProfilePage();
                                mPageSwitcher
                                        .showPageWithThreeStrings(id, nick,
                                                "ta", "");
                            }

                            @Override
                            public void onSkipWithCode(final String qrcode, final int status) {
                                onUserSelected(qrcode, status);

                            }

                            @Override
                            public void onSkipCancelled() {
                                bindInputEditor();

                            }
                        });
                Intent intent = new Intent(getActivity(),
                        AudienceActivity.class);
                intent.putExtra("userType", mUserType);
                startActivity(intent);
            }
        });
        layout.addChildWeighted(mAudienceButton, 1, 16);

        mInviteButton = new MenuButton(getActivity());
        mInviteButton.icon.setBounds(0, 30 / 2, 144 / 2, 144 / 2);
        mInviteButton.setIconAndText(R.drawable.k40_tongyong_yqhy_wdj,
                ResourceUtil.getString(R.string.invite_friends));
        mInviteButton.setGravity(17);
        mInviteButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // Inviting needs a login; shareRoom then loads the room image and only afterwards
                // opens the share sheet.
                if (!KaraokeFactory.getInstance().getLoginFactory()
                        .getLoginManager().isLoggedIn()) {
                    mPageSwitcher.openLoginFromLiveRoom();
                    return;
                }

                shareRoom();

            }
        });
        layout.addChildWeighted(mInviteButton, 1, 16);

    }

    /**
     * Builds the share sheet once shareRoom has put the room bitmap in mShareBitmap. shareListener
     * reports every outcome with a toast placed 24 units below the title bar height, and cb
     * replaces the flows that need more than a platform call: in-app friend invites, the Weibo
     * editor and SMS. The returned Dialog is kept in mShareDialog so shareToContacts can close it.
     */
    private void showShareDialog(final String shareTitle, final String shareUrl,
                                 final String shareImageUrl, final String shareContent) {
        // Each callback first calls ShareHelper.releaseAudioFocus, then tells a share action apart
        // from an authorization action.
        final PlatformActionListener shareListener = new PlatformActionListener() {
            @Override
            public void onCancel(Platform platform, int action) {
                ShareHelper.releaseAudioFocus();
                if (action == Platform.ACTION_SHARE) {
                    Toasts.showToast(getActivity(), getResources().getString(R.string.share_cancel), mTitleView.getTitleHeight() + 24);
                } else if (action == Platform.ACTION_AUTHORIZING) {
                    Toasts.showToast(
                            getActivity(),
                            ResourceUtil
                                    .getString(R.string.authorizeCancle),
                            mTitleView.getTitleHeight() + 24);
                }
            }

            @Override
            public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
                ShareHelper.releaseAudioFocus();
                if (action == Platform.ACTION_SHARE) {
                    // SMS completion shows no toast; every other platform gets share_completed.
                    if (!ShortMessage.NAME.equals(platform.getName())) {
                        Toasts.showToast(getActivity(), getResources().getString(R.string.share_completed), mTitleView.getTitleHeight() + 24);
                    }
                }
                // Finishing Sina Weibo authorization opens InviteWeiboEditActivity with the share
                // fields, type 5 and request code 546, whose outcome onActivityResult toasts. Any
                // other completion, including a finished share, is posted to the main thread to
                // run shareToPlatform.
                if (action == Platform.ACTION_AUTHORIZING && SinaWeibo.NAME.equals(platform.getName())) {
                    Intent intent = new Intent(getActivity(), InviteWeiboEditActivity.class);
                    intent.putExtra("titleurl", shareUrl);
                    intent.putExtra("Imgurl", shareImageUrl);
                    intent.putExtra("title", shareTitle);
                    intent.putExtra("text", shareContent);
                    intent.putExtra("type", 5);
                    intent.putExtra("platname", SinaWeibo.NAME);
                    startActivityForResult(intent, 546);
                } else {
                    MainThreadDispatcher.postTask(new Runnable() {
                        @Override
                        public void run() {
                            shareToPlatform(platform, shareUrl);
                        }
                    });
                }
            }

            @Override
            public void onError(final Platform platform, int action, Throwable t) {
                ShareHelper.releaseAudioFocus();
                if (action == Platform.ACTION_SHARE) {
                    // Share errors are posted to the main thread before toasting, and QZone gets
                    // its own failure text. Authorization errors toast directly.
                    MainThreadDispatcher.postTask(new Runnable() {

                        @Override
                        public void run() {
                            if (platform != null
                                    && platform instanceof QZone) {
                                Toasts.showToast(
                                        getActivity(),
                                        ResourceUtil.getString(R.string.ssdk_Qqone_failed),
                                        mTitleView.getTitleHeight() + 24);
                            } else {
                                Toasts.showToast(getActivity(),
                                        ResourceUtil.getString(R.string.send_fail),
                                        mTitleView.getTitleHeight() + 24);
                            }
                        }
                    });
                } else if (action == Platform.ACTION_AUTHORIZING) {
                    Toasts.showToast(
                            getActivity(),
                            ResourceUtil
                                    .getString(R.string.authorizefail),
                            mTitleView.getTitleHeight() + 24);
                }
            }
        };
        // Per-room overrides of the share actions; the Twitter and Facebook overrides only call
        // the base implementation.
        ShareActions cb = new ShareActions() {

            @Override
            public void shareToTwitter(String arg0, String arg1, String arg2,
                                       String arg3, PlatformActionListener arg4) {
                super.shareToTwitter(arg0, arg1, arg2, arg3, arg4);
            }

            @Override
            public void shareFriendsCircle() {
                // Invites in-app friends: after the login check it opens CallFriendActivity with
                // this room's id and type 1 under request code 292, which onActivityResult answers
                // with a toast.
                if (!KaraokeFactory
                        .getInstance()
                        .getLoginFactory()
                        .getLoginManager()
                        .isLoggedIn()) {
                    mPageSwitcher.openLoginFromLiveRoom();
                    return;
                }
                Intent intent = new Intent(getActivity(),
                        CallFriendActivity.class);
                intent.putExtra("id",
                        mRoomController.getRoomInfo()
                                .getId());
                intent.putExtra("type", 1);
                startActivityForResult(intent, 292);
            }

            @Override
            public void shareToFacebook(String arg0, String arg1, String arg2,
                                        String arg3, PlatformActionListener arg4) {
                super.shareToFacebook(arg0, arg1, arg2, arg3, arg4);
            }

            @Override
            public void shareKaraoke() {
                // Guests are sent to the login page; for a logged-in user this override does
                // nothing further.
                if (!KaraokeFactory
                        .getInstance()
                        .getLoginFactory()
                        .getLoginManager()
                        .isLoggedIn()) {
                    mPageSwitcher
                            .openLoginFromLiveRoom();
                }
            }

            @Override
            public void shareToWeibo(final String title, final String titleUrl,
                                     final String imageUrl, final String text,
                                     PlatformActionListener listener) {
                // When Sina Weibo is already authorized the editor opens directly, taking the
                // image URL and text from showShareDialog's own arguments rather than this
                // method's imageUrl and text. Otherwise authorization starts with the listener
                // passed in.
                if (ShareHelper.isAuthorized(SinaWeibo.NAME)) {
                    Intent intent = new Intent(
                            getActivity(),
                            InviteWeiboEditActivity.class);
                    intent.putExtra("titleurl", titleUrl);
                    intent.putExtra("Imgurl", shareImageUrl);
                    intent.putExtra("title", title);
                    intent.putExtra("text", shareContent);
                    intent.putExtra("type", 5);
                    intent.putExtra("platname",
                            SinaWeibo.NAME);
                    startActivityForResult(intent, 546);
                } else {
                    ShareHelper.authorizePlatform(
                            SinaWeibo.NAME,
                            listener);
                }
            }

            @Override
            public void shareToContacts(String content, String url,
                                        PlatformActionListener listener) {
                // The share sheet is closed before handing off to SMS. The message is assembled
                // from string resources, mRoomName, mRoomId and the outer shareUrl; the content
                // and url parameters are not used for it.
                if (mShareDialog != null)
                    mShareDialog.dismiss();
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams
                        .setText(ResourceUtil
                                .getString(R.string.i_am_doing)
                                + mRoomName
                                + ResourceUtil
                                .getString(R.string.room_ty)
                                + ResourceUtil
                                .getString(R.string.room_id_values)
                                + mRoomId
                                + ResourceUtil
                                .getString(R.string.live_wonderful_not_missed)
                                + shareUrl);
                ShareHelper.shareBySms(shareParams, shareListener);
            }

            @Override
            public void showNotInstalled() {
                // Uses a fixed toast offset of 154 instead of the title bar height used elsewhere.
                Toasts.showToast(
                        getActivity(),
                        getResources().getString(
                                R.string.weixinTip),
                        154);
            }
        };
        mShareDialog = ShareHelper.showShareDialog(getActivity(),
                new ShareDialog.SharePlatform[]{
                        ShareDialog.SharePlatform.天籁歌友,
                        ShareDialog.SharePlatform.微信好友,
                        ShareDialog.SharePlatform.微信朋友圈,
                        ShareDialog.SharePlatform.qq,
                        ShareDialog.SharePlatform.QQ空间,
                        ShareDialog.SharePlatform.新浪微博},
                false, shareTitle, shareUrl, mShareBitmap, shareImageUrl, shareContent, mRoomController.getRoomInfo().getWeiXinUrl(), cb,
                shareListener, ShareHelper.ShareScene.LiveRoom);
    }

    /**
     * Lays out the chat area into the given vertical layout: a 128-high row holding the tab bar, a
     * 1-high divider, then the full-size pager. The tab bar and the pager keep each other and
     * currentPage in step, and the pager's scroll callbacks pause message flushing in the
     * fragments while a swipe is in progress.
     */
    public void initChatPanel(UILinearLayout layout) {
        UILinearLayout bottomArea = new UILinearLayout(getActivity());
        bottomArea.setSize(-1, 128);
        layout.addChild(bottomArea);

        mTabBar = new LiveTabBar(getActivity());
        mTabBar.setOnTabClickListener(new ILiveTabClickListener() {
            @Override
            public void onTabClick(int index) {
                // Opening the private tab clears its unread badge and counter; onPageSelected
                // repeats this when the page changes by swiping.
                if (index == 1) {
                    mTabBar.showUnread(false, 0);
                    mUnreadCount = 0;
                }
                mViewPager.setCurrentItem(index);
                currentPage = index;
            }
        });
        bottomArea.addChildWeighted(mTabBar, 1, 17);

        DividerView spliter = new DividerView(getActivity());
        spliter.setSize(-1, 1);
        spliter.setBackgroundColor(0xff2fb8fc);
        layout.addChild(spliter);

        mViewPager = new PagerView(getActivity());

        // FragmentPagerAdapter tags its fragments with the container's view id, so the pager needs
        // a fixed id before the adapter is attached.
        mViewPager.setViewId(255);
        mViewPager.setSize(-1, -1);
        layout.addChild(mViewPager);

        mViewPager.setPagerAdapter(new FragmentPagerAdapter(
                getChildFragmentManager()) {

            @Override
            public int getCount() {
                // The page count is fixed at 3, so getItem expects mFragments to hold three
                // entries; initFragments, called later in onCreate, adds them before the pager is
                // shown.
                return 3;
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // While a swipe is in progress (offset above 0) both chat lists stop flushing and
                // the gift tab is marked not ready. Once the pager settles at offset 0, only the
                // page at that index is re-enabled. Example: settling on page 1 re-enables the
                // private list only, and the public list stays paused until page 0 is selected
                // again.
                if (arg1 > 0) {
                    mEverySayFragment.setMessageFlushEnabled(false);
                    mSecretSayFragment.setMessageFlushEnabled(false);
                    mGiftFragment.setReady(false);
                } else if (arg0 == 0) {
                    mEverySayFragment.setMessageFlushEnabled(true);
                } else if (arg0 == 1) {
                    mSecretSayFragment.setMessageFlushEnabled(true);
                } else if (arg0 == 2) {
                    mGiftFragment.setReady(true);
                }
            }

            @Override
            public void onPageSelected(int arg0) {
                // Page selection clears the unread badge for page 1, syncs the tab bar and
                // currentPage, and rewrites the hint only while the input field is visible: empty
                // on page 0, "@" plus the mic user's name on page 1 when a mic is known (empty
                // otherwise), and say_to_everybody on page 2.
                if (arg0 == 1) {
                    mTabBar.showUnread(false, 0);
                    mUnreadCount = 0;
                }
                mTabBar.setSelectedTab(arg0);
                currentPage = arg0;
                switch (arg0) {
                    case 0:
                        mEverySayFragment.setMessageFlushEnabled(true);
                        if (mInputEdit.isVisible()) {
                            mInputEdit.setHint("");
                        }
                        break;
                    case 1:
                        mSecretSayFragment.setMessageFlushEnabled(true);
                        if (mInputEdit.isVisible()
                                && mCurrentMic != null) {
                            mInputEdit.setHint("@"
                                    + mCurrentMic
                                    .getUser().getName());
                        } else if (mInputEdit.isVisible()) {
                            mInputEdit.setHint("");
                        }
                        break;
                    case 2:
                        mGiftFragment.setReady(true);
                        if (mInputEdit.isVisible()) {
                            mInputEdit.setHint(ResourceUtil.getString(R.string.say_to_everybody));
                        }
                        break;
                    default:
                        break;
                }

            }

        });
        // The chat area starts on the public page.
        mViewPager.setCurrentItem(0);

    }

    /**
     * Swaps the top panel and action strip for the input panel, or back. Opening focuses the
     * field, shows the keyboard and lifts mBottomArea by the keyboard height scaled against the
     * screen height by 1080: an 800-pixel keyboard on a 1920-pixel screen gives 800 × 1080 / 1920
     * = 450. Closing sets the margin back to 0.
     */
    private void showInputBar(boolean pValue) {
        mTopPanel.setVisible(!pValue);
        mInputPanel.setVisible(pValue);
        mAnimPanel.setVisible(!pValue);
        if (pValue) {
            mInputEdit.getView().requestFocus();
            AppHelper.showKeyboard(getActivity(), mInputEdit.getView());
            mBottomArea
                    .setBottomMargin((int) (AppHelper.getSoftInputHeight() * 1080 * 1L / DensityUtil.getScreenHeight()));
        } else {
            mBottomArea.setBottomMargin(0);
        }

    }

    /**
     * Loads the room image at 150 × 150 into no view, only to fill the loader's caches; shareRoom
     * later requests the same URL with the same size and options. It returns early while the
     * controller or its room info is missing.
     */
    private void preloadRoomImage() {
        if (mRoomController == null || mRoomController.getRoomInfo() == null) {
            return;
        }
        NonViewAware imageAware = new NonViewAware(
                mRoomController.getRoomInfo().getImage(), new ImageSize(150, 150),
                ViewScaleType.CROP);
        ImageLoader.getInstance().displayImage(mRoomController.getRoomInfo().getImage(), imageAware,
                mDisplayOptions, new ImageSize(150, 150), null, null);
    }

    /**
     * Attaches a SoftKeyboardWatcher to the activity on each call, sets soft input mode 16 and
     * targets the input field. When the keyboard hides, the input bar closes, the field's tag and
     * text are cleared and the hint returns to whisper_say on page 1 or everybody_say elsewhere.
     * onCreate, onSkipCancelled and both buttons of the play/stop dialog call it.
     */
    private void bindInputEditor() {
        mKeyboardHelper = SoftKeyboardWatcher.attach(getActivity());
        getActivity().getWindow().setSoftInputMode(16);
        mKeyboardHelper.setTargetView(mInputEdit.getView()).setRenderThread(new SoftKeyboardWatcher.OnKeyboardHiddenListener() {
            @Override
            public void onKeyboardHidden() {
                showInputBar(false);
                mInputEdit.setTag((Object) null);
                mInputEdit.setText("");

                if (currentPage == 1) {
                    mInputEdit.setHint(ResourceUtil.getString(R.string.whisper_say));
                } else {
                    mInputEdit.setHint(ResourceUtil.getString(R.string.everybody_say));
                }
            }
        });
    }

    /**
     * The toggle offers hide_lyrics when there is no lyric view or it is showing, and
     * display_lyrics only when a lyric view exists but is hidden; text and background drawable
     * change together.
     */
    private void updateLyricsToggle() {
        if (mCurrentSongView == null || mCurrentSongView.isVisible()) {
            mLyricsToggle
                    .setText(ResourceUtil
                            .getString(R.string.hide_lyrics));
            mLyricsToggle
                    .setBackgroundResource(R.drawable.k40_tongyong_fj_ycgc_dj);
        } else {
            mLyricsToggle
                    .setText(ResourceUtil
                            .getString(R.string.display_lyrics));
            mLyricsToggle
                    .setBackgroundResource(R.drawable.k40_tongyong_fj_xsgc_dj);
        }
    }

    /**
     * Collects the share title, the room's share URL and image URL, and a text built from the room
     * name and id, then loads the image at 150 × 150 and opens the share sheet from
     * onLoadingComplete only. A failed or cancelled load opens no sheet, and a finishing or
     * detached activity makes the completion return early.
     */
    private void shareRoom() {

        final String shareTitle = ResourceUtil
                .getString(R.string.tlkg_song_live);

        final String shareUrl = mRoomController.getRoomInfo()
                .getShareUrl();

        final String shareImageUrl = mRoomController.getRoomInfo()
                .getImage();
        final String shareContent = "我正在["
                + mRoomController.getRoomInfo()
                .getName() + "、" + "房间ID:"
                + mRoomController.getRoomInfo().getId()
                + "]" + "演唱,精彩不容错过！";
        mShareUrl = shareUrl;
        NonViewAware imageAware = new NonViewAware(shareImageUrl,
                new ImageSize(150, 150), ViewScaleType.CROP);
        ImageLoader.getInstance().displayImage(
                shareImageUrl,
                imageAware,
                mDisplayOptions,
                new ImageSize(
                        150,
                        150),
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                    }

                    @Override
                    public void onLoadingComplete(String path, View arg1,
                                                  Bitmap arg2) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }

                        // The bitmap is stored before showShareDialog runs because that method
                        // reads mShareBitmap for the sheet.
                        mShareBitmap = arg2;
                        showShareDialog(shareTitle, shareUrl, shareImageUrl, shareContent);

                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1,
                                                FailReason arg2) {
                    }

                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                    }
                }, null);
    }

    /**
     * Creates the three chat pages and gives each a MessageActionListener. The listeners differ
     * mainly in the filters of onMessageAction; profile, name and extra actions behave the same in
     * all three. The order of the adds at the end sets the pager indexes used throughout: 0
     * public, 1 private, 2 gifts.
     */
    void initFragments() {
        mEverySayFragment = new EverySayFragment();
        mEverySayFragment.setActionListener(new EverySayFragment.MessageActionListener() {
            @Override
            public void onUserIdAction(int id, String message) {
                // Opening a profile from a message releases the room controller before switching
                // to the profile page.
                mRoomController.release();
                mPageSwitcher.showProfilePage();
                mPageSwitcher.showPageWithThreeStrings(id, message, "ta", "");
            }

            @Override
            public void onMessageAction(ILiveMessageModel msg) {

                // Tapping a public message starts a reply to its sender only for a logged-in user,
                // and never for system messages, the user's own messages or senders whose name
                // contains the tourist string.
                if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager()
                        .isLoggedIn()) {
                    mPageSwitcher.openLoginFromLiveRoom();

                    return;
                }

                if (msg.getMessageType() == ILiveMessageModel.LiveMessageType.message_system) {
                    return;
                }
                if (msg.getFromUserId() ==
                        KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                    return;
                }

                if (msg.getFromUserName().contains(ResourceUtil.getString(R.string.tourist))) {
                    return;
                }

                // The public reply goes through sendMessage rather than sendRoomMessage, and its
                // hint ends with ":".
                mRoomController.sendMessage(msg.getFromUserId(), msg.getFromUserName());
                mInputEdit.setHint("@" + msg.getFromUserName() + ":");
                showInputBar(true);
            }

            @Override
            public void onUserNameAction(String nick, int userId) {
                onUserSelected(nick, userId);
            }

            @Override
            public void onUserExtraAction(final String nick, int userId, String icon) {
                // Marks the user as the private-chat target; as in the mic flow, the hint is set
                // after the delayed switch to page 1 so the page-1 hint from onPageSelected does
                // not overwrite it.
                ICommunityUserModel selfUser = KaraokeFactory
                        .getInstance()
                        .getLoginFactory()
                        .getLoginManager()
                        .getUserInfo().getUser();
                mRoomController
                        .sendRoomMessage(selfUser.getName(),
                                selfUser.getImage(), userId, 0, nick, icon);
                MainThreadDispatcher.postTaskDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mViewPager.setCurrentItem(1);
                        mInputEdit.setHint("@" + nick);
                    }
                }, 100L);
                showInputBar(true);
            }
        });
        mSecretSayFragment = new SecretSayFragment();
        mSecretSayFragment.setActionListener(new EverySayFragment.MessageActionListener() {
            @Override
            public void onUserIdAction(int id, String message) {
                mRoomController.release();
                mPageSwitcher.showProfilePage();
                mPageSwitcher.showPageWithThreeStrings(id, message, "ta", "");
            }

            @Override
            public void onMessageAction(ILiveMessageModel msg) {
                // Unlike the public list, the filters run before the login check, and names
                // containing R.string.live_item_fjgg are skipped; that is the sender label
                // onRoomExit puts on the room notice it adds to this list.
                if (msg.getMessageType() == ILiveMessageModel.LiveMessageType.message_system) {
                    return;
                }
                if (msg.getFromUserId() ==
                        KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                    return;
                }

                if (msg.getFromUserName().contains(ResourceUtil.getString(R.string.live_item_fjgg))) {
                    return;
                }

                if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager()
                        .isLoggedIn()) {
                    mPageSwitcher.openLoginFromLiveRoom();
                    return;
                }
                ICommunityUserModel selfUser = KaraokeFactory
                        .getInstance()
                        .getLoginFactory()
                        .getLoginManager()
                        .getUserInfo().getUser();
                // A private reply passes level 0 and the sender's name and image from the message;
                // the hint has no trailing ":".
                mRoomController.sendRoomMessage(
                        selfUser.getName(), selfUser.getImage(), msg.getFromUserId(), 0,
                        msg.getFromUserName(), msg.getFromUserImage());
                mInputEdit.setHint("@" + msg.getFromUserName());
                showInputBar(true);
            }

            @Override
            public void onUserNameAction(String nick, int userId) {
                onUserSelected(nick, userId);
            }

            @Override
            public void onUserExtraAction(final String nick, int userId, String icon) {
                ICommunityUserModel selfUser = KaraokeFactory
                        .getInstance()
                        .getLoginFactory()
                        .getLoginManager()
                        .getUserInfo().getUser();
                mRoomController
                        .sendRoomMessage(selfUser.getName(),
                                selfUser.getImage(), userId, 0, nick, icon);
                MainThreadDispatcher.postTaskDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mViewPager.setCurrentItem(1);
                        mInputEdit.setHint("@" + nick);
                    }
                }, 100L);
                showInputBar(true);

            }
        });
        mGiftFragment = new GiftFragment();
        mGiftFragment.setListener(new EverySayFragment.MessageActionListener() {
            @Override
            public void onUserIdAction(int id, String message) {
                mRoomController.release();
                mPageSwitcher.showProfilePage();
                mPageSwitcher.showPageWithThreeStrings(id, message, "ta", "");
            }

            @Override
            public void onMessageAction(ILiveMessageModel msg) {
                // The gift list checks login first and filters only system and own messages, with
                // no name filter.
                if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager()
                        .isLoggedIn()) {
                    mPageSwitcher.openLoginFromLiveRoom();
                    return;
                }
                if (msg.getMessageType() == ILiveMessageModel.LiveMessageType.message_system) {
                    return;
                }
                if (msg.getFromUserId() ==
                        KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                    return;
                }
                ICommunityUserModel selfUser = KaraokeFactory
                        .getInstance()
                        .getLoginFactory()
                        .getLoginManager()
                        .getUserInfo().getUser();
                mRoomController.sendRoomMessage(
                        selfUser.getName(), selfUser.getImage(), msg.getFromUserId(), 0,
                        msg.getFromUserName(), msg.getFromUserImage());
                mInputEdit.setHint("@" + msg.getFromUserName());
                showInputBar(true);
            }

            @Override
            public void onUserNameAction(String nick, int userId) {
                onUserSelected(nick, userId);
            }

            @Override
            public void onUserExtraAction(final String nick, int userId, String icon) {
                ICommunityUserModel selfUser = KaraokeFactory
                        .getInstance()
                        .getLoginFactory()
                        .getLoginManager()
                        .getUserInfo().getUser();
                mRoomController
                        .sendRoomMessage(selfUser.getName(),
                                selfUser.getImage(), userId, 0, nick, icon);
                MainThreadDispatcher.postTaskDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mViewPager.setCurrentItem(1);
                        mInputEdit.setHint("@" + nick);
                    }
                }, 100L);
                showInputBar(true);
            }
        });
        // This order defines the page indexes that tab clicks, currentPage and appendChatMessage
        // rely on.
        mFragments.add(mEverySayFragment);
        mFragments.add(mSecretSayFragment);
        mFragments.add(mGiftFragment);
    }

    /**
     * Fades the overlay controls in or out over 500 ms, depending on whether the title bar is
     * visible. Fading in shows the title, the other singer's mic layout when mHasOtherMic is set,
     * and the user's own sing control when mIsOnMic is set, plus the mic panel for song id 0 or
     * -1. Fading out hides the title and then only one of mic layout or sing control, the mic
     * layout first. One AlphaAnimation instance per branch makes all the views fade together.
     */
    private void toggleControls() {
        if (!mTitleView.isVisible()) {

            AlphaAnimation anim = new AlphaAnimation(0.0F, 1.0F);
            anim.setDuration(500L);

            mTitleView.setAnimation(anim);
            mTitleView.setVisibility(0);
            if (mHasOtherMic) {
                mMicLayout.startAnimation(anim);
                mMicLayout.getView().bringToFront();
                mMicLayout.setVisibility(0);
            }
            if (mIsOnMic) {
                mSingControl.startAnimation(anim);
                mSingControl.getView().bringToFront();
                mSingControl.setVisibility(0);

                // The mic panel joins the fade only for song ids 0 and -1, the same ids for which
                // onMicChanged shows it.
                if (mSongId == 0 || mSongId == -1) {
                    mMicPanel.startAnimation(anim);
                    mMicPanel.setVisibility(0);
                }
            }

        } else {

            AlphaAnimation anim = new AlphaAnimation(1.0F, 0.0F);
            anim.setDuration(500L);

            mTitleView.setAnimation(anim);
            mTitleView.setVisibility(4);
            if (mMicLayout.isVisible()) {
                mMicLayout.startAnimation(anim);
                mMicLayout.setVisibility(4);
            } else if (mSingControl.isVisible()) {
                mSingControl.startAnimation(anim);
                mSingControl.setVisibility(4);

                if (mSongId == 0 || mSongId == -1) {
                    mMicPanel.startAnimation(anim);
                    mMicPanel.setVisibility(4);
                }
            }

        }

        // Every toggle clears the flag that showRoomBanner sets.
        mSongViewRemoved = false;
    }

    /**
     * Mic panel callback: clears the flag and stops streaming without touching any views.
     */
    @Override
    public void onStopSinging() {
        mIsOnMic = false;
        mRoomController.stopStreaming();
    }

    @Override
    public void onMicClick(int id) {
    }

    /**
     * Builds the input row: a send hint text on the right, a single-line field limited to 200
     * characters that toasts when the limit is hit, and a DividerView that works as the send
     * button. The field's editor action and the send button get their handlers in
     * showSendMessageDialog.
     */
    public void initInputBar(UIRelativeLayout layout) {
        mSendHint = new UITextView(getActivity());
        mSendHint.setSize(-2, -2);
        mSendHint.setTextSize(36);
        mSendHint.setViewId(100);
        mSendHint.setText(ResourceUtil.getString(R.string.yy_fs));
        TextStyler.applyStyle(mSendHint, 3);
        layout.addChildWithRules(mSendHint, 11, 15);

        mInputEdit = new EditTextView(getActivity());
        mInputEdit.setViewId(103);
        mInputEdit.setBounds(36, 0, -1, 92);
        mInputEdit.setTextSize(36);
        mInputEdit.setTextColor(0x13421772);
        TextStyler.applyStyle(mInputEdit, 10);
        mInputEdit.setBackground(ResourceUtil.createBackground(getActivity(), -1, 2,
                0xffdddddd, 28));
        mInputEdit.setPadding(20, 20, 0, 0);
        mInputEdit.setSingleLine();
        mInputEdit.setGravity(16);

        final EditText editText = (EditText) mInputEdit.getView();
        editText.setImeOptions(4);

        mInputEdit.setMaxLength(200, new IUIInputLimitListener() {
            @Override
            public void onLimitReached() {
                Toasts.showToast(getActivity(),
                        getResources().getString(R.string.ty_ycczsxz),
                        mTitleView.getTitleHeight() + 24);
            }
        });
        layout.addChildWithAnchor(mInputEdit, 15, 0, mSendHint.getLeft2());

        mSendButton = new DividerView(getActivity());
        mSendButton.setSize(-2, -1);
        mSendButton.addRule(11);
        mSendButton.addRule(1, mInputEdit.getLeft2());
        layout.addChild(mSendButton);
    }

    /**
     * Applies a mic update from the controller's showMicMedia callback. A null mic clears both
     * flags and hides the mic panel, sing control and lyric row. A mic held by this user shows the
     * sing control and resolves the song locally. A mic held by someone else shows the mic layout
     * and lyric row and sets mHasOtherMic. Every path except the early return for an unknown local
     * song ends by restarting the 5-second auto-hide.
     */
    public void onMicChanged(ILiveMicModel mic) {

        if (mic == null) {

            mHasOtherMic = false;
            mIsOnMic = false;
            mMicPanel.setVisibility(8);
            mMicPanel.reset();
            mSingControl.setVisibility(8);
            mLyricsLayout.setVisibility(8);

        } else {

            if (mic.getUser().getId() ==
                    LoginManager.getInstance().getUserId()) {
                mIsOnMic = true;
            } else {
                mIsOnMic = false;
            }
            mMicPanel.setVisibility(8);
            // The mic is also recorded in the LiveRoomManager singleton, which the stop
            // confirmation in initTopPanel clears again.
            LiveRoomManager.getInstance(getActivity().getApplicationContext()).setMic(mic);
            mCurrentMic = mic;
            mSongId = mic.getSongId();

            mLyricsToggle.setVisible(false);

            // Per-mic state is reset before branching: no lyric path, controller not paused, no
            // pending song, and the lyrics toggle hidden.
            mTrcPath = "";
            mRoomController.setPaused(false);
            mPendingSong = null;
            if (mIsOnMic) {
                mSingControl.setVisibility(0);

                mSingControl.setMic(mic);

                // Looks the song up in downloads first and then in local accompaniments; if
                // neither has it, the method returns before showing the title and before
                // rescheduling the auto-hide.
                mMicSong = DownloadManagerImpl.getInstance(getActivity())
                        .getSongAt(mic.getSongId());
                if (mMicSong == null) {
                    mMicSong = BusinessProvider.getLocalAccompanyBusiness().getLocalAccompany(mic.getSongId());
                }

                if (mMicSong == null) {
                    return;
                }

                mTitleView.setVisibility(0);
                mLyricsLayout.setVisibility(8);
                // Song ids 0 and -1 take the mic-panel branch below. Any other id is a song whose
                // lyrics are prepared here, and only when the song has no video path.
                if (mic.getSongId() != 0 && mic.getSongId() != -1) {
                    if (TextUtils.isEmpty(mMicSong.getVideoPath())) {

                        // use the local lyrics when the accompaniment has them
                        if (!TextUtils.isEmpty(mMicSong.getTrcPath())) {
                            mTrcPath = mMicSong.getTrcPath();
                            // With a local lyric file the path is kept and the controller is
                            // paused.
                            mRoomController.setPaused(true);
                        } else {
                            // Without local lyrics the controller fetches lyric URLs, keyed by the
                            // song's resource id when upType is non-zero and by the mic's song id
                            // otherwise.
                            if (mMicSong.getUpType() != 0) {
                                mRoomController.fetchTrcUrls(mMicSong
                                        .getResourceId());
                            } else {
                                mRoomController.fetchTrcUrls(mic.getSongId());
                            }
                        }

                    }

                } else {
                    mMicPanel.setVisibility(0);
                    // Id -1 also resets the order button label to order_song; id 0 leaves the
                    // label as it is.
                    if (mic.getSongId() == -1) {
                        mOrderButton.setIconAndText(R.drawable.k40_tongyong_pm_wdj,
                                ResourceUtil.getString(R.string.order_song));

                    }
                }

            } else {
                mTitleView.setVisibility(0);
                mMicPanel.setVisibility(8);
                mSingControl.setVisibility(8);
                mMicLayout.setVisibility(0);
                mLyricsLayout.setVisibility(0);
                mHasOtherMic = true;
            }

        }
        // Cancelling first keeps a single pending auto-hide, so the controls fade five seconds
        // after the latest mic change.
        MainThreadDispatcher.cancelTask(mAutoHideTask);
        MainThreadDispatcher.postTaskDelayed(mAutoHideTask, 5000L);

    }

    public void onUserSelected(String nick, int userId) {
    }

    /**
     * Besides setting the flag, closes any open share dialog and tells the controller the mic
     * status changed.
     */
    public void setOnMic(boolean value) {
        mIsOnMic = value;
        ShareHelper.dismissDialog();
        mRoomController.onMicStatusChanged(value);
    }

    /**
     * Handles taps in the title-bar menus built by the controller callbacks. Non-family rooms use
     * the five-item menus from reconnectRoom and pauseRoom: 0 room info, 1 flower list, 2 charm
     * list, 3 song error report, 4 showNetworkError after a login check. Family rooms use the
     * six-item menus from hideLoading, refreshGiftList, refreshRoomInfo and closeRoom, where a
     * membership item at 1 pushes the others down by one. Branches that do not return early end by
     * dismissing the menu.
     */
    @Override
    public void onItemSelected(int position) {
        if (!mFromFamily) {
            switch (position) {
                case 0:
                    // Room info opens with isFirst false; when that fragment exits,
                    // loadRoomInfo(true) reloads the room data.
                    RoomInfoFragment fragment = new RoomInfoFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("roomId", mRoomId);
                    bundle.putBoolean("isFirst", false);
                    fragment.setArguments(bundle);
                    pushFragment(fragment, true);
                    fragment.setExitListener(new RoomInfoFragment.RoomExitListener() {

                        @Override
                        public void onExit() {
                            mRoomController.loadRoomInfo(true);
                        }
                    });
                    break;

                case 1:

                    // The flower and charm lists share FlowerCharmBaseFragment and differ only in
                    // the "tag" argument: 0 for the flowers entry, 1 for the charm entry. Its
                    // listener mirrors the chat pages, except that taps on messages do nothing.
                    FlowerCharmBaseFragment flowerFragment = new FlowerCharmBaseFragment();
                    Bundle flowerBundle = new Bundle();
                    flowerBundle.putInt("roomId", mRoomId);
                    flowerBundle.putInt("tag", 0);
                    flowerFragment.setArguments(flowerBundle);
                    flowerFragment.setActionListener(new EverySayFragment.MessageActionListener() {

                        @Override
                        public void onUserIdAction(int id, String message) {
                            mRoomController.release();
                            mPageSwitcher.showProfilePage();
                            mPageSwitcher.showPageWithThreeStrings(id, message, "ta",
                                    "");

                        }

                        @Override
                        public void onMessageAction(ILiveMessageModel msg) {
                        }

                        @Override
                        public void onUserNameAction(String nick, int userId) {
                            onUserSelected(nick, userId);

                        }

                        @Override
                        public void onUserExtraAction(final String nick, int userId,
                                                      String icon) {
                            ICommunityUserModel selfUser = KaraokeFactory
                                    .getInstance()
                                    .getLoginFactory()
                                    .getLoginManager()
                                    .getUserInfo().getUser();
                            mRoomController
                                    .sendRoomMessage(selfUser.getName(),
                                            selfUser.getImage(), userId, 0, nick,
                                            icon);
                            MainThreadDispatcher.postTaskDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    mViewPager.setCurrentItem(1);
                                    mInputEdit.setHint("@" + nick);

                                }
                            }, 100L);

                            showInputBar(true);
                        }
                    });
                    pushFragment(flowerFragment, true);
                    break;
                case 2:
                    FlowerCharmBaseFragment charmFragment = new FlowerCharmBaseFragment();
                    Bundle charmBundle = new Bundle();
                    charmBundle.putInt("roomId", mRoomId);
                    charmBundle.putInt("tag", 1);
                    charmFragment.setArguments(charmBundle);
                    charmFragment.setActionListener(new EverySayFragment.MessageActionListener() {

                        @Override
                        public void onUserIdAction(int id, String message) {
                            mRoomController.release();
                            mPageSwitcher.showProfilePage();
                            mPageSwitcher.showPageWithThreeStrings(id, message, "ta",
                                    "");
                        }

                        @Override
                        public void onMessageAction(ILiveMessageModel msg) {
                        }

                        @Override
                        public void onUserNameAction(String nick, int userId) {
                            onUserSelected(nick, userId);
                        }

                        @Override
                        public void onUserExtraAction(final String nick, int userId,
                                                      String icon) {
                            ICommunityUserModel selfUser = KaraokeFactory
                                    .getInstance()
                                    .getLoginFactory()
                                    .getLoginManager()
                                    .getUserInfo().getUser();
                            mRoomController
                                    .sendRoomMessage(selfUser.getName(),
                                            selfUser.getImage(), userId, 0, nick,
                                            icon);
                            MainThreadDispatcher.postTaskDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    mViewPager.setCurrentItem(1);
                                    mInputEdit.setHint("@" + nick);
                                }
                            }, 100L);
                            showInputBar(true);
                        }
                    });
                    pushFragment(charmFragment, true);
                    break;
                case 3:
                    // A song error report needs a mic with a real song. With nobody on the mic, or
                    // a song id of 0 or -1, a toast says there are no lyrics and the menu is
                    // closed before returning.
                    if (!mIsOnMic && !mHasOtherMic) {
                        Toasts.showToast(getActivity(),
                                getResources().getString(R.string.current_no_lyrics),
                                mTitleView.getTitleHeight());
                        if (mListDialog != null && mListDialog.isShowing()) {
                            mListDialog.dismiss();
                        }
                        return;
                    }
                    if (mCurrentMic.getSongId() == 0
                            || mCurrentMic.getSongId() == -1) {
                        Toasts.showToast(getActivity(),
                                getResources().getString(R.string.current_no_lyrics),
                                mTitleView.getTitleHeight());
                        if (mListDialog != null && mListDialog.isShowing()) {
                            mListDialog.dismiss();
                        }
                        return;
                    }
                    if (KaraokeFactory.getInstance()
                            .getLoginFactory().getLoginManager()
                            .isLoggedIn()) {
                        SongErrorFragment errorFragment = new SongErrorFragment();
                        Bundle bundle2 = new Bundle();
                        // Reports the song id that onMicChanged copied from the mic.
                        bundle2.putInt("songId", mSongId);
                        errorFragment.setArguments(bundle2);
                        pushFragment(errorFragment, true);
                    } else {
                        mPageSwitcher.openLoginFromLiveRoom();
                    }

                    break;
                case 4:
                    if (!KaraokeFactory.getInstance()
                            .getLoginFactory().getLoginManager()
                            .isLoggedIn()) {
                        mPageSwitcher.openLoginFromLiveRoom();
                        return;
                    }
                    mPageSwitcher.showNetworkError();
                    break;
                default:
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    // Family types 1 and 2 ask the controller for the full family info; other
                    // users get FamilyRoomInfoFragment for the group id.
                    if (mFamilyUserType == 1 || mFamilyUserType == 2) {
                        mRoomController.fetchFamilyInfo(mFamilyId);
                    } else {
                        FamilyRoomInfoFragment familyFragment = new FamilyRoomInfoFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("groupId", mFamilyId);
                        familyFragment.setArguments(bundle);
                        pushFragment(familyFragment, true);
                    }
                    break;

                case 1:
                    if (!KaraokeFactory.getInstance()
                            .getLoginFactory().getLoginManager()
                            .isLoggedIn()) {
                        mPageSwitcher.openLoginFromLiveRoom();
                        return;
                    }
                    // Members of types 1 to 3 must confirm first, and the confirm button calls
                    // sendGift(false, mFamilyId); anyone else calls sendGift(true, mFamilyId)
                    // directly, matching the apply_to_join_the_family entry that closeRoom puts at
                    // index 1.
                    if (mFamilyUserType == 1 || mFamilyUserType == 2 || mFamilyUserType == 3) {
                        // 1 dissolves the family, 2 and 3 leave it
                        if (mFamilyUserType == 1) {
                            mFamilyDialog.setMessage(ResourceUtil.getString(R.string.break_up_the_family));
                        } else {
                            mFamilyDialog.setMessage(ResourceUtil.getString(R.string.sign_out_the_family));

                        }
                        // mFamilyDialog is one instance created in onCreate, so its message and
                        // button listener are set again before each show.
                        mFamilyDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {

                            @Override
                            public void onLeftClicked(IUIViewBase view) {
                                if (mFamilyDialog != null && mFamilyDialog.isShowing()) {
                                    mFamilyDialog.dismiss();
                                }
                            }

                            @Override
                            public void onRightClicked(IUIViewBase view) {
                                mRoomController.sendGift(false, mFamilyId);
                                if (mFamilyDialog != null && mFamilyDialog.isShowing()) {
                                    mFamilyDialog.dismiss();
                                }
                            }
                        });

                        mFamilyDialog.show();
                    } else {
                        mRoomController.sendGift(true, mFamilyId);
                    }

                    break;
                case 2:
                    FlowerCharmBaseFragment charmFragment = new FlowerCharmBaseFragment();
                    Bundle charmBundle = new Bundle();
                    charmBundle.putInt("roomId", mRoomId);
                    charmBundle.putInt("tag", 0);
                    charmFragment.setArguments(charmBundle);
                    charmFragment.setActionListener(new EverySayFragment.MessageActionListener() {

                        @Override
                        public void onUserIdAction(int id, String message) {
                            mRoomController.release();
                            mPageSwitcher.showProfilePage();
                            mPageSwitcher.showPageWithThreeStrings(id, message, "ta",
                                    "");
                        }

                        @Override
                        public void onMessageAction(ILiveMessageModel msg) {
                        }

                        @Override
                        public void onUserNameAction(String nick, int userId) {
                            onUserSelected(nick, userId);
                        }

                        @Override
                        public void onUserExtraAction(final String nick, int userId,
                                                      String icon) {
                            ICommunityUserModel selfUser = KaraokeFactory
                                    .getInstance()
                                    .getLoginFactory()
                                    .getLoginManager()
                                    .getUserInfo().getUser();
                            mRoomController
                                    .sendRoomMessage(selfUser.getName(),
                                            selfUser.getImage(), userId, 0, nick,
                                            icon);
                            MainThreadDispatcher.postTaskDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    mViewPager.setCurrentItem(1);
                                    mInputEdit.setHint("@" + nick);
                                }
                            }, 100L);
                            showInputBar(true);
                        }
                    });
                    pushFragment(charmFragment, true);
                    break;
                case 3:
                    FlowerCharmBaseFragment charmFragment2 = new FlowerCharmBaseFragment();
                    Bundle charmBundle2 = new Bundle();
                    charmBundle2.putInt("roomId", mRoomId);
                    charmBundle2.putInt("tag", 1);
                    charmFragment2.setArguments(charmBundle2);
                    charmFragment2.setActionListener(new EverySayFragment.MessageActionListener() {

                        @Override
                        public void onUserIdAction(int id, String message) {
                            mRoomController.release();
                            mPageSwitcher.showProfilePage();
                            mPageSwitcher.showPageWithThreeStrings(id, message, "ta",
                                    "");
                        }

                        @Override
                        public void onMessageAction(ILiveMessageModel msg) {
                        }

                        @Override
                        public void onUserNameAction(String nick, int userId) {
                            onUserSelected(nick, userId);
                        }

                        @Override
                        public void onUserExtraAction(final String nick, int userId,
                                                      String icon) {
                            ICommunityUserModel selfUser = KaraokeFactory
                                    .getInstance()
                                    .getLoginFactory()
                                    .getLoginManager()
                                    .getUserInfo().getUser();
                            mRoomController
                                    .sendRoomMessage(selfUser.getName(),
                                            selfUser.getImage(), userId, 0, nick,
                                            icon);
                            MainThreadDispatcher.postTaskDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    mViewPager.setCurrentItem(1);
                                    mInputEdit.setHint("@" + nick);
                                }
                            }, 100L);
                            showInputBar(true);
                        }
                    });
                    pushFragment(charmFragment2, true);
                    break;

                case 4:
                    if (!mIsOnMic && !mHasOtherMic) {
                        Toasts.showToast(getActivity(),
                                getResources().getString(R.string.current_no_lyrics),
                                mTitleView.getTitleHeight());
                        if (mListDialog != null && mListDialog.isShowing()) {
                            mListDialog.dismiss();
                        }
                        return;
                    }
                    if (mCurrentMic.getSongId() == 0
                            || mCurrentMic.getSongId() == -1) {
                        Toasts.showToast(getActivity(),
                                getResources().getString(R.string.current_no_lyrics),
                                mTitleView.getTitleHeight());
                        if (mListDialog != null && mListDialog.isShowing()) {
                            mListDialog.dismiss();
                        }
                        return;
                    }
                    if (KaraokeFactory.getInstance()
                            .getLoginFactory().getLoginManager()
                            .isLoggedIn()) {
                        SongErrorFragment errorFragment = new SongErrorFragment();
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("songId", mSongId);
                        errorFragment.setArguments(bundle2);
                        pushFragment(errorFragment, true);
                    } else {
                        mPageSwitcher.openLoginFromLiveRoom();
                    }

                    break;
                case 5:
                    if (!KaraokeFactory.getInstance()
                            .getLoginFactory().getLoginManager()
                            .isLoggedIn()) {
                        mPageSwitcher.openLoginFromLiveRoom();
                        return;
                    }
                    mPageSwitcher.showNetworkError();
                    break;
                default:
                    break;
            }
        }
        // Closes the menu after any choice that did not return early.
        if (mListDialog != null && mListDialog.isShowing())
            mListDialog.dismiss();

    }

    /**
     * Creates the title bar over a three-stop top-to-bottom gradient, with the room name and a
     * subtitle built from the room id and member count read from the arguments in onCreate. The
     * left icon asks before leaving the room; the right icon passes the family flag and both role
     * codes to handleSeatAction.
     */
    public void initTitleBar() {
        GradientDrawable g = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                0x7f000000, 0x3f000000, 0x00000000});
        g.setShape(GradientDrawable.RECTANGLE);
        mTitleView = new TitleBarView(getActivity(),
                IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
        mTitleView.setLeftIcons(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
        mTitleView.setRightIcons(new int[]{R.drawable.k40_tongyong_dbbt_gd_wdj, R.drawable.k40_tongyong_dbbt_gd_dj});
        mTitleView.setViewId(1);
        mTitleView.setTitle(mRoomName);
        // removeMicSeat later rewrites this subtitle using the R.string.the_number_of format.
        mTitleView.setSubTitle(ResourceUtil.getString(R.string.id_message) + mRoomId + "\t\t\t: " + mRoomNumber + ResourceUtil.getString(R.string.people_ty));
        mTitleView.setBackground(g);
        mTitleView
                .setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {

                    @Override
                    public void onLeftClick(IUIViewBase view) {
                        DialogHelper.showConfirm(getActivity(), ResourceUtil.getString(R.string.leave_live_room_prompt), new ConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onLeftClicked(IUIViewBase view) {
                            }

                            @Override
                            public void onRightClicked(IUIViewBase view) {
                                // Leaving the room takes three steps, repeated at every exit
                                // point: reset LiveRoomManager, release the controller, open the
                                // profile page.
                                LiveRoomManager.getInstance(getActivity().getApplicationContext()).reset();
                                mRoomController.release();
                                mPageSwitcher.showProfilePage();
                            }
                        }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                    }

                    @Override
                    public void onRightClick(IUIViewBase view) {
                        mRoomController.handleSeatAction(mFromFamily, mFamilyUserType, mUserType);
                    }
                });
    }

    /**
     * Builds the 810-high area under the title: a background image layer added to rootView, then
     * mContentLayout holding mTopPanel with the title bar, the other singer's mic layout, the
     * user's own sing control and the mic panel. The mic layout and sing control are added with
     * the same rule and size and both start hidden; onMicChanged and toggleControls decide which
     * shows. mTitleView must already exist, so initTitleBar runs first.
     */
    public void initTopPanel() {
        mBackgroundView = new UIFrameLayout(getActivity());
        mBackgroundView.setSize(-1, 810);
        mBackgroundView.setViewId(22);
        int backgroundRes = AppHelper.getLiveBackgroundResId();
        // Loads the background drawable through the image loader at display width by the layer's
        // 810 height, and sets it only when loading completes; a failed load leaves no background.
        ImageLoader.getInstance().loadImage("drawable://" + backgroundRes,
                new ImageSize(DensityUtil.getDisplayWidth(getActivity()),
                        mBackgroundView.getLayoutHeight()),
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                    }

                    @Override
                    public void onLoadingComplete(String path, View arg1,
                                                  Bitmap arg2) {
                        mBackgroundView.setBackground(new BitmapDrawable(arg2));
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1,
                                                FailReason arg2) {
                    }

                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                    }
                });
        mBackgroundView.setOnClickListener(new IUIViewBase.OnClickListener() {

            // When the toggle has just shown the title, a fresh 5-second auto-hide is scheduled.
            // When it has hidden the controls, the pending auto-hide is cancelled, since running
            // it would toggle them back in.
            @Override
            public void onClick(IUIViewBase view) {
                toggleControls();
                if (mTitleView.isVisible()) {
                    Log.e("autoHide", "autoHide");
                    MainThreadDispatcher.cancelTask(mAutoHideTask);
                    MainThreadDispatcher.postTaskDelayed(mAutoHideTask, 5000L);
                } else {
                    MainThreadDispatcher.cancelTask(mAutoHideTask);
                }

            }
        });
        rootView.addChildWithRule(mBackgroundView, 10);
        mContentLayout = new UIRelativeLayout(getActivity());
        mContentLayout.setSize(-1, -1);
        mContentLayout.setBackgroundColor(0);
        rootView.addChild(mContentLayout);
        mTopPanel = new UIRelativeLayout(getActivity());
        mTopPanel.setSize(-1, 810);
        mTopPanel.setViewId(23);
        mTopPanel.setBackgroundColor(0);
        mContentLayout.addChild(mTopPanel);
        mTopPanel.addChild(mTitleView);
        mMicLayout = new UIRelativeLayout(getActivity());
        mMicLayout.setSize(-1, 200);
        mMicLayout.setBackgroundColor(0x7f000000);
        mMicLayout.setVisibility(8);

        mTopPanel.addChildWithRule(mMicLayout, 12);
        UIRelativeLayout layout = new UIRelativeLayout(getActivity());
        layout.setBounds(36, 24, 148, 148);
        layout.setViewId(1);
        layout.setBackground(ResourceUtil.createBackground(getActivity(), -1, 0,
                -1, 90));

        mMicLayout.addChild(layout);

        mAvatarView = new AvatarImageView(getActivity());
        mAvatarView.setSize(146, 146);
        mAvatarView.setOnClickListener(new IUIViewBase.OnClickListener() {
            // mCurrentMic is assigned in onMicChanged before mMicLayout, which holds this avatar,
            // is first shown.
            @Override
            public void onClick(IUIViewBase view) {

                // no user card for oneself
                if (mCurrentMic.getUser().getId() == KaraokeFactory
                        .getInstance()
                        .getLoginFactory()
                        .getLoginManager()
                        .getUserId()) {
                    return;
                }

                // The dialog's tabs open a profile, pass a user to onUserSelected, or make the
                // user the private-chat target with the same delayed page switch and hint used by
                // the chat pages; the last two dismiss the dialog first.
                final UserInfoDialog dialog = new UserInfoDialog(
                        getActivity());
                dialog.loadUserInfo(mCurrentMic.getUser().getId());
                dialog.setTabClickListener(new IUserInfoDialogListener.IUserInfoTabClickListener() {
                    @Override
                    public void onTabClick(int tab, String message) {
                        mRoomController.release();
                        mPageSwitcher.showProfilePage();
                        mPageSwitcher
                                .showPageWithThreeStrings(
                                        tab, message, "ta",
                                        "");
                    }

                    @Override
                    public void onTabSelect(String nick,
                                            int userId) {
                        if (dialog != null
                                && dialog
                                .isShowing()) {
                            dialog
                                    .dismiss();
                        }

                        onUserSelected(nick, userId);
                    }

                    @Override
                    public void onTabExtraClick(
                            final String nick,
                            int userId,
                            String icon) {
                        if (dialog != null
                                && dialog
                                .isShowing()) {
                            dialog
                                    .dismiss();
                        }
                        ICommunityUserModel selfUser = KaraokeFactory
                                .getInstance()
                                .getLoginFactory()
                                .getLoginManager()
                                .getUserInfo().getUser();
                        mRoomController
                                .sendRoomMessage(
                                        selfUser.getName(),
                                        selfUser.getImage(),
                                        userId,
                                        0,
                                        nick,
                                        icon);
                        MainThreadDispatcher.postTaskDelayed(new Runnable() {

                            @Override
                            public void run() {
                                mViewPager
                                        .setCurrentItem(1);
                                mInputEdit
                                        .setHint("@" + nick);
                            }
                        }, 100L);
                        showInputBar(true);
                    }
                });
                dialog.show();
            }
        });

        layout.addChildWithRule(mAvatarView, 13);

        mShowingTimeText = new UITextView(getActivity());
        mShowingTimeText.setBounds(36, 20, -2, 40);
        mShowingTimeText.setText(ResourceUtil.getString(R.string.showing_tiem));
        mShowingTimeText.setViewId(2);
        TextStyler.applyStyle(mShowingTimeText, 15);
        mMicLayout.addChildWithAnchor(mShowingTimeText, 0, 1, layout.getLeft2());

        mTimeText = new UITextView(getActivity());
        mTimeText.setViewId(3);
        mTimeText.setGravity(16);
        mTimeText.setBounds(36, 0, -2, 70);
        TextStyler.applyStyle(mTimeText, 4);
        mMicLayout.addChildWithAnchor(mTimeText, 3, mShowingTimeText.getLeft2(),
                1, layout.getLeft2());

        mLyricsLayout = new UIRelativeLayout(getActivity());
        mLyricsLayout.setBounds(36, 6, -2, 54);
        mLyricsLayout.addRule(12, mMicLayout.getLeft2());
        mMicLayout.addChildWithAnchor(mLyricsLayout, 3, mTimeText.getLeft2(),
                1, layout.getLeft2());

        mSongNameText = new UITextView(getActivity());
        mSongNameText.setSize(-2, 45);
        mSongNameText.setViewId(4);
        TextStyler.applyStyle(mSongNameText, 12);
        mLyricsLayout.addChildWithRule(mSongNameText, 15);

        mGenderIcon = new UIImageView(getActivity());
        mGenderIcon.setBounds(58, 0, 88, 41);
        mGenderIcon.setViewId(5);
        mGenderIcon.setImageResource(R.drawable.k40_tongyong_nltb_90h1);
        mLyricsLayout.addChildWithAnchor(mGenderIcon, 15, 1, mSongNameText.getLeft2());

        mSexIcon = new UIImageView(getActivity());
        mSexIcon.setBounds(58, 0, 60, 41);
        mSexIcon.setViewId(6);
        mSexIcon.setImageResource(R.drawable.k40_tongyong_xz_nan_8);
        mLyricsLayout.addChildWithAnchor(mSexIcon, 15, 1, mGenderIcon.getLeft2());

        mLyricsToggle = new UITextView(getActivity());
        mLyricsToggle.setSize(252, 76);
        mLyricsToggle.setBackgroundResource(R.drawable.k40_tongyong_fj_ycgc_dj);
        mLyricsToggle
                .setText(ResourceUtil.getString(R.string.hide_lyrics));
        mLyricsToggle.setDrawablePadding(36);
        mLyricsToggle.setGravity(17);
        TextStyler.applyStyle(mLyricsToggle, 7);
        mLyricsToggle.setPadding(36, 0, 0, 0);
        mLyricsToggle.setVisible(false);
        // Flips the lyric view if one exists, then relabels the toggle from the new state.
        mLyricsToggle.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (mCurrentSongView != null) {
                    mCurrentSongView
                            .setVisible(!mCurrentSongView.isVisible());
                }
                updateLyricsToggle();
            }
        });
        mMicLayout.addChildWithRules(mLyricsToggle, 15, 11);

        mSingControl = new LiveSingView(getActivity());
        mSingControl.setViewId(200);
        mSingControl.setSize(-1, 200);
        mSingControl.setBackgroundColor(0x7f000000);
        mSingControl.setVisibility(8);
        // Only onSingStart acts. After confirmation it clears mIsOnMic, hides the mic panel, stops
        // streaming and clears the mic in LiveRoomManager. For song ids 0 or -1 it also resets the
        // mic panel, and for -1 it restores the order_song_sort_mic label.
        mSingControl.setListner(new ILiveOnSingListener.ILiveOnSingClickListener() {
            @Override
            public void onSingStart() {
                DialogHelper.showConfirm(getActivity(), ResourceUtil.getString(R.string.sure_want_stop_live),
                        new ConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onLeftClicked(IUIViewBase view) {
                            }

                            @Override
                            public void onRightClicked(IUIViewBase view) {
                                mIsOnMic = false;
                                mMicPanel.setVisibility(8);
                                mRoomController.stopStreaming();
                                LiveRoomManager.getInstance(getActivity().getApplicationContext()).setMic(
                                        (ILiveMicModel) null);
                                if (mCurrentMic != null
                                        && (mCurrentMic.getSongId() == 0 || mCurrentMic
                                        .getSongId() == -1)) {
                                    mMicPanel.reset();
                                    if (mCurrentMic.getSongId() == -1) {
                                        mOrderButton.setIconAndText(
                                                R.drawable.k40_tongyong_pm_wdj,
                                                ResourceUtil.getString(R.string.order_song_sort_mic));
                                    }
                                }
                            }
                        }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
            }

            @Override
            public void onSingPause() {
            }

            @Override
            public void onSingResume() {
            }

            @Override
            public void onSingEnd() {
            }

            @Override
            public void onSingStop() {
            }

        });
        mTopPanel.addChildWithRule(mSingControl, 12);

        mMicPanel = new MicPanelView(getActivity());
        mMicPanel.setSize(-2, -2);
        mMicPanel.setTextSize(40);
        mMicPanel.setItemSpacing(16);
        mMicPanel.setVisibility(8);
        // This fragment receives the panel's callbacks through onStopSinging and onMicClick.
        mMicPanel.setPanelListener(this);

        mTopPanel.addChildWithAnchor(mMicPanel, 11,
                2, mSingControl.getLeft2());

    }

    /**
     * Runs the order-button flow without the API-level split. Guests are sent to the timeout page
     * rather than to login, and the switch-song branch only resets the label without hiding the
     * lyric view. onSkipWithMessage here opens the profile page through a new ActivityPageSwitcher
     * but still uses mPageSwitcher for the follow-up page.
     */
    public void openOrderMic() {

        if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
            mPageSwitcher.showTimeoutPage();
            return;
        }
        if (mOrderButton.label
                .getText()
                .equals(ResourceUtil
                        .getString(R.string.switch_song))) {
            mOrderButton
                    .setIconAndText(R.drawable.k40_tongyong_pm_wdj,
                            ResourceUtil
                                    .getString(R.string.order_song));
        } else {
            mRoomController.showMicDialog();
            MicActivity
                    .setSkipListener(new IActivitySkipListener.ISkipListener() {
                        @Override
                        public void onSkipped() {
                            mRoomController
                                    .clearService();
                        }

                        @Override
                        public void onSkipWithResult(int id,
                                                     int type, final String nick,
                                                     String icon) {
                            ICommunityUserModel selfUser = KaraokeFactory
                                    .getInstance()
                                    .getLoginFactory()
                                    .getLoginManager()
                                    .getUserInfo().getUser();
                            mRoomController
                                    .sendRoomMessage(
                                            selfUser.getName(),
                                            selfUser.getImage(),
                                            id,
                                            type,
                                            nick,
                                            icon);
                            MainThreadDispatcher
                                    .postTaskDelayed(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    mViewPager
                                                            .setCurrentItem(1);
                                                    mInputEdit
                                                            .setHint("@" + nick);
                                                }
                                            }, 100L);

                            showInputBar(true);
                        }

                        @Override
                        public void onSkipWithCode(String qrcode, int status) {
                            onUserSelected(qrcode, status);
                        }

                        @Override
                        public void onSkipWithMessage(int id, String nick) {
                            mRoomController
                                    .release();
                            new ActivityPageSwitcher(getActivity())
                                    .showProfilePage();
                            mPageSwitcher
                                    .showPageWithThreeStrings(id, nick,
                                            "ta", "");
                        }

                        @Override
                        public void onSkipCancelled() {
                            bindInputEditor();

                        }
                    });
            MicActivity.micFlowActive = true;
            Intent intent = new Intent(getActivity(),
                    MicActivity.class);
            intent.putExtra("userType", mUserType);
            startActivity(intent);
        }
    }

    /**
     * Adds the 141-high strip at the bottom of mContentLayout: a 1-high top line, then the input
     * panel and the action strip stacked at the same offset with height 140. showInputBar shows
     * one and hides the other; the input panel starts hidden.
     */
    public void initInputArea() {
        mAboveLayout = new UIRelativeLayout(getActivity());
        mAboveLayout.setSize(-1, 141);
        mAboveLayout.setViewId(12);
        mAboveLayout.setBackgroundColor(0xfffbf9fe);
        mContentLayout.addChildWithRule(mAboveLayout, 12);

        DividerView topLine = new DividerView(getActivity());
        topLine.setSize(-1, 1);
        topLine.setBackgroundColor(0xffdddddd);
        mAboveLayout.addChild(topLine);

        mInputPanel = new UIRelativeLayout(getActivity());
        mInputPanel.setBounds(0, 1, -1, 140);
        mInputPanel.setVisibility(8);
        mAboveLayout.addChild(mInputPanel);

        mAnimPanel = new UILinearLayout(getActivity());
        mAnimPanel.setBounds(0, 1, -1, 140);
        mAnimPanel.setVertical(false);
        mAboveLayout.addChild(mAnimPanel);

        initInputBar(mInputPanel);
        addActionButtons(mAnimPanel);
    }

    /**
     * Fills the space between mTopPanel and mAboveLayout with a white vertical layout holding the
     * chat tabs and pager. It anchors to both views, so initTopPanel and initInputArea must run
     * first; showInputBar lifts it through its bottom margin.
     */
    public void initBottomArea() {
        mBottomArea = new UILinearLayout(getActivity());
        mBottomArea.setSize(-1, -1);
        mBottomArea.setVertical(true);
        mBottomArea.setBackgroundColor(0xffffffff);
        mContentLayout.addChildWithAnchor(mBottomArea, 2,
                mAboveLayout.getLeft2(), 3,
                mTopPanel.getLeft2());

        initChatPanel(mBottomArea);
    }

    /**
     * Added last to rootView, so the full-size gift effect view draws above everything else;
     * showGiftEffect calls its showGift.
     */
    public void initGiftPanel() {
        mGiftPanel = new LiveGiftView(getActivity());
        mGiftPanel.setSize(-1, -1);
        mGiftPanel.setVisible(false);
        rootView.addChild(mGiftPanel);
    }

    /**
     * Always returns true after the first matching step: a kicked user leaves the room at once; an
     * open input bar is closed by restoring the top panel and action strip, hiding the input and
     * zeroing the margin; a showing exit dialog is dismissed; otherwise a confirmation offers to
     * leave the room.
     */
    @Override
    public boolean isAudioFocusEnabled() {
        if (mKicked) {
            LiveRoomManager.getInstance(getActivity().getApplicationContext()).reset();
            mRoomController.release();
            mPageSwitcher.showProfilePage();
            return true;
        }
        if (!mTopPanel.isVisible()) {
            mBottomArea.setBottomMargin(0);
            mTopPanel.setVisibility(0);
            mAnimPanel.setVisibility(0);
            mInputPanel.setVisibility(8);
            return true;
        }
        if (mExitDialog != null && mExitDialog.isShowing()) {
            mExitDialog.dismiss();
            return true;
        }
        DialogHelper.showConfirm(getActivity(),
                ResourceUtil.getString(R.string.leave_live_room_prompt),
                new ConfirmDialog.ButtonClickListener() {

                    @Override
                    public void onLeftClicked(IUIViewBase view) {
                    }

                    @Override
                    public void onRightClicked(IUIViewBase view) {
                        LiveRoomManager.getInstance(getActivity().getApplicationContext()).reset();
                        mRoomController.release();
                        mPageSwitcher.showProfilePage();

                    }
                }, new String[]{
                        ResourceUtil.getString(R.string.ty_qx),
                        ResourceUtil.getString(R.string.ty_qd)});

        return true;
    }

    @Override
    public boolean shouldObserveVoiceFocus() {
        return true;
    }

    /**
     * Only results that carry an intent are read. Requests 292 and 546 both toast invite_succeed
     * when the "result" extra equals "success" and invite_failed otherwise, including a missing
     * extra. A null intent shows no toast at all.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            String result = data.getStringExtra("result");
            // 292: invite friends, 546: Weibo share editor
            switch (requestCode) {
                case 292:
                    if (result != null && "success".equals(result)) {
                        Toasts.showToast(getActivity(), getResources().getString(R.string.invite_succeed), mTitleView.getTitleHeight());
                    } else {
                        Toasts.showToast(getActivity(), getResources().getString(R.string.invite_failed), mTitleView.getTitleHeight());
                    }
                    break;
                case 546:
                    if (result != null && "success".equals(result)) {
                        Toasts.showToast(getActivity(),
                                getResources().getString(R.string.invite_succeed), mTitleView.getTitleHeight());
                    } else {
                        Toasts.showToast(getActivity(),
                                getResources().getString(R.string.invite_failed), mTitleView.getTitleHeight());
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * A true flag releases the room and opens the profile page; false changes nothing.
     */
    @Override
    public void onAudioFouceChange(boolean flag) {
        if (flag) {
            mRoomController.release();
            mPageSwitcher.showProfilePage();
        }
    }

    /**
     * Registered on the loading dialog in onCreate, so cancelling the wait for the room releases
     * the controller and goes back.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        mRoomController.release();
        handleBack();
    }

    /**
     * Reads the room arguments, builds the shared dialogs and all views in dependency order, then
     * creates the controller, sets its listener and calls init last, after the listener is in
     * place.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RGB_565 stores 2 bytes per pixel, so a 150 × 150 room image takes 45,000 bytes instead
        // of 90,000 with ARGB_8888.
        mDisplayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).build();
        Bundle bundle = getArguments();
        sRoomReady = true;
        // Without arguments the room fields keep their defaults (0, false, null).
        if (bundle != null) {
            mRoomId = bundle.getInt("roomId");
            mRoomName = bundle.getString("roomName");
            mRoomNumber = bundle.getInt("roomNumber");
            mFromFamily = bundle.getBoolean("isFromFamily");
            mFamilyUserType = bundle.getInt("familyUserType");
            mFamilyId = bundle.getInt("familyId");
        }
        mPageSwitcher = new ActivityPageSwitcher(getActivity());
        // A local final instance captured by the listener callbacks: onRoomEnter shows it,
        // setRoomMode, showRoomTitle and showUserCard dismiss it, and cancelling it reaches
        // onCancel.
        final LoadingDialog2 loadingDialog = new LoadingDialog2(getActivity());
        loadingDialog.setOnCancelListener(this);

        mFamilyDialog = new ConfirmDialog(getActivity());
        mFamilyDialog.setButtonTexts(new String[]{
                ResourceUtil.getString(R.string.ty_qx),
                ResourceUtil.getString(R.string.ty_qd)});

        // The init calls depend on each other: initTopPanel adds mTitleView, initBottomArea
        // anchors to views from initTopPanel and initInputArea, and initFragments must fill
        // mFragments before the pager's adapter asks for pages.
        initTitleBar();

        initTopPanel();

        initInputArea();

        initBottomArea();

        initFragments();

        initGiftPanel();

        bindInputEditor();

        mRoomController = new LiveRoomControllerImpl();
        mRoomController.setCallback(new LiveRoomControllerImpl.RoomCallback() {
        });
        mRoomController.setListener(new ILiveRoomController.ILiveRoomControlListener() {
            // Answers the controller with the room id taken from the arguments.
            @Override
            public int getRoomState() {
                return mRoomId;
            }

            // Returns at once if the activity is gone. Otherwise it clears the controller's
            // service, dismisses the loading dialog while ignoring any exception from that, stores
            // the role code, shows the unread badge with the current count and starts the 5-second
            // auto-hide.
            @Override
            public void setRoomMode(int id) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                mRoomController.clearService();

                try {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } catch (final Exception e) {

                }

                mUserType = id;
                mTabBar.showUnread(true, mUnreadCount);
                MainThreadDispatcher.cancelTask(mAutoHideTask);
                MainThreadDispatcher.postTaskDelayed(mAutoHideTask, 5000L);
            }

            // Asks whether to pay the given amount, formatted into live_pay. Declining leaves the
            // room; accepting calls enterRoomWithPay with an empty first argument and this room
            // id.
            @Override
            public void showEnsureDialog(int money,
                                         final ILiveRoomController.IEnsureInputListener listener) {
                DialogHelper
                        .showConfirm(getActivity(),
                                String.format(
                                        ResourceUtil.getString(R.string.live_pay),
                                        money),
                                new ConfirmDialog.ButtonClickListener() {

                                    @Override
                                    public void onLeftClicked(IUIViewBase view) {
                                        LiveRoomManager.getInstance(getActivity().getApplicationContext()).reset();
                                        mRoomController.release();
                                        mPageSwitcher.showProfilePage();
                                    }

                                    @Override
                                    public void onRightClicked(IUIViewBase view) {
                                        mRoomController.enterRoomWithPay("", mRoomId);
                                    }
                                }, new String[]{
                                        ResourceUtil.getString(R.string.ty_qx),
                                        ResourceUtil.getString(R.string.ty_qd)});
            }

            // Shows the text as a plain toast; the numeric argument is not shown.
            @Override
            public void showRoomMessage(int arg0, String arg1) {
                Toasts.showToast(getActivity(), arg1);
            }

            // Rewires the field's editor action and the send button for a new target on each call,
            // capturing userId and the controller's listener, so a later call replaces earlier
            // handlers. Both paths refuse when the user is on the mic and the target is the user's
            // own id. Both send only non-blank trimmed text through onSendMessage and then hide
            // the keyboard; blank text gets the input_text toast.
            @Override
            public void showSendMessageDialog(
                    final int userId,
                    final String hint,
                    final ILiveRoomController.ISendMessageInputListener listener) {
                mInputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView view, int actionid, KeyEvent msg) {
                        // Returning false after the refusal leaves the editor action unconsumed;
                        // every other outcome returns true.
                        if (mIsOnMic && userId == getLoginManager().getUserId()) {
                            Toasts.showToast(getActivity(), getResources().getString(R.string.no_oneself_said), mTitleView.getTitleHeight());

                            AppHelper.hideKeyboardForActivity(getActivity());
                            return false;

                        }
                        if (mInputEdit
                                .getText().toString().trim()
                                .length() > 0) {
                            listener.onSendMessage(
                                    userId,
                                    mInputEdit.getText()
                                            .toString()
                                            .trim());
                            AppHelper.hideKeyboardForActivity(getActivity());

                        } else {
                            Toasts.showToast(getActivity(), getResources().getString(R.string.input_text), mTitleView.getTitleHeight() + 24);
                        }
                        return true;
                    }
                });

                // The send hint's click is replaced with a handler that does nothing.
                mSendHint.setOnClickListener(new IUIViewBase.OnClickListener() {

                    @Override
                    public void onClick(IUIViewBase view) {
                    }
                });

                mSendButton.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase views) {
                        // step only feeds the log line at the end, recording which branch ran.
                        String step;
                        if (mIsOnMic && userId == getLoginManager().getUserId()) {
                            Toasts.showToast(getActivity(), getResources().getString(R.string.no_oneself_said), mTitleView.getTitleHeight() + 25);
                            AppHelper.hideKeyboardForActivity(getActivity());
                            step = "\u7b2c\u4e00\u4e2a";
                        } else {
                            if (mInputEdit
                                    .getText().toString().trim()
                                    .length() > 0) {
                                listener.onSendMessage(
                                        userId,
                                        mInputEdit.getText()
                                                .toString()
                                                .trim());
                                AppHelper.hideKeyboardForActivity(getActivity());

                            } else {
                                Toasts.showToast(getActivity(), getResources().getString(R.string.input_text), mTitleView.getTitleHeight() + 24);
                            }
                            step = "\u7b2cer\u4e2a";
                        }
                        Log.i("\u53d1\u9001\u76f4\u64ad", step);
                    }
                });

            }

            // Hands the ordering state to the LiveRoomManager singleton (ordered flag,
            // mUploadLimit as mic index, mUserType as order index and the controller's listener)
            // and then opens TakeSongActivity; the intent itself carries no extras.
            @Override
            public void showOrderMicDialog(final ILiveRoomController.IOrderMicInputListener listener) {

                LiveRoomManager.getInstance(getActivity().getApplicationContext()).setOrdered(true);
                LiveRoomManager.getInstance(getActivity().getApplicationContext()).setMicIndex(mUploadLimit);
                LiveRoomManager.getInstance(getActivity().getApplicationContext()).setOrderIndex(mUserType);
                LiveRoomManager.getInstance(getActivity().getApplicationContext()).setOrderListener(listener);
                Intent intent = new Intent(getActivity(),
                        TakeSongActivity.class);
                startActivity(intent);
            }

            @Override
            public void showFamilyInfo(IFamilyAllInfoModel model) {

                // The family model travels to FamilyCreateFragment as a Parcelable argument.
                FamilyCreateFragment fragment = new FamilyCreateFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("model", model);
                fragment.setArguments(bundle);
                pushFragment(fragment, true);
            }

            @Override
            public void showGiftEffect(ILiveGiftModel gift) {
                mGiftPanel.showGift(gift);
            }

            // Routes one incoming message to the chat tabs. Messages from a room manager id are
            // dropped. Public ones go to the public list. Private ones go to the private list and
            // become mPrivateMessage; if from someone else while page 1 is not shown, they raise
            // the unread badge and add a system line to the public list. Gift messages go to the
            // gift list and also to the public list. System messages reach the public list only
            // with non-empty text; any other type is dropped.
            @Override
            public void appendChatMessage(ILiveMessageModel arg) {
                if (LiveRoomServiceImpl.getInstance(
                        KaraokeApplication.getAppContext())
                        .isManagerId(arg.getFromUserId())) {
                    return;
                }
                if (arg.getMessageType() != ILiveMessageModel.LiveMessageType.message_public) {
                    if (arg.getMessageType() == ILiveMessageModel.LiveMessageType.message_private) {
                        mSecretSayFragment.addMessage(arg);
                        mPrivateMessage = arg;
                        if (arg.getFromUserId() != getLoginManager().getUserId() && currentPage != 1) {
                            mUnreadCount++;
                            mTabBar.showUnread(true, mUnreadCount);

                            // The public list gets a system line naming the sender and saying a
                            // message was sent, so users on other tabs see that a private message
                            // arrived.
                            ILiveMessageModel model = new LiveMessageModel();
                            model.setSystemMessage(0,
                                    arg.getFromUserName()
                                            + ResourceUtil
                                            .getString(R.string.send_one_message),
                                    null, -1, null);
                            mEverySayFragment.addMessage(model);
                        }
                        return;
                    }
                    if (arg.getMessageType() == ILiveMessageModel.LiveMessageType.message_gift) {
                        // gift messages are shown in the gift tab and in the public tab
                        mGiftFragment.addMessage(arg);
                    } else if (arg.getMessageType() != ILiveMessageModel.LiveMessageType.message_system
                            || TextUtils.isEmpty(arg.getText())) {
                        return;
                    }
                }
                mEverySayFragment.addMessage(arg);
            }

            @Override
            public void showMicMedia(ILiveMicMediaModel arg0) {

                // The media model is passed where onMicChanged expects a mic model, so
                // ILiveMicMediaModel must be an ILiveMicModel subtype.
                onMicChanged(arg0);
            }

            @Override
            public void showToast(String message) {
                // The message is shown only while the audience screen is open and flagged active;
                // otherwise nothing appears.
                if (AudienceActivity.getInstance() != null
                        && AudienceActivity.isActive) {
                    AudienceActivity.getInstance().showError(message);
                }
            }

            @Override
            public void updateMicList(ArrayList<ILiveMicModel> list) {
                // Mic lists reach MicActivity only while its instance exists and micFlowActive is
                // set.
                if (MicActivity.getInstance() != null
                        && MicActivity.micFlowActive) {
                    MicActivity.getInstance().updateMicList(list);
                }
            }

            @Override
            public void updateUserList(ArrayList<ILiveUserModel> list,
                                       boolean forceUpdate) {
                // User lists go to the audience screen and to the mic screen, each under its own
                // active flag; both can receive the same list.
                if (AudienceActivity.getInstance() != null
                        && AudienceActivity.isActive) {
                    AudienceActivity.getInstance().updateAudienceList(list);
                }
                if (MicActivity.getInstance() != null
                        && MicActivity.micFlowActive) {
                    MicActivity.getInstance().addLiveUsers(list);
                }
            }

            @Override
            public void setMicEnabled(boolean isEnabled) {
                if (mLyricsToggle != null) {
                    // Enabling the mic hides the lyrics toggle and disabling it shows the toggle.
                    if (isEnabled) {
                        mLyricsToggle.setVisibility(8);
                    } else {
                        mLyricsToggle.setVisibility(0);
                    }
                }
            }

            @Override
            public ILiveBusiness getLiveBusiness() {
                return KaraokeFactory.getInstance().getBusinessFactory().getLiveBusiness();
            }

            @Override
            public void removeMicSeat(int count) {
                // The count is stored and the subtitle rebuilt with the the_number_of format, for
                // example "ID: " + room id + tabs + the formatted count.
                mRoomNumber = count;
                mTitleView.setSubTitle("ID: " + mRoomId
                        + "\t\t\t"
                        + String.format(
                        ResourceUtil
                                .getString(R.string.the_number_of),
                        mRoomNumber));

            }

            @Override
            public void showLeaveConfirm(final int time,
                                         final ILiveRoomController.IEnsureInputListener listener) {
                // Waits 200 ms on the title view, then either broadcasts "turntoMic" when
                // AppHelper reports a non-zero mic turn state, or shows LivePlayOrStopDialog with
                // the giveup_mic text. Play sets mIsOnMic, confirms to the controller, re-binds
                // the keyboard watcher and goes back; stop clears the flag, cancels and re-binds.
                mTitleView.getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (AppHelper.getMicTurnState() != 0) {
                            Intent intent1 = new Intent("turntoMic");
                            getActivity().sendBroadcast(intent1);
                        } else {
                            mPlayOrStopDialog = new LivePlayOrStopDialog(getActivity());
                            mPlayOrStopDialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {
                                @Override
                                public void onPlayClick() {
                                    mIsOnMic = true;
                                    listener.onEnsureConfirmed();
                                    bindInputEditor();
                                    goBack();
                                }

                                @Override
                                public void onStopClick() {
                                    mIsOnMic = false;
                                    listener.onEnsureCancelled();
                                    bindInputEditor();
                                }
                            });
                            mPlayOrStopDialog.setCountdownText(ResourceUtil.getString(R.string.giveup_mic));

                            mPlayOrStopDialog.show();
                        }
                    }
                }, 200L);
            }

            @Override
            public void showRoomNotice(String arg0) {
                // A notice equal to the_user_not_group is broadcast as "errorsetauth" instead of
                // being toasted; either way, an open audience screen gets the mic dialog reopened.
                if (arg0.equals(ResourceUtil
                        .getString(R.string.the_user_not_group))) {
                    getActivity().sendBroadcast(new Intent("errorsetauth"));
                } else {
                    Toasts.showToast(getActivity(), arg0, mTitleView.getTitleHeight());
                }
                if (AudienceActivity.getInstance() != null
                        && AudienceActivity.isActive) {
                    mRoomController.showMicDialog();
                }
            }

            @Override
            public void showGiftList(ArrayList<ILiveGiftModel> list) {
                // The list is kept and also handed to the gift page.
                mGiftList = list;
                mGiftFragment.setGifts(list);
            }

            @Override
            public ILoginManager getLoginManager() {
                return KaraokeFactory.getInstance().getLoginFactory().getLoginManager();
            }

            @Override
            public void showRoomTitle(final String message) {
                // Offers live_yebz with cancel and recharge buttons. Cancel shows the message
                // through showUserCard, which marks the user as kicked; recharge marks kicked,
                // dismisses the loading dialog, opens the timeout page and goes back.
                DialogHelper.showConfirm(
                        getActivity(),
                        ResourceUtil.getString(R.string.live_yebz),
                        new ConfirmDialog.ButtonClickListener() {

                            @Override
                            public void onLeftClicked(IUIViewBase view) {
                                showUserCard(message);
                            }

                            @Override
                            public void onRightClicked(IUIViewBase view) {

                                mKicked = true;
                                if (loadingDialog != null
                                        && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                mPageSwitcher
                                        .showTimeoutPage();
                                handleBack();
                            }
                        }, new String[]{
                                ResourceUtil.getString(R.string.ty_qx),
                                ResourceUtil.getString(R.string.recharge)});
            }

            @Override
            public ILiveRoomService getLiveRoomService() {
                return LiveRoomServiceImpl
                        .getInstance(KaraokeApplication
                                .getAppContext());
            }

            @Override
            public void showUserCard(final String token) {
                // Marking the user as kicked makes the next isAudioFocusEnabled call leave the
                // room without asking. The alert's single button opens the profile page.
                mKicked = true;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                DialogHelper.showAlert(
                        getActivity(),
                        token,
                        new ConfirmDialog.ButtonClickListener() {

                            @Override
                            public void onLeftClicked(IUIViewBase view) {
                            }

                            @Override
                            public void onRightClicked(IUIViewBase view) {
                                mPageSwitcher
                                        .showProfilePage();
                            }
                        }, ResourceUtil.getString(R.string.ty_qd));
            }

            @Override
            public IDownloadManager getDownloadManager() {
                return KaraokeFactory.getInstance()
                        .getDownloadFactory().getDownloadManager();
            }

            @Override
            public void showErrorMessage(String msg) {
                Toasts.showToast(getActivity(), msg, mTitleView.getTitleHeight());
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return mPageSwitcher;
            }

            @Override
            public synchronized void showRoomBanner(String message) {
                // Drops the lyric view from the top panel, forgets it and relabels the toggle,
                // which then reads hide_lyrics; mSongViewRemoved stays true until the next
                // toggleControls. The method synchronizes on the listener object.
                mSongViewRemoved = true;
                mTopPanel.removeChild(mCurrentSongView);
                mCurrentSongView = null;
                updateLyricsToggle();
            }

            @Override
            public void onRoomEnter() {
                // Shows the loading dialog only if it is not already showing.
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onRoomExit() {
                // Applies the loaded room info: the title, a notice message built from the owner's
                // id and image and the room content under the live_item_fjgg label in the private
                // list, the upload limit and a cache warm-up of the room image. The unread counter
                // rises by one without redrawing the badge; setRoomMode or the next private
                // message shows the new count.
                ILiveMessageModel model = new LiveMessageModel();
                mTitleView.setTitle(mRoomController.getRoomInfo().getName());
                model.setDetailMessage(-1, mRoomController.getRoomInfo().getUser().getId(),
                        ResourceUtil.getString(R.string.live_item_fjgg),
                        mRoomController.getRoomInfo().getUser().getImage(), "", mRoomController.getRoomInfo().getContent(),
                        1, 0, 0, 0, null, null, 0);
                mUploadLimit = mRoomController.getRoomInfo().uploadLimit();
                mSecretSayFragment.addNotice(model);
                mUnreadCount++;
                preloadRoomImage();
            }

            @Override
            public void refreshMicList() {
                // Shows the your_account_loged_elsewhere alert; its button releases the room and
                // opens the profile page.
                DialogHelper.showAlert(getActivity(), ResourceUtil.getString(R.string.your_account_loged_elsewhere), new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase view) {
                    }

                    @Override
                    public void onRightClicked(IUIViewBase view) {
                        mRoomController.release();
                        mPageSwitcher.showProfilePage();
                    }
                }, ResourceUtil.getString(R.string.ty_qd));
            }

            @Override
            public void refreshUserList() {
                // Starts the mic panel's countdown at 300; showLoading below stops it at 0.
                mMicPanel.setCountdown(300);
                mMicPanel.setCounting(true);
                mMicPanel.refresh();
            }

            @Override
            public void showLoading() {
                mMicPanel.setCountdown(0);
                mMicPanel.setCounting(false);
                mMicPanel.refresh();
            }

            @Override
            public void hideLoading() {

                // Shows the six-item family menu with the_dissolution_of_family at index 1. The
                // four family menu variants differ only in items 0 and 1, so onItemSelected
                // handles all of them with the same family indexes.
                mListDialog = new MenuListDialog(getActivity());
                String[] items = new String[]{
                        ResourceUtil
                                .getString(R.string.update_family_message),
                        ResourceUtil
                                .getString(R.string.the_dissolution_of_family),
                        ResourceUtil.getString(R.string.flowers_list),
                        ResourceUtil.getString(R.string.charm_list),
                        ResourceUtil.getString(R.string.songErrorFragment_titleName),
                        ResourceUtil.getString(R.string.ugc_dialog_jb)};
                mListDialog.setItems(items);
                mListDialog.setListener(LiveRoomFragment.this);
                mListDialog.show();
            }

            @Override
            public void refreshGiftList() {

                // Family menu variant with update_family_message at 0 and exit_the_family at 1.
                mListDialog = new MenuListDialog(getActivity());
                String[] items = new String[]{
                        ResourceUtil.getString(R.string.update_family_message),
                        ResourceUtil.getString(R.string.exit_the_family),
                        ResourceUtil.getString(R.string.flowers_list),
                        ResourceUtil.getString(R.string.charm_list),
                        ResourceUtil.getString(R.string.songErrorFragment_titleName),
                        ResourceUtil.getString(R.string.ugc_dialog_jb)};
                mListDialog.setItems(items);
                mListDialog.setListener(LiveRoomFragment.this);
                mListDialog.show();
            }

            @Override
            public void refreshRoomInfo() {

                // Family menu variant with family_messge at 0 and exit_the_family at 1.
                mListDialog = new MenuListDialog(getActivity());
                String[] items = new String[]{
                        ResourceUtil.getString(R.string.family_messge),
                        ResourceUtil.getString(R.string.exit_the_family),
                        ResourceUtil.getString(R.string.flowers_list),
                        ResourceUtil.getString(R.string.charm_list),
                        ResourceUtil.getString(R.string.songErrorFragment_titleName),
                        ResourceUtil.getString(R.string.ugc_dialog_jb)};
                mListDialog.setItems(items);
                mListDialog.setListener(LiveRoomFragment.this);
                mListDialog.show();
            }

            @Override
            public void closeRoom() {

                // Family menu variant for non-members: apply_to_join_the_family at 1, which
                // onItemSelected turns into sendGift(true, mFamilyId).
                mListDialog = new MenuListDialog(getActivity());
                String[] items = new String[]{
                        ResourceUtil.getString(R.string.family_messge),
                        ResourceUtil
                                .getString(R.string.apply_to_join_the_family),
                        ResourceUtil.getString(R.string.flowers_list),
                        ResourceUtil.getString(R.string.charm_list),
                        ResourceUtil.getString(R.string.songErrorFragment_titleName),
                        ResourceUtil.getString(R.string.ugc_dialog_jb)};
                mListDialog.setItems(items);
                mListDialog.setListener(LiveRoomFragment.this);
                mListDialog.show();
            }

            @Override
            public void reconnectRoom() {

                // Five-item non-family menu starting with update_room_message; its indexes match
                // the non-family branch of onItemSelected.
                mListDialog = new MenuListDialog(getActivity());
                String[] items = new String[]{
                        ResourceUtil.getString(R.string.update_room_message),
                        ResourceUtil.getString(R.string.flowers_list),
                        ResourceUtil.getString(R.string.charm_list),
                        ResourceUtil.getString(R.string.songErrorFragment_titleName),
                        ResourceUtil.getString(R.string.ugc_dialog_jb)};
                mListDialog.setItems(items);
                mListDialog.setListener(LiveRoomFragment.this);
                mListDialog.show();
            }

            @Override
            public void pauseRoom() {

                // Five-item non-family menu starting with live_title_fjxx.
                mListDialog = new MenuListDialog(getActivity());
                String[] items = new String[]{
                        ResourceUtil.getString(R.string.live_title_fjxx),
                        ResourceUtil.getString(R.string.flowers_list),
                        ResourceUtil.getString(R.string.charm_list),
                        ResourceUtil.getString(R.string.songErrorFragment_titleName),
                        ResourceUtil.getString(R.string.ugc_dialog_jb)};
                mListDialog.setItems(items);
                mListDialog.setListener(LiveRoomFragment.this);
                mListDialog.show();
            }

            @Override
            public void resumeRoom() {
                // Toasts join_family_successful below the title bar.
                Toasts.showToast(getActivity(),
                        getResources().getString(R.string.join_family_successful),
                        mTitleView.getTitleHeight());
            }

            @Override
            public void muteRoom() {
                // Releases the controller and goes back, the same steps the loading dialog's
                // cancel takes.
                mRoomController.release();
                handleBack();
            }

            @Override
            public void unmuteRoom() {
                // Setting the label to switch_song makes the next click on the order button, or
                // openOrderMic, take the switch-song branch instead of opening the mic list.
                if (mOrderButton != null) {
                    mOrderButton.setIconAndText(R.drawable.k40_tongyong_pm_wdj,
                            ResourceUtil.getString(R.string.switch_song));
                }
            }

            @Override
            public void leaveRoom() {
                // Closes the play/stop dialog from showLeaveConfirm if it is still showing.
                if (mPlayOrStopDialog != null && mPlayOrStopDialog.isShowing()) {
                    mPlayOrStopDialog.dismiss();
                }
            }
        });
        // Called after the listener is set, so the controller can call back into the fragment from
        // here on.
        mRoomController.init();
    }

    @Override
    public void onDestroy() {
        // Releases the controller before the fragment's own teardown; the null check covers a
        // fragment destroyed before onCreate finished.
        if (mRoomController != null) {
            mRoomController.release();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Audio focus is given up before the base class pauses and taken again in onResume.
        abandonAudioFocus();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A positive mic turn state is reset on return, so showLeaveConfirm then takes its dialog
        // branch instead of the "turntoMic" broadcast. An open exit dialog reloads the user's
        // amount, and audio focus is requested last.
        if (AppHelper.getMicTurnState() > 0) {
            AppHelper.resetMicTurnState();
        }

        if (mExitDialog != null && mExitDialog.isShowing()) {
            mExitDialog.loadUserAmount();
        }

        requestAudioFocus();
    }

    @Override
    public void onStop() {

        super.onStop();
    }
}
