/*
 * Shows a centered prompt with three choices: open an app store page to rate the app, share an
 * invitation through a social share panel, or cancel. The constructor builds the view and makes
 * sure a copy of the asset icon.png exists under the external storage works folder, which
 * loadShareImage later hands to ShareHelper as the share image path. Choosing share fills the
 * static shareIcon and has showShareDialog post the share panel on the main thread. The panel's
 * PlatformActionListener releases audio focus, toasts the outcome and records an invite through
 * toastForPlatform and sendUgcInvite. Each of the three buttons dismisses this dialog after its
 * action.
 */
package com.ralnenix.karaoke.phone.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.BuildInfo;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.dialog.ShareActions;
import com.ralnenix.karaoke.dialog.ShareDialog;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.business.ugc.IMoreUgcBusiness;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.mainpage.InviteWeiboEditActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ShareHelper;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.Toasts;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import me.lxw.dtl.scale.ScreenAdapter;

public class GuideCommentDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private TextView startButton;
    private TextView cancelButton;
    private TextView shareButton;
    /**
     * Static, so the options built by the most recent constructor call are shared by all
     * instances; they are used only for the share-image load.
     */
    private static DisplayImageOptions displayOptions;
    ActivityPageSwitcher shareHelper;
    /**
     * Holds the business object looked up by the most recent sendUgcInvite call.
     */
    private static IMoreUgcBusiness ugcBusiness;
    /**
     * Created on the first onLoadingStarted and reused for later loads from the same dialog.
     */
    private LoadingDialog2 loadingDialog;
    /**
     * Static bitmap passed to ShareHelper.showShareDialog; written by loadShareImage and by its
     * image-loading callbacks, and null when asset decoding fails.
     */
    private static Bitmap shareIcon;
    /**
     * Vendor checks used by openMarket to pick a fallback web store page.
     */
    private final DeviceUtilsImpl romChecker;

    public GuideCommentDialog(Activity context) {
        super(context, R.style.dialog_center);
        this.activity = context;
        initView(context);
        shareHelper = new ActivityPageSwitcher(activity);
        // Rebuilt on every construction: memory and disk caching, RGB_565 bitmaps (2 bytes per
        // pixel instead of 4 for ARGB_8888), and EXIF orientation applied.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
        romChecker = DeviceUtilsImpl.getInstance(context);
        File tempFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Tunebox/.works",
                "icon.png");
        // The copy runs only when the path is absent or not a regular file, so an existing copy is
        // kept across dialog instances.
        if (!tempFile.isFile() || !tempFile.exists()) {
            copyIconFromAssets(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Tunebox/.works/icon.png");
        }
    }

    private void initView(Context context) {
        View view = ScreenAdapter.inflateView(R.layout.dialog_guilde_comment, null);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.guide_comment_root);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        // The corner radius is in pixels, not dp, so the rounding looks smaller on denser screens.
        drawable.setCornerRadius(60);
        linearLayout.setBackground(drawable);
        // Passing null still makes the root clickable, because Android sets clickable when a
        // listener is registered, so taps on the card's blank area are consumed by the root.
        linearLayout.setOnClickListener(null);
        startButton = (TextView) view.findViewById(R.id.guide_comment_start);
        shareButton = (TextView) view.findViewById(R.id.guide_comment_share);
        cancelButton = (TextView) view.findViewById(R.id.guide_comment_cancle);
        this.setContentView(view);
        // Tapping outside still cancels the dialog even though keyListener swallows the back key.
        this.setCanceledOnTouchOutside(true);
        startButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Focus lets keyListener receive key events while the content view holds focus.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(keyListener);
    }

    /**
     * Copies the asset icon.png to fileName in 1 KB chunks; the loop ends when read returns -1 at
     * end of stream. Any IOException is printed and swallowed, leaving no file or a partial one,
     * and a later constructor retries only if no file was created.
     */
    private void copyIconFromAssets(String fileName) {
        try {
            OutputStream myOutput = new FileOutputStream(fileName);
            InputStream myInput = activity.getAssets().open("icon.png");
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();

            myInput.close();
            myOutput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Default share targets in panel order. showShareDialog may replace this instance field with a
     * six-entry list that adds twitter, and the replacement stays for later calls on the same
     * dialog.
     */
    ShareDialog.SharePlatform[] shareChannels = {ShareDialog.SharePlatform.微信好友,
            ShareDialog.SharePlatform.微信朋友圈, ShareDialog.SharePlatform.qq,
            ShareDialog.SharePlatform.QQ空间, ShareDialog.SharePlatform.新浪微博,
    };


    /**
     * Records an invite by submitting a UGC comment with type 1, the platform label and the shared
     * link. The business object is looked up on every call and stored in the static ugcBusiness.
     */
    public static void sendUgcInvite(String inviteType, String link) {
        ugcBusiness = BusinessProvider.getMoreUgcBusiness();
        ugcBusiness.submitUgcComment(1, inviteType, link, null, null);
    }


    /**
     * 封装分享
     */
    private void showShareDialog(final String title, final String titleUrl, final String imageUrl, final String text
    ) {
        // Shared by the panel's platforms and by the SMS path in shareToContacts. Each action code
        // i is checked against ACTION_SHARE and ACTION_AUTHORIZING, and any other code shows no
        // toast.
        final PlatformActionListener platformActionListener = new PlatformActionListener() {
            @Override
            public void onError(final Platform platform, int i, Throwable throwable) {
                // Audio focus is released first, whatever the action code.
                ShareHelper.releaseAudioFocus();
                if (i == Platform.ACTION_SHARE) {
                    // Posted through MainThreadDispatcher so the toast runs on the UI thread,
                    // whichever thread delivered the callback.
                    MainThreadDispatcher.postTask(new Runnable() {
                        @Override
                        public void run() {
                            // QZone share failures get their own message; every other platform
                            // gets the generic share-failed text.
                            if (platform != null && platform instanceof QZone)
                                Toasts.showToast(activity, ResourceUtil.getString(R.string.ssdk_Qqone_failed), 156);
                            else
                                Toasts.showToast(activity, ResourceUtil.getString(R.string.ssdk_oks_share_failed), 156);
                        }
                    });

                }
                if (i == Platform.ACTION_AUTHORIZING) {
                    MainThreadDispatcher.postTask(new Runnable() {
                        @Override
                        public void run() {
                            Toasts.showToast(activity, ResourceUtil.getString(R.string.authorizefail), 156);
                        }
                    });

                }
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (i == Platform.ACTION_SHARE) {
                    // SMS completion shows no share-completed toast.
                    if (!ShortMessage.NAME.equals(platform.getName())) {
                        Toasts.showToast(activity, ResourceUtil.getString(R.string.share_completed), 156);
                    }
                }
                //新浪微博授权成功之后打开微博编辑页
                if (i == Platform.ACTION_AUTHORIZING) {
                    // The early return skips both the audio-focus release and the invite record
                    // below; the editor screen receives the share fields instead.
                    if (SinaWeibo.NAME.equals(platform.getName())) {
                        Intent intent = new Intent(activity, InviteWeiboEditActivity.class);
                        intent.putExtra("titleurl", titleUrl);
                        intent.putExtra("Imgurl", imageUrl);
                        intent.putExtra("title", title);
                        intent.putExtra("text", text);
                        intent.putExtra("type", 5);
                        intent.putExtra("platname", SinaWeibo.NAME);
                        activity.startActivity(intent);
                        return;
                    }
                }
                // Reached on share completion and on authorization of any platform other than
                // SinaWeibo.
                ShareHelper.releaseAudioFocus();

                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        // Despite its name, toastForPlatform shows no toast: it records the invite
                        // with a platform label, or does nothing for unlisted platforms.
                        toastForPlatform(platform, titleUrl);
                    }
                });
            }


            @Override
            public void onCancel(Platform platform, int i) {
                // Cancel mirrors onError: it releases audio focus, then posts a toast matching the
                // action code.
                ShareHelper.releaseAudioFocus();
                if (i == Platform.ACTION_SHARE) {
                    MainThreadDispatcher.postTask(new Runnable() {
                        @Override
                        public void run() {
                            Toasts.showToast(activity, ResourceUtil.getString(R.string.ssdk_oks_share_canceled), 156);
                        }
                    });

                }

                if (i == Platform.ACTION_AUTHORIZING) {

                    MainThreadDispatcher.postTask(new Runnable() {
                        @Override
                        public void run() {
                            Toasts.showToast(activity, ResourceUtil.getString(R.string.authorizeCancle), 156);
                        }
                    });

                }
            }
        };

        // Only the build whose channel code and app id both match gets twitter added. Once
        // replaced, the field keeps the longer list.
        if (BuildInfo.channelCode.equals("TLKG60") && BuildInfo.appId.equals("139")) {
            shareChannels = new ShareDialog.SharePlatform[]{ShareDialog.SharePlatform.微信好友,
                    ShareDialog.SharePlatform.微信朋友圈, ShareDialog.SharePlatform.qq,
                    ShareDialog.SharePlatform.QQ空间, ShareDialog.SharePlatform.新浪微博, ShareDialog.SharePlatform.twitter
            };
        }
        // shareIcon is read when this task runs, so the panel uses whatever bitmap was stored last
        // before then.
        MainThreadDispatcher.postTask(new Runnable() {
            @Override
            public void run() {
                // The ShareActions callbacks below handle targets that need app-side work: SMS,
                // in-app login, Weibo editing and a missing client.
                ShareHelper.showShareDialog(activity, shareChannels, false, title, titleUrl, shareIcon, imageUrl, text, new ShareActions() {
                            @Override
                            public void shareToContacts(String title, String link, PlatformActionListener platfromActionListener) {
                                Platform.ShareParams sp = new Platform.ShareParams();
                                sp.setText(title + " " + text + " " + titleUrl);
                                ShareHelper.shareBySms(sp, platformActionListener);
                            }

                            @Override
                            public void shareKaraoke() {
                                // Opens login only when no user is logged in; otherwise nothing
                                // happens.
                                if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                                    shareHelper.openLoginFromLiveRoom();
                                }
                            }

                            @Override
                            public void shareToWeibo(final String title, final String titleUrl, String shareImageUrl, String text, final PlatformActionListener platfromActionListener) {
                                // When already authorized, the editor screen opens directly for a
                                // result. Otherwise any open panel is closed, then SinaWeibo
                                // authorization starts and reports to the given listener.
                                if (ShareHelper.isAuthorized(SinaWeibo.NAME)) {
                                    Intent intent = new Intent(activity, InviteWeiboEditActivity.class);
                                    intent.putExtra("titleurl", titleUrl);
                                    intent.putExtra("Imgurl", imageUrl);
                                    intent.putExtra("title", title);
                                    intent.putExtra("text", text);
                                    intent.putExtra("type", 5);
                                    intent.putExtra("platname", SinaWeibo.NAME);
                                    activity.startActivityForResult(intent, 581);

                                } else {
                                    if (ShareHelper.isDialogShowing()) {
                                        ShareHelper.dismissDialog();
                                    }
                                    ShareHelper.authorizePlatform(SinaWeibo.NAME, platfromActionListener);
                                }
                            }

                            @Override
                            public void showNotInstalled() {
                                // Shown when ShareHelper reports that the chosen client is
                                // missing; the text comes from the weixinTip resource.
                                Toasts.showToast(activity, ResourceUtil.getString(R.string.weixinTip), 156);
                            }
                        }
                        , platformActionListener, ShareHelper.ShareScene.LiveRoom);
            }
        });
    }


    /**
     * 前往应用商店
     */
    private void openMarket() {
        // Without a device checker no store page is opened at all.
        if (romChecker == null) {
            return;
        }

        String mUri = null;

        // Vendor checks run in this order and the first match picks the fallback web page; no
        // match leaves mUri null.
        if (romChecker.isNceDevice()) {
            mUri = "https://dev.vivo.com.cn/";
        } else if (romChecker.isHuaweiModel()) {
            mUri = "http://appstore.huawei.com/app/C23673";
        } else if (romChecker.isOppo()) {
            mUri = "http://store.oppomobile.com/product/0010/593/164_1.html?from=1152_1";
        } else if (romChecker.isXiaomi()) {
            mUri = "http://app.mi.com/details?id=com.ralnenix.kalaok&ref=search";
        } else if (romChecker.isSamsung()) {
            mUri = "http://seller.samsungapps.com/login/signIn.as?returnURL=%2fmain%2fsellerMain.as&ssoCheck=fail#";
        } else if (romChecker.isMeizu()) {
            mUri = "http://app.meizu.com/apps/public/detail?package_name=com.ralnenix.kalaok";
        }
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (Exception e) {
            if (mUri != null) {
                Uri uri = Uri.parse(mUri);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
            e.printStackTrace();
        }

    }

    /**
     * 根据分享平台提交邀请记录
     */
    private static void toastForPlatform(Platform platform, final String url) {
        // The -1 value never reaches sendUgcInvite, because a null platform or an unmatched name
        // returns before the call.
        int modRes = -1;
        if (platform != null) {
            if (platform != null && QQ.NAME.equals(platform.getName())) {
                modRes = R.string.share_qq;
            } else if (platform != null && QZone.NAME.equals(platform.getName())) {
                modRes = R.string.share_qzone;
            } else if (platform != null && SinaWeibo.NAME.equals(platform.getName())) {
                modRes = R.string.share_sina;
            } else if (platform != null && ShortMessage.NAME.equals(platform.getName())) {
                modRes = R.string.share_shortmessage;
            } else if (platform != null && (Wechat.NAME.equals(platform.getName()) ||
                    WechatMoments.NAME.equals(platform.getName()))) {
                modRes = R.string.share_weixin;
            } else if (platform != null && Facebook.NAME.equals(platform.getName())) {
                modRes = R.string.share_facebook;
            } else if (platform != null && Twitter.NAME.equals(platform.getName())) {
                modRes = R.string.share_twitter;
            } else {
                return;
            }
            sendUgcInvite(ResourceUtil.getString(modRes), url);
            return;
        }
    }


    /**
     * 加载图片并分享
     */
    private void loadShareImage() {
        File tempFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Tunebox/.works",
                "icon.png");
        // The constructor's cached copy is given to ShareHelper as the image path only when that
        // file exists.
        if (tempFile.isFile() && tempFile.exists()) {
            ShareHelper.setImagePath(tempFile.getAbsolutePath());
        }
        // The target is a NonViewAware of 150 by 150 with crop scaling, so the bitmap arrives only
        // through the listener below.
        final NonViewAware c1 = new NonViewAware("", new ImageSize(150, 150), ViewScaleType.CROP);
        ImageLoader.getInstance().displayImage("", c1, displayOptions, new ImageSize(150, 150), new ImageLoadingListener() {
            @Override
            public void onLoadingCancelled(String s, View view) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // Callbacks can arrive after the activity started finishing; returning here keeps
                // the panel from opening on a closing activity.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The loaded bitmap replaces any asset icon already stored in shareIcon before the
                // panel task is posted.
                shareIcon = bitmap;
                showShareDialog("我只推荐悦唱APP", "http://a.app.qq.com/o/simple.jsp?pkgname=com.ralnenix.kalaok&g_f=991653", "", "开启我们的快乐之旅");
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason b) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Fallback decodes icon.jpg from assets. If opening it fails, shareIcon becomes
                // null and the panel is still shown.
                Bitmap img = null;
                Resources r = activity.getResources();
                AssetManager am = r.getAssets();
                try {
                    InputStream in = am.open("icon.jpg");
                    img = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                shareIcon = img;
                showShareDialog("我只推荐悦唱APP", "http://a.app.qq.com/o/simple.jsp?pkgname=com.ralnenix.kalaok&g_f=991653", "", "开启我们的快乐之旅");
            }

            @Override
            public void onLoadingStarted(String s, View view) {
                // Created once and reused, so repeated shares show the same loading dialog.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog2(activity);
                }
                loadingDialog.show();
            }
        }, null);
        /**
         *第一次分享直接显示
         */
        Bitmap img = null;
        // Assigns shareIcon from the asset icon.png. Whichever of this and the loader callbacks
        // writes last decides the bitmap, because the panel task reads shareIcon only when it
        // runs.
        Resources r = activity.getResources();
        AssetManager am = r.getAssets();
        try {
            InputStream in = am.open("icon.png");
            img = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        shareIcon = img;
    }

    @Override
    public void onClick(View view) {
        // Clicks on any other view return early without dismissing.
        switch (view.getId()) {
            case R.id.guide_comment_start:
                //前往普通应用商店打分
                openMarket();
                // isShowed is set only by the rate choice; cancel and share leave it unchanged.
                PreferenceUtils.getInstance(activity).putBoolean("isShowed", true);
                break;
            case R.id.guide_comment_cancle:
                //取消
                break;
            case R.id.guide_comment_share:
                //分享
                loadShareImage();
                break;
            default:
                return;
        }
        // The share panel is shown on the activity by ShareHelper, so dismissing this dialog does
        // not close it.
        this.dismiss();
    }

    /**
     * Consumes the back key, both down and up events, while the dialog is showing, so back does
     * not close it; outside taps still cancel it.
     */
    View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isShowing()) {
                    return true;
                }
            }
            return false;
        }
    };


}
