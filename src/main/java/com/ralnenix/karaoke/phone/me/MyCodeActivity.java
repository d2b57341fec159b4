package com.ralnenix.karaoke.phone.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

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
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.controller.MyCodeController;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.dialog.InviteFriendDialog;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.QrCodeView;
import com.ralnenix.karaoke.impls.ui.widget.AvatarImageView;
import com.ralnenix.karaoke.interfaces.controller.IMyCodeController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserCompleteModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIImageView;
import com.ralnenix.karaoke.interfaces.ui.base.IUILinearLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIRelativeLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.IInviteFriendDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IMenuDialog;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ShareHelper;
import com.ralnenix.karaoke.phone.mainpage.InviteWeiboEditActivity;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.ralnenix.karaoke.util.FileUtil;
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

import java.util.HashMap;

public class MyCodeActivity extends BaseActivity implements Handler.Callback, PlatformActionListener {
    TitleBarView titleView;
    MyCodeController controller;
    IUILinearLayout contentLayout;
    QrCodeView qrCodeView;
    IUIRelativeLayout cardLayout;

    AvatarImageView avatarView;
    UITextView nameView;
    IUILinearLayout infoLayout;
    UITextView levelView;
    IUIImageView birthdayIcon;
    IUIImageView sexIcon;

    IMenuDialog menuDialog;
    IInviteFriendDialog inviteDialog;

    ICommunityUserCompleteModel user;
    int[] shareIcons = new int[]{R.drawable.k40_tongyong_fxqd_wx, R.drawable.k40_tongyong_fxqd_pyq, R.drawable.k40_tongyong_fxqd_qq, R.drawable.k40_tongyong_fxqd_qqkj, R.drawable.k40_tongyong_fxqd_xlwb};
    public PlatformActionListener shareListener;
    String qrCodePath = "";
    private String[] menuItems = new String[]{ResourceUtil.getString(R.string.sava_picture), ResourceUtil.getString(R.string.share_two_code)};
    private int menuChoice = 0;
    private DisplayImageOptions displayOptions;
    String homePageUrl;
    Bitmap shareBitmap;
    String[] shareNames;

    private Bitmap captureView(View v) {
        v.clearFocus();
        v.setPressed(false);

        boolean lastCacheWillNotDrawing = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);

        int lastCacheBackgroundColor = v.getDrawingCacheBackgroundColor();
        v.setDrawingCacheBackgroundColor(0);

        if (lastCacheBackgroundColor != 0) {
            v.destroyDrawingCache();
        }

        v.buildDrawingCache();
        Bitmap srcBitmap = v.getDrawingCache();
        if (srcBitmap == null) {
            return null;
        }

        // 复制View上Cache的图像
        Bitmap bitmap = Bitmap.createBitmap(srcBitmap);

        v.destroyDrawingCache();
        v.setWillNotCacheDrawing(lastCacheWillNotDrawing);
        v.setDrawingCacheBackgroundColor(lastCacheBackgroundColor);

