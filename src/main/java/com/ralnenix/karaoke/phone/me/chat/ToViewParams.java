/*
 * Turns JSON commands from a web page into native actions. toview wraps the page's JSON string and
 * calls ToParse. ToParse runs toView first, which stores the command type and an optional callback
 * function name in static fields, then maps the type string to an integer code. A second switch on
 * that code opens a page, shares, pays, picks or uploads an image, logs in, or answers the page.
 * Answers go through callBack, which posts a javascript: script to the registered ViewListener on
 * the main thread. Context, listeners, title height, the share model and the picker dialog are
 * static, so the latest constructor or setter call affects every instance.
 */
package com.ralnenix.karaoke.phone.me.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralnenix.common.upload.WorkUploadTask;
import com.ralnenix.common.upload.interfaces.IUploadTaskListener;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.config.BuildInfo;
import com.ralnenix.karaoke.config.ServerUrls;
import com.ralnenix.karaoke.data.BusinessFactory;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.dialog.ShareActions;
import com.ralnenix.karaoke.dialog.ShareDialog;
import com.ralnenix.karaoke.impls.business.login.TokenResult;
import com.ralnenix.karaoke.impls.network.sign.RequestSigner;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.CommunityActivityModel;
import com.ralnenix.karaoke.impls.model.CommunityUgcModel;
import com.ralnenix.karaoke.impls.model.PrivateModel;
import com.ralnenix.karaoke.impls.model.ShareModel;
import com.ralnenix.karaoke.impls.model.WorkModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.controller.PreferenceUtil;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.ugc.IMoreUgcBusiness;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcCommitUploadResult;
import com.ralnenix.karaoke.interfaces.business.upload.IUploadBusiness;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.im.IContentJson;
import com.ralnenix.karaoke.interfaces.model.im.IIMMessageModel;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IMenuDialog;
import com.ralnenix.karaoke.phone.changuser.ChangeUserActivity;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.activity.ActivityWebHomeActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.me.pay.AlipayHelper;
import com.ralnenix.karaoke.phone.me.pay.PayDialogHelper;
import com.ralnenix.karaoke.phone.me.pay.WechatPayHelper;
import com.ralnenix.karaoke.phone.mainpage.InviteWeiboEditActivity;
import com.ralnenix.karaoke.phone.me.CallFriendActivity;
import com.ralnenix.karaoke.phone.ugc.UgcForwardToMyPageActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ChatHelper;
import com.ralnenix.karaoke.phone.util.CropImageLauncher;
import com.ralnenix.karaoke.phone.util.PopupManager;
import com.ralnenix.karaoke.phone.util.ShareHelper;
import com.ralnenix.karaoke.util.DeviceInfo;
import com.ralnenix.karaoke.util.FileUtil;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ToViewParams {
    /**
     * Reset to NO at the start of every ToParse and then set by cases 13 and 17 (打开分享), 12 and 18
     * (打开礼物), 11 (UGC弹出评论) and 16 (直播弹出消息). It is passed to the UGC player or the live room.
     * Because it is static, playUGC reads whatever the current case has just stored.
     */
    public static PageOperation toPageOperation;
    /**
     * Set only by the two-argument constructor. toview passes it to ToParse, which returns at once
     * when it is null.
     */
    private Activity activity;
    /**
     * Static and overwritten by each constructor. It is used for the network check and the files
     * directory in case 101 and for WorkUploadTask. Upload toasts cast it to Activity.
     */
    public static Context context;
    /**
     * These three listeners, like ViewListener below, are static but are written through instance
     * setters, so the last registration wins. A null listener makes the matching command a no-op.
     */
    static CloseListener closeListener;
    static MoneyDataListener loadDataListener;
    static TokenLoginListener tokenLoginListener;

    /**
     * Picker for the image source, created lazily in cases 73/74. It is set back to null after a
     * choice and in onDestroy, so the next request builds a new dialog bound to the activity
     * passed at that time.
     */
    private static IMenuDialog dialog;
    /**
     * The item texts are resolved once, when the class is initialized. onItemSelected maps the
     * chosen index back into these same arrays and then compares the text, so the order here
     * decides nothing except what is displayed.
     */
    private static String[] coverDialogArr = new String[]{ResourceUtil.getString(R.string.ty_sjxc), ResourceUtil.getString(R.string.ty_pz)};
    /**
     * Three-item variant shown when createImage is true. Its middle entry is the only text that
     * matches neither comparison in onItemSelected, so it alone yields source 3.
     */
    private static String[] coverDialogArr2 = new String[]{ResourceUtil.getString(R.string.ty_sjxc),ResourceUtil.getString(R.string.ty_tlxc), ResourceUtil.getString(R.string.ty_pz)};

    /**
     * True only while handling M_ZDY_CREATE_IMAGE (code 73). It is cleared at the start of every
     * ToParse and read twice: to choose the dialog items and, when the user picks, to choose which
     * array the index refers to.
     */
    static boolean createImage;

    /**
     * Vertical offset passed to Toasts. It is 164 until the two-argument constructor overwrites
     * it. Share and image-save toasts add 24, so with the default they use 188.
     */
    private static int titleHeight = 164;

    private static IUploadBusiness uploadBusiness;

    /**
     * Stores the offset statically, keeps the activity for toview and makes it the shared context.
     * It also builds the DisplayImageOptions that case 76 uses to load the share cover; nothing
     * else initializes options.
     */
    public ToViewParams(Activity a, int titleHeight) {
        ToViewParams.titleHeight = titleHeight;
        activity = a;
        context = a;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .build();
    }

    /**
     * Sets only the shared context. activity stays null on this instance, so its toview calls end
     * at ToParse's null check, and options is left as it was.
     */
    public ToViewParams(Context cont) {
        context = cont;
    }
    /**
     * NO means open the target without an extra panel; the other constants are used as they stand,
     * as described for toPageOperation.
     */
    public static enum PageOperation {
        NO,打开分享,打开礼物,UGC弹出评论,直播弹出消息
    }

    /**
     * Refreshed in case 101 only when the login switch model exists; otherwise it keeps its
     * previous value, and null leads to the local privacy file.
     */
    private static PrivateModel userPrivatePolicy;

    /**
     * Name of the page function that receives results. It starts as "backFun" and is replaced only
     * by a "callBack" value that passes isFunctionName. It persists for later messages that name
     * none.
     */
    static String callBack = "backFun";

    /**
     * Handles one command. The type string selects a code, and the code selects an action that
     * reads its arguments from toView: the "content" object, or the whole message when there is
     * none. A type not listed keeps code -1, which no case handles, so nothing happens. Several
     * cases require login and fall back to pageSwitcher.showSuccessPage instead.
     */
    @JavascriptInterface
    public static void ToParse(Activity activity, IJson json) {
        String extras = String.valueOf(json);
        // the payload may carry login tokens or payment signatures, so only its size is logged
        Log.e("toview==main=extras=", "" + extras.length());
        // String.valueOf above turns a null json into the text "null", so the length log before
        // this check cannot throw.
        if (json == null || activity == null) {
            return;
        }
        Log.e("toview==main=extras=", "" + extras.length());
        // Both flags are cleared before dispatch so that values from the previous command do not
        // leak into this one.
        createImage = false;
        ActivityPageSwitcher pageSwitcher = new ActivityPageSwitcher(activity);
        toPageOperation=PageOperation.NO;
        // Must run before the first switch: it assigns the static type that the switch tests, and
        // it may change callBack. It returns null when the message has no "type", and then nothing
        // is done.
        IJson toView = toView(json);
        if (toView == null) return;
        Bundle b = new Bundle();
        // -1 is the code when the type matches no case below; the second switch has no case for
        // it.
        int targetPageCode = -1;
        // Maps each type string to one integer code. For example, "M_ZDY_SHARE" gives 76, which
        // the second switch handles as a share. The type string itself stays in the static field
        // for later use by shareCallBack and by the intent in cases 81–84.
        switch (type) {
            case "MV_TYSG":
                targetPageCode = 34;
                break;
            case "M_ZDY_SHARE":
                targetPageCode = 76;
                break;
            case "M_ZHY":
                targetPageCode = 40;
                break;
            case "M_QCZ":
                targetPageCode = 0;
                break;

            case "M_ZDY_BS":
                targetPageCode = 26;
                break;
            case "M_ZDY_HD":
                targetPageCode = 27;
                break;
            case "M_ZDY_HD_HYZP":
                targetPageCode = 7;
                break;
            case "M_ZDY_GET_TOKEN_BY_DODE_AND_TOKENLOGIN":
                targetPageCode = 86;
                break;
            case "M_ZDY_TOKEN_LOGIN":
                targetPageCode = 87;
                break;
            case "M_ZDY_LOGIN":
                targetPageCode = 70;
                break;
            case "M_ZDY_HD_SHARE":
                targetPageCode = 28;
                break;
            case "M_ZDY_HD_COMMENT":
                targetPageCode = 29;
                break;

            case "M_ZDY_ALERT":
                targetPageCode = 89;
                break;
            case "M_ZDY_CONFIRM":
                targetPageCode = 88;
                break;
            case "M_ZDY_FS":
                targetPageCode = 64;
                break;
            case "M_ZDY_WEB":
                targetPageCode = 36;
                break;
            case "M_ZDY_WEBINAPP":
                targetPageCode = 37;
                break;
            case "M_KGZB_NEW":
                targetPageCode = 45;
                break;
            case "M_STORE":
                targetPageCode = 41;
                break;
            case "M_SD_NEW":
                targetPageCode = 42;
                break;
            case "M_BS_NEW":
                targetPageCode = 43;
                break;
            case "M_AWARD_NEW":
                targetPageCode = 44;
                break;
            case "M_SZ":
                targetPageCode = 60;
                break;
            case "M_PHB":
                targetPageCode = 61;
                break;
            case "M_WDZY":
                targetPageCode = 46;
                break;
            case "M_FJDR":
                targetPageCode = 56;
                break;
            case "M_ZDY_GROUP":
                targetPageCode = 33;
                break;
            case "M_ZDY_GROUP_USERLIST":
                targetPageCode = 58;
                break;
            case "M_ZDY_GROUP_ROOM":
                targetPageCode = 59;
                break;
            case "M_TOP_GROUP":
                targetPageCode = 57;
                break;
            case "M_WDGZ":
                targetPageCode = 47;
                break;
            case "M_WDFS":
                targetPageCode = 48;
                break;
            case "M_WDXC":
                targetPageCode = 49;
                break;
            case "M_WDLW":
                targetPageCode = 50;
                break;
            case "M_WDJZ":
                targetPageCode = 51;
                break;
            case "M_WDHD":
                targetPageCode = 52;
                break;
            case "M_WDJF":
                targetPageCode = 53;
                break;
            case "M_WDZL":
                targetPageCode = 54;
                break;
            case "M_WDZH":
                targetPageCode = 55;
                break;
            case "M_ZDY_FJZB":
                targetPageCode = 19;
                break;

            case "M_ZDY_FJZB_MSG":
                targetPageCode = 16;
                break;
            case "M_ZDY_FJZB_SHARE":
                targetPageCode = 17;
                break;
            case "M_ZDY_FJZB_SENDGIFT":
                targetPageCode = 18;
                break;
            case "M_ZDY_QK_SJBZ":
                targetPageCode = 30;
                break;
            case "M_ZDY_QK_JRHC":
                targetPageCode = 10;
                break;

            case "M_ZDY_QK_QC":
                targetPageCode = 15;
                break;
            case "M_ZDY_PL_HF":
                targetPageCode = 21;
                break;
            case "M_ZDY_PL_HF_HF":
                targetPageCode = 20;
                break;
            case "M_ZDY_GYQ":
                targetPageCode = 31;
                break;
            case "M_ZDY_QZXX":
                targetPageCode = 32;
                break;
            case "M_ZDY_QZDSH":
                targetPageCode = 35;
                break;
            case "M_ZDY_QK_GQ":
                targetPageCode = 9;
                break;
            case "M_ZDY_JYJL":
                targetPageCode = 8;
                break;
            case "M_ZDY_QK_LM":
                targetPageCode = 6;
                break;
            case "M_ZDY_CLOSE":
                targetPageCode = 1;
                break;

            case "M_ZDY_HD_LY_HF_HF":
                targetPageCode = 22;
                break;
            case "HD_LY":
                targetPageCode = 23;
                break;
            case "HD_TJZP":
                targetPageCode = 25;
                break;
            case "HD_ZPXZ":
                targetPageCode = 3;
                break;
            case "M_ZDY_PHB":
                targetPageCode = 67;
                break;
            case "M_ZDY_LYB":
                targetPageCode = 66;
                break;
            case "M_ZDY_QLZ":
                targetPageCode = 2;
                break;
            case "M_ZDY_GZ":
                targetPageCode = 63;
                break;
            case "M_ZDY_LW":
                targetPageCode = 65;
                break;
            case "M_ZDY_XC":
                targetPageCode = 62;
                break;
            case "M_ZDY_SX_XQ":
                targetPageCode = 38;
                break;
            case "M_SYS":
                targetPageCode = 39;
                break;
            case "M_ZDY_TITLE":
                targetPageCode = 68;
                break;
            case "M_ZDY_PLAY_UGC":
                targetPageCode = 14;
                break;
            case "M_ZDY_PLAY_UGC_COMMENT":
                targetPageCode = 11;
                break;
            case "M_ZDY_PLAY_UGC_SHARE":
                targetPageCode = 13;
                break;
            case "M_ZDY_PLAY_UGC_SENDGIFT":
                targetPageCode = 12;
                break;
            case "M_ZDY_TLCY_PAY":
                targetPageCode = 5;
                break;
            case "M_ZDY_ZY":
                targetPageCode = 24;
                break;
            case "M_ZDY_SEVEIMAGE":
                targetPageCode = 75;
                break;
            case "M_ZDY_YDY":
                targetPageCode = 4;
                break;
            case "M_ZDY_QZ_SH":
                targetPageCode = 80;
                break;
            case "M_ZDY_Account_Exchange_SelectUserAndBingdingPhoneNum":
                targetPageCode = 81;
                break;
            case "M_ZDY_ME"://wode
                targetPageCode = 93;
                break;
            case "M_ZDY_PHONETEL":
                targetPageCode = 71;
                break;
            case "M_ZDY_BQSD":
                targetPageCode = 79;
                break;
            case "M_ZDY_GIFT_BOX":
                targetPageCode = 94;
                break;
            case "M_ZDY_GZ_BOX":
                targetPageCode = 95;
                break;
            case "M_ZDY_QZMSG":
                targetPageCode = 96;
                break;
            case "M_TZ":
                targetPageCode = 97;
                break;
            case "M_ZDY_UPPER_RIGHT":
                targetPageCode = 69;
                break;
            case "M_ZDY_CREATE_IMAGE":
                targetPageCode = 73;
                break;
            case "M_ZDY_UPLOAD_IMAGE"://shangchuantupian
                targetPageCode = 74;
                break;
            case "M_ZDY_Account_Exchange_ToAuthorize":
                targetPageCode = 82;
                break;
            case "M_ZDY_Account_Exchange_SelectUser":        //选择
                targetPageCode = 83;
                break;
            case "M_ZDY_Account_Exchange_BingdingPhoneNum":    //手机号
                targetPageCode = 84;
                break;
            case "M_ZDY_BINDING_PHONE_BY_CODE":                //绑定手机
                targetPageCode = 85;
                break;
            case "M_ZDY_BINDWX":
                targetPageCode = 77;
                break;
            case "M_ZDY_VIDEO_URL":
                targetPageCode = 78;
                break;
            case "M_ZDY_COMMON_INFO"://使用公共信息传递
                targetPageCode = 72;
                break;
            case "M_ZDY_COMMUNITY":        //xuanzhong社区
                targetPageCode = 90;
                break;
            case "M_ZDY_FIND":            //faxian
                targetPageCode = 92;
                break;
            case "M_ZDY_KG":            //kg
                targetPageCode = 91;
                break;
            case "M_ZDY_DISGROUP":
                targetPageCode = 99;
                break;
            case "M_ZDY_DISGROUP_SETING":            //讨论组
                targetPageCode = 100;
                break;
            case "M_ZDY_DISGROUP_CREATE":        //创建讨论组
                targetPageCode = 98;
                break;
            case "M_ZDY_PrivacyPolicy"://隐私政策
                targetPageCode = 101;
                break;
            case "M_ZDY_DISGROUP_MEMBER_LIST":
                targetPageCode = 102;
                break;
        }

        // Acts on the code. Most cases read their arguments from toView; case 80 reads the outer
        // json instead.
        switch (targetPageCode) {
            case 0:
                pageSwitcher.showTimeoutPage();
                break;
            // Falls through into 74 on purpose: the only difference is createImage, which makes
            // the picker offer three sources instead of two.
            case 73:
                createImage = true;
            case 74:
                // Same login gate as cases 25 and 3. When the user is not logged in,
                // showSuccessPage is called and no picker is shown.
                if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                    pageSwitcher.showSuccessPage();
                    break;
                }
                // Parsed so the result sent back to the page can carry the same "page" value and
                // the page can tell which slot the image belongs to.
                IContentJson contentJsonModel = new ShareModel();
                contentJsonModel.parseJson(toView);


                // An open dialog from an earlier request is reused, but its items and listener are
                // replaced below.
                if (dialog == null)
                    dialog = new MenuListDialog(activity);

                if (createImage)
                    dialog.setItems(coverDialogArr2);
                else
                    dialog.setItems(coverDialogArr);

                dialog.setListener(new IListDialog.IListDialogListener() {
                    @Override
                    public void onItemSelected(int which) {
                        String selectStr;
                        int source = -1;
                        // Reads the static flag again to pick the array that was shown. The index
                        // alone is not enough, because the arrays differ in length.
                        if (createImage) {
                            selectStr = coverDialogArr2[which];
                        } else {
                            selectStr = coverDialogArr[which];
                        }
                        // Chooses by displayed text: the album entry gives 1 and the camera entry
                        // gives 0. Anything else, which is only the middle entry of
                        // coverDialogArr2, gives 3, which upLoadImage handles in its else branch.
                        if (selectStr.equals(ResourceUtil.getString(R.string.ty_sjxc)))
                            source = 1;
                        else if (selectStr.equals(ResourceUtil.getString(R.string.ty_pz)))
                            source = 0;
                        else
                            source = 3;


                        upLoadImage(activity, contentJsonModel, source, createImage);
                        // The reference is dropped after each choice, so the next request creates
                        // a new MenuListDialog.
                        dialog.dismiss();
                        dialog = null;
                    }
                });
                dialog.show();
                break;
            // Saves an image to the device. The model's url holds either inline data or an
            // address, depending on its type.
            case 75:
                IContentJson shareContentJsonModel2 = new ShareModel();
                shareContentJsonModel2.parseJson(toView);

                // Type 2: the url is base64 image data, decoded and saved synchronously; only the
                // toast is posted to the main thread.
                if (shareContentJsonModel2.getType() == 2) {
                    FileUtil.saveBitmap(activity, AppHelper.decodeBase64Bitmap(shareContentJsonModel2.getUrl()));
                    MainThreadDispatcher.postTask(new Runnable() {
                        public void run() {
                            Toasts.showToast(activity, ResourceUtil.getString(R.string.ty_pic_save_system),titleHeight+24);
                        }
                    });
                    break;
                } else if (shareContentJsonModel2.getType() == 1) {
                    ImageLoader.getInstance().loadImage(shareContentJsonModel2.getUrl(), AppHelper.getDisplayImageOptions(), new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {

                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                            Toasts.showToast(activity, ResourceUtil.getString(R.string.ty_pic_save_error),titleHeight+24);
                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
                            FileUtil.saveBitmap(activity, bitmap);
                            MainThreadDispatcher.postTask(new Runnable() {
                                public void run() {
                                    Toasts.showToast(activity, ResourceUtil.getString(R.string.ty_pic_save_system),titleHeight+24);
                                }
                            });
                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {

                        }
                    });
                }

                break;
            case 76: // 分享
            {
                // Stored in the static field because shareDetail, its callbacks and isLogin read
                // it later, after this method has returned. Case 5 also replaces it, so the most
                // recently parsed model is the one those callbacks see.
                shareContentJsonModel = new ShareModel();
                shareContentJsonModel.parseJson(toView);
                // Builds the static title and text by type. For type 1 with name "X" and id 7, the
                // title is "X" plus the number_my_page string, and the text is i_am + "X" +
                // id_values + "7" + download_the_song_concern.
                if (shareContentJsonModel.getType() == 2) {
                    // Type 2 starts from the activity_share_content template filled with the name;
                    // a non-empty share content string from the page replaces it.
                    shareText = String.format(ResourceUtil.getString(R.string.activity_share_content), shareContentJsonModel.getName());
                    if (!TextUtils.isEmpty(shareContentJsonModel.getShareContentStr())) {
                        shareText = shareContentJsonModel.getShareContentStr();
                    }
                    shareTitle = ResourceUtil.getString(R.string.activity_share_title);
                } else if (shareContentJsonModel.getType() == 5) {
                    shareTitle = ResourceUtil.getString(R.string.tlkg_song_live_room);
                    shareText = ResourceUtil.getString(R.string.i_am_doing) + shareContentJsonModel.getName()
                            + ResourceUtil.getString(R.string.room_id_values) + shareContentJsonModel.getId()
                            + ResourceUtil.getString(R.string.live_wonderful_not_missed);
                } else if (shareContentJsonModel.getType() == 1) {
                    shareTitle = shareContentJsonModel.getName() + ResourceUtil.getString(R.string.number_my_page);
                    shareText = ResourceUtil.getString(R.string.i_am) + shareContentJsonModel.getName()
                            + ResourceUtil.getString(R.string.id_values) + shareContentJsonModel.getId()
                            + ResourceUtil.getString(R.string.download_the_song_concern);
                } else if (shareContentJsonModel.getType() == 3) {
                    shareTitle = ResourceUtil.getString(R.string.tlkg_family);
                    shareText = ResourceUtil.getString(R.string.im_join) + shareContentJsonModel.getName()
                            + ResourceUtil.getString(R.string.join_family_id) + shareContentJsonModel.getId()
                            + ResourceUtil.getString(R.string.family_hurry_up_findme);
                } else if (shareContentJsonModel.getType() == 8) {
                    shareTitle = shareContentJsonModel.getTitle();
                    shareText = shareContentJsonModel.getInfo();
                }
                // Loads the cover at 150×150, cropped, without a target view. The share dialog
                // opens only from onLoadingComplete, so if the cover fails to load, no dialog
                // appears.
                NonViewAware imageAware = new NonViewAware(shareContentJsonModel.getImage(), new ImageSize(150, 150), ViewScaleType.CROP);
                ImageLoader.getInstance().displayImage(shareContentJsonModel.getImage(), imageAware, options, new ImageSize(150, 150), new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {

                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
                        // The page may have closed while the image was loading; in that case no
                        // dialog is shown.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        // shareDetail's dialog reads these static values, so they must be assigned
                        // before it is called.
                        mbitmap = bitmap;
                        isVideo = false;
                        // Chooses the share arguments by type. 4 is a video, with the user name as
                        // text. 2, 5 and 3 use the title and text built above with the share url.
                        // 6 uses title, url and info. 7 uses a fixed download link and the bundled
                        // icon. 1 uses the download url and 8 the plain url. Other types open
                        // nothing.
                        if (shareContentJsonModel.getType() == 4) {
                            isVideo = true;
                            shareDetail(activity, shareContentJsonModel.getName(), shareContentJsonModel.getShareUrl(), shareContentJsonModel.getImage(), shareContentJsonModel.getUserName());
                        } else if (shareContentJsonModel.getType() == 2 || shareContentJsonModel.getType() == 5 || shareContentJsonModel.getType() == 3) {
                            shareDetail(activity, shareTitle, shareContentJsonModel.getShareUrl(), shareContentJsonModel.getImage(), shareText);
                        } else if (shareContentJsonModel.getType() == 6) {
                            shareDetail(activity, shareContentJsonModel.getTitle(), shareContentJsonModel.getUrl(), shareContentJsonModel.getImage(), shareContentJsonModel.getInfo());
                        } else if (shareContentJsonModel.getType() == 7) {
                            shareDetail(activity, shareContentJsonModel.getTitle(), "http://www.download.example/d", "file:///android_asset/icon.png", shareContentJsonModel.getInfo());
                        } else if (shareContentJsonModel.getType() == 1) {
                            shareDetail(activity, shareTitle, shareContentJsonModel.getDownUrl(), shareContentJsonModel.getImage(), shareText);
                        } else if (shareContentJsonModel.getType() == 8) {
                            shareDetail(activity, shareTitle, shareContentJsonModel.getUrl(), shareContentJsonModel.getImage(), shareText);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {

                    }
                }, null);
            }
            break;
            // Forwards seven money fields, all strings, to loadDataListener. Nothing happens if
            // none is registered.
            case 77:    //wechat
                IContentJson shareContentJsonModel3 = new ShareModel();
                shareContentJsonModel3.parseJson(toView);
                if (loadDataListener != null) {
                    loadDataListener.onUserMoneyInfo(shareContentJsonModel3.getIsDrawMoney(), shareContentJsonModel3.getUserTotalCanExtedMoney(), shareContentJsonModel3.getEveryDayCanExtMoney(), shareContentJsonModel3.getEveryDayLeastExtMoney(), shareContentJsonModel3.getHeadImg(), shareContentJsonModel3.getNickName(), shareContentJsonModel3.getTipText());
                }
                break;
            // The name is passed as both string arguments.
            case 6:
                pageSwitcher.refreshPageStrPair(toView.getInt("id"), toView.getString("name"), toView.getString("name"));
                break;
            case 10:
                pageSwitcher.showHelpPage();
                break;
            // Starts a payment and replaces the shared static share model. Type 2 goes through
            // WechatPayHelper and type 4 through AlipayHelper; other types do nothing.
            case 5: // 支付
                shareContentJsonModel = new ShareModel();
                shareContentJsonModel.parseJson(toView);
                if (shareContentJsonModel.getType() == 2) {
                    final Activity activity_ = activity;
                    final WechatPayHelper payDialogHelper = new WechatPayHelper(activity, new PayDialogHelper.PayCallback() {
                        @Override
                        public void onSuccess() {
                            Toasts.showToast(activity_, "支付成功",titleHeight);
                        }

                        @Override
                        public void onError(String errorMsg) {
                            MainThreadDispatcher.postTask(new Runnable() {
                                public void run() {
                                    Toasts.showToast(activity_, errorMsg,titleHeight);
                                }
                            });
                        }
                    });
                    // All six values come from the page's message unchanged; nothing here computes
                    // or checks them.
                    payDialogHelper.sendPayRequest(shareContentJsonModel.getNoncestr(), shareContentJsonModel.getPartnerid(), shareContentJsonModel.getPrepayid(), shareContentJsonModel.getSign(), shareContentJsonModel.getTimestamp(), shareContentJsonModel.getPackageValue());
                } else if (shareContentJsonModel.getType() == 4) {
                    final Activity activity_Alipay = activity;
                    final AlipayHelper alipayHelper = new AlipayHelper(activity, new PayDialogHelper.PayCallback() {
                        @Override
                        public void onSuccess() {
                            MainThreadDispatcher.postTask(new Runnable() {
                                public void run() {
                                    Toasts.showToast(activity_Alipay, "支付成功",titleHeight);
                                    // After a successful payment through AlipayHelper, the
                                    // "alipay"/"success" preference is set to true on the main
                                    // thread, after the toast.
                                    PreferenceUtil.saveValue(activity_Alipay, "alipay", "success", true);
                                }
                            });
                        }

                        @Override
                        public void onError(final String errorMsg) {
                            MainThreadDispatcher.postTask(new Runnable() {
                                public void run() {
                                    Toasts.showToast(activity_Alipay, errorMsg,titleHeight);
                                }
                            });
                        }
                    });
                    // The whole order is one string from the page; the activity is passed so the
                    // helper can start the payment from it.
                    alipayHelper.startPayDirect(shareContentJsonModel.getOrderStr(), activity);
                }
                break;
            // Cases 13, 12, 14 and 11 all go through playUGC. They differ only in the operation
            // set first; 14 keeps NO from the reset.
            case 13: // 显示分享dialog
                toPageOperation = PageOperation.打开分享;
                playUGC(pageSwitcher, toView);
                break;
            case 12: // 显示礼物dialog
                toPageOperation = PageOperation.打开礼物;
                playUGC(pageSwitcher, toView);
                break;
            case 14: // 视频播放
                playUGC(pageSwitcher, toView);
                break;
            case 11: // 显示评论dialog
                toPageOperation = PageOperation.UGC弹出评论;
                playUGC(pageSwitcher, toView);
                break;
            // The activity id and its user id are read through ShareModel rather than directly
            // from the JSON keys.
            case 23: // 活动留言
                IContentJson activityJsonModel = new ShareModel();
                activityJsonModel.parseJson(toView);
                pageSwitcher.replacePagePair(activityJsonModel.getActivityId(), activityJsonModel.getActivityUserId());
                break;
            // Cases 17, 18 and 16 open the live room with the same fixed extra arguments and
            // differ only in the operation; case 19 uses a different page call with the same
            // arguments and no operation.
            case 17: // 分享
                toPageOperation = PageOperation.打开分享;
                pageSwitcher.openNewLiveRoomWithOperation(toView.getInt("roomId"), toView.getString("roomName"), 0, false, -1, -1, toPageOperation);
                break;
            case 18: // 礼物
                toPageOperation = PageOperation.打开礼物;
                pageSwitcher.openNewLiveRoomWithOperation(toView.getInt("roomId"), toView.getString("roomName"), 0, false, -1, -1, toPageOperation);
                break;
            case 16: // 发消息
                toPageOperation = PageOperation.直播弹出消息;
                pageSwitcher.openNewLiveRoomWithOperation(toView.getInt("roomId"), toView.getString("roomName"), 0, false, -1, -1, toPageOperation);
                break;
            case 19: // 直播详情
                pageSwitcher.showPageWithNameFlags(toView.getInt("roomId"), toView.getString("roomName"), 0, false, -1, -1);
                break;
            // Cases 20 and 21 make the same call with tab 1.
            case 20:
                pageSwitcher.showPageWithTab(toView.getInt("sourceid"), 1);
                break;
            case 21: // 评论回复
                pageSwitcher.showPageWithTab(toView.getInt("sourceid"), 1);
                break;
            case 22:
                pageSwitcher.showEmptyPageAt(toView.getInt("sourceid"));
                break;
            case 7:
                IContentJson posterJsonModel = new ShareModel();
                posterJsonModel.parseJson(toView);
                pageSwitcher.popPageAt(posterJsonModel.getActivityId());
                break;
            case 24: // 个人主页
                pageSwitcher.showPageWithThreeStrings(toView.getInt("userid"), toView.getString("nickname"), "ta_pt", "");
                break;
            // The static community model on MainActivity must be filled in before
            // finishPageUrl("ksong") so it is already in place when that page is reached.
            case 2:
                MainActivity.communityModel = new CommunityActivityModel();
                MainActivity.communityModel.setId(toView.getInt("activity_id"));
                MainActivity.communityModel.setName(toView.getString("activity_name"));
                pageSwitcher.finishPageUrl("ksong");
                break;
            // Closing is delegated to the host; without a registered CloseListener this command
            // does nothing.
            case 1: // 关闭当前页面
                if (closeListener != null)
                    closeListener.onClose();
                break;
            // Opens an activity page. Code 29 reads id, name and showType; codes 26, 27 and 28
            // read activity_id, activity_name and show_type. Missing keys become -1 or "".
            case 27:
            case 26:
            case 28:        //活动_分享
            case 29:        //活动_评论
                // Unlike the other fields, isLocalH5 is read without a has() check, so the message
                // must contain it.
                int isLocalH5 = toView.getInt("isLocalH5");
                int showType = -1;
                // The switch value from the login switch model, or -1 when that model is absent.
                int h5proOff = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginSwitchModel() != null ? KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginSwitchModel().getH5ActivityOff() : -1;
                int activityId;
                String activityName;
                if (targetPageCode == 29) {
                    activityId = toView.has("id") ? toView.getInt("id") : -1;
                    activityName = toView.has("name") ? toView.getString("name") : "";
                    showType = toView.has("showType") ? toView.getInt("showType") : -1;
                } else {
                    activityId = toView.has("activity_id") ? toView.getInt("activity_id") : -1;
                    activityName = toView.has("activity_name") ? toView.getString("activity_name") : "";
                    showType = toView.has("show_type") ? toView.getInt("show_type") : -1;
                }
                int redirectType = toView.has("type") ? toView.getInt("type") : -1;
                // showType 1 wins regardless of the other flags. Otherwise: isLocalH5 0 with
                // h5proOff 0 uses the two-string page; h5proOff 1 passes 1 as the fourth argument;
                // any other mix passes isLocalH5. For example, isLocalH5 1 with h5proOff 0 passes
                // 1, and isLocalH5 0 with h5proOff -1 passes 0.
                if (showType == 1)
                {
                    // The three pending fields are static on ActivityWebHomeActivity and are set
                    // before the page is shown so they are already there when it opens.
                    ActivityWebHomeActivity.pendingReload = true;
                    ActivityWebHomeActivity.pendingActivityId = activityId;
                    ActivityWebHomeActivity.pendingActivityName = activityName;
                    pageSwitcher.showPageIdStr(activityId, activityName);
                } else {
                    if (isLocalH5 == 0 && h5proOff == 0) {
                        pageSwitcher.showPageIdTwoStr(activityId, activityName, "");
                    } else if (h5proOff == 1) {
                        pageSwitcher.showPageWithNameRange3(activityId, activityName, showType, h5proOff, redirectType);
                    } else
                        pageSwitcher.showPageWithNameRange3(activityId, activityName, showType, isLocalH5, redirectType);
                }
                break;
            // Requires login, then opens the upload page for the activity with its password from
            // the message.
            case 25:
                if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                    pageSwitcher.showSuccessPage();
                    break;
                }
                // One-shot listener: it shows the entered text as a toast and then unregisters
                // itself.
                PopupManager.getInstance().setInputListener(new PopupManager.PopupInputListener() {

                    @Override
                    public void onInput(CharSequence key) {
                        Toasts.showToast(activity, key.toString(),titleHeight);
                        PopupManager.getInstance().setInputListener(null);
                    }
                });
                IContentJson shareContentJsonModel8 = new ShareModel();
                shareContentJsonModel8.parseJson(toView);
                pageSwitcher.openCommitUgcWithActivity(shareContentJsonModel8.getActivityId(), shareContentJsonModel8.getActivityName(), shareContentJsonModel8.getPass_word());
                break;
            case 8: //交易记录

                // Any exception, such as a missing userEarnedMoney or one AppHelper.formatAmount
                // rejects, is caught, and the page is simply not opened.
                try {

                    pageSwitcher.openTransactionHistory(AppHelper.formatAmount(String.valueOf(toView.getString("userEarnedMoney"))));

                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            // Requires login; otherwise it replaces the page using activity_id.
            case 3:
                if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                    pageSwitcher.showSuccessPage();
                    break;
                }
                pageSwitcher.replacePageAt(toView.getInt("activity_id"));
                break;
            case 4:
            {
                Intent intent;
                // When the current intent came from outside the app, that same intent, with its
                // data and extras, is retargeted to MainActivity; otherwise an empty one is used.
                if (AppHelper.isFromExternal(activity.getIntent())) {
                    intent = activity.getIntent();
                } else {
                    intent = new Intent();
                }
                intent.setClass(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
                // Called after finish so neither the closing nor the opening screen animates.
                activity.overridePendingTransition(0, 0);
            }
            break;

            case 31:
                pageSwitcher.showLoginRequired();
                break;
            case 15:
                b.putInt("type", 2);
                break;
            // Cases 32 and 33 open the same family page; 32 reads "groupid" and 33 reads "id".
            // Case 35 uses "groupid" with a different page call.
            case 32:
                int groupId = toView.getInt("groupid");
                pageSwitcher.openFamilyInfo(groupId, true);
                break;
            case 35:
                int groupId2 = toView.getInt("groupid");
                pageSwitcher.resumePageAt(groupId2);
                break;
            case 33: // 群组
                int groupId_2 = toView.getInt("id");
                pageSwitcher.openFamilyInfo(groupId_2, true);
                break;
            case 36: // 跳转浏览器
                String url = toView.getString("url");
                ChatHelper.openUrlInBrowser(activity, url);
                break;

            case 37: // M_ZDY_WEBINAPP

                String urlStart = toView.getString("url").substring(0, 4);
                String urlIn = "";
                if (!"http".equals(urlStart)) {
                    urlIn = "http://" + toView.getString("url");
                } else
                    urlIn = toView.getString("url");

                pageSwitcher.showPageTwoStr(toView.getString("title"), urlIn);
                break;
            case 38: // 私信详情
                pageSwitcher.showPageWithNameAndId(toView.getInt("userid"), toView.getString("nickname"), toView.getString("headimg"));
                break;
            case 39:
                pageSwitcher.stopLoadingAt(0);
                break;
            case 40:
                pageSwitcher.placeholder();
                break;
            case 41:
                pageSwitcher.openUserGiftShop();
                break;
            case 42:
                pageSwitcher.showPageUrlTitleRange("", "", 0, 0);
                break;
            // The title comes from resources and the url from AppHelper.getSignRewardUrl; nothing
            // is taken from the message.
            case 44: // 每日奖励
                pageSwitcher.openSinginTlkgWeb(ResourceUtil.getString(R.string.day_award_title), AppHelper.getSignRewardUrl(), 1);
                break;
            case 53: // 我的积分
                pageSwitcher.resetPageStack();
                break;
            case 56:
                pageSwitcher.showFollowPage();
                break;
            // Cases 47, 49, 48 and 51 use the logged-in user's id and name from the login manager.
            // Cases 62 to 65 make the same page calls with userid and nickname from the message.
            case 47: // 我的关注
                int userId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
                String nickName = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().getName();
                pageSwitcher.closePageStr(userId, nickName);
                break;
            case 55:
                pageSwitcher.showRetryPage();
                break;
            case 46: // 我的
                pageSwitcher.openMyHomePage(0);
                break;
            case 50: // 我的礼物
                int userId_2 = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
                pageSwitcher.openUserGiftMainById(userId_2);
                break;
            case 49: // 我的相册
                int userId_3 = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
                String nickName_2 = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().getName();
                pageSwitcher.popPageStr(userId_3, nickName_2);
                break;
            case 54: // 我的资料
                pageSwitcher.openNickName(ResourceUtil.getString(R.string.my_information), "");
                break;
            case 48: // 我的粉丝
                int userId_4 = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
                String nickName_3 = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().getName();
                pageSwitcher.refreshPageStr(userId_4, nickName_3);
                break;
            case 51: // 我的家族
                int id_ = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
                pageSwitcher.openFamilyInfo(id_, true);
                break;
            case 57:
                pageSwitcher.openStrengthFamily();
                break;
            case 58:
                pageSwitcher.finishPageAt(toView.getInt("id"));
                break;
            case 59:
                pageSwitcher.openNewLiveRoom(toView.getInt("roomId"), toView.getString("roomName"), true);
                break;
            case 60:
                pageSwitcher.resumeAllPages();
                break;
            case 61:
                pageSwitcher.openRankHome();
                break;
            case 62:
                int userId_9 = toView.getInt("userid");
                String nickName_6 = toView.getString("nickname");
                pageSwitcher.popPageStr(userId_9, nickName_6);
                break;
            case 63: // 关注
                int userId_6 = toView.getInt("userid");
                String nickName_5 = toView.getString("nickname");
                pageSwitcher.closePageStr(userId_6, nickName_5);
                break;
            case 64: // 粉丝
                int userId_7 = toView.getInt("userid");
                String nickName_7 = toView.getString("nickname");
                pageSwitcher.refreshPageStr(userId_7, nickName_7);
                break;
            case 65: // 礼物
                int userId_8 = toView.getInt("userid");
                pageSwitcher.openUserGiftMainById(userId_8);
                break;
            // Wraps the single id→name pair in a one-element list for showPageMapList, with the
            // type from the message.
            case 67: // 通过type id打开页面
            {
                int id = toView.getInt("id");
                String name = toView.getString("name");
                int type = toView.getInt("type");
                ArrayList<HashMap<String, String>> mapList = new ArrayList<HashMap<String, String>>();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(String.valueOf(id), name);
                mapList.add(map);
                // Id 45 goes to the hot page instead. This break, inside the block, leaves the
                // whole switch.
                if (id == 45) {
                    pageSwitcher.showHotPage();
                    break;
                }
                pageSwitcher.showPageMapList(mapList, type);
            }
            break;
            // Changes the host's title through ViewListener; nothing happens if no listener is
            // set.
            case 68: // 标题
                if (listener != null)
                    listener.setTitle(toView.getString("title"));
                break;
            // Category 0 opens a url, 1 opens a page with the model's own toview, and 2 opens a
            // page with this whole content object. Any other category, or a null listener, does
            // nothing.
            case 69: // 右上角
                IContentJson shareContentJsonModel6 = new ShareModel();
                shareContentJsonModel6.parseJson(toView);
                if (shareContentJsonModel6.getCategory() == 0) {
                    if (ToViewParams.listener != null)
                        ToViewParams.listener.openUrl(shareContentJsonModel6.getName(), shareContentJsonModel6.getUrl());
                } else if (shareContentJsonModel6.getCategory() == 1) {
                    if (ToViewParams.listener != null)
                        ToViewParams.listener.openPage(shareContentJsonModel6.getName(), shareContentJsonModel6.getUrl(), shareContentJsonModel6.getCategory(), shareContentJsonModel6.getToView());
                } else if (shareContentJsonModel6.getCategory() == 2) {
                    if (ToViewParams.listener != null)
                        ToViewParams.listener.openPage(shareContentJsonModel6.getName(), shareContentJsonModel6.getUrl(), shareContentJsonModel6.getCategory(), toView);
                }
                break;
            case 70: // 登录
                // An already logged-in user gets an immediate success callback; otherwise the
                // login page opens, and the result is reported elsewhere.
                if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin())
                    loginComplete();
                else {
                    pageSwitcher.openLoginForH5();
                }
                break;
            case 71: // 电话
            {
                IContentJson shareContentJsonModel7 = new ShareModel();
                shareContentJsonModel7.parseJson(toView);
                // ACTION_DIAL only fills in the dialer with the number; FLAG_ACTIVITY_NEW_TASK
                // starts it as a separate task.
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + shareContentJsonModel7.getTel()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
            break;
            case 72: // common_info
                // Answers the page with result 1 and the device request JSON under "common", built
                // by DeviceInfo.buildRequestJson.
                try {
                    JSONObject json_1 = new JSONObject();
                    json_1.put("result", 1);
                    json_1.put("text", String.valueOf(ResourceUtil.getString(R.string.give_success)));
                    json_1.put("common", DeviceInfo.buildRequestJson());
                    callBack(json_1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 78:
                pageSwitcher.openActivityPlay(toView.getString("playUrl"), toView.getString("playName"));
                break;
            // Cases 91, 92, 90 and 93 switch MainActivity to a tab by key: "ksong", "findHome",
            // "communityHome" or "meHome".
            case 91: // KG
                pageSwitcher.openMainWithUriTo("ksong");
                break;
            case 92: // 发现
                pageSwitcher.openMainWithUriTo("findHome");
                break;
            case 90: // xuanzhong社区
                pageSwitcher.openMainWithUriTo("communityHome");
                break;
            case 93: // 我的
                pageSwitcher.openMainWithUriTo("meHome");
                break;
            // Cases 94 and 95 open the same gift box page at index 0 or 1.
            case 94:
                pageSwitcher.openMyGiftBoxIndex(0);
                break;
            case 95:
                pageSwitcher.openMyGiftBoxIndex(1);
                break;
            // Opens the group page only when groupid is positive and both group_name and imageURL
            // are present; otherwise nothing happens.
            case 96:
                int gId = 0;
                String groupName = null;
                String imageURL = null;
                if (toView.has("groupid")) {
                    gId = toView.getInt("groupid");
                }
                if (toView.has("group_name")) {
                    groupName = toView.getString("group_name");
                }
                if (toView.has("imageURL")) {
                    imageURL = toView.getString("imageURL");
                }
                if (gId > 0 && groupName != null && imageURL != null) {
                    pageSwitcher.showPageWithNameIdCount(gId, groupName, imageURL, 2);
                }
                break;
            case 97://Message
                pageSwitcher.finishPageUrl("messageHome");
                break;
            case 98://创建讨论组
                pageSwitcher.openChooseContacts();
                break;
            // Needs a positive id. The name is optional and defaults to "".
            case 99://讨论组信息
                if (toView.has("id")) {
                    int idinfo = toView.getInt("id");
                    String nameinfo = toView.has("name") ? toView.getString("name") : "";
                    if (idinfo > 0)
                        pageSwitcher.showPageWithNameIdCount(idinfo, nameinfo, "", 3);
                }
                break;
            case 100://discuss setting
                if (toView.has("id")) {
                    int idsetting = toView.getInt("id");
                    if (idsetting > 0)
                        pageSwitcher.openDiscussInfo(idsetting);
                }
                break;
            // Opens the privacy policy, online when possible and from a local file otherwise.
            case 101://M_ZDY_PrivacyPolicy
            {
                // Without a login switch model, the policy from an earlier call, or null, is used.
                if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginSwitchModel() != null)
                    userPrivatePolicy = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginSwitchModel().getUserPrivatePolicy();
                String url_pri = "";
                String title_pri = "";
                ActivityPageSwitcher pageSwitcher_finash = null;
                // Online only when the network is up and a policy is known. The url is the help
                // redirect host followed by whatever RequestSigner.sign returns for the "common"
                // and "interfaceKey" parameters and the same path.
                if (DeviceInfo.isNetworkAvailable(context) && userPrivatePolicy != null) {
                    RequestParams params = new RequestParams();
                    params.put("common", DeviceInfo.buildRequestJson());
                    params.put("interfaceKey", (userPrivatePolicy != null ? userPrivatePolicy.getReqUrl() : ""));
                    url_pri = ServerUrls.getHost("/tian/help/redirect.action") + RequestSigner.sign(params, "/tian/help/redirect.action");
                    pageSwitcher_finash = new ActivityPageSwitcher(activity);
                    title_pri = (userPrivatePolicy != null ? userPrivatePolicy.getName() : ResourceUtil.getString(R.string.aboutUsActivity_tlyszc));
                } else {
                    // Offline, or with no policy: private.html in the app's files directory. The
                    // title falls back to the aboutUsActivity_tlyszc string.
                    url_pri = "file:" + context.getFilesDir() + File.separator + "private.html";
                    pageSwitcher_finash = new ActivityPageSwitcher(activity);
                    title_pri = (userPrivatePolicy != null ? userPrivatePolicy.getName() : ResourceUtil.getString(R.string.aboutUsActivity_tlyszc));
                }
                pageSwitcher_finash.closePageUrlPair(url_pri, title_pri);
            }
            break;
            // Opens the member list for a positive id. The member type is 2 when the logged-in
            // user id equals "creator" and 1 otherwise. For example, user 10 and creator 10 gives
            // 2; with no creator key, creatorId is 0, so a real user gets 1.
            case 102://MEMBER
                int id_group = 0;
                if (toView.has("id")) {
                    id_group = toView.getInt("id");
                }
                int creatorId = 0;
                if (toView.has("creator")) {
                    creatorId = toView.getInt("creator");
                }
                if (id_group > 0 && KaraokeFactory.getInstance().getLoginFactory().getLoginManager() != null) {
                    int merberType = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId() == creatorId ? 2 : 1;
                    pageSwitcher.openGroupAllMember(id_group, merberType);
                }
                break;
            case 79:
                pageSwitcher.hidePage();
            case 80:
            {
                // the group ids are read from the outer message, not from its content object
                int disGroupId;
                int auditId;
                // Reads json's "content" object, the same object toView returned when content is
                // present. Both ids must be found; if either is missing, nothing opens.
                if (json.has("content")) {
                    IJson contentJson = json.getJson("content");
                    disGroupId = contentJson.has("disGroupId") ? contentJson.getInt("disGroupId") : -1;
                    auditId = contentJson.has("auditId") ? contentJson.getInt("auditId") : -1;
                } else {
                    auditId = -1;
                    disGroupId = -1;
                }
                if (disGroupId != -1 && auditId != -1) {
                    pageSwitcher.openApplyInfo(disGroupId, auditId, 1638, IIMMessageModel.ChatType.GROUP);
                }
            }
            break;
            // Cases 81 to 84 share one screen: ChangeUserActivity gets the original type string
            // and the content object as JSON text and decides itself what to do.
            case 81:
            case 82:
            case 83:
            case 84: {///M_ZDY_Account_Exchange_*: the scanned code moves an account between devices
                Intent intent = new Intent(activity, ChangeUserActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("content", toView.toString());
                activity.startActivity(intent);
            }
            break;
            // Binds a phone number using the scanned code; see handle_M_ZDY_BINDING_PHONE_BY_CODE.
            case 85:///M_ZDY_BINDING_PHONE_BY_CODE
                handle_M_ZDY_BINDING_PHONE_BY_CODE(pageSwitcher, toView);

                break;
            // Exchanges a code for a token asynchronously, then hands the token to
            // tokenLoginListener.
            case 86:///M_ZDY_GET_TOKEN_BY_DODE_AND_TOKENLOGIN
                handle_M_ZDY_GET_TOKEN_BY_DODE_AND_TOKENLOGIN(pageSwitcher, toView);

                break;
            case 87:///M_ZDY_TOKEN_LOGIN
                Logger.debug("============M_ZDY_TOKEN_LOGIN");
                // Without a registered TokenLoginListener, the command is ignored. The token
                // defaults to "" and the nested toview to null.
                if (tokenLoginListener != null) {
                    String ext1 = "";
                    if (toView.has("token"))
                        ext1 = toView.getString("token");
                    IJson jsonView = null;
                    if (toView.has("toview"))
                        jsonView = toView.getJson("toview");

                    Logger.debug("============M_ZDY_TOKEN_LOGIN");
                    tokenLoginListener.onTokenLogin(ext1, jsonView);
                }
                break;
            // Cases 88 and 89 are handled alike: after 500 ms, an "alertDialog" broadcast carrying
            // the content JSON is sent through the application context, and its receivers decide
            // how to show it.
            case 88:
            case 89:
                MainThreadDispatcher.postTaskDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug("============M_ZDY_CONFIRM======M_ZDY_CONFIRM");
                        Intent intent = new Intent();
                        intent.setAction("alertDialog");
                        intent.putExtra("toview", toView.toString());

                        KaraokeApplication.getAppContext().sendBroadcast(intent);
                    }
                }, 500);
                break;
        }

    }

    /**
     * Type of the command being handled, set by toView. shareCallBack and the account-exchange
     * intent read it later.
     */
    private static String type = "";

    /**
     * Extracts the command. It returns null when "type" is missing. Otherwise it returns "content"
     * if present, or the whole message. As side effects, it sets the static type and, when a valid
     * "callBack" name is given, the static callBack.
     */
    public static IJson toView(IJson json) {
        IJson toView = null;
        if (json.has("type")) {

            type = json.getString("type");
            if (json.has("callBack")) {
                String callBackName = json.getString("callBack");
                if (isFunctionName(callBackName))
                    callBack = callBackName;
            }
            if (json.has("content"))
                toView = json.getJson("content");
            else toView = json;
        }

        return toView;

    }

    /**
     * Accepts dotted identifiers, because callBack splices the name into a script. For example,
     * "backFun" and "app.onDone" pass, while "a b" or "f()" fail and leave the old name in place.
     */
    private static boolean isFunctionName(String name) {
        return name != null && name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    }

    /**
     * Sends a result to the page: on the main thread, the listener runs "javascript:" + name + "("
     * + JSON + ")". For example, {"result":1} with the default name becomes
     * javascript:backFun({"result":1}). Nothing happens if no listener is set.
     */
    public static void callBack(final JSONObject json) {

        MainThreadDispatcher.postTask(new Runnable() {

            @Override
            public void run() {
                if (listener != null)
                    listener.runScript("javascript:" + callBack + "(" + json + ")");

            }
        });
    }

    /**
     * Static share texts built in case 76 for types 1, 2, 3, 5 and 8; other types leave the
     * previous values in place.
     */
    private static String shareText = "";
    private static String shareTitle = "";
    /**
     * Replaced on every upShareThird call.
     */
    private static IMoreUgcBusiness moreUgcBusinessShareThird;
    /**
     * Public and static; case 76 and case 5 assign it. shareDetail, its listeners and isLogin read
     * it at callback time.
     */
    public static IContentJson shareContentJsonModel;
    /**
     * Cover image loaded in case 76 and handed to the share dialog.
     */
    private static Bitmap mbitmap;
    /**
     * True only for share type 4 and passed to the dialog.
     */
    private static boolean isVideo;


    private static DisplayImageOptions options;


    /**
     * Opens the share dialog. shareListener turns platform results into toasts and callbacks to
     * the page. shareActions handles the entries that need app screens, such as the SinaWeibo
     * editor, contacts, friends and karaoke forwarding. The dialog is posted to the main thread.
     */
    private static void shareDetail(final Activity activity, final String title, final String titleUrl, final String imageUrl, final String text) {
        final ActivityPageSwitcher pageSwitcher = new ActivityPageSwitcher(activity);
        PlatformActionListener shareListener = new PlatformActionListener() {

            @Override
            public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {

                // Every completed share toasts success, except ShortMessage shares.
                if (i == Platform.ACTION_SHARE && !ShortMessage.NAME.equals(platform.getName())) {
                    Toasts.showToast(activity, ResourceUtil.getString(R.string.share_completed),titleHeight+24);
                }

                // A completed SinaWeibo authorization continues to the editor activity instead of
                // reporting success. This is how shareToWeibo resumes after authorizePlatform.
                if (i == Platform.ACTION_AUTHORIZING && SinaWeibo.NAME.equals(platform.getName())) {
                    Intent intent = new Intent(activity, InviteWeiboEditActivity.class);
                    intent.putExtra("titleurl", titleUrl);
                    intent.putExtra("Imgurl", imageUrl);
                    intent.putExtra("title", title);
                    intent.putExtra("text", text);
                    // Maps the share model type to the editor's type: 3→4, 4→3, 2→0, 5→5, and any
                    // other type →6. The same mapping appears in shareToWeibo.
                    if (shareContentJsonModel.getType() == 3)
                        intent.putExtra("type", 4);
                    else if (shareContentJsonModel.getType() == 4)
                        intent.putExtra("type", 3);
                    else if (shareContentJsonModel.getType() == 2)
                        intent.putExtra("type", 0);
                    else if (shareContentJsonModel.getType() == 5)
                        intent.putExtra("type", 5);
                    else
                        intent.putExtra("type", 6);

                    intent.putExtra("platname", SinaWeibo.NAME);
                    activity.startActivityForResult(intent, 581);
                } else {
                    ShareHelper.releaseAudioFocus();
                    MainThreadDispatcher.postTask(new Runnable() {
                        @Override
                        public void run() {
                            upShareThird(platform, titleUrl);
                            shareCallBack(1, ResourceUtil.getString(R.string.share_completed));
                        }
                    });
                }
            }

            // Posted to the main thread because onError may arrive on another thread. For QZone,
            // only a toast is shown; for other platforms, result 0 is also reported.
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ShareHelper.releaseAudioFocus();
                if (i == Platform.ACTION_SHARE) {

                    MainThreadDispatcher.postTask(new Runnable() {
                        @Override
                        public void run() {
                            if (platform != null && platform instanceof QZone) {
                                Toasts.showToast(activity, ResourceUtil.getString(R.string.ssdk_Qqone_failed),titleHeight+24);
                            } else {
                                Toasts.showToast(activity, ResourceUtil.getString(R.string.ssdk_oks_share_failed),titleHeight+24);
                                shareCallBack(0, ResourceUtil.getString(R.string.ssdk_oks_share_failed));
                            }

                        }
                    });
                } else if (i == Platform.ACTION_AUTHORIZING) {

                    MainThreadDispatcher.postTask(new Runnable() {
                        @Override
                        public void run() {
                            Toasts.showToast(activity, ResourceUtil.getString(R.string.authorizefail),titleHeight+24);
                            shareCallBack(0, ResourceUtil.getString(R.string.authorizefail));
                        }
                    });
                }

            }

            // Unlike onError, these toasts and callbacks run directly on the calling thread.
            @Override
            public void onCancel(Platform platform, int i) {
                ShareHelper.releaseAudioFocus();
                if (i == Platform.ACTION_AUTHORIZING) {
                    Toasts.showToast(activity, ResourceUtil.getString(R.string.authorizeCancle),titleHeight+24);
                    shareCallBack(0, ResourceUtil.getString(R.string.authorizeCancle));
                } else if (i == Platform.ACTION_SHARE) {
                    Toasts.showToast(activity, ResourceUtil.getString(R.string.ssdk_oks_share_canceled),titleHeight+24);
                    shareCallBack(0, ResourceUtil.getString(R.string.ssdk_oks_share_canceled));
                }
            }
        };

        // The model's play url is handed to ShareHelper before the dialog is built.
        ShareHelper.setMusicUrl(shareContentJsonModel.getPlayUrl());
        MainThreadDispatcher.postTask(new Runnable() {
            @Override
            public void run() {
                /* 显示分享对话框 */
                ShareActions shareActions = new ShareActions() {
                    @Override
                    public void shareToWeibo(String title, String titleUrl, String platformImageUrl, String text, PlatformActionListener listener) {
                        if (ShareHelper.isAuthorized(SinaWeibo.NAME)) {
                            Intent intent = new Intent(activity, InviteWeiboEditActivity.class);
                            intent.putExtra("titleurl", titleUrl);
                            intent.putExtra("Imgurl", imageUrl);
                            intent.putExtra("title", title);
                            intent.putExtra("text", text);
                            if (shareContentJsonModel.getType() == 3)
                                intent.putExtra("type", 4);
                            else if (shareContentJsonModel.getType() == 4)
                                intent.putExtra("type", 3);
                            else if (shareContentJsonModel.getType() == 2)
                                intent.putExtra("type", 0);
                            else if (shareContentJsonModel.getType() == 5)
                                intent.putExtra("type", 5);
                            else
                                intent.putExtra("type", 6);
                            intent.putExtra("platname", SinaWeibo.NAME);
                            activity.startActivityForResult(intent, 581);
                        } else {
                            if (ShareHelper.isDialogShowing()) {
                                ShareHelper.dismissDialog();
                            }
                            ShareHelper.authorizePlatform(SinaWeibo.NAME, listener);
                        }
                    }

                    @Override
                    public void shareToContacts(String title, String shareUrl, PlatformActionListener listener) {
                        Platform.ShareParams p = new Platform.ShareParams();

                        p.setText(title + " " + text + " " + titleUrl);
                        ShareHelper.shareBySms(p, shareListener);
                    }

                    @Override
                    public void shareFriendsCircle() {
                        // isLogin returns true when the user is not logged in and has already
                        // opened a login page, so the action stops here.
                        if (isLogin(activity)) return;
                        if (shareContentJsonModel.getType() == 2) {
                            Intent intent = new Intent(activity, CallFriendActivity.class);
                            intent.putExtra("id", shareContentJsonModel.getId());
                            intent.putExtra("type", 0);
                            activity.startActivityForResult(intent, 529);
                        } else if (shareContentJsonModel.getType() == 3) {
                            Intent intent = new Intent(activity, CallFriendActivity.class);
                            intent.putExtra("id", shareContentJsonModel.getId());
                            intent.putExtra("type", 2);
                            activity.startActivityForResult(intent, 290);
                        } else if (shareContentJsonModel.getType() == 5) {
                            Intent intent = new Intent(activity, CallFriendActivity.class);
                            intent.putExtra("id", shareContentJsonModel.getId());
                            intent.putExtra("type", 1);
                            activity.startActivityForResult(intent, 292);
                        } else if (shareContentJsonModel.getType() == 8) {
                            int id = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
                            String name = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().getName();
                            // The cast requires the shared model to be a ShareModel, which every
                            // assignment here creates.
                            ShareModel shareModel = (ShareModel) shareContentJsonModel;
                            pageSwitcher.openUgcSelectFriendWithShare(8, id, name, shareModel);
                        } else {
                            int id = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
                            String name = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().getName();
                            pageSwitcher.openUgcSelectFriendForResult(id, name);
                        }
                    }

                    @Override
                    public void shareKaraoke() {
                        if (isLogin(activity)) return;
                        Intent intent = new Intent(activity, UgcForwardToMyPageActivity.class);
                        intent.putExtra("id", shareContentJsonModel.getId());
                        intent.putExtra("userid", KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId());
                        intent.putExtra("wUsername", shareContentJsonModel.getUserName());
                        activity.startActivityForResult(intent, 579);
                    }

                    /**
                     * 显示尚未安装提示
                     */
                    @Override
                    public void showNotInstalled() {
                        Toasts.showToast(activity, ResourceUtil.getString(R.string.weixinTip),titleHeight+24);
                    }
                };
                // Platforms are chosen by share type, and the cover bitmap and video flag come
                // from the static fields set in case 76.
                ShareHelper.showShareDialog(activity, getSharePlat(shareContentJsonModel.getType()), isVideo, title, titleUrl, mbitmap, imageUrl, text, shareActions, shareListener);
            }
        });

    }

    /**
     * Returns true, after opening a login page, when the user is not logged in. For share type 5,
     * the live-room login page is used; otherwise showSuccessPage is called. Returns false when
     * the user is logged in.
     */
    public static boolean isLogin(Activity activity) {
        if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
            ActivityPageSwitcher pageSwitcher = new ActivityPageSwitcher(activity);
            if (shareContentJsonModel.getType() == 5)
                pageSwitcher.openLoginFromLiveRoom();
            else
                pageSwitcher.showSuccessPage();
            return true;
        }
        return false;
    }

    /**
     * Types 2, 5, 3 and 8 get the same list. Type 4 adds 天籁K歌 at the front. Every other type omits
     * 天籁歌友 and 天籁K歌. Each list gains twitter at the end when BuildInfo matches that channel code
     * and app id.
     */
    private static ShareDialog.SharePlatform[] getSharePlat(int type) {
        if (type == 2 || type == 5 || type == 3) {
            if (BuildInfo.channelCode.equals("TLKG60") && BuildInfo.appId.equals("139")) {
                return new ShareDialog.SharePlatform[]{
                        ShareDialog.SharePlatform.天籁歌友,
                        ShareDialog.SharePlatform.微信好友,
                        ShareDialog.SharePlatform.微信朋友圈,
                        ShareDialog.SharePlatform.qq,
                        ShareDialog.SharePlatform.QQ空间,
                        ShareDialog.SharePlatform.新浪微博,
                        ShareDialog.SharePlatform.twitter,
                };
            } else {
                return new ShareDialog.SharePlatform[]{
                        ShareDialog.SharePlatform.天籁歌友,
                        ShareDialog.SharePlatform.微信好友,
                        ShareDialog.SharePlatform.微信朋友圈,
                        ShareDialog.SharePlatform.qq,
                        ShareDialog.SharePlatform.QQ空间,
                        ShareDialog.SharePlatform.新浪微博,
                };
            }
        } else if (type == 4) {
            if (BuildInfo.channelCode.equals("TLKG60") && BuildInfo.appId.equals("139")) {
                return new ShareDialog.SharePlatform[]{
                        ShareDialog.SharePlatform.天籁K歌,
                        ShareDialog.SharePlatform.天籁歌友,
                        ShareDialog.SharePlatform.微信好友,
                        ShareDialog.SharePlatform.微信朋友圈,
                        ShareDialog.SharePlatform.qq,
                        ShareDialog.SharePlatform.QQ空间,
                        ShareDialog.SharePlatform.新浪微博,
                        ShareDialog.SharePlatform.twitter,
                };
            } else {
                return new ShareDialog.SharePlatform[]{
                        ShareDialog.SharePlatform.天籁K歌,
                        ShareDialog.SharePlatform.天籁歌友,
                        ShareDialog.SharePlatform.微信好友,
                        ShareDialog.SharePlatform.微信朋友圈,
                        ShareDialog.SharePlatform.qq,
                        ShareDialog.SharePlatform.QQ空间,
                        ShareDialog.SharePlatform.新浪微博,
                };
            }
        } else if (type == 8) {
            if (BuildInfo.channelCode.equals("TLKG60") && BuildInfo.appId.equals("139")) {
                return new ShareDialog.SharePlatform[]{
                        ShareDialog.SharePlatform.天籁歌友,
                        ShareDialog.SharePlatform.微信好友,
                        ShareDialog.SharePlatform.微信朋友圈,
                        ShareDialog.SharePlatform.qq,
                        ShareDialog.SharePlatform.QQ空间,
                        ShareDialog.SharePlatform.新浪微博,
                        ShareDialog.SharePlatform.twitter,
                };
            } else {
                return new ShareDialog.SharePlatform[]{
                        ShareDialog.SharePlatform.天籁歌友,
                        ShareDialog.SharePlatform.微信好友,
                        ShareDialog.SharePlatform.微信朋友圈,
                        ShareDialog.SharePlatform.qq,
                        ShareDialog.SharePlatform.QQ空间,
                        ShareDialog.SharePlatform.新浪微博,
                };
            }
        } else {
            if (BuildInfo.channelCode.equals("TLKG60") && BuildInfo.appId.equals("139")) {
                return new ShareDialog.SharePlatform[]{
                        ShareDialog.SharePlatform.微信好友,
                        ShareDialog.SharePlatform.微信朋友圈,
                        ShareDialog.SharePlatform.qq,
                        ShareDialog.SharePlatform.QQ空间,
                        ShareDialog.SharePlatform.新浪微博,
                        ShareDialog.SharePlatform.twitter,

                };
            } else {
                return new ShareDialog.SharePlatform[]{
                        ShareDialog.SharePlatform.微信好友,
                        ShareDialog.SharePlatform.微信朋友圈,
                        ShareDialog.SharePlatform.qq,
                        ShareDialog.SharePlatform.QQ空间,
                        ShareDialog.SharePlatform.新浪微博,
                };
            }
        }
    }

    /**
     * Reports a successful login to the page with result 1 and the login_success text.
     */
    public static void loginComplete() {
        try {
            JSONObject json_1 = new JSONObject();
            json_1.put("result", 1);
            json_1.put("text", String.valueOf(ResourceUtil.getString(R.string.login_success)));
            callBack(json_1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the player. A message with both "index" and "list" opens every list entry, starting at
     * that index; otherwise the message itself is the only work and playback starts at 0. The
     * optional activity.userId is passed on (0 when absent), together with the current
     * toPageOperation.
     */
    private static void playUGC(ActivityPageSwitcher pageSwitcher, IJson jsonToView) {
        ArrayList<ICommunityUgcModel> ugcModelList = new ArrayList<ICommunityUgcModel>();
        ICommunityUgcModel ugcModel;
        int CactivityId = 0;
        //视频列表
        if (jsonToView.has("index") && jsonToView.has("list")) {
            IJson[] dataJson = jsonToView.getJsonArray("list");
            if (dataJson != null) {
                for (int i = 0; i < dataJson.length; i++) {
                    IJson ugcJson = dataJson[i];
                    ugcModel = new CommunityUgcModel();
                    ugcModel.parseJson(ugcJson);
                    // After parseJson, the user id, the nickname and the work id are set again
                    // from the keys "userid", "nickname" and "id", which must be present in each
                    // entry.
                    ugcModel.getUser().setId(ugcJson.getInt("userid"));
                    ugcModel.getUser().setName(ugcJson.getString("nickname"));
                    ugcModel.setId(ugcJson.getInt("id"));
                    ugcModelList.add(ugcModel);
                }
            }

            if (jsonToView.has("activity")) {
                if (jsonToView.getJson("activity").has("userId"))
                    CactivityId = jsonToView.getJson("activity").getInt("userId");
            }
            pageSwitcher.openUgcPlayWithOperation(ugcModelList, jsonToView.getInt("index"), CactivityId, toPageOperation);
        }

        //单条视频
        else {
            ugcModel = new CommunityUgcModel();
            ugcModel.parseJson(jsonToView);
            ugcModel.getUser().setId(jsonToView.getInt("userid"));
            ugcModel.getUser().setName(jsonToView.getString("nickname"));
            ugcModel.setId(jsonToView.getInt("id"));
            ugcModelList.add(ugcModel);

            if (jsonToView.has("activity")) {
                if (jsonToView.getJson("activity").has("userId"))
                    CactivityId = jsonToView.getJson("activity").getInt("userId");
            }
            pageSwitcher.openUgcPlayWithOperation(ugcModelList, 0, CactivityId, toPageOperation);
        }
    }

    /**
     * Starts the image cropper for the given source. Sources other than 3 upload the cropped file
     * and report its server url. Source 3 reports the local path back to the page. In both cases
     * nothing is reported when no file comes back. The activity must be a BaseActivity because of
     * the cast.
     */
    public static void upLoadImage(final Activity activity, final IContentJson content, int source, final boolean createSmail) {
        if (source != 3) {
//            source 1相册 0拍照
            CropImageLauncher.getInstance().startCropWithOptions((BaseActivity) activity, source, createSmail, new CropImageLauncher.CropCallback() {

                @Override
                public void onCropResult(String filePath) {
                    if (filePath != null) {
                        // The page number from the message goes with the upload so the answer can
                        // echo it.
                        upLoadImage(filePath, content.getPage());
                    }
                    CropImageLauncher.getInstance().startCropWithOptions(null, 1, false, null);
                }
            });
        } else {
            CropImageLauncher.getInstance().startCropWithOptions((BaseActivity) activity, 3, createSmail, new CropImageLauncher.CropCallback() {

                @Override
                public void onCropResult(String filePath) {
                    if (filePath != null) {
                        //图片不上传服务器，返回上传成功

                        try {
                            // The answer has the same shape as an upload answer (result 1, text,
                            // page, image), but image holds the local file path.
                            JSONObject json_1 = new JSONObject();
                            json_1.put("result", 1);
                            json_1.put("text", String.valueOf(ResourceUtil.getString(R.string.upload_pcture_success)));
                            json_1.put("page", content.getPage());
                            json_1.put("image", filePath);
                            callBack(json_1);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    CropImageLauncher.getInstance().startCropWithOptions(null, 1, false, null);
                }
            });
        }

    }

    /**
     * Uploads the file with WorkUploadTask in the foreground. onCheckComplete answers the page
     * with the "img_url" from the server parameters and the page number. The loading indicator is
     * shown first and hidden on completion, cancel or key failure.
     */
    private static void upLoadImage(String filePath, final int page) {
        if (listener != null)
            listener.showLoading();
        File file = new File(filePath);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("m_fileName", file.getName());
        map.put("uType", "image");
        map.put("imagetype", "headimage");
        WorkModel model = new WorkModel();
        model.setFileType("image");
        model.setFilePath(filePath);
        model.setLocalPath(filePath);
        // Uses the static context, the last one stored by a constructor.
        WorkUploadTask task = new WorkUploadTask(context);
        task.updateUploadModel(model);
        task.setListener(new IUploadTaskListener() {
            public void handleStart(WorkModel model, long fileTotalSize) {
            }

            @Override
            public void onSelectedUploadType() {
            }

            public void handleProgress(WorkModel model, double value, long fileTotalSize,
                                       int uploadedTimes) {

            }

            @Override
            public void onCheckKeyStart() {
            }

            @Override
            public void onCheckComplete(RequestParams params) {
                try {
                    if (listener != null)
                        listener.hideLoading();

                    // Any exception here, such as a missing img_url, is caught and printed, so the
                    // page receives no answer.
                    String imgUrl = params.getString("img_url");
                    JSONObject json_1 = new JSONObject();
                    json_1.put("result", 1);
                    json_1.put("text", String.valueOf(ResourceUtil.getString(R.string.upload_pcture_success)));
                    json_1.put("page", page);
                    json_1.put("image", imgUrl);
                    callBack(json_1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCheckKeyFail(String reason, String award) {
                listener.hideLoading();

            }

            // The on* callbacks take Object models; each one casts to WorkModel and forwards to
            // the matching handle* method.
            @Override
            public void onUploadStarted(Object model, long fileTotalSize) {
                handleStart((WorkModel) model, fileTotalSize);
            }

            public void handleComplete(WorkModel model, IUgcCommitUploadResult result, String filePath) {
                listener.hideLoading();
            }

            @Override
            public void onUploadProgress(Object model, double value,
                                         long fileTotalSize, int uploadedTimes) {
                handleProgress((WorkModel) model, value, fileTotalSize, uploadedTimes);
            }

            @Override
            public void onUploadCancel(Object model) {
                handleCancel((WorkModel) model);
            }

            // Casts the static context to Activity, so the last context stored must be an Activity
            // for this toast. 156 is a fixed offset, not titleHeight.
            public void handleFailed(WorkModel model, String msg) {
                Toasts.showToast(((Activity) context), "" + msg,156);
            }

            @Override
            public void onUploadFailed(Object model, String msg) {
                handleFailed((WorkModel) model, msg);
            }

            public void handleCancel(WorkModel model) {
                listener.hideLoading();
                Toasts.showToast(((Activity) context), "取消上传",156);
            }

            @Override
            public void onUploadComplete(Object model,
                                         IUgcCommitUploadResult entityResult, String imgUrl) {
                handleComplete((WorkModel) model, entityResult, imgUrl);

            }

        });
        // Runs the upload in the foreground; results arrive through the listener above.
        task.foregroundUpload();
    }

    /**
     * Static host callback, set through setOnLoadListener. callBack, case 68, case 69 and upload
     * progress all go through it.
     */
    private static ViewListener listener;

    /**
     * Implemented by the host that shows the web page: loading state, title, navigation, and
     * running script in the page.
     */
    public interface ViewListener {
        void showLoading();

        void hideLoading();

        void setTitle(String title);

        void openUrl(String title, String url);

        void openPage(String title, String url, int category, IJson toView);

        /**
         * Receives the complete "javascript:…" string built by callBack.
         */
        void runScript(String script);

    }

    /**
     * token may be "" and json null when the message lacks them.
     */
    public static interface TokenLoginListener {
        void onTokenLogin(String token, IJson json);
    }

    public static interface CloseListener {
        void onClose();
    }

    /**
     * All values are passed as the strings the page sent.
     */
    public static interface MoneyDataListener {
        void onUserMoneyInfo(String isDrawMoney, String userTotalCanExtedMoney, String everyDayCanExtMoney, String everyDayLeastExtMoney, String headImg, String nickeName, String tipText);
    }

    /**
     * Maps the platform to a string resource naming it. Unknown platforms keep 0, and nothing is
     * sent.
     */
    private static void upShareThird(Platform platform, String url) {
        if (platform != null) {
            int musicFlg = 0;
            if (QQ.NAME.equals(platform.getName())) {
                musicFlg = R.string.share_qq;
            } else if (QZone.NAME.equals(platform.getName())) {
                musicFlg = R.string.share_qzone;
            } else if (SinaWeibo.NAME.equals(platform.getName())) {
                musicFlg = R.string.share_sina;
            } else if (ShortMessage.NAME.equals(platform.getName())) {
                musicFlg = R.string.share_shortmessage;
            } else if (Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName())) {
                musicFlg = R.string.share_weixin;
            } else if (Twitter.NAME.equals(platform.getName())) {
                musicFlg = R.string.share_twitter;
            }

            if (musicFlg > 0) {
                upShareThird(ResourceUtil.getString(musicFlg), url);
            }
        }
    }

    /**
     * Submits the platform label and the shared link through submitUgcComment with kind 1. Results
     * and failures are received but not acted on.
     */
    public static void upShareThird(String title, String content) {

        moreUgcBusinessShareThird = BusinessProvider.getMoreUgcBusiness();
        moreUgcBusinessShareThird.submitUgcComment(1, title, content, new IBusinessListener() {

            @Override
            public void onLoadComplete(final Object object, final Object request) {
                IBaseBusinessResult entityResult = (IBaseBusinessResult) object;
                handleResult(entityResult, request);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object request) {
            }

            @Override
            public void onLoading(Object request) {

            }

            protected void handleResult(IBaseBusinessResult result, Object request) {

            }

        }, "");
    }

    /**
     * Answers the page with the result code, the text and the static type of the command being
     * handled, for example {"result":0,"text":"…","type":"M_ZDY_SHARE"}.
     */
    public static void shareCallBack(int result, String info) {
        try {
            JSONObject json_1 = new JSONObject();
            json_1.put("result", result);
            json_1.put("text", info);
            json_1.put("type", type);
            callBack(json_1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the cached dialog so the next picker request builds one for the current activity.
     */
    public static void onDestroy() {
        if (dialog != null) {
            dialog = null;
        }
    }

    /**
     * Called by the web page with a JSON string. It is wrapped in RequestParams and handled with
     * this instance's activity, which is null when the one-argument constructor was used.
     */
    @JavascriptInterface
    public void toview(String json) throws JSONException {
        IJson extras1 = new RequestParams(json);
        ToParse(activity, extras1);

    }

    /**
     * Although this is called on an instance, the field is static, so the new listener replaces
     * the previous one for every instance. The same holds for the other three setters.
     */
    public void setOnLoadListener(ViewListener listLoadListener) {
        this.listener = listLoadListener;
    }

    public void setOnCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setOnTokenLoginListener(TokenLoginListener loadDataListener) {
        this.tokenLoginListener = loadDataListener;
    }

    public void setLoadDataListener(MoneyDataListener loadDataListener) {
        this.loadDataListener = loadDataListener;
    }

    /**
     * Does nothing when the content has no non-blank "code". Otherwise the code is exchanged with
     * the login business. A failed exchange or a blank token ends silently. A valid token goes to
     * tokenLoginListener with the optional nested toview.
     */
    private static void handle_M_ZDY_GET_TOKEN_BY_DODE_AND_TOKENLOGIN(ActivityPageSwitcher pageSwitcher, final IJson toView) {
        if (toView == null || !toView.has("code"))
            return;

        final String passCodeFinal = toView.getString("code");
        if (passCodeFinal == null || passCodeFinal.trim().equals(""))
            return;

        BusinessFactory.getInstance().getLoginBusiness().getTokenByCode(passCodeFinal, new IBusinessListener() {

            @Override
            public void onLoading(Object request) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object request) {

            }

            @Override
            public void onLoadComplete(Object object, Object request) {
                // The result is cast to TokenResult, so the login business must return that type
                // for this request.
                handleTokenResult((TokenResult) object, request);
            }

            public void handleTokenResult(TokenResult tokenResult, Object request) {

                if (tokenResult == null || tokenResult.getToken() == null || tokenResult.getToken().trim().equals(""))
                    return;

                RequestParams tokenJson = new RequestParams();
                tokenJson.put("type", "M_ZDY_TOKEN_LOGIN");
                RequestParams ext = new RequestParams();
                ext.put("token", tokenResult.getToken());
                if (toView.has("toview"))
                    ext.put("toview", toView.getString("toview"));
                tokenJson.put("content", ext);
                // The listener gets the token and the nested toview object, or null.
                if (tokenLoginListener != null)
                    tokenLoginListener.onTokenLogin(tokenResult.getToken(), toView.has("toview") ? toView.getJson("toview") : null);

            }

        }, "getTokenByCode");
    }

    /**
     * Needs a non-blank "code". It opens the "scancode" page with the code and the nested toview
     * as JSON text, or "" when there is none.
     */
    private static void handle_M_ZDY_BINDING_PHONE_BY_CODE(ActivityPageSwitcher pageSwitcher, IJson toView) {
        if (toView == null) {
            return;
        }
        if (toView.has("code")) {
            String passCode = toView.getString("code");
            if (passCode == null || passCode.trim().equals("")) {
                return;
            }
            if (toView.has("toview")) {
                pageSwitcher.showPageFourStr("scancode", "", passCode, toView.getJson("toview").toString());
            } else {
                pageSwitcher.showPageFourStr("scancode", "", passCode, "");
            }

        }
    }
}
