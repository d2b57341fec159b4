/*
 * Turns each navigation request into an explicit Intent for one concrete screen, puts the
 * arguments in extras under fixed string keys, and starts that screen from the one Activity given
 * at construction. Most launchers go through startPage or startPageForResult, which also apply the
 * slide-in-right transition. A few call the Activity or a Fragment directly, so they keep the
 * default animation. Some paths first check free storage, login state or a home-page depth count,
 * and two bind an audio service before starting. Extra keys and request codes are shared with the
 * receiving screens and the host's onActivityResult, so change both sides together.
 */
package com.ralnenix.karaoke.phone.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.model.PasswordSettingInfo;
import com.ralnenix.karaoke.impls.model.ShareModel;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityCompleteModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserCompleteModel;
import com.ralnenix.karaoke.interfaces.model.IFamilyAllInfoModel;
import com.ralnenix.karaoke.interfaces.model.IFamilyLabelModel;
import com.ralnenix.karaoke.interfaces.model.ILoginSwitchModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IRecordFinishModel;
import com.ralnenix.karaoke.interfaces.model.IRedPacketInfoModel;
import com.ralnenix.karaoke.interfaces.model.IRegionSingerModel;
import com.ralnenix.karaoke.interfaces.model.im.IIMMessageModel;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.phone.EditActivity;
import com.ralnenix.karaoke.phone.LoginActivity;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.TlLoginActivity;
import com.ralnenix.karaoke.phone.audio.AudioServiceClient;
import com.ralnenix.karaoke.phone.activity.ActivityAllUgcActivity;
import com.ralnenix.karaoke.phone.activity.ActivityCommitUgcActivity;
import com.ralnenix.karaoke.phone.activity.ActivityCreateActivity;
import com.ralnenix.karaoke.phone.activity.ActivityFriendUgcActivity;
import com.ralnenix.karaoke.phone.activity.ActivityHomePageActivity;
import com.ralnenix.karaoke.phone.activity.ActivityLimitUgcActivity;
import com.ralnenix.karaoke.phone.activity.ActivityMainPageActivity;
import com.ralnenix.karaoke.phone.activity.ActivityMessageBoardActivity;
import com.ralnenix.karaoke.phone.activity.ActivityMessageReplyActivity;
import com.ralnenix.karaoke.phone.activity.ActivityNoticeActivity;
import com.ralnenix.karaoke.phone.activity.ActivityNoticeActivity_html5;
import com.ralnenix.karaoke.phone.activity.ActivityPlayActivity;
import com.ralnenix.karaoke.phone.activity.ActivityShenZhouBuy;
import com.ralnenix.karaoke.phone.activity.ActivitySpecifySongActivity;
import com.ralnenix.karaoke.phone.activity.ActivityWebHomeActivity;
import com.ralnenix.karaoke.phone.activity.FindFriendActivity;
import com.ralnenix.karaoke.phone.activity.FriendsCircleActivity;
import com.ralnenix.karaoke.phone.activity.InviteUgcFriendActivity;
import com.ralnenix.karaoke.phone.activity.NewActivityWebHomeActivity;
import com.ralnenix.karaoke.phone.activity.RemarksActivity;
import com.ralnenix.karaoke.phone.activity.SearchSingerActivity;
import com.ralnenix.karaoke.phone.activity.SearchSongActivity;
import com.ralnenix.karaoke.phone.activity.ShieldActivity;
import com.ralnenix.karaoke.phone.activity.UgcVipRankActivity;
import com.ralnenix.karaoke.phone.comment.CommentEmojiView;
import com.ralnenix.karaoke.phone.comment.EmojiActivity;
import com.ralnenix.karaoke.phone.community.ActivityChampionListActivity;
import com.ralnenix.karaoke.phone.community.ActivityChampionLiveListActivity;
import com.ralnenix.karaoke.phone.community.ActivityChampionMainActivity;
import com.ralnenix.karaoke.phone.community.AttentionActivity;
import com.ralnenix.karaoke.phone.community.CommunityNearbyActivity;
import com.ralnenix.karaoke.phone.community.FansListActivity;
import com.ralnenix.karaoke.phone.community.NewUserHomePageActivity;
import com.ralnenix.karaoke.phone.community.PhotoStreamActivity;
import com.ralnenix.karaoke.phone.community.RankHomeActivity;
import com.ralnenix.karaoke.phone.community.RankingActivity;
import com.ralnenix.karaoke.phone.community.SendGiftListActivity;
import com.ralnenix.karaoke.phone.community.ShowImageActivity;
import com.ralnenix.karaoke.phone.community.StrengthFamilyActivity;
import com.ralnenix.karaoke.phone.community.UserAlbumActivity;
import com.ralnenix.karaoke.phone.community.UserBlackReportActivity;
import com.ralnenix.karaoke.phone.community.UserCommentActivity;
import com.ralnenix.karaoke.phone.community.UserGiftMainActivity;
import com.ralnenix.karaoke.phone.community.UserGiftShopActivity;
import com.ralnenix.karaoke.phone.community.UserMyGiftBoxActivity;
import com.ralnenix.karaoke.phone.covertpayment.RedPacketListActivity;
import com.ralnenix.karaoke.phone.info.ApplyInfoActivity;
import com.ralnenix.karaoke.phone.info.FriendListActivity;
import com.ralnenix.karaoke.phone.info.GroupManagerActivity;
import com.ralnenix.karaoke.phone.info.ReportActivity;
import com.ralnenix.karaoke.phone.karaoke.KaraokeCameraPlayActivity;
import com.ralnenix.karaoke.phone.karaoke.KaraokeLocalPlayActivity;
import com.ralnenix.karaoke.phone.karaoke.KaraokePlayActivity;
import com.ralnenix.karaoke.phone.karaoke.KaraokeSaveWorkActivity;
import com.ralnenix.karaoke.phone.kmusic.BatchDeleteSongsActivity;
import com.ralnenix.karaoke.phone.kmusic.DownloadRecordActivity;
import com.ralnenix.karaoke.phone.kmusic.ExportSongsActivity;
import com.ralnenix.karaoke.phone.kmusic.GeYouChorusActivity;
import com.ralnenix.karaoke.phone.kmusic.LocalAccompanyActivity;
import com.ralnenix.karaoke.phone.kmusic.RegionSingerActivity;
import com.ralnenix.karaoke.phone.kmusic.RegionSingerFiltrateActivity;
import com.ralnenix.karaoke.phone.kmusic.RegionSingerSubActivity;
import com.ralnenix.karaoke.phone.kmusic.SingerSongsActivity;
import com.ralnenix.karaoke.phone.kmusic.SongOperationActivity;
import com.ralnenix.karaoke.phone.kmusic.SongPlayActivity;
import com.ralnenix.karaoke.phone.kmusicnew.AlreadyChooseSongActivity;
import com.ralnenix.karaoke.phone.kmusicnew.ClassifyOrderSongActivity;
import com.ralnenix.karaoke.phone.live.LiveFanLocaleActivity;
import com.ralnenix.karaoke.phone.live.NewMainLiveActivity;
import com.ralnenix.karaoke.phone.live.RoomCreateActivity;
import com.ralnenix.karaoke.phone.live.TakeSongActivity;
import com.ralnenix.karaoke.phone.mainpage.InviteEditActivity;
import com.ralnenix.karaoke.phone.mainpage.OnlineFriendActivity;
import com.ralnenix.karaoke.phone.me.AboutUsActivity;
import com.ralnenix.karaoke.phone.me.BindThirdPartyActivity;
import com.ralnenix.karaoke.phone.me.BlacklistActivity;
import com.ralnenix.karaoke.phone.me.CaptureActivity;
import com.ralnenix.karaoke.phone.me.ChangePhoneNumActivity;
import com.ralnenix.karaoke.phone.me.EmailUnbundActivity;
import com.ralnenix.karaoke.phone.me.FindPasswordActivityByAccount;
import com.ralnenix.karaoke.phone.me.FindPasswordActivityByEmail;
import com.ralnenix.karaoke.phone.me.FindPasswordActivityByPhoneN;
import com.ralnenix.karaoke.phone.me.FindPasswordActivityByTlNum;
import com.ralnenix.karaoke.phone.me.FunctionSettingActivity;
import com.ralnenix.karaoke.phone.me.LocalSongsActivity;
import com.ralnenix.karaoke.phone.me.MyAgeActivity;
import com.ralnenix.karaoke.phone.me.MyCodeActivity;
import com.ralnenix.karaoke.phone.me.MyConstellationsActivity;
import com.ralnenix.karaoke.phone.me.MyGenderActivity;
import com.ralnenix.karaoke.phone.me.MyInfoActivity;
import com.ralnenix.karaoke.phone.me.MyIntegralActivity;
import com.ralnenix.karaoke.phone.me.MyNickNameActivity;
import com.ralnenix.karaoke.phone.me.NotificationTypeActivity;
import com.ralnenix.karaoke.phone.me.PrivacySettingActivity;
import com.ralnenix.karaoke.phone.me.RegistByPhoneActivity;
import com.ralnenix.karaoke.phone.me.ResetPasswordByEmailActivity;
import com.ralnenix.karaoke.phone.me.ResetPasswordByPhoneActivity;
import com.ralnenix.karaoke.phone.me.SettingActivity;
import com.ralnenix.karaoke.phone.me.StaticPageActivity;
import com.ralnenix.karaoke.phone.me.TlcyTvActivity;
import com.ralnenix.karaoke.phone.me.TodayIntefralActivity;
import com.ralnenix.karaoke.phone.me.UpdateActivity;
import com.ralnenix.karaoke.phone.me.UpdatePasswordActivity;
import com.ralnenix.karaoke.phone.me.VerifyPhoneConfirmActivity;
import com.ralnenix.karaoke.phone.me.VerifyPhoneNumberActivity;
import com.ralnenix.karaoke.phone.me.VerifyPhonePassWordActivity;
import com.ralnenix.karaoke.phone.me.VerifyPhoneWarmTipsActivity;
import com.ralnenix.karaoke.phone.me.WriteOffNumberActivity;
import com.ralnenix.karaoke.phone.me.account.AccountChargeActivity;
import com.ralnenix.karaoke.phone.me.account.AccountEmbodimentActivity;
import com.ralnenix.karaoke.phone.me.account.MyAccountActivity;
import com.ralnenix.karaoke.phone.me.account.SinginTlkgWebActivity;
import com.ralnenix.karaoke.phone.me.account.TlkgWebActivity;
import com.ralnenix.karaoke.phone.me.account.TransactionHistoryActiivty;
import com.ralnenix.karaoke.phone.me.chat.ChatActivity;
import com.ralnenix.karaoke.phone.me.chat.ChooseContantsActivity;
import com.ralnenix.karaoke.phone.me.chat.DiscussInfoActivity;
import com.ralnenix.karaoke.phone.me.chat.GroupAllMemberActivity;
import com.ralnenix.karaoke.phone.me.chat.KickOutMemberActivity;
import com.ralnenix.karaoke.phone.me.chat.MyGroupsActivity;
import com.ralnenix.karaoke.phone.me.chat.MyLetterActivity;
import com.ralnenix.karaoke.phone.me.chat.PreviewImgActivity;
import com.ralnenix.karaoke.phone.me.chat.PreviewPicActivity;
import com.ralnenix.karaoke.phone.me.chat.SelectUgcActivity;
import com.ralnenix.karaoke.phone.me.chat.SystemMessageActivity;
import com.ralnenix.karaoke.phone.me.chat.SystemMessageSubActivity;
import com.ralnenix.karaoke.phone.me.chat.ToViewParams;
import com.ralnenix.karaoke.phone.me.myfamily.FamilyAuditingMembersActivity;
import com.ralnenix.karaoke.phone.me.myfamily.FamilyCreateActivity;
import com.ralnenix.karaoke.phone.me.myfamily.FamilyInfoActivity;
import com.ralnenix.karaoke.phone.me.myfamily.FamilyLabelActivity;
import com.ralnenix.karaoke.phone.me.myfamily.FamilyLocationActivity;
import com.ralnenix.karaoke.phone.me.myfamily.FamilyMembersActivity;
import com.ralnenix.karaoke.phone.me.myfamily.FamilyNoticeActivity;
import com.ralnenix.karaoke.phone.me.myfamily.FamilyQRCodeActivity;
import com.ralnenix.karaoke.phone.me.myfamily.FamilySelectListActivity;
import com.ralnenix.karaoke.phone.me.shop.EmojisInfoActivity;
import com.ralnenix.karaoke.phone.me.shop.EmojisPreviewActivity;
import com.ralnenix.karaoke.phone.me.shop.KDevicesInfoActivity;
import com.ralnenix.karaoke.phone.me.shop.ShopActivity_html5;
import com.ralnenix.karaoke.phone.newlives.NewLiveRoomActivity;
import com.ralnenix.karaoke.phone.ugc.OldUgcSelectFriendActivity;
import com.ralnenix.karaoke.phone.ugc.TipUgcActivity;
import com.ralnenix.karaoke.phone.ugc.UgcCoverRankActivity;
import com.ralnenix.karaoke.phone.ugc.UgcPlayActivity;
import com.ralnenix.karaoke.phone.ugc.UgcReplyActivity;
import com.ralnenix.karaoke.phone.ugc.UgcSelectFriendActivity;
import com.ralnenix.karaoke.phone.yy.NewYYRoomListActivity;
import com.ralnenix.karaoke.phone.yy.YYLiveRoomActivity;
import com.ralnenix.karaoke.util.StorageUtils;
import com.ralnenix.karaoke.impls.download.DownloadManagerImpl;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no state except the host activity, so one instance can serve any number of navigation
 * calls from that activity. Every launcher uses the held activity as the Context for its Intent
 * and as the component that starts it.
 */