        return bitmap;
    }

    private void prepareShare(final int which) {
        final String title = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().getName() + ResourceUtil.getString(R.string.number_my_page);
        homePageUrl = user.getHomePageUrl();
        final String imageUrl = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().getImage();
        final String text = ResourceUtil.getString(R.string.i_am) + user.getName() + ResourceUtil.getString(R.string.id_values) + user.getId() + ResourceUtil.getString(R.string.download_the_song_concern);
        NonViewAware imageAware = new NonViewAware(imageUrl, new ImageSize(150, 150), ViewScaleType.CROP);

        ImageLoader.getInstance().displayImage(imageUrl, imageAware, displayOptions, new ImageSize(150, 150), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (MyCodeActivity.this != null && !MyCodeActivity.this.isFinishing()) {
                    shareBitmap = loadedImage;
                    doShare(which, title, homePageUrl, imageUrl, text);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        }, null);
    }

    private void doShare(int which, String title, String titleUrl, String imageUrl, String text) {
        if (which == 0) {
            UmengAnalytics.reportEvent(getBaseContext(), "");
            Platform.ShareParams sp = new Platform.ShareParams();
            ShareHelper.shareToPlatform(false, Wechat.NAME, sp, title, titleUrl, shareBitmap, text, null, shareListener);
        } else if (which == 1) {
            UmengAnalytics.reportEvent(getBaseContext(), "");
            Platform.ShareParams sp = new Platform.ShareParams();
            ShareHelper.shareToPlatform(false, WechatMoments.NAME, sp, title, titleUrl, shareBitmap, text, null, shareListener);
        } else if (which == 2) {
            UmengAnalytics.reportEvent(getBaseContext(), "");
            if (ShareHelper.isAuthorized(QQ.NAME)) {
                Platform.ShareParams sp = new Platform.ShareParams();
                ShareHelper.shareToPlatform(false, QQ.NAME, sp, title, titleUrl, imageUrl, text, shareListener);
            } else {
                ShareHelper.authorizeWithoutListener(QQ.NAME);
            }
        } else if (which == 3) {
            UmengAnalytics.reportEvent(getBaseContext(), "");
            Platform.ShareParams sp = new Platform.ShareParams();
            ShareHelper.shareToPlatform(false, QZone.NAME, sp, title, titleUrl, imageUrl, text, shareListener);
        } else if (which == 4) {
            UmengAnalytics.reportEvent(getBaseContext(), "");
            if (ShareHelper.isAuthorized(SinaWeibo.NAME)) {
                Intent intent = new Intent(this, InviteWeiboEditActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("titleurl", titleUrl);
                intent.putExtra("", imageUrl);
                intent.putExtra("text", text);
                intent.putExtra("platname", SinaWeibo.NAME);
                intent.putExtra("type", 6);
                startActivityForResult(intent, 325);
            } else {
                ShareHelper.authorizeWithoutListener(SinaWeibo.NAME);
            }
        } else if (which == 5) {
            Twitter.ShareParams sp = new Twitter.ShareParams();
            ShareHelper.shareToPlatform(false, Twitter.NAME, sp, title, titleUrl, imageUrl, text, shareListener);
        }
    }

    private void showShareResult(Platform plat, String url) {
        if (plat != null) {
            if (QQ.NAME.equals(plat.getName())) {
                controller.requestCode(this, ResourceUtil.getString(R.string.share_qq), url);
            } else if (QZone.NAME.equals(plat.getName())) {
                controller.requestCode(this, ResourceUtil.getString(R.string.share_qzone), url);
            } else if (SinaWeibo.NAME.equals(plat.getName())) {
                controller.requestCode(this, ResourceUtil.getString(R.string.share_sina), url);
            } else if (ShortMessage.NAME.equals(plat.getName())) {
                controller.requestCode(this, ResourceUtil.getString(R.string.share_shortmessage), url);
            } else if (Wechat.NAME.equals(plat.getName()) || WechatMoments.NAME.equals(plat.getName())) {
                controller.requestCode(this, ResourceUtil.getString(R.string.share_weixin), url);
            }
        }
    }

    private void loadUserAvatar() {
        if (user == null) {
            return;
        }

        NonViewAware imageAware = new NonViewAware(user.getImage(), new ImageSize(150, 150), ViewScaleType.CROP);

        ImageLoader.getInstance().displayImage(user.getImage(), imageAware, displayOptions, new ImageSize(150, 150), null, null);
    }

    private void saveQrCode() {
        int strId = R.string.get_code_failure;

        if (qrCodeView.getCodeBitmap() != null) {
            strId = R.string.ty_pic_sava_phone;
            // save a snapshot of the whole content area
            qrCodePath = FileUtil.saveBitmap(this, captureView(contentLayout.getNativeView()));
            if (menuChoice != 0) {
                return;
            }
        }

        Toasts.showToast(this, ResourceUtil.getString(strId), 0xBF000000, 4,
                72, 156, 24, 24, contentLayout.getParentView());
    }


    public void initTitleBar() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setLeftIcons(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.setTitle(ResourceUtil.getString(R.string.my_two_dimensional_code));
        titleView.setRightIcons(new int[]{R.drawable.k40_tongyong_dbbt_gd_wdj});
        titleView.setViewId(31);
        root.addChild(titleView);

        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                controller.goBack();
            }

            @Override
            public void onRightClick(IUIViewBase view) {
                controller.notifyListener();
            }
        });
    }

    public void initContentViews() {
        avatarView = new AvatarImageView(this);
        avatarView.setLayout(0, 48, 230, 230);
        avatarView.setViewId(532);
        avatarView.setDefaultImage(R.drawable.k40_tongyong_yhmrtx);
        contentLayout.addChildInLine(avatarView, 0, 1);

        nameView = new UITextView(this);
        nameView.setLayout(0, 24, -2, -2);
        nameView.setText("");
        TextStyler.applyStyle(nameView, 1);
        contentLayout.addChildInLine(nameView, 0, 1);

        infoLayout = new UILinearLayout(this);
        infoLayout.setViewId(545);
        infoLayout.setVertical(false);
        infoLayout.setLayout(0, 12, -2, -2);
        contentLayout.addChildInLine(infoLayout, 0, 1);

        levelView = new UITextView(this);
        levelView.setSize(-2, -2);
        levelView.setText("");
        TextStyler.applyStyle(levelView, 12);
        infoLayout.addChildInLine(levelView, 0, Gravity.CENTER_VERTICAL);

        birthdayIcon = new UIImageView(this);
        birthdayIcon.setLayout(58, 0, 86, 40);
        infoLayout.addChildInLine(birthdayIcon, 0, Gravity.CENTER_VERTICAL);

        sexIcon = new UIImageView(this);
        sexIcon.setLayout(58, 0, 48, 48);
        infoLayout.addChildInLine(sexIcon, 0, Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        shareListener = this;
        if (BuildInfo.channelCode.equals("") && BuildInfo.appId.equals("139")) {
            shareNames = getBaseContext().getResources().getStringArray(R.array.my_code_googleshare);
            shareIcons = new int[]{R.drawable.k40_tongyong_fxqd_wx, R.drawable.k40_tongyong_fxqd_pyq, R.drawable.k40_tongyong_fxqd_qq, R.drawable.k40_tongyong_fxqd_qqkj, R.drawable.k40_tongyong_fxqd_xlwb, R.drawable.k40_tongyong_fxqd_twitter};
        } else {
            shareNames = getBaseContext().getResources().getStringArray(R.array.my_code_share);
        }

        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
        inviteDialog = new InviteFriendDialog(this, shareNames, shareIcons);
        inviteDialog.setInviteFriendDialogListener(new IInviteFriendDialog.IInviteFriendDialogListener() {
            @Override
            public void onClose() {
                inviteDialog.dismiss();
            }

            @Override
            public void onInviteClick(int which) {
                if (qrCodePath == null || qrCodePath.trim().equals("")) {
                    saveQrCode();
                }
                prepareShare(which);
            }
        });

        initTitleBar();

        contentLayout = new UILinearLayout(this);
        contentLayout.setSize(-1, -1);
        contentLayout.setVertical(true);
        contentLayout.setVisibility(-1);
        root.addChildWithMargins(contentLayout, -1, 3, titleView.getViewId());

        initContentViews();

        cardLayout = new UIRelativeLayout(this);
        cardLayout.setViewId(8077);
        cardLayout.setLayout(180, 36, -2, 720);
        cardLayout.setMinWidth(180);
        cardLayout.setBackgroundResource(70);
        cardLayout.setBackground(getResources().getDrawable(R.drawable.k40_tongyong_ewmbjbk));
        contentLayout.addChildInLine(this.cardLayout, 0, 1);

        qrCodeView = new QrCodeView(this);
        qrCodeView.setSize(-2, -2);
        qrCodeView.setCodeColor(0xFF000000);
        cardLayout.addChildWithMargins(qrCodeView, -1, 13, this.cardLayout.getViewId());

        menuDialog = new MenuListDialog(this);
        menuDialog.setItems(menuItems);
        menuDialog.setListener(new IListDialog.IListDialogListener() {
            @Override
            public void onItemSelected(int which) {
                menuChoice = which;
                if (which == 0) {
                    saveQrCode();
                } else if (which == 1) {
                    inviteDialog.show();
                }
                menuDialog.dismiss();
            }
        });

        controller = new MyCodeController();
        controller.setListener(new IMyCodeController.IMyCodeControlListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(MyCodeActivity.this);
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void onQrCodeError() {
                user = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel();
                if (user != null) {
                    avatarView.setImage(user.getImage(), R.drawable.k40_tongyong_yhmrtx);
                    nameView.setText(user.getName());
                    levelView.setText(user.getLevel() + "");

                    if (user.getBirthday() != null && !user.getBirthday().trim().equals("")) {
                        AppHelper.setEraImage((UIImageView) birthdayIcon, user.getBirthday());
                    }

                    AppHelper.setAvatarImage((UIImageView) sexIcon, user.getSex().ordinal(), user.getConstellation() + "");

                    qrCodeView.setContent(user.getHomePageUrl());

                    loadUserAvatar();
                }
            }

            @Override
            public void onQrCodeLoaded() {
                menuDialog.show();
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void showError(String msg) {
            }
        });

        shareListener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                if (platform != null && !ShortMessage.NAME.equals(platform.getName())) {
                    Toasts.showToast(MyCodeActivity.this, ResourceUtil.getString(R.string.send_success), titleView.getTitleHeight() + 24);
                }
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        showShareResult(platform, homePageUrl);
                    }
                });

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
                String errorMsg = ResourceUtil.getString(R.string.ssdk_oks_share_failed);
                String className = throwable.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(className) || "WechatTimelineNotSupportedException".equals(className) || "WechatFavoriteNotSupportedException".equals(className)) {
                    errorMsg = ResourceUtil.getString(R.string.not_been_installed);
                } else if ("QQClientNotExistException".equals(className)) {
                    errorMsg = ResourceUtil.getString(R.string.ssdk_Qqone_failed);
                }
                final String finalErrorMsg = errorMsg;
                MainThreadDispatcher.postTask(new Runnable() {

                    @Override
                    public void run() {
                        Toasts.showToast(MyCodeActivity.this, finalErrorMsg, 0xBF000000, 4,
                                72, 156, 24, 24, root.getParentView());
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Toasts.showToast(MyCodeActivity.this, ResourceUtil.getString(R.string.share_cancel), titleView.getTitleHeight() + 24);
            }
        };
        controller.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        final String resultStr = data.getStringExtra("result");
        if (requestCode == 325) { // 新浪微博
            String str;
            if ("success".equals(resultStr)) {
                controller.requestCode(this, ResourceUtil.getString(R.string.share_sina), homePageUrl);
                str = ResourceUtil.getString(R.string.share_completed);
            } else if ("error".equals(resultStr)) {
                str = ResourceUtil.getString(R.string.ssdk_oks_share_failed);
            } else if ("cancle".equals(resultStr)) {
                str = ResourceUtil.getString(R.string.ssdk_oks_share_canceled);
            } else {
                return;
            }
            Toasts.showToast(this, str, titleView.getTitleHeight() + 24);
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        MainThreadDispatcher.postTask(new Runnable() {

            @Override
            public void run() {
                Toasts.showToast(MyCodeActivity.this, ResourceUtil.getString(R.string.cancel_share), 0xBF000000, 4,
                        72, 156, 24, 24, root.getParentView());
            }
        });
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        String errorMsg = ResourceUtil.getString(R.string.ssdk_oks_share_failed);
        String className = throwable.getClass().getSimpleName();
        if ("WechatClientNotExistException".equals(className) || "WechatTimelineNotSupportedException".equals(className) || "WechatFavoriteNotSupportedException".equals(className)) {
            errorMsg = ResourceUtil.getString(R.string.not_been_installed);
        } else if ("QQClientNotExistException".equals(className)) {
            errorMsg = ResourceUtil.getString(R.string.qqnot_been_installed);
        }
        final String finalErrorMsg = errorMsg;
        MainThreadDispatcher.postTask(new Runnable() {

            @Override
            public void run() {
                Toasts.showToast(MyCodeActivity.this, finalErrorMsg, 0xBF000000, 4,
                        72, 156, 24, 24, root.getParentView());
            }
        });
    }

}