public class ActivityPageSwitcher implements IPageSwitcher {
    /**
     * Host screen used as the Intent context, as the launcher and as the target of
     * overridePendingTransition. It is package-private and not final, so it could be reassigned.
     * It must also be a FragmentActivity for startPageFromFragment to work.
     */
    Activity activity;

    /**
     * Keeps the reference without checking it, so a null activity fails only later, at the first
     * navigation call.
     */
    public ActivityPageSwitcher(Activity activity) {
        this.activity = activity;
    }

    /**
     * 封装新建activity方法
     */
    private void startPage(Intent intent) {
        // overridePendingTransition only affects a transition that has just been requested, so it
        // must come right after startActivity. If the order were reversed, the slide would not
        // apply to this launch.
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slideinright, R.anim.slideoutleft);
    }

    /**
     * 封装新建activity方法
     */
    private void startPageForResult(Intent intent, int requestCode) {
        // The started screen's result comes back to the host's onActivityResult with this
        // requestCode. The same slide transition is applied right after the start call, so it
        // takes effect for this launch.
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slideinright, R.anim.slideoutleft);
    }

    private void startPageFromFragment(Fragment fragment, Intent intent, int requestCode) {
        // The cast throws ClassCastException when the host is a plain Activity. Only hosts that
        // extend the support FragmentActivity may use the fragment-based record and camera
        // launchers.
        FragmentActivity fa = (FragmentActivity) activity;
        // Started through the FragmentActivity, so the result is routed back to the given
        // fragment's onActivityResult and not to the host activity's.
        fa.startActivityFromFragment(fragment, intent, requestCode);
        activity.overridePendingTransition(R.anim.slideinright, R.anim.slideoutleft);
    }

    /**
     * Opens UpdateActivity with no extras, using the standard slide transition.
     */
    @Override
    public void showMyPage() {
        Intent intent = new Intent(activity, UpdateActivity.class);
        startPage(intent);
    }

    /**
     * Opens FunctionSettingActivity with no extras.
     */
    @Override
    public void showSettingPage() {
        Intent intent = new Intent(activity, FunctionSettingActivity.class);
        startPage(intent);
    }

    /**
     * Opens PrivacySettingActivity with no extras.
     */
    @Override
    public void showAccountPage() {
        Intent intent = new Intent(activity, PrivacySettingActivity.class);
        startPage(intent);
    }

    /**
     * Opens MyInfoActivity with no flags, so a new instance is stacked even if one is already in
     * the task.
     */
    @Override
    public void showSearchPage() {
        Intent intent = new Intent();
        intent.setClass(activity, MyInfoActivity.class);
        startPage(intent);
    }

    /**
     * Same target as showSearchPage, but with CLEAR_TOP. If MyInfoActivity is already in the task,
     * every activity above it is closed. setFlags replaces all flags rather than adding to them.
     */
    @Override
    public void showRankPage() {
        Intent intent = new Intent();
        intent.setClass(activity, MyInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startPage(intent);
    }

    /**
     * Opens ActivityMainPageActivity with CLEAR_TOP, so an existing instance lower in the task is
     * brought back and the screens above it are closed. openMainPage opens the same screen without
     * this flag.
     */
    @Override
    public void showLivePage() {
        Intent intent = new Intent();
        intent.setClass(activity, ActivityMainPageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startPage(intent);
    }

    /**
     * Starts SearchSongActivity for request code 1 directly on the activity, so no slide
     * transition is applied. goBack also uses code 1, so the result handler has to tell the two
     * apart by the returned data.
     */
    @Override
    public void showMessagePage() {
        Intent intent = new Intent();
        intent.setClass(activity, SearchSongActivity.class);
        // Uses the activity directly rather than startPageForResult, which is why this launch
        // keeps the platform default animation.
        activity.startActivityForResult(intent, 1);
    }


    /**
     * Builds no Intent here. It hands the activity to ActivityRegistry.start, and whatever that
     * does decides the outcome.
     */
    @Override
    public void showProfilePage() {
        ActivityRegistry.start(activity);
    }

    /**
     * Opens FamilyCreateActivity with no model and no request code. showFamilyPageWithTab opens
     * the same screen with a model and waits for a result.
     */
    @Override
    public void showFriendPage() {
        Intent intent = new Intent();
        intent.setClass(activity, FamilyCreateActivity.class);
        startPage(intent);
    }

    /**
     * Opens LiveFanLocaleActivity with no extras.
     */
    @Override
    public void showFansPage() {
        Intent intent = new Intent();
        intent.setClass(activity, LiveFanLocaleActivity.class);
        startPage(intent);
    }

    /**
     * Opens ActivityChampionMainActivity with no extras.
     */
    @Override
    public void showHotPage() {
        Intent intent = new Intent();
        intent.setClass(activity, ActivityChampionMainActivity.class);
        startPage(intent);
    }

    /**
     * Opens CommunityNearbyActivity with no extras.
     */
    @Override
    public void showFollowPage() {
        Intent intent = new Intent();
        intent.setClass(activity, CommunityNearbyActivity.class);
        startPage(intent);
    }


    /**
     * Opens MyCodeActivity with no extras.
     */
    @Override
    public void showAboutPage() {
        Intent intent = new Intent();
        intent.setClass(activity, MyCodeActivity.class);
        startPage(intent);
    }

    /**
     * Opens GeYouChorusActivity with no extras.
     */
    @Override
    public void showHelpPage() {
        Intent intent = new Intent();
        intent.setClass(activity, GeYouChorusActivity.class);
        startPage(intent);
    }

    /**
     * Opens MyInfoActivity with CLEAR_TOP and a "success" extra whose value is the same string. If
     * an instance already exists, it receives this intent or is recreated with it, depending on
     * its launch mode, so it can react to the marker.
     */
    @Override
    public void showFeedbackPage() {
        Intent intent = new Intent();
        intent.setClass(activity, MyInfoActivity.class);
        intent.putExtra("success", "success");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startPage(intent);
    }

    /**
     * Starts no screen. It only calls ActivityRegistry.stop(), so its effect depends entirely on
     * that registry.
     */
    @Override
    public void showLoginPage() {
        ActivityRegistry.stop();
    }

    /**
     * Opens LocalAccompanyActivity with no extras.
     */
    @Override
    public void showRegistPage() {
        Intent intent = new Intent(activity, LocalAccompanyActivity.class);
        startPage(intent);
    }

    /**
     * Opens the gift box with no currIndex extra. openMyGiftBoxIndex opens the same screen at a
     * chosen index.
     */
    @Override
    public void showGiftBoxPage() {
        Intent intent = new Intent(activity, UserMyGiftBoxActivity.class);
        startPage(intent);
    }

    /**
     * 主页
     */
    public void openMainPage() {
        // Opens ActivityMainPageActivity as a new instance without CLEAR_TOP. Compare
        // showLivePage.
        Intent intent = new Intent();
        intent.setClass(activity, ActivityMainPageActivity.class);
        startPage(intent);
    }

    /**
     * Opens BlacklistActivity with no extras.
     */
    public void openBlacklist() {
        Intent intent = new Intent(activity, BlacklistActivity.class);
        startPage(intent);
    }

    public void placeholder() {
    }

    /**
     * 直播房间登录页面
     */
    public void openLoginFromLiveRoom() {
        // Opens the login screen with fromliveroom set to true, as a plain start. No result is
        // expected back, unlike openLoginForH5.
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        intent.putExtra("fromliveroom", true);
        startPage(intent);
    }

    /**
     * 好友在线
     */
    public void openOnlineFriends() {
        // Opens OnlineFriendActivity with no extras. showEmptyState builds the same intent.
        Intent intent = new Intent();
        intent.setClass(activity, OnlineFriendActivity.class);
        startPage(intent);
    }

    /**
     * H5登录页跳转
     */
    public void openLoginForH5() {
        // Marks the login as coming from a web page and waits for the result under request code
        // 200. The caller's onActivityResult must handle that code to continue after login.
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        intent.putExtra("from_h5", true);
        startPageForResult(intent, 200);
    }

    /**
     * Opens StrengthFamilyActivity with no extras.
     */
    public void openStrengthFamily() {
        Intent intent = new Intent();
        intent.setClass(activity, StrengthFamilyActivity.class);
        startPage(intent);
    }


    /**
     * Opens NewMainLiveActivity with no extras.
     */
    public void openNewMainLive() {
        Intent intent = new Intent();
        intent.setClass(activity, NewMainLiveActivity.class);
        startPage(intent);
    }

    /**
     * Closing the current screen is delegated to ActivityRegistry.finishActivity. No exit
     * transition is set here.
     */
    @Override
    public void back() {
        ActivityRegistry.finishActivity(activity);
    }

    /**
     * Starts TlcyTvActivity for request code 1 with the slide transition. showMessagePage uses the
     * same code 1 for a different screen.
     */
    @Override
    public void goBack() {
        Intent intent = new Intent();
        intent.setClass(activity, TlcyTvActivity.class);
        startPageForResult(intent, 1);
    }


    /**
     * Passes the current sex value so MyGenderActivity can preselect it. closePagePair passes the
     * same key to the constellation screen.
     */
    @Override
    public void showPageById(int sex) {
        Intent intent = new Intent();
        intent.putExtra("sex", sex);
        intent.setClass(activity, MyGenderActivity.class);
        startPage(intent);
    }


    /**
     * ugcId goes under "id" and activityCreatorId under "type" for UgcReplyActivity. The receiver
     * reads these keys, not the parameter names.
     */
    @Override
    public void showPageWithTab(int ugcId, int activityCreatorId) {
        Intent intent = new Intent();
        intent.putExtra("id", ugcId);
        intent.putExtra("type", activityCreatorId);
        intent.setClass(activity, UgcReplyActivity.class);
        startPage(intent);
    }

    /**
     * The three ints are stored as "index", "count" and "type" for PreviewPicActivity, in that
     * order of parameters.
     */
    @Override
    public void showPageWithIds(int userId, int ugcId, int sex) {
        Intent intent = new Intent();
        intent.putExtra("index", userId);
        intent.putExtra("count", ugcId);
        intent.putExtra("type", sex);
        intent.setClass(activity, PreviewPicActivity.class);
        startPage(intent);
    }

    /**
     * Opens ApplyInfoActivity for a result, with roomId stored as auditId. A null chat type falls
     * back to the PRIVATE value, so the receiver always gets an int. openApplyInfo builds the
     * identical intent.
     */
    @Override
    public void showChatPage(int requestCode, int groupId, int roomId, IIMMessageModel.ChatType ct) {
        Intent intent = new Intent(activity, ApplyInfoActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("auditId", roomId);
        // Example: when ct is null, the extra holds ChatType.PRIVATE.getValue(); otherwise it
        // holds ct.getValue(), so no null reaches the extras.
        intent.putExtra("chattype", ct == null ? IIMMessageModel.ChatType.PRIVATE.getValue() : ct.getValue());
        startPageForResult(intent, requestCode);
    }

    public void openSendGiftList(int giveNum, int giftModelId, int giftBoxGiftid, String giveId) {
        // The gift box id goes under the key "giftBoxld" exactly as spelled, and the String giveId
        // goes under "endTime". The receiving list screen must read those same strings.
        Intent intent = new Intent(activity, SendGiftListActivity.class);
        intent.putExtra("giveNum", giveNum);
        intent.putExtra("giftId", giftModelId);
        intent.putExtra("giftBoxld", giftBoxGiftid);
        intent.putExtra("endTime", giveId);
        startPage(intent);
    }

    /**
     * Builds the UgcVipRankActivity intent: stepId goes under ugcUserId, the phone string under
     * ugcUserName and year under activitytips.
     */
    @Override
    public void showPageWithTitleAndCount(int id, int stepId, String phone, int year) {
        Intent intent = new Intent(activity, UgcVipRankActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("ugcUserId", stepId);
        intent.putExtra("ugcUserName", phone);
        intent.putExtra("activitytips", year);
        startPage(intent);
    }

    public void openUgcSelectFriendWithShare(int gender, int activityId, String time, ShareModel shareModel) {
        Intent intent = new Intent();
        // The login switch model decides which friend-picker screen opens. If the model is null or
        // its message-version switch is off, the old picker is used.
        ILoginSwitchModel mode = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginSwitchModel();
        if (mode != null && mode.getMsgVersionSwitch())
            intent.setClass(activity, UgcSelectFriendActivity.class);
        else
            intent.setClass(activity, OldUgcSelectFriendActivity.class);
        // Both picker variants receive the same four extras, so switching between them needs no
        // change here. The share model travels under "shareModel".
        intent.putExtra("type", gender);
        intent.putExtra("userid", activityId);
        intent.putExtra("username", time);
        intent.putExtra("shareModel", shareModel);
        startPage(intent);
    }

    /**
     * Opens DiscussInfoActivity for a result under the caller's requestCode. The role string is
     * stored as groupName and the month string as userNickName.
     */
    @Override
    public void showPageWithTwoStrings(int requestCode, int id, String role, String month) {
        Intent intent = new Intent(activity, DiscussInfoActivity.class);
        intent.putExtra("groupId", id);
        intent.putExtra("groupName", role);
        intent.putExtra("userNickName", month);
        startPageForResult(intent, requestCode);
    }

    /**
     * Opens ChatActivity for a result, carrying the caller's type. The other ChatActivity
     * launchers in this class start it without waiting for a result.
     */
    @Override
    public void showPageWithExtra(int requestCode, int id, String name, String img, int type) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        intent.putExtra("img", img);
        intent.setClass(activity, ChatActivity.class);
        startPageForResult(intent, requestCode);
    }

    /**
     * The first int is stored as songId, the second as type, and the boolean as isChours for
     * TipUgcActivity.
     */
    @Override
    public void showPageWithFlag(int type, int paperId, boolean editable) {
        Intent intent = new Intent();
        intent.putExtra("songId", type);
        intent.putExtra("type", paperId);
        intent.putExtra("isChours", editable);
        intent.setClass(activity, TipUgcActivity.class);
        startPage(intent);
    }

    /**
     * Uses a Bundle holding the id and the Parcelable packet model. showRedPacketDetail leaves out
     * "id", so the receiver then reads the Bundle default of 0.
     */
    @Override
    public void showRedPacketPage(int type, IRedPacketInfoModel packetModel) {
        Intent intent = new Intent(activity, RedPacketListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", type);
        bundle.putParcelable("infoModel", packetModel);
        intent.putExtras(bundle);
        startPage(intent);
    }

    /**
     * Opens SystemMessageSubActivity with a type and a display name.
     */
    @Override
    public void showPageIdStr(int type, String name) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        intent.setClass(activity, SystemMessageSubActivity.class);
        startPage(intent);
    }

    /**
     * Opens the champion live list for one activity, passing its id, name and type.
     */
    @Override
    public void showPageIdStrInt(int id, String name, int type) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivityChampionLiveListActivity.class);
        intent.putExtra("activityId", id);
        intent.putExtra("activityName", name);
        intent.putExtra("activityType", type);
        startPage(intent);
    }

    /**
     * Opens UgcCoverRankActivity keyed by song: the period string is stored as songName, step as
     * upType and type as pageType. showSongPage opens the same screen with a song model instead.
     */
    @Override
    public void showPageIdStrRange(int id, String period, int step, int type) {
        Intent intent = new Intent();
        intent.setClass(activity, UgcCoverRankActivity.class);
        intent.putExtra("songId", id);
        intent.putExtra("songName", period);
        intent.putExtra("upType", step);
        intent.putExtra("pageType", type);
        startPage(intent);
    }

    /**
     * Opens NewActivityWebHomeActivity. The gender string is stored as activityName, halfYearDay
     * as show_type, type as isLocalH5 and yeway as type.
     */
    @Override
    public void showPageWithNameRange3(int id, String gender, int halfYearDay, int type, int yeway) {
        Intent intent = new Intent();
        intent.setClass(activity, NewActivityWebHomeActivity.class);
        intent.putExtra("activityId", id);
        intent.putExtra("activityName", gender);
        intent.putExtra("show_type", halfYearDay);
        intent.putExtra("isLocalH5", type);
        intent.putExtra("type", yeway);
        startPage(intent);
    }

    /**
     * Opens NewLiveRoomActivity. On devices where isHlte() is true, it starts only after an audio
     * service bind attempt completes. Elsewhere it starts at once. The verified flag is set to
     * true before either path.
     */
    @Override
    public void showPageWithNameFlags(int id, String name, int type, boolean mapinfo, int normal, int expirationDate) {
        // Declared final because the bind callback below uses the same intent after this method
        // has returned.
        final Intent intent = new Intent(activity, NewLiveRoomActivity.class);
        intent.putExtra("roomId", id);
        intent.putExtra("roomName", name);
        intent.putExtra("roomNumber", type);
        intent.putExtra("isFromFamily", mapinfo);
        intent.putExtra("familyUserType", normal);
        intent.putExtra("familyId", expirationDate);
        // Set to true before the bind, so screens that check it see a verified state even while
        // the bind is still in progress.
        DeviceUtilsImpl.getInstance(KaraokeApplication.getAppContext()).setVerified(true);
        if (DeviceUtilsImpl.getInstance(KaraokeApplication.getAppContext()).isHlte()) {
            // The bind is asynchronous, so the room screen opens from the callback, some time
            // after this method has returned.
            AudioServiceClient.getInstance().bind(KaraokeApplication.getAppContext(), new AudioServiceClient.ConnectCallback() {
                @Override
                public void onConnected(boolean success) {
                    // The room opens whether or not the bind succeeded. Only on failure is the
                    // verified flag reset, to false, after the start call.
                    if (success) {
                        startPage(intent);
                    } else {
                        startPage(intent);
                        DeviceUtilsImpl.getInstance(KaraokeApplication.getAppContext()).setVerified(success);
                    }
                }
            });
        } else {
            startPage(intent);
        }
    }

    /**
     * 打开新直播房间
     *
     * @param id
     * @param name
     * @param type
     * @param mapinfo
     * @param normal
     * @param expirationDate
     * @param flag
     */
    public void openNewLiveRoomWithOperation(int id, String name, int type, boolean mapinfo, int normal, int expirationDate, ToViewParams.PageOperation flag) {
        // Builds a Bundle with the same room keys as showPageWithNameFlags, plus a Serializable
        // PageOperation under "operation". It skips the audio-service bind and the verified flag
        // entirely.
        Intent intent = new Intent(activity, NewLiveRoomActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("roomId", id);
        bundle.putString("roomName", name);
        bundle.putInt("roomNumber", type);
        bundle.putBoolean("isFromFamily", mapinfo);
        bundle.putInt("familyUserType", normal);
        bundle.putInt("familyId", expirationDate);
        bundle.putSerializable("operation", flag);
        intent.putExtras(bundle);
        startPage(intent);
    }

    /**
     * Opens ChatActivity with type fixed at 1, storing the second argument as the display name and
     * the third as the image.
     */
    @Override
    public void showPageWithNameAndId(int id, String actorId, String time) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("name", actorId);
        intent.putExtra("type", 1);
        intent.putExtra("img", time);
        intent.setClass(activity, ChatActivity.class);
        startPage(intent);
    }

    /**
     * Opens ChatActivity with the last int as the chat type and the myLevel string stored as
     * "img".
     */
    @Override
    public void showPageWithNameIdCount(int id, String name, String myLevel, int nowLevel) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("type", nowLevel);
        intent.putExtra("img", myLevel);
        intent.setClass(activity, ChatActivity.class);
        startPage(intent);
    }

    /**
     * Same ChatActivity extras as the other chat launchers, plus a "from" int taken from the last
     * argument.
     */
    @Override
    public void showPageWithNameIdRange(int id, String name, String img, int num, int day) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("type", num);
        intent.putExtra("img", img);
        intent.putExtra("from", day);
        intent.setClass(activity, ChatActivity.class);
        startPage(intent);
    }

    /**
     * Uses the same picker switch as openUgcSelectFriendWithShare. It waits for request code 580,
     * which openUgcSelectFriendForResult also uses, and passes the model under "sModel" rather
     * than "shareModel".
     */
    @Override
    public void showUgcPage(int id, String actorId, String time, ICommunityUgcModel model) {
        Intent intent = new Intent();
        ILoginSwitchModel mode = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginSwitchModel();
        if (mode != null && mode.getMsgVersionSwitch())
            intent.setClass(activity, UgcSelectFriendActivity.class);
        else
            intent.setClass(activity, OldUgcSelectFriendActivity.class);
        intent.putExtra("userid", id);
        intent.putExtra("from", actorId);
        intent.putExtra("username", time);
        intent.putExtra("sModel", model);
        startPageForResult(intent, 580);
    }

    @Override
    public void showPageWithThreeStrings(int id, String logBonusSteps, String gender, String constellation) {
        // In debug mode the method returns at once and nothing opens.
        if (AppConfig.debugMode)
            return;
        // Limits how deep home pages can stack. With a count of 0, 1 or 2 the page opens. With 3
        // or more, a hint toast is shown and nothing starts.
        if (ActivityRegistry.getUserHomePageCount() > 2) {
            Toasts.showDefaultToast(activity, activity.getResources().getString(R.string.to_userhome_hint));
            return;
        }
        // Stores the three strings as userName, userType and from, and waits for request code 3
        // from NewUserHomePageActivity.
        Intent intent = new Intent();
        intent.putExtra("user_id", id);
        intent.putExtra("userName", logBonusSteps);
        intent.putExtra("userType", gender);
        intent.putExtra("from", constellation);
        intent.setClass(activity, NewUserHomePageActivity.class);
        startPageForResult(intent, 3);
    }

    /**
     * Opens ChatActivity with type 1 and three extra display strings: badgeUrl, colorName and
     * headPendantUrl.
     */
    @Override
    public void showPageWithSixStrings(int id, String name, String img, String rankScoreText, String deviceDetail, String aboutScoreText) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("type", 1);
        intent.putExtra("img", img);
        intent.putExtra("badgeUrl", rankScoreText);
        intent.putExtra("colorName", deviceDetail);
        intent.putExtra("headPendantUrl", aboutScoreText);
        intent.setClass(activity, ChatActivity.class);
        startPage(intent);
    }

    /**
     * The image list is stored twice. Under "img" it goes through the Serializable overload that
     * putExtra picks for an ArrayList, and under "groupImg" as a string list, so either getter can
     * read it.
     */
    @Override
    public void showPageWithList(int id, String name, ArrayList<String> groupImg, int groupNickStatus) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("type", groupNickStatus);
        intent.putExtra("img", groupImg);
        intent.putStringArrayListExtra("groupImg", groupImg);
        intent.setClass(activity, ChatActivity.class);
        startPage(intent);
    }


    /**
     * 打开新直播房间
     *
     * @param id
     * @param name
     * @param mapinfo
     */
    public void openNewLiveRoom(int id, String name, boolean mapinfo) {
        // Passes only roomId, roomName and isFromFamily. Any other room keys the receiver reads
        // will fall back to their defaults.
        Intent intent = new Intent(activity, NewLiveRoomActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("roomId", id);
        bundle.putString("roomName", name);
        bundle.putBoolean("isFromFamily", mapinfo);
        intent.putExtras(bundle);
        startPage(intent);
    }

    public void openUserBlackReport(int id, String logBonusSteps, boolean gender, int mode, int constellation) {
        // The boolean is stored as isblack, mode as isShield and the last int as tlId. The screen
        // returns its result under request code 256.
        Intent intent = new Intent(activity, UserBlackReportActivity.class);
        intent.putExtra("user_id", id);
        intent.putExtra("userName", logBonusSteps);
        intent.putExtra("isblack", gender);
        intent.putExtra("isShield", mode);
        intent.putExtra("tlId", constellation);
        startPageForResult(intent, 256);
    }

    public void openFamilyInfo(int id, boolean mapinfo) {
        // Opens the family info screen for a group, with isFromChat taken from the boolean
        // argument.
        Intent intent = new Intent();
        intent.putExtra("groupId", id);
        intent.putExtra("isFromChat", mapinfo);
        intent.setClass(activity, FamilyInfoActivity.class);
        startPage(intent);
    }

    /**
     * The second argument is a boolean stored as showMsg, and flag is used as the request code for
     * FamilyInfoActivity.
     */
    @Override
    public void showPageWithFlags(int type, boolean paperId, int flag, boolean editable) {
        Intent intent = new Intent();
        intent.putExtra("groupId", type);
        intent.putExtra("showMsg", paperId);
        intent.putExtra("isFromChat", editable);
        intent.setClass(activity, FamilyInfoActivity.class);
        startPageForResult(intent, flag);
    }

    /**
     * The fragment starts the activity itself, so the result goes to that fragment. No slide
     * transition is applied.
     */
    @Override
    public void showFragmentPage(Fragment fragment, int type, int day, boolean paperId, int flag) {
        Intent intent = new Intent(activity, GroupAllMemberActivity.class);
        intent.putExtra("groupId", type);
        intent.putExtra("right", day);
        intent.putExtra("onlyAt", paperId);
        fragment.startActivityForResult(intent, flag);
    }

    /**
     * The fragment starts FamilyMembersActivity, so the result under this request code goes to
     * that fragment. onlyAt comes from the boolean.
     */
    @Override
    public void showFragmentWithFlag(Fragment fragment, int groupId, boolean flag, int id) {
        Intent intent = new Intent();
        intent.putExtra("groupId", groupId);
        intent.putExtra("onlyAt", flag);
        intent.setClass(activity, FamilyMembersActivity.class);
        fragment.startActivityForResult(intent, id);
    }

    /**
     * The storage check must run first. When StorageUtils.hasSpaceAtLeast(50) is false, a storage
     * warning is shown and no recording screen opens.
     */
    @Override
    public void showFragmentSong(Fragment fragment, IMvLibSongModel recordSong, boolean xbLiveEdit, boolean isOnlineLevel, int headsetExist, boolean qingChang) {
        //查看存储空间是否够用
        if (!StorageUtils.hasSpaceAtLeast(50)) {
            DownloadManagerImpl.showStorageWarning(activity);
            return;
        }

        // The camera play screen is started from the fragment with request code 100, so the
        // fragment receives the recording result.
        Intent intent = new Intent(activity, KaraokeCameraPlayActivity.class);
        intent.putExtra("model", recordSong);
        intent.putExtra("isOrigin", xbLiveEdit);
        intent.putExtra("isChorus", isOnlineLevel);
        intent.putExtra("pitch", headsetExist);
        intent.putExtra("isZTEHeadset", qingChang);
        startPageFromFragment(fragment, intent, 100);
    }

    /**
     * Maps each getter of the finish model to a fixed extra key, for example getScore to rec_total
     * and getDuration to rec_start. The receiver reads by key, so keep these pairings when
     * editing. A null model throws before anything starts.
     */
    @Override
    public void showFragmentRecord(Fragment fragment, IRecordFinishModel recordFinishModel) {
        Intent intent = new Intent(activity, KaraokeSaveWorkActivity.class);
        intent.putExtra("model", recordFinishModel.getSong());
        intent.putExtra("camera", recordFinishModel.isUploaded());
        intent.putExtra("isChorus", recordFinishModel.isShared());
        intent.putExtra("rec_total", recordFinishModel.getScore());
        intent.putExtra("rec_start", recordFinishModel.getDuration());
        intent.putExtra("isQingChang", recordFinishModel.isPublic());
        intent.putExtra("scoreAvg", recordFinishModel.getTitle());
        intent.putExtra("isScoreCanShow", recordFinishModel.isHighQuality());
        intent.putExtra("isHeadset", recordFinishModel.isSaved());
        // Logs the duration and score being passed on, to help match a saved work to its
        // recording.
        Logger.log("recordFinishModel", "=come=" + recordFinishModel.getDuration());
        Logger.log("recordFinishModel", "=come=" + recordFinishModel.getScore());
        startPageFromFragment(fragment, intent, 8765);
    }

    /**
     * Carries every extra of showFragmentRecord plus three more. It also stores request code 8765
     * inside the intent, so the save screen can read which code it was opened with.
     */
    @Override
    public void showFragmentRecordFlag(Fragment fragment, IRecordFinishModel recordFinishModel, boolean typeCOn) {
        Intent intent = new Intent(activity, KaraokeSaveWorkActivity.class);
        intent.putExtra("model", recordFinishModel.getSong());
        intent.putExtra("camera", recordFinishModel.isUploaded());
        intent.putExtra("isChorus", recordFinishModel.isShared());
        intent.putExtra("rec_total", recordFinishModel.getScore());
        intent.putExtra("rec_start", recordFinishModel.getDuration());
        intent.putExtra("isQingChang", recordFinishModel.isPublic());
        intent.putExtra("scoreAvg", recordFinishModel.getTitle());
        intent.putExtra("isScoreCanShow", recordFinishModel.isHighQuality());
        intent.putExtra("isHeadset", recordFinishModel.isSaved());
        intent.putExtra("isTypecOn", recordFinishModel.isTop());
        intent.putExtra("isVivoPhone", typeCOn);
        intent.putExtra("effectParams", recordFinishModel.getShareText());
        intent.putExtra("requestCode", 8765);
        Logger.log("recordFinishModel", "=come=" + recordFinishModel.getDuration());
        Logger.log("recordFinishModel", "=come=" + recordFinishModel.getScore());
        startPageFromFragment(fragment, intent, 8765);
    }

    /**
     * Passes the completion model, the activity password and a limit flag, stored as isLimit, to
     * ActivityCommitUgcActivity.
     */
    @Override
    public void showActivityComplete(ICommunityActivityCompleteModel completeActivityModel, String activityPassword, boolean isEducation) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivityCommitUgcActivity.class);
        intent.putExtra("model", completeActivityModel);
        intent.putExtra("activityPassword", activityPassword);
        intent.putExtra("isLimit", isEducation);
        startPage(intent);
    }

    /**
     * Passes the family model to FamilyQRCodeActivity under "model".
     */
    @Override
    public void showFamilyPage(IFamilyAllInfoModel allInfoModel) {
        Intent intent = new Intent();
        intent.setClass(activity, FamilyQRCodeActivity.class);
        intent.putExtra("model", allInfoModel);
        startPage(intent);
    }

    /**
     * Wraps the family model in a Bundle and waits for the caller's requestCode. The receiver sees
     * this as opening the create screen with an existing family.
     */
    @Override
    public void showFamilyPageWithTab(IFamilyAllInfoModel model, int requestCode) {
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("model", model);
        intent.putExtras(mBundle);
        intent.setClass(activity, FamilyCreateActivity.class);
        startPageForResult(intent, requestCode);
    }

    /**
     * Opens the cover ranking for a song model, with no type.
     */
    @Override
    public void showSongPage(IMvLibSongModel model) {
        Intent intent = new Intent();
        intent.setClass(activity, UgcCoverRankActivity.class);
        intent.putExtra("model", model);
        startPage(intent);
    }

    /**
     * Same as showSongPage, plus a string "type".
     */
    @Override
    public void showSongPageWithTitle(IMvLibSongModel model, String type) {
        Intent intent = new Intent();
        intent.setClass(activity, UgcCoverRankActivity.class);
        intent.putExtra("model", model);
        intent.putExtra("type", type);
        startPage(intent);
    }

    /**
     * Same storage gate as showFragmentSong, but it starts from the activity without waiting for a
     * result. The qingChang argument goes under its own key and mapinfo becomes isQingChang.
     */
    @Override
    public void showSongPlayer(IMvLibSongModel model, boolean xbLiveEdit, boolean isOnlineLevel, int headsetExist, boolean mapinfo, int level, boolean qingChang) {
        //查看存储空间是否够用
        if (!StorageUtils.hasSpaceAtLeast(50)) {
            DownloadManagerImpl.showStorageWarning(activity);
            return;
        }
        Intent intent = new Intent(activity, KaraokeCameraPlayActivity.class);
        intent.putExtra("isVivoPhone", qingChang);
        intent.putExtra("model", model);
        intent.putExtra("isOrigin", xbLiveEdit);
        intent.putExtra("isChorus", isOnlineLevel);
        intent.putExtra("pitch", headsetExist);
        intent.putExtra("isQingChang", mapinfo);
        intent.putExtra("index", level);
        startPage(intent);
    }

    /**
     * Like showSongPlayer, but it starts for the caller's requestCode and also stores that code
     * inside the intent. Example: with code 42, both onActivityResult and the screen itself see
     * 42.
     */
    @Override
    public void showSongPlayerWithIndex(IMvLibSongModel model, boolean xbLiveEdit, boolean isOnlineLevel, int headsetExist, boolean mapinfo, int level, boolean qingChang, int requestCode) {
        //查看存储空间是否够用
        if (!StorageUtils.hasSpaceAtLeast(50)) {
            DownloadManagerImpl.showStorageWarning(activity);
            return;
        }
        Intent intent = new Intent(activity, KaraokeCameraPlayActivity.class);
        intent.putExtra("isVivoPhone", qingChang);
        intent.putExtra("model", model);
        intent.putExtra("isOrigin", xbLiveEdit);
        intent.putExtra("isChorus", isOnlineLevel);
        intent.putExtra("pitch", headsetExist);
        intent.putExtra("isQingChang", mapinfo);
        intent.putExtra("index", level);
        intent.putExtra("requestCode", requestCode);
        startPageForResult(intent, requestCode);
    }

    /**
     * Same target as showRedPacketPage but without the "id" entry, so the receiver's getInt
     * returns 0 for it.
     */
    @Override
    public void showRedPacketDetail(IRedPacketInfoModel packetModel) {
        Intent intent = new Intent(activity, RedPacketListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("infoModel", packetModel);
        intent.putExtras(bundle);
        startPage(intent);
    }

    /**
     * The chat type enum goes into the Bundle as Serializable under "comefrom". The receiver must
     * read it with getSerializable and cast.
     */
    public void openSelectUgc(CommentEmojiView.ChatType comefrom) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("comefrom", comefrom);
        intent.putExtras(bundle);
        intent.setClass(activity, SelectUgcActivity.class);
        startPage(intent);
    }

    /**
     * Started directly on the activity, so there is no slide transition. The third argument is the
     * request code. Boxed Double values pick the Serializable overload, so a null coordinate is
     * stored as null instead of failing on unboxing.
     */
    @Override
    public void showMapPage(Double lastLatitude, Double lastLongitude, int resultCode) {
        Intent intent = new Intent();
        intent.putExtra("latitude", lastLatitude);
        intent.putExtra("longitude", lastLongitude);
        intent.setClass(activity, FamilyLocationActivity.class);
        activity.startActivityForResult(intent, resultCode);
    }

    /**
     * Passes the notice text to FamilyNoticeActivity.
     */
    @Override
    public void showPageByUrl(String notice) {
        Intent intent = new Intent();
        intent.putExtra("notice", notice);
        intent.setClass(activity, FamilyNoticeActivity.class);
        startPage(intent);
    }

    /**
     * Opens VerifyPhoneConfirmActivity, storing the first string as "phone" and the int as
     * verifyType.
     */
    @Override
    public void showPageUrlWithId(String tlId, int unbundReq) {
        Intent intent = new Intent();
        intent.setClass(activity, VerifyPhoneConfirmActivity.class);
        intent.putExtra("phone", tlId);
        intent.putExtra("verifyType", unbundReq);
        startPage(intent);
    }

    /**
     * 更换手机号
     *
     * @param tlId
     * @param unbundReq
     * @param type
     */
    @Override
    public void showPageUrlIdName(String tlId, int unbundReq, String type) {
        // Carries the same phone and verifyType extras as showPageUrlWithId, plus the third string
        // as verify_stuts, for ChangePhoneNumActivity.
        Intent intent = new Intent();
        intent.setClass(activity, ChangePhoneNumActivity.class);
        intent.putExtra("phone", tlId);
        intent.putExtra("verifyType", unbundReq);
        intent.putExtra("verify_stuts", type);
        startPage(intent);
    }


    /**
     * Fields of passwordSettingInfo are read directly, so it must be non-null. clientId is stored
     * as isThird, from as uid and token as userName, along with the three tip strings.
     */
    @Override
    public void showPageWithModel(String token, PasswordSettingInfo passwordSettingInfo, String clientId, String from, int account, String password) {
        Intent intent = new Intent();
        intent.setClass(activity, VerifyPhoneNumberActivity.class);
        intent.putExtra("tlId", passwordSettingInfo.tlId);
        intent.putExtra("isThird", clientId);
        intent.putExtra("uid", from);
        intent.putExtra("type", account);
        intent.putExtra("nickname", password);
        intent.putExtra("userName", token);
        intent.putExtra("setPassWordType", passwordSettingInfo.passwordType);
        intent.putExtra("tips1", passwordSettingInfo.tipOne);
        intent.putExtra("tips2", passwordSettingInfo.tipTwo);
        intent.putExtra("tips3", passwordSettingInfo.tipThree);
        startPage(intent);
    }

    /**
     * The first argument is the page title and the second is the URL loaded by TlkgWebActivity.
     */
    @Override
    public void showPageTwoStr(String calories, String startTime) {
        Intent intent = new Intent(activity, TlkgWebActivity.class);
        intent.putExtra("title", calories);
        intent.putExtra("url", startTime);
        startPage(intent);
    }

    /**
     * Swaps the argument order before delegating: url and title become showPageTwoStr(title, url).
     * Calling showPageTwoStr with url first would put the URL in the title.
     */
    @Override
    public void showPageUrlTitle(String url, String title) {
        showPageTwoStr(title, url);
    }

    /**
     * Opens the shared EditActivity with a title, initial content and a type int.
     */
    @Override
    public void showPageUrlTitleId(String titleText, String content, int isphoto) {
        Intent intent = new Intent();
        intent.putExtra("titleText", titleText);
        intent.putExtra("content", content);
        intent.putExtra("type", isphoto);
        intent.setClass(activity, EditActivity.class);
        startPage(intent);
    }


    /**
     * The second string is the URL, even though it is stored after the two advert ints. The first
     * string is the page name.
     */
    @Override
    public void showPageUrlTitleRange(String logBonusMsg, String clientId, int logBonusSteps, int progressTop) {
        Intent intent = new Intent(activity, ShopActivity_html5.class);
        intent.putExtra("name", logBonusMsg);
        intent.putExtra("advertId", logBonusSteps);
        intent.putExtra("advertType", progressTop);
        intent.putExtra("url", clientId);
        startPage(intent);
    }

    /**
     * Starts the live package's own EditActivity, a different class from the imported EditActivity
     * used by the other edit launchers. It passes roomId and isUpEdit.
     */
    @Override
    public void showPageUrlTitleFlag(String titleText, String content, int type, boolean editType) {
        Intent intent = new Intent();
        intent.putExtra("titleText", titleText);
        intent.putExtra("content", content);
        intent.putExtra("roomId", type);
        intent.putExtra("isUpEdit", editType);
        intent.setClass(activity, com.ralnenix.karaoke.phone.live.EditActivity.class);
        startPage(intent);
    }

    /**
     * The third argument goes under the short key "tl" for ResetPasswordByPhoneActivity.
     */
    @Override
    public void showPageThreeStr(String phone, String from, String token) {
        Intent intent = new Intent(activity, ResetPasswordByPhoneActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("from", from);
        intent.putExtra("tl", token);
        startPage(intent);
    }

    /**
     * Opens RegistByPhoneActivity in its verification-code form: the third string is "code" and
     * the fourth is "tovew".
     */
    @Override
    public void showPageFourStr(String gender, String calories, String userName, String leftTimes) {
        Intent intent = new Intent();
        intent.putExtra("from", gender);
        intent.putExtra("username", calories);
        intent.putExtra("code", userName);
        intent.putExtra("tovew", leftTimes);
        intent.setClass(activity, RegistByPhoneActivity.class);
        startPage(intent);
    }

    /**
     * 提现
     *
     * @param everyDayCanExtMoneyString
     * @param userTotalCanExtedMoneyString
     * @param everyDayLeastExtMoneyString
     * @param headImg
     * @param nickName
     * @param tipText
     */
    public void openAccountEmbodiment(String everyDayCanExtMoneyString, String userTotalCanExtedMoneyString, String everyDayLeastExtMoneyString, String headImg, String nickName, String tipText) {
        // All money values arrive as strings and are passed through unchanged. Any parsing or
        // formatting is left to AccountEmbodimentActivity.
        Intent intent = new Intent(activity, AccountEmbodimentActivity.class);
        intent.putExtra("everyDayCanExtMoney", everyDayCanExtMoneyString);
        intent.putExtra("userTotalCanExtedMoney", userTotalCanExtedMoneyString);
        intent.putExtra("everyDayLeastExtMoney", everyDayLeastExtMoneyString);
        intent.putExtra("headImg", headImg);
        intent.putExtra("nickName", nickName);
        intent.putExtra("tipText", tipText);
        startPage(intent);
    }

    /**
     * Parameter order and key order differ here, for example deviceDetail becomes tips and first
     * becomes tlId. When adding a caller, follow the key each parameter lands in, not its name.
     */
    @Override
    public void showPageLongForm(String userName, String depId, String type, String deviceDetail, String first, String time, int inout, String tag, String videoSport, int commentCount, String typecOn) {
        Intent intent = new Intent();
        intent.setClass(activity, VerifyPhonePassWordActivity.class);
        intent.putExtra("tips", deviceDetail);
        intent.putExtra("phonenum", depId);
        intent.putExtra("userName", userName);
        intent.putExtra("code", type);
        intent.putExtra("tlId", first);
        intent.putExtra("isThird", tag);
        intent.putExtra("cyCode", time);
        intent.putExtra("uid", videoSport);
        intent.putExtra("type", commentCount);
        intent.putExtra("nickname", typecOn);
        intent.putExtra("setPassWordType", inout);
        startPage(intent);
    }

    /**
     * Opens the phone registration screen in its password form, with errorcode and showBottom
     * extras instead of code and tovew.
     */
    @Override
    public void showPageStrFlag(String gender, String calories, String userName, String leftTimes, boolean tag) {
        Intent intent = new Intent();
        intent.putExtra("from", gender);
        intent.putExtra("username", calories);
        intent.putExtra("password", userName);
        intent.putExtra("errorcode", leftTimes);
        intent.putExtra("showBottom", tag);
        intent.setClass(activity, RegistByPhoneActivity.class);
        startPage(intent);
    }

    /**
     * Extends showPageStrFlag with third-party account data: time becomes unionid, videoSport
     * becomes uid, clientId becomes name and expires becomes type.
     */
    @Override
    public void showPageFullForm(String gender, String calories, String userName, String leftTimes, boolean tag, String videoSport, String clientId, String time, int expires) {
        Intent intent = new Intent();
        intent.putExtra("from", gender);
        intent.putExtra("username", calories);
        intent.putExtra("password", userName);
        intent.putExtra("errorcode", leftTimes);
        intent.putExtra("showBottom", tag);
        intent.putExtra("unionid", time);
        intent.putExtra("uid", videoSport);
        intent.putExtra("name", clientId);
        intent.putExtra("type", expires);
        intent.setClass(activity, RegistByPhoneActivity.class);
        startPage(intent);
    }

    /**
     * Opens EditActivity with an isCurChange flag and an id beside the title, content and type.
     */
    @Override
    public void showPageStrBoolRange(String startTime, String decream, boolean high, int depId, int socketTimeout) {
        Intent intent = new Intent();
        intent.putExtra("titleText", startTime);
        intent.putExtra("content", decream);
        intent.putExtra("isCurChange", high);
        intent.putExtra("id", depId);
        intent.putExtra("type", socketTimeout);
        intent.setClass(activity, EditActivity.class);
        startPage(intent);
    }


    public void openInviteUgcFriend(String jobName, ArrayList<String> inputFilter, String s) {
        Intent intent = new Intent(activity, InviteUgcFriendActivity.class);
        // Object.toString, which Activity does not override, gives the class name plus a hash. The
        // receiver therefore gets an identifier of the calling screen instance, and it is also
        // logged.
        intent.putExtra("from", activity.toString());
        Log.v("from", activity.toString());
        intent.putExtra("shareText", jobName);
        intent.putStringArrayListExtra("selList", inputFilter);
        intent.putExtra("platname", s);
        startPage(intent);
    }

    /**
     * Same extras as openInviteUgcFriend plus a type int and a pretext string. This variant writes
     * no log line.
     */
    public void openInviteUgcFriendWithType(String jobName, ArrayList<String> inputFilter, String s, int level, String companyName) {
        Intent intent = new Intent(activity, InviteUgcFriendActivity.class);
        intent.putExtra("from", activity.toString());
        intent.putExtra("shareText", jobName);
        intent.putStringArrayListExtra("selList", inputFilter);
        intent.putExtra("platname", s);
        intent.putExtra("type", level);
        intent.putExtra("pretext", companyName);
        startPage(intent);
    }


    /**
     * The label models go into a Bundle as a Parcelable list under "labellist".
     */
    @Override
    public void showFamilyLabelPage(ArrayList<IFamilyLabelModel> labelModels) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("labellist", labelModels);
        intent.setClass(activity, FamilyLabelActivity.class);
        intent.putExtras(bundle);
        startPage(intent);
    }

    /**
     * Uses startActivity and then overridePendingTransition(0, 0), which turns off the slide so
     * the image preview appears with no animation.
     */
    @Override
    public void showPageListIndex(ArrayList<String> list, int basePosition) {
        //注销上一个activity的切换动画
        Intent intent = new Intent();
        intent.putStringArrayListExtra("images", list);
        intent.putExtra("basePosition", basePosition);
        intent.setClass(activity, PreviewImgActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }


    /**
     * The full list and the starting index travel together, so the player can page to neighbours.
     * The index must be a valid position in mDatalist.
     */
    @Override
    public void showPageListRange(ArrayList<ICommunityUgcModel> mDatalist, int index, int activityCreatorId) {
        Intent intent = new Intent();
        intent.setClass(activity, UgcPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("playList", mDatalist);
        bundle.putInt("playIndex", index);
        bundle.putInt("activityCreatorId", activityCreatorId);
        intent.putExtras(bundle);
        startPage(intent);
    }

    /**
     * Same as showPageListRange, plus the refreshType value stored under "curPosition".
     */
    @Override
    public void showPageListRange3(ArrayList<ICommunityUgcModel> mDatalist, int index, int activityCreatorId, int refreshType) {
        Intent intent = new Intent();
        intent.setClass(activity, UgcPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("playList", mDatalist);
        bundle.putInt("playIndex", index);
        bundle.putInt("activityCreatorId", activityCreatorId);
        bundle.putInt("curPosition", refreshType);
        intent.putExtras(bundle);
        startPage(intent);
    }

    /**
     * Same as showPageListRange, plus a Serializable PageOperation under "operation" for the
     * player to act on after opening.
     */
    public void openUgcPlayWithOperation(ArrayList<ICommunityUgcModel> mDatalist, int index, int activityCreatorId, ToViewParams.PageOperation operation) {
        Intent intent = new Intent();
        intent.setClass(activity, UgcPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("playList", mDatalist);
        bundle.putInt("playIndex", index);
        bundle.putSerializable("operation", operation);
        bundle.putInt("activityCreatorId", activityCreatorId);
        intent.putExtras(bundle);
        startPage(intent);
    }


    /**
     * The selected song goes under "model" and the whole list under "list", so the player knows
     * both the current item and the queue.
     */
    @Override
    public void showSongList(ArrayList<IMvLibSongModel> model, IMvLibSongModel local, boolean recordSong) {
        Intent intent = new Intent(activity, SongPlayActivity.class);
        intent.putExtra("model", local);
        intent.putExtra("isFromKMusic", recordSong);
        intent.putParcelableArrayListExtra("list", model);
        startPage(intent);
    }

    @Override
    public void showSongListFlags(final ArrayList<IMvLibSongModel> list, IMvLibSongModel model, boolean isChours, boolean isQingChang) {
        // Gated on the same free-space check as the other recording launchers. On failure it only
        // shows the warning.
        if (!StorageUtils.hasSpaceAtLeast(50)) {
            DownloadManagerImpl.showStorageWarning(activity);
            return;
        }
        final Intent intent = new Intent(activity, KaraokePlayActivity.class);
        intent.putExtra("model", model);
        intent.putExtra("isChorus", isChours);
        intent.putExtra("qingchang", isQingChang);
        intent.putParcelableArrayListExtra("list", list);
        // Follows the same verify-then-bind order as showPageWithNameFlags. The flag is set to
        // true first, and the karaoke screen opens from the bind callback on devices where
        // isHlte() is true.
        DeviceUtilsImpl.getInstance(KaraokeApplication.getAppContext()).setVerified(true);
        if (DeviceUtilsImpl.getInstance(KaraokeApplication.getAppContext()).isHlte()) {
            AudioServiceClient.getInstance().bind(KaraokeApplication.getAppContext(), new AudioServiceClient.ConnectCallback() {
                @Override
                public void onConnected(boolean success) {
                    Log.d("tester----isbing--", "----" + success);
                    // The screen opens on both outcomes. On failure the flag is set to false after
                    // the start, and the bind result is logged first.
                    if (success) {
                        startPage(intent);
                    } else {
                        startPage(intent);
                        DeviceUtilsImpl.getInstance(KaraokeApplication.getAppContext()).setVerified(success);
                    }
                }
            });
        } else {
            startPage(intent);
        }

    }


    /**
     * 地区筛选
     */
    public void openRegionSingerFiltrate(ArrayList<IRegionSingerModel> list, String areaName) {
        // Passes the singer list as Parcelables and the area name, stored as "name", for
        // filtering.
        Intent intent = new Intent();
        intent.setClass(activity, RegionSingerFiltrateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("singerList", list);
        bundle.putString("name", areaName);
        intent.putExtras(bundle);
        startPage(intent);
    }

    /**
     * Puts the Integer list under "imageId" twice, first through the Serializable overload and
     * then as an integer list. The second put replaces the first, so the receiver sees the
     * integer-list form. isfromhead is fixed at 0.
     */
    @Override
    public void showPageTwoLists(ArrayList<String> id, ArrayList<Integer> isfollow, int ui, int buttonWidth) {
        Intent intent = new Intent();
        intent.setClass(activity, ShowImageActivity.class);
        intent.putExtra("basePosition", ui);
        intent.putExtra("userId", buttonWidth);
        intent.putExtra("imageId", isfollow);
        intent.putStringArrayListExtra("images", id);
        intent.putIntegerArrayListExtra("imageId", isfollow);
        intent.putExtra("isfromhead", 0);
        startPage(intent);
    }

    /**
     * Starts nothing. It returns the location map to the screen that opened this one, with the int
     * as the result code, and then finishes the current activity.
     */
    @Override
    public void showPageMap(HashMap<String, Object> map, int id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("locationmap", map);
        intent.putExtras(bundle);
        activity.setResult(id, intent);
        activity.finish();
    }


    /**
     * Passes a share flag and the work model to MyGroupsActivity.
     */
    public void openMyGroups(boolean isShare, ICommunityUgcModel model) {
        Intent intent = new Intent(activity, MyGroupsActivity.class);
        intent.putExtra("isShare", isShare);
        intent.putExtra("ugcModel", model);
        startPage(intent);
    }

    /**
     * Opens RankHomeActivity with no extras.
     */
    public void openRankHome() {
        Intent intent = new Intent(activity, RankHomeActivity.class);
        startPage(intent);
    }

    /**
     * Opens NotificationTypeActivity with no extras.
     */
    public void openNotificationType() {
        Intent intent = new Intent(activity, NotificationTypeActivity.class);
        startPage(intent);
    }

    /**
     * Opens TakeSongActivity with no extras.
     */
    public void openTakeSong() {
        Intent intent = new Intent(activity, TakeSongActivity.class);
        startPage(intent);
    }

    public void placeholderTwo() {
    }

    /**
     * Opens UserGiftShopActivity with no extras.
     */
    public void openUserGiftShop() {
        Intent intent = new Intent(activity, UserGiftShopActivity.class);
        startPage(intent);
    }

    /**
     * Opens ChooseContantsActivity with no extras and no result. showPageIntList opens it with
     * members and a request code.
     */
    public void openChooseContacts() {
        Intent intent = new Intent(activity, ChooseContantsActivity.class);
        startPage(intent);
    }

    /**
     * Opens SystemMessageActivity with no extras.
     */
    @Override
    public void reloadPage() {
        Intent intent = new Intent();
        intent.setClass(activity, SystemMessageActivity.class);
        startPage(intent);
    }

    /**
     * The argument is only the request code for UpdatePasswordActivity. No extras are passed.
     */
    @Override
    public void showPageAt(int id) {
        Intent intent = new Intent();
        intent.setClass(activity, UpdatePasswordActivity.class);
        startPageForResult(intent, id);
    }


    /**
     * Passes index and pageType to KaraokeLocalPlayActivity.
     */
    @Override
    public void showPageIdPair(int index, int activityType) {
        Intent intent = new Intent();
        intent.putExtra("index", index);
        intent.putExtra("pageType", activityType);
        intent.setClass(activity, KaraokeLocalPlayActivity.class);
        startPage(intent);
    }

    /**
     * The third argument is stored as "from" and the second as "userId" for UserCommentActivity.
     */
    @Override
    public void showPageTriple(int id, int activityUserId, int activityCreatorId) {
        Intent intent = new Intent(activity, UserCommentActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("from", activityCreatorId);
        intent.putExtra("userId", activityUserId);
        startPage(intent);
    }

    /**
     * Builds the same intent as showChatPage. A null chat type becomes PRIVATE, and the second int
     * is stored as auditId.
     */
    public void openApplyInfo(int groupId, int isFromNotice, int requestCode, IIMMessageModel.ChatType ct) {
        Intent intent = new Intent(activity, ApplyInfoActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("auditId", isFromNotice);
        intent.putExtra("chattype", ct == null ? IIMMessageModel.ChatType.PRIVATE.getValue() : ct.getValue());
        startPageForResult(intent, requestCode);
    }


    /**
     * Opens ActivityWebHomeActivity with only an activity id and name. NewActivityWebHomeActivity
     * is opened by showPageWithNameRange3.
     */
    @Override
    public void showPageIdStrRange2(int lotteryMultiple, String propName) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivityWebHomeActivity.class);
        intent.putExtra("activityId", lotteryMultiple);
        intent.putExtra("activityName", propName);
        startPage(intent);
    }

    /**
     * Opens RoomCreateActivity: the string is stored as "name" and the last int as "num".
     */
    @Override
    public void showPageIdStrInt2(int id, String img, int type) {
        Intent intent = new Intent();
        intent.putExtra("roomId", id);
        intent.putExtra("name", img);
        intent.putExtra("num", type);
        intent.setClass(activity, RoomCreateActivity.class);
        startPage(intent);
    }

    /**
     * Opens the champion list with show_type and type added to the activity id, name and type.
     */
    @Override
    public void showPageIdStrRange3(int id, String name, int type, int flag, int rankType) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivityChampionListActivity.class);
        intent.putExtra("activityId", id);
        intent.putExtra("activityName", name);
        intent.putExtra("activityType", type);
        intent.putExtra("show_type", flag);
        intent.putExtra("type", rankType);
        startPage(intent);
    }

    /**
     * Opens an activity's home page, passing its id, name and password.
     */
    @Override
    public void showPageIdTwoStr(int activityCreatorId, String aCache, String errorMessage) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivityHomePageActivity.class);
        intent.putExtra("activityId", activityCreatorId);
        intent.putExtra("activityName", aCache);
        intent.putExtra("activityPassword", errorMessage);
        startPage(intent);
    }

    /**
     * Same keys as showPageIdTwoStr plus activityCreatorId, taken from the last parameter, for
     * ActivityAllUgcActivity.
     */
    @Override
    public void showPageIdTwoStrInt(int activityCreatorId, String failMessage, String errorMessage, int activityId) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivityAllUgcActivity.class);
        intent.putExtra("activityId", activityCreatorId);
        intent.putExtra("activityName", failMessage);
        intent.putExtra("activityPassword", errorMessage);
        intent.putExtra("activityCreatorId", activityId);
        startPage(intent);
    }

    /**
     * Opens EditActivity for a result under the caller's requestCode, with a groupId for
     * group-related edits.
     */
    @Override
    public void showPageIdTwoStrRange(int id, String titleText, String content, int type, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("groupId", id);
        intent.putExtra("titleText", titleText);
        intent.putExtra("content", content);
        intent.putExtra("type", type);
        intent.setClass(activity, EditActivity.class);
        startPageForResult(intent, requestCode);
    }

    /**
     * Opens account-based password recovery. The dialog in showEmptyPage calls this for its first
     * item with "forget".
     */
    @Override
    public void showPageStr(String token) {
        Intent intent = new Intent(activity, FindPasswordActivityByAccount.class);
        intent.putExtra("from", token);
        startPage(intent);
    }

    /**
     * Opens TlkgWebActivity with a URL and a title colour int but no title string.
     */
    public void openTlkgWebWithColor(String url, int titleColor) {
        Intent intent = new Intent(activity, TlkgWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("titleColor", titleColor);
        startPage(intent);
    }


    @Override
    public void showPageTwoStr2(String subIdString, String topIdString) {
        // Opens the live room only when logged in. Otherwise it opens the login screen for request
        // code 358 through showSuccessPage.
        if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
            Intent intent = new Intent();
            intent.putExtra("subIdString", subIdString);
            intent.putExtra("topIdString", topIdString);
            intent.setClass(activity, YYLiveRoomActivity.class);
            startPage(intent);
        } else {
            showSuccessPage();
        }
    }

    /**
     * Opens TlkgWebActivity with a title, a URL and a formPage int.
     */
    public void openTlkgWebWithForm(String title, String url1, int flag) {
        Intent intent = new Intent(activity, TlkgWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url1);
        intent.putExtra("formPage", flag);
        startPage(intent);
    }

    /**
     * The list of maps goes through the Serializable overload of putExtra under "childList".
     */
    @Override
    public void showPageMapList(ArrayList<HashMap<String, String>> charaList, int flag) {
        Intent intent = new Intent();
        intent.putExtra("type", flag);
        intent.putExtra("childList", charaList);
        intent.setClass(activity, RankingActivity.class);
        startPage(intent);
    }

    /**
     * Passes only work ids under "playIdList" rather than full models, so the player has to load
     * each work itself.
     */
    public void openUgcPlayIdList(ArrayList<Integer> ids, int index, int activityCreatorId) {
        Intent intent = new Intent();
        intent.setClass(activity, UgcPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("playIndex", index);
        bundle.putInt("activityCreatorId", activityCreatorId);
        bundle.putIntegerArrayList("playIdList", ids);
        intent.putExtras(bundle);
        startPage(intent);
    }

    /**
     * Passes the already chosen user ids so the contact picker can mark them. flag is the request
     * code.
     */
    @Override
    public void showPageIntList(ArrayList<Integer> userIds, int eid, int day, int flag) {
        Intent intent = new Intent(activity, ChooseContantsActivity.class);
        intent.putIntegerArrayListExtra("userIds", userIds);
        intent.putExtra("groupId", eid);
        intent.putExtra("right", day);
        startPageForResult(intent, flag);
    }

    /**
     * Opens LocalSongsActivity with no extras.
     */
    @Override
    public void closePage() {
        Intent intent = new Intent();
        intent.setClass(activity, LocalSongsActivity.class);
        startPage(intent);
    }

    /**
     * Passes a type int to AccountChargeActivity in a Bundle. showTimeoutPage opens the same
     * screen without it.
     */
    @Override
    public void closePageAt(int id) {
        Intent intent = new Intent(activity, AccountChargeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", id);
        intent.putExtras(bundle);
        startPage(intent);
    }

    /**
     * Passes the current sex and constellation value to MyConstellationsActivity.
     */
    @Override
    public void closePagePair(int sex, int isRelationship) {
        Intent intent = new Intent();
        intent.putExtra("sex", sex);
        intent.putExtra("constellations", isRelationship);
        intent.setClass(activity, MyConstellationsActivity.class);
        startPage(intent);
    }


    /**
     * Started directly on the activity for the request code flag, so no slide transition is
     * applied. openGroupAllMember opens the same screen without a result.
     */
    @Override
    public void closePageTriple(int eid, int day, int flag) {
        Intent intent = new Intent(activity, GroupAllMemberActivity.class);
        intent.putExtra("groupId", eid);
        intent.putExtra("right", day);
        activity.startActivityForResult(intent, flag);
    }

    /**
     * Opens the attention list for a user, with result code 212.
     */
    @Override
    public void closePageStr(int id, String memo) {
        Intent intent = new Intent();
        intent.setClass(activity, AttentionActivity.class);
        intent.putExtra("userid", id);
        intent.putExtra("userName", memo);
        startPageForResult(intent, 212);
    }

    /**
     * Opens the user's gift page with a user id, a name and a head image path. The int is stored
     * as the user id.
     */
    @Override
    public void closePageStrPair(int returnCode, String message, String image) {
        Intent intent = new Intent();
        intent.setClass(activity, UserGiftMainActivity.class);
        intent.putExtra("userid", returnCode);
        intent.putExtra("userName", message);
        intent.putExtra("headPath", image);
        startPage(intent);
    }

    /**
     * Opens recovery by account number. It is the fourth choice in showEmptyPage.
     */
    @Override
    public void closePageByUrl(String token) {
        Intent intent = new Intent(activity, FindPasswordActivityByTlNum.class);
        intent.putExtra("from", token);
        startPage(intent);
    }

    /**
     * Opens the remarks editor with the current note, waiting for request code 2.
     */
    public void openRemarks(String name, int userid) {
        Intent intent = new Intent(activity, RemarksActivity.class);
        intent.putExtra("note", name);
        intent.putExtra("userId", userid);
        startPageForResult(intent, 2);
    }

    /**
     * The first argument is the URL and the second is the title, the reverse of the order in
     * showPageTwoStr.
     */
    @Override
    public void closePageUrlPair(String startTime, String decrementStrokes) {
        Intent intent = new Intent(activity, StaticPageActivity.class);
        intent.putExtra("title", decrementStrokes);
        intent.putExtra("url", startTime);
        startPage(intent);
    }

    /**
     * Same extras as openTlkgWebWithForm but opens SinginTlkgWebActivity.
     */
    public void openSinginTlkgWeb(String title, String url1, int flag) {
        Intent intent = new Intent(activity, SinginTlkgWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url1);
        intent.putExtra("formPage", flag);
        startPage(intent);
    }

    /**
     * Opens ClassifyOrderSongActivity with no extras.
     */
    @Override
    public void refreshPage() {
        Intent intent = new Intent(activity, ClassifyOrderSongActivity.class);
        startPage(intent);
    }

    /**
     * Opens ActivityCreateActivity with only "what". popPagePair also passes an activityId.
     */
    @Override
    public void refreshPageAt(int type) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivityCreateActivity.class);
        intent.putExtra("what", type);
        startPage(intent);
    }

    /**
     * Opens ReportActivity for a group id and a type.
     */
    @Override
    public void refreshPagePair(int id, int type) {
        Intent intent = new Intent(activity, ReportActivity.class);
        intent.putExtra("groupId", id);
        intent.putExtra("type", type);
        startPage(intent);
    }

    /**
     * Opens the fans list for a user, with result code 213.
     */
    @Override
    public void refreshPageStr(int id, String name) {
        Intent intent = new Intent();
        intent.setClass(activity, FansListActivity.class);
        intent.putExtra("userid", id);
        intent.putExtra("userName", name);
        startPageForResult(intent, 213);
    }

    /**
     * Opens SongOperationActivity: the second string is stored as "name" and the third as "page".
     */
    @Override
    public void refreshPageStrPair(int id, String formattedDate, String currentTime) {
        Intent intent = new Intent();
        intent.setClass(activity, SongOperationActivity.class);
        intent.putExtra("userid", id);
        intent.putExtra("name", formattedDate);
        intent.putExtra("page", currentTime);
        startPage(intent);
    }


    /**
     * Opens phone-based recovery. It is the second choice in showEmptyPage.
     */
    @Override
    public void refreshPageUrl(String token) {
        Intent intent = new Intent(activity, FindPasswordActivityByPhoneN.class);
        intent.putExtra("from", token);
        startPage(intent);
    }

    /**
     * Opens EditActivity with only a title and content, so type and id fall back to the receiver's
     * defaults.
     */
    @Override
    public void refreshPageUrlPair(String titleText, String content) {
        Intent intent = new Intent();
        intent.putExtra("titleText", titleText);
        intent.putExtra("content", content);
        intent.setClass(activity, EditActivity.class);
        startPage(intent);
    }

    /**
     * Opens AlreadyChooseSongActivity with no extras.
     */
    @Override
    public void popPage() {
        Intent intent = new Intent();
        intent.setClass(activity, AlreadyChooseSongActivity.class);
        startPage(intent);
    }

    /**
     * Opens the friends' works list for one activity.
     */
    @Override
    public void popPageAt(int activityId) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivityFriendUgcActivity.class);
        intent.putExtra("activityId", activityId);
        startPage(intent);
    }

    /**
     * Opens ActivityCreateActivity with a mode value in "what" and an existing activity id.
     */
    @Override
    public void popPagePair(int type, int activityId) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivityCreateActivity.class);
        intent.putExtra("what", type);
        intent.putExtra("activityId", activityId);
        startPage(intent);
    }

    /**
     * Opens the user album with result code 100. openUserAlbumWhat opens it without a result but
     * with a "what" mode.
     */
    @Override
    public void popPageStr(int id, String name) {
        Intent intent = new Intent();
        intent.setClass(activity, UserAlbumActivity.class);
        intent.putExtra("userid", id);
        intent.putExtra("userName", name);
        startPageForResult(intent, 100);
    }

    /**
     * Same key layout as refreshPageStrPair but targets SingerSongsActivity.
     */
    @Override
    public void popPageStrPair(int id, String result, String isChorus) {
        Intent intent = new Intent();
        intent.setClass(activity, SingerSongsActivity.class);
        intent.putExtra("userid", id);
        intent.putExtra("name", result);
        intent.putExtra("page", isChorus);
        startPage(intent);
    }

    /**
     * Opens email-based recovery. It is the third choice in showEmptyPage.
     */
    @Override
    public void popPageUrl(String token) {
        Intent intent = new Intent(activity, FindPasswordActivityByEmail.class);
        intent.putExtra("from", token);
        startPage(intent);
    }

    /**
     * Passes the screen title and the label for its add button.
     */
    @Override
    public void popPageUrlPair(String title, String buttonAdd) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivitySpecifySongActivity.class);
        intent.putExtra("titleName", title);
        intent.putExtra("addButtonName", buttonAdd);
        startPage(intent);
    }

    /**
     * Opens NewYYRoomListActivity with no extras.
     */
    @Override
    public void replacePage() {
        Intent intent = new Intent();
        intent.setClass(activity, NewYYRoomListActivity.class);
        startPage(intent);
    }

    /**
     * Opens ActivityLimitUgcActivity for the given activity id.
     */
    @Override
    public void replacePageAt(int activityCreatorId) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivityLimitUgcActivity.class);
        intent.putExtra("activityId", activityCreatorId);
        startPage(intent);
    }


    /**
     * The second argument is stored as activityUserId for the message board.
     */
    @Override
    public void replacePagePair(int activityId, int activityCreatorId) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivityMessageBoardActivity.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("activityUserId", activityCreatorId);
        startPage(intent);
    }

    /**
     * Opens RegionSingerSubActivity with an id and a name.
     */
    @Override
    public void replacePageStr(int id, String name) {
        Intent intent = new Intent();
        intent.setClass(activity, RegionSingerSubActivity.class);
        intent.putExtra("userid", id);
        intent.putExtra("name", name);
        startPage(intent);
    }

    public void openCommitUgcWithActivity(int activityId, String activityName, String activityPassword) {
        // Uses the underscore keys activity_id and activity_name, not the model that
        // showActivityComplete sends to the same screen. The receiver has to handle both ways of
        // being opened.
        Intent intent = new Intent();
        intent.setClass(activity, ActivityCommitUgcActivity.class);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("activity_name", activityName);
        intent.putExtra("activityPassword", activityPassword);
        startPage(intent);
    }

    /**
     * Opens EditActivity with only a title.
     */
    @Override
    public void replacePageUrl(String titleText) {
        Intent intent = new Intent();
        intent.putExtra("titleText", titleText);
        intent.setClass(activity, EditActivity.class);
        startPage(intent);
    }

    /**
     * The second argument is the current age string, stored as "age".
     */
    @Override
    public void replacePageUrlPair(String titleText, String currentTime) {
        Intent intent = new Intent();
        intent.putExtra("titleText", titleText);
        intent.putExtra("age", currentTime);
        intent.setClass(activity, MyAgeActivity.class);
        startPage(intent);
    }

    /**
     * Opens ExportSongsActivity with no extras.
     */
    @Override
    public void showDialogPage() {
        Intent intent = new Intent();
        intent.setClass(activity, ExportSongsActivity.class);
        startPage(intent);
    }

    /**
     * Opens the family info screen with only a groupId, with no isFromChat or myFamily extras.
     */
    @Override
    public void showDialogAt(int eid) {
        Intent intent = new Intent();
        intent.putExtra("groupId", eid);
        intent.setClass(activity, FamilyInfoActivity.class);
        startPage(intent);
    }

    /**
     * Opens KickOutMemberActivity for a group, using flag as the request code.
     */
    @Override
    public void showDialogPair(int id, int flag) {
        Intent intent = new Intent(activity, KickOutMemberActivity.class);
        intent.putExtra("groupId", id);
        startPageForResult(intent, flag);
    }

    public void openEmojisInfo(int id, String title) {
        // The key for the emoji id is "Eid", with a capital E.
        Intent intent = new Intent();
        intent.putExtra("Eid", id);
        intent.putExtra("title", title);
        intent.setClass(activity, EmojisInfoActivity.class);
        startPage(intent);
    }

    /**
     * The first int is stored as "index" and the string as "name" for InviteEditActivity.
     */
    public void openInviteEdit(int maxNum, String eidtUrl, String s) {
        Intent intent = new Intent(activity, InviteEditActivity.class);
        intent.putExtra("index", maxNum);
        intent.putExtra("name", eidtUrl);
        intent.putExtra("from", s);
        startPage(intent);
    }

    /**
     * Opens the activity notice screen with the notice text.
     */
    @Override
    public void showDialogUrl(String notice) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivityNoticeActivity.class);
        intent.putExtra("notice", notice);
        startPage(intent);
    }

    /**
     * Passes a tips string alongside the account id.
     */
    @Override
    public void showDialogUrlPair(String tlId, String tips) {
        Intent intent = new Intent();
        intent.setClass(activity, VerifyPhoneWarmTipsActivity.class);
        intent.putExtra("tlId", tlId);
        intent.putExtra("tips", tips);
        startPage(intent);
    }

    /**
     * Opens EmojiActivity with no extras.
     */
    @Override
    public void hidePage() {
        Intent intent = new Intent(activity, EmojiActivity.class);
        startPage(intent);
    }

    /**
     * The same family info screen, marked with myFamily set to true.
     */
    @Override
    public void hidePageAt(int eid) {
        Intent intent = new Intent();
        intent.putExtra("groupId", eid);
        intent.putExtra("myFamily", true);
        intent.setClass(activity, FamilyInfoActivity.class);
        startPage(intent);
    }

    /**
     * Opens GroupManagerActivity with a group id, using flag as the request code.
     */
    @Override
    public void hidePagePair(int id, int flag) {
        Intent intent = new Intent(activity, GroupManagerActivity.class);
        intent.putExtra("groupId", id);
        startPageForResult(intent, flag);
    }

    public void openUgcSelectFriendForResult(int id, String time) {
        Intent intent = new Intent();
        // Same picker switch as the other select-friend launchers. It carries only the user id and
        // name and shares request code 580 with showUgcPage.
        ILoginSwitchModel mode = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginSwitchModel();
        if (mode != null && mode.getMsgVersionSwitch())
            intent.setClass(activity, UgcSelectFriendActivity.class);
        else
            intent.setClass(activity, OldUgcSelectFriendActivity.class);
        intent.putExtra("userid", id);
        intent.putExtra("username", time);
        startPageForResult(intent, 580);
    }

    /**
     * The notice here is a content URL for the HTML5 notice screen, not plain text.
     */
    @Override
    public void hidePageUrl(String content) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivityNoticeActivity_html5.class);
        intent.putExtra("contentUrl", content);
        startPage(intent);
    }

    /**
     * Opens email password reset with the address and a "from" marker.
     */
    @Override
    public void hidePageUrlPair(String email, String token) {
        Intent intent = new Intent(activity, ResetPasswordByEmailActivity.class);
        intent.putExtra("email", email);
        intent.putExtra("from", token);
        startPage(intent);
    }

    /**
     * Opens DownloadRecordActivity with no extras.
     */
    @Override
    public void finishPage() {
        Intent intent = new Intent();
        intent.setClass(activity, DownloadRecordActivity.class);
        startPage(intent);
    }

    /**
     * Opens the family members list without onlyAt and without a result. The fragment variant is
     * showFragmentWithFlag.
     */
    @Override
    public void finishPageAt(int eid) {
        final Intent intent = new Intent();
        intent.putExtra("groupId", eid);
        intent.setClass(activity, FamilyMembersActivity.class);
        startPage(intent);
    }

    /**
     * The second argument is only the request code for FriendListActivity.
     */
    @Override
    public void finishPagePair(int groupId, int auditid) {
        Intent intent = new Intent(activity, FriendListActivity.class);
        intent.putExtra("groupId", groupId);
        startPageForResult(intent, auditid);
    }


    @Override
    public void finishPageUrl(String url) {
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        // CLEAR_TOP with NEW_TASK brings an existing MainActivity in the task to the front and
        // closes the screens above it. The data URI then tells it where to go.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The url is appended unencoded as the "to" value, and a null url throws
        // NullPointerException from concat. Example: url "shop" gives the scheme prefix followed
        // by "shop".
        intent.setData(Uri.parse("angelkaraokeweb://?to=".concat(url)));
        startPage(intent);
    }

    public void openNickName(String titleText, String time) {
        // Opens the nickname editor with a title and the current nickname as content.
        Intent intent = new Intent();
        intent.putExtra("titleText", titleText);
        intent.putExtra("content", time);
        intent.setClass(activity, MyNickNameActivity.class);
        startPage(intent);
    }

    /**
     * Opens BatchDeleteSongsActivity with no extras.
     */
    @Override
    public void resumePage() {
        Intent intent = new Intent();
        intent.setClass(activity, BatchDeleteSongsActivity.class);
        startPage(intent);
    }

    /**
     * Opens the pending-members list for a family.
     */
    @Override
    public void resumePageAt(int eid) {
        Intent intent = new Intent();
        intent.putExtra("groupId", eid);
        intent.setClass(activity, FamilyAuditingMembersActivity.class);
        startPage(intent);
    }

    /**
     * Opens the emoji preview at a given index within an emoji set.
     */
    @Override
    public void resumePagePair(int eid, int eunicode) {
        Intent intent = new Intent(activity, EmojisPreviewActivity.class);
        intent.putExtra("emojiid", eid);
        intent.putExtra("emojis_index", eunicode);
        startPage(intent);
    }

    /**
     * Passes the bound email address for unbinding.
     */
    @Override
    public void resumePageUrl(String tlId) {
        Intent intent = new Intent(activity, EmailUnbundActivity.class);
        intent.putExtra("email", tlId);
        startPage(intent);
    }

    public void openMainWithUriText(String id, String text) {
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only the text is URI-encoded, and the id is appended as it is. Example: id "a" with text
        // "x y" gives to=a&text=x%20y after the scheme prefix.
        intent.setData(Uri.parse("angelkaraokeweb://?to=".concat(id) + "&text=".concat(Uri.encode(text))));
        startPage(intent);
    }

    /**
     * Opens FamilySelectListActivity with no extras.
     */
    @Override
    public void suspendPage() {
        Intent intent = new Intent();
        intent.setClass(activity, FamilySelectListActivity.class);
        startPage(intent);
    }

    /**
     * Opens RegionSingerActivity for a region id.
     */
    @Override
    public void suspendPageAt(int id) {
        Intent intent = new Intent();
        intent.setClass(activity, RegionSingerActivity.class);
        intent.putExtra("id", id);
        startPage(intent);
    }

    public void openUserAlbumWhat(int id, int type) {
        // Opens the user album without a result, passing a "what" mode.
        Intent intent = new Intent();
        intent.setClass(activity, UserAlbumActivity.class);
        intent.putExtra("userid", id);
        intent.putExtra("what", type);
        startPage(intent);
    }

    /**
     * Opens WriteOffNumberActivity for an account id.
     */
    @Override
    public void suspendPageUrl(String tlId) {
        Intent intent = new Intent(activity, WriteOffNumberActivity.class);
        intent.putExtra("tlId", tlId);
        startPage(intent);
    }

    public void openActivityPlay(String videoUrl, String videoName) {
        // Passes the video URL and name to the player.
        Intent intent = new Intent(activity, ActivityPlayActivity.class);
        intent.putExtra("play_url", videoUrl);
        intent.putExtra("play_name", videoName);
        startPage(intent);
    }

    /**
     * Opens BindThirdPartyActivity with no extras.
     */
    @Override
    public void startLoading() {
        Intent intent = new Intent();
        intent.setClass(activity, BindThirdPartyActivity.class);
        startPage(intent);
    }

    /**
     * Opens FindFriendActivity with a type selecting the search mode.
     */
    @Override
    public void startLoadingAt(int type) {
        Intent toSearchIntent = new Intent(activity, FindFriendActivity.class);
        toSearchIntent.putExtra("type", type);
        startPage(toSearchIntent);
    }

    /**
     * Opens the group member list without a result.
     */
    public void openGroupAllMember(int groupID, int right) {
        Intent intent = new Intent(activity, GroupAllMemberActivity.class);
        intent.putExtra("groupId", groupID);
        intent.putExtra("right", right);
        startPage(intent);
    }

    /**
     * The argument is stored under "userEarnedMoney" even though its parameter is named as a page
     * URL.
     */
    public void openTransactionHistory(String h5PageUrl) {
        Intent intent = new Intent(activity, TransactionHistoryActiivty.class);
        intent.putExtra("userEarnedMoney", h5PageUrl);
        startPage(intent);
    }

    /**
     * Opens TlLoginActivity with no extras.
     */
    @Override
    public void stopLoading() {
        Intent intent = new Intent(activity, TlLoginActivity.class);
        startPage(intent);
    }

    /**
     * Opens the capture screen with a pageType and waits for request code 7.
     */
    @Override
    public void stopLoadingAt(int show_type) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra("pageType", show_type);
        startPageForResult(intent, 7);
    }

    /**
     * Same as finishPageUrl: the id is appended unencoded and a null id throws from concat.
     */
    public void openMainWithUriTo(String id) {
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("angelkaraokeweb://?to=".concat(id)));
        startPage(intent);
    }

    @Override
    public void showEmptyPage() {
        // The order of these four labels must match the index branches in onItemSelected below.
        // Reordering one side alone sends the user to the wrong recovery screen.
        String[] findpwdbtnnames = {ResourceUtil.getString(R.string.findPwd_byTianlai), ResourceUtil.getString(R.string.findPwd_byPhone), ResourceUtil.getString(R.string.findPwd_byEmail), ResourceUtil.getString(R.string.findPwd_byTlNum)};
        final MenuListDialog setpwddialog = new MenuListDialog(activity);
        setpwddialog.setItems(findpwdbtnnames);
        setpwddialog.setListener(new IListDialog.IListDialogListener() {
            @Override
            public void onItemSelected(int index) {
                // Index 0 goes to account, 1 to phone, 2 to email and 3 to account number, each
                // with "forget" as the origin. Any other index only closes the dialog.
                if (index == 0) {
                    showPageStr("forget");
                } else if (index == 1) {
                    refreshPageUrl("forget");
                } else if (index == 2) {
                    popPageUrl("forget");
                } else if (index == 3) {
                    closePageByUrl("forget");
                }
                // The dialog is dismissed after the navigation call, whichever item was chosen.
                setpwddialog.dismiss();
            }
        });

        setpwddialog.show();
    }

    /**
     * Opens the message reply screen for one message id.
     */
    @Override
    public void showEmptyPageAt(int id) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivityMessageReplyActivity.class);
        intent.putExtra("id", id);
        startPage(intent);
    }

    /**
     * Opens MyLetterActivity with no extras.
     */
    @Override
    public void showErrorPage() {
        Intent intent = new Intent(activity, MyLetterActivity.class);
        startPage(intent);
    }

    /**
     * Opens PhotoStreamActivity for one video id.
     */
    @Override
    public void showErrorPageAt(int mvId) {
        Intent intent = new Intent();
        intent.setClass(activity, PhotoStreamActivity.class);
        intent.putExtra("mvId", mvId);
        startPage(intent);
    }

    /**
     * Opens a fixed chat with type 1: a constant id, a name from string resources and a fixed
     * image address.
     */
    @Override
    public void showNetworkError() {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("id", 52902866);
        intent.putExtra("name", ResourceUtil.getString(R.string.ugc_dialog_jb));
        intent.putExtra("type", 1);
        intent.putExtra("img", "http://files.example/web/share/logo_editor.jpg");
        startPage(intent);
    }

    /**
     * Opens ShieldActivity with a status stored as "type".
     */
    public void openShield(int status) {
        Intent intent = new Intent(activity, ShieldActivity.class);
        intent.putExtra("type", status);
        startPage(intent);
    }

    /**
     * Opens FriendsCircleActivity with no extras.
     */
    @Override
    public void showLoginRequired() {
        Intent intent = new Intent(activity, FriendsCircleActivity.class);
        startPage(intent);
    }

    /**
     * Opens the gift page with only the user id.
     */
    public void openUserGiftMainById(int userId) {
        Intent intent = new Intent();
        intent.setClass(activity, UserGiftMainActivity.class);
        intent.putExtra("userid", userId);
        startPage(intent);
    }

    /**
     * Opens MyAccountActivity with no extras.
     */
    @Override
    public void showRetryPage() {
        Intent intent = new Intent(activity, MyAccountActivity.class);
        startPage(intent);
    }

    public void openMyHomePage(int userId) {
        // Same debug return and home-page depth limit as showPageWithThreeStrings: a count of 3 or
        // more shows the hint toast and stops.
        if (AppConfig.debugMode)
            return;
        if (ActivityRegistry.getUserHomePageCount() > 2) {
            Toasts.showDefaultToast(activity, activity.getResources().getString(R.string.to_userhome_hint));
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, NewUserHomePageActivity.class);
        // Reads the logged-in user without null checks, so it must only be called while a login
        // model with a user is present.
        ICommunityUserCompleteModel userModel1 = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel();
        intent.putExtra("user_id", userModel1.getId());
        intent.putExtra("userName", userModel1.getName());
        // The fixed userType value marks this as opening one's own home page. No result is
        // requested, unlike showPageWithThreeStrings.
        intent.putExtra("userType", "wo");
        startPage(intent);
    }

    /**
     * Opens AccountChargeActivity without the "type" entry that closePageAt sends.
     */
    @Override
    public void showTimeoutPage() {
        Intent intent = new Intent(activity, AccountChargeActivity.class);
        startPage(intent);
    }

    /**
     * The key for the device id is "Kid", with a capital K.
     */
    public void openKDevicesInfo(int kid) {
        Intent intent = new Intent();
        intent.putExtra("Kid", kid);
        intent.setClass(activity, KDevicesInfoActivity.class);
        startPage(intent);
    }

    /**
     * Opens LoginActivity for request code 358. showPageTwoStr2 relies on this when the user is
     * not logged in.
     */
    @Override
    public void showSuccessPage() {
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        intent.putExtra("result", "login");
        startPageForResult(intent, 358);
    }

    /**
     * Passes the amount under the key "ammount" as spelled, and the receiver must read that exact
     * string.
     */
    public void openShenZhouBuy(int ammount) {
        Intent intent = new Intent(activity, ActivityShenZhouBuy.class);
        intent.putExtra("ammount", ammount);
        startPage(intent);
    }

    /**
     * Builds the same intent as openOnlineFriends.
     */
    @Override
    public void showEmptyState() {
        Intent intent = new Intent();
        intent.setClass(activity, OnlineFriendActivity.class);
        startPage(intent);
    }

    /**
     * Opens the gift box at tab index currIndex.
     */
    public void openMyGiftBoxIndex(int index) {
        Intent intent = new Intent(activity, UserMyGiftBoxActivity.class);
        intent.putExtra("currIndex", index);
        startPage(intent);
    }

    /**
     * Uses startActivity directly, so there is no slide transition, and it sets no flags, so no
     * activities are cleared from the stack.
     */
    @Override
    public void clearPageStack() {
        Intent intent = new Intent();
        intent.setClass(activity, SearchSingerActivity.class);
        activity.startActivity(intent);
    }


    /**
     * Opens DiscussInfoActivity with only a group id and no result, unlike showPageWithTwoStrings.
     */
    public void openDiscussInfo(int groupId) {
        Intent intent = new Intent(activity, DiscussInfoActivity.class);
        intent.putExtra("groupId", groupId);
        startPage(intent);
    }

    /**
     * Opens MyIntegralActivity with no extras.
     */
    @Override
    public void resetPageStack() {
        Intent intent = new Intent(activity, MyIntegralActivity.class);
        startPage(intent);
    }

    /**
     * Opens TodayIntefralActivity with no extras.
     */
    @Override
    public void pauseAllPages() {
        Intent intent = new Intent(activity, TodayIntefralActivity.class);
        startPage(intent);
    }

    /**
     * Opens SettingActivity with no extras. Compare showSettingPage, which opens
     * FunctionSettingActivity.
     */
    @Override
    public void resumeAllPages() {
        Intent intent = new Intent();
        intent.setClass(activity, SettingActivity.class);
        startPage(intent);
    }

    /**
     * Opens AboutUsActivity with no extras.
     */
    @Override
    public void releaseAllPages() {
        Intent intent = new Intent(activity, AboutUsActivity.class);
        startPage(intent);
    }
}
