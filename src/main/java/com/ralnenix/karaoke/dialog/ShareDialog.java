package com.ralnenix.karaoke.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.ShareItemView;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.ugc.UgcPlayActivity;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.phone.util.ShareHelper;
import com.ralnenix.karaoke.phone.util.ShareHelper.ShareScene;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.ralnenix.karaoke.util.TextStyler;

public class ShareDialog extends BaseDialog implements IUIViewBase.OnClickListener {
    private int itemCount = 0;
    private UITextView cancelButton = new UITextView(getContext());
    private SharePlatform[] platforms;
    private ShareItemView[] shareItems;
    private Context context;
    UILinearLayout contentLayout4;
    private RemoteImageView headerImage;
    private ShareCallback listener;
    AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    Log.i("", "");
                    if (scene == ShareScene.LiveRoom) {
                        return;
                    }
                    context.sendBroadcast(new Intent(""));
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    Log.i("", "");
                    if (scene == ShareScene.LiveRoom) {
                        return;
                    }
                    context.sendBroadcast(new Intent(""));
                    break;
            }
        }
    };
    private boolean withVideo;
    private String title;
    private String summary;
    private String siteUrl;
    private String extraUrl;
    Bitmap image;
    private String content;
    private PlatformActionListener actionListener;
    ShareScene scene = ShareScene.NONE;

    public ShareDialog(Context context, SharePlatform[] platforms, boolean withVideo, String title, String content, Bitmap image, String siteUrl, String summary, String extraUrl, PlatformActionListener actionListener) {
        super(context, R.style.sharedialog, IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
        // translucent navigation bar
        this.getWindow().addFlags(134217728);
        this.context = context;
        this.platforms = platforms;
        this.withVideo = withVideo;
        this.title = title;
        this.extraUrl = extraUrl;
        this.content = content;
        this.image = image;
        this.siteUrl = siteUrl;
        this.summary = summary;
        this.actionListener = actionListener;
        this.contentLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase sender) {
                dismiss();
            }
        });
        headerImage = new RemoteImageView(context);
        headerImage.setSize(-1, 1111);
        headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        headerImage.setOnClickListener(null);
        headerImage.setImageResource(R.drawable.k40_scfx_dt);
        contentLayout.addView(headerImage, 12);

        contentLayout4 = new UILinearLayout(context);
        contentLayout4.setSize(-1, 1111);
        contentLayout4.setVertical(true);
        contentLayout.addView(contentLayout4, 12);

        setOwnerActivity((Activity) context);
        layoutPlatforms(platforms.length, 4);
        cancelButton = new UITextView(context);
        cancelButton.setPadding(0, 50, 692, 108);
        cancelButton.setText(ResourceUtil.getString(R.string.ty_qx));
        TextStyler.applyStyle(cancelButton, 5);
        cancelButton.setElevation(17);
        cancelButton.setBackground(ShapeDrawables.createStrokedRoundRect(45, 0, 3, Color.WHITE));
        cancelButton.setOnClickListener(this);
        contentLayout4.addView(cancelButton, 0, 1);
    }

    private void restoreOrientationAndDismiss() {
        if (context instanceof UgcPlayActivity) {
            ((UgcPlayActivity) context).setRequestedOrientation(4);
        }
        dismiss();
    }

    public void layoutPlatforms(int itemCount, int numRow) {
        UIRelativeLayout layout = new UIRelativeLayout(context);
        layout.setPadding(0, 0, -1, -2);
        contentLayout4.addView(layout);
        this.itemCount = itemCount;
        shareItems = new ShareItemView[itemCount];
        int currentRow = 0;
        int currentRowNum = 0;
        for (int i = 0; i < itemCount; ++i) {
            shareItems[i] = new ShareItemView(getContext());
            if (currentRowNum == numRow) {
                ++currentRow;
                currentRowNum = 0;
            }
            if (itemCount > 12)
                shareItems[i].setPadding(270 * currentRowNum, 120 + currentRow * 280, 270, -2);
            else if (itemCount > 8) {
                shareItems[i].setPadding(270 * currentRowNum, 70 + currentRow * 250, 270, -2);
            } else {
                shareItems[i].setPadding(270 * currentRowNum, 120 + currentRow * 280, 270, -2);

            }
            shareItems[i].setIconAndText(platforms[i].getImgid(), platforms[i].getDes());
            shareItems[i].setOnClickListener(this);
            currentRowNum++;
            layout.addView(shareItems[i]);
        }
    }

    public void setListener(ShareCallback listener) {
        this.listener = listener;
    }


    public void setScene(ShareScene scene) {
        this.scene = scene;
    }

    @Override
    public void onClick(IUIViewBase v) {
        restoreOrientationAndDismiss();
        for (int i = 0; i < platforms.length; ++i) {
            if (v == shareItems[i]) {
                if (scene == ShareScene.LiveRoom) {
                    if (platforms[i] == SharePlatform.qq) {
                        UmengAnalytics.reportEvent(getContext(), "");
                        listener.shareToQq(withVideo, title, content, siteUrl, summary, actionListener);
                    } else if (platforms[i] == SharePlatform.QQ空间) {
                        UmengAnalytics.reportEvent(getContext(), ""
                        );
                        listener.shareToQzone(withVideo, title, content, siteUrl, summary, actionListener);
                    } else if (platforms[i] == SharePlatform.微信好友) {
                        UmengAnalytics.reportEvent(getContext(), ""
                        );
                        if (ShareHelper.isClientInstalled(Wechat.NAME)) {
                            listener.shareToWechatFriends(withVideo, title, content, image, summary, extraUrl, actionListener);
                        } else {
                            listener.showNotInstalled();
                        }
                    } else if (platforms[i] == SharePlatform.微信朋友圈) {
                        UmengAnalytics.reportEvent(getContext(), ""
                        );
                        if (ShareHelper.isClientInstalled(WechatMoments.NAME)) {
                            listener.shareToWechat(withVideo, title, content, image, summary, actionListener);
                        } else {
                            listener.showNotInstalled();
                        }
                    } else if (platforms[i] == SharePlatform.手机通讯录) {
                        UmengAnalytics.reportEvent(getContext(), ""
                        );
                        listener.shareToContacts(title, summary, actionListener);
                    } else if (platforms[i] == SharePlatform.fackbook) {
                        listener.shareToFacebook(title, content, siteUrl, summary, actionListener);
                    } else if (platforms[i] == SharePlatform.twitter) {
                        listener.shareToTwitter(title, content, siteUrl, summary, actionListener);
                    } else if (platforms[i] == SharePlatform.天籁K歌) {
                        listener.shareKaraoke();
                    } else if (platforms[i] == SharePlatform.天籁活动) {
                        listener.shareActivity();
                    } else if (platforms[i] == SharePlatform.天籁歌友) {
                        listener.shareFriendsCircle();
                    } else if (platforms[i] == SharePlatform.新浪微博) {
                        UmengAnalytics.reportEvent(getContext(), ""
                        );
                        listener.shareToWeibo(title, content, siteUrl, summary, actionListener);
                    } else {
                        listener.shareOther(i);
                    }
                } else if (scene == ShareScene.Ugc) {
                    if (platforms[i] == SharePlatform.qq) {
                        UmengAnalytics.reportEvent(getContext(), ""
                        );
                        listener.shareToQq(withVideo, title, content, siteUrl, summary, actionListener);
                    } else if (platforms[i] == SharePlatform.QQ空间) {
                        UmengAnalytics.reportEvent(getContext(), ""
                        );
                        listener.shareToQzone(withVideo, title, content, siteUrl, summary, actionListener);
                    } else if (platforms[i] == SharePlatform.微信好友) {
                        UmengAnalytics.reportEvent(getContext(), ""
                        );
                        if (ShareHelper.isClientInstalled(Wechat.NAME)) {
                            listener.shareToWechatFriends(withVideo, title, content, image, summary, extraUrl, actionListener);
                        } else {
                            listener.showNotInstalled();
                        }
                    } else if (platforms[i] == SharePlatform.微信朋友圈) {
                        UmengAnalytics.reportEvent(getContext(), ""
                        );
                        if (ShareHelper.isClientInstalled(WechatMoments.NAME)) {
                            listener.shareToWechat(withVideo, title, content, image, summary, actionListener);
                        } else {
                            listener.showNotInstalled();
                        }
                    } else if (platforms[i] == SharePlatform.手机通讯录) {
                        UmengAnalytics.reportEvent(getContext(), ""
                        );
                        listener.shareToContacts(title, summary, actionListener);
                    } else if (platforms[i] == SharePlatform.fackbook) {
                        listener.shareToFacebook(title, content, siteUrl, summary, actionListener);
                    } else if (platforms[i] == SharePlatform.twitter) {
                        listener.shareToTwitter(title, content, siteUrl, summary, actionListener);
                    } else if (platforms[i] == SharePlatform.天籁K歌) {
                        UmengAnalytics.reportEvent(getContext(), ""
                        );
                        listener.shareKaraoke();
                    } else if (platforms[i] == SharePlatform.天籁活动) {
                        listener.shareActivity();
                    } else if (platforms[i] == SharePlatform.天籁歌友) {
                        UmengAnalytics.reportEvent(getContext(), ""
                        );
                        listener.shareFriendsCircle();
                    } else if (platforms[i] == SharePlatform.新浪微博) {
                        UmengAnalytics.reportEvent(getContext(), ""
                        );
                        listener.shareToWeibo(title, content, siteUrl, summary, actionListener);
                    } else {
                        listener.shareOther(i);
                    }
                } else if (scene == ShareScene.Plans) {
                    if (platforms[i] == SharePlatform.qq) {
                        UmengAnalytics.reportEvent(getContext(), ""
                        );
                        listener.shareToQq(withVideo, title, content, siteUrl, summary, actionListener);
                    } else if (platforms[i] == SharePlatform.QQ空间) {
                        UmengAnalytics.reportEvent(getContext(), ""
                        );
                        listener.shareToQzone(withVideo, title, content, siteUrl, summary, actionListener);
                    } else if (platforms[i] == SharePlatform.微信好友) {
                        UmengAnalytics.reportEvent(getContext(), ""
                        );
                        if (ShareHelper.isClientInstalled(Wechat.NAME)) {
                            listener.shareToWechatFriends(withVideo, title, content, image, summary, extraUrl, actionListener);
                        } else {
                            listener.showNotInstalled();
                        }
                    } else if (platforms[i] == SharePlatform.微信朋友圈) {
                        UmengAnalytics.reportEvent(getContext(), ""
                        );
                        if (ShareHelper.isClientInstalled(WechatMoments.NAME)) {
                            listener.shareToWechat(withVideo, title, content, image, summary, actionListener);
                        } else {
                            listener.showNotInstalled();
                        }
                    } else if (platforms[i] == SharePlatform.手机通讯录) {
                        UmengAnalytics.reportEvent(getContext(), ""
                        );
                        listener.shareToContacts(title, summary, actionListener);
                    } else if (platforms[i] == SharePlatform.fackbook) {
                        listener.shareToFacebook(title, content, siteUrl, summary, actionListener);
                    } else if (platforms[i] == SharePlatform.twitter) {
                        listener.shareToTwitter(title, content, siteUrl, summary, actionListener);
                    } else if (platforms[i] == SharePlatform.天籁K歌) {
                        listener.shareKaraoke();
                    } else if (platforms[i] == SharePlatform.天籁活动) {
                        listener.shareActivity();
                    } else if (platforms[i] == SharePlatform.天籁歌友) {
                        UmengAnalytics.reportEvent(getContext(), ""
                        );
                        listener.shareFriendsCircle();
                    } else if (platforms[i] == SharePlatform.新浪微博) {
                        UmengAnalytics.reportEvent(getContext(), ""
                        );
                        listener.shareToWeibo(title, content, siteUrl, summary, actionListener);
                    } else {
                        listener.shareOther(i);
                    }
                } else if (scene == ShareScene.FriendsCircle) {
                    if (platforms[i] == SharePlatform.qq) {
                        UmengAnalytics.reportEvent(getContext(), ""
                        );
                        listener.shareToQq(withVideo, title, content, siteUrl, summary, actionListener);
                    } else if (platforms[i] == SharePlatform.QQ空间) {
                        UmengAnalytics.reportEvent(getContext(), ""
                        );
                        listener.shareToQzone(withVideo, title, content, siteUrl, summary, actionListener);
                    } else if (platforms[i] == SharePlatform.微信好友) {
                        UmengAnalytics.reportEvent(getContext(), ""
                        );
                        if (ShareHelper.isClientInstalled(Wechat.NAME)) {
                            listener.shareToWechatFriends(withVideo, title, content, image, summary, extraUrl, actionListener);
                        } else {
                            listener.showNotInstalled();
                        }
                    } else if (platforms[i] == SharePlatform.微信朋友圈) {
                        UmengAnalytics.reportEvent(getContext(), ""
                        );
                        if (ShareHelper.isClientInstalled(WechatMoments.NAME)) {
                            listener.shareToWechat(withVideo, title, content, image, summary, actionListener);
                        } else {
                            listener.showNotInstalled();
                        }
                    } else if (platforms[i] == SharePlatform.手机通讯录) {
                        UmengAnalytics.reportEvent(getContext(), ""
                        );
                        listener.shareToContacts(title, summary, actionListener);
                    } else if (platforms[i] == SharePlatform.fackbook) {
                        listener.shareToFacebook(title, content, siteUrl, summary, actionListener);
                    } else if (platforms[i] == SharePlatform.twitter) {
                        listener.shareToTwitter(title, content, siteUrl, summary, actionListener);
                    } else if (platforms[i] == SharePlatform.天籁K歌) {
                        listener.shareKaraoke();
                    } else if (platforms[i] == SharePlatform.天籁活动) {
                        listener.shareActivity();
                    } else if (platforms[i] == SharePlatform.天籁歌友) {
                        UmengAnalytics.reportEvent(getContext(), ""
                        );
                        listener.shareFriendsCircle();
                    } else if (platforms[i] == SharePlatform.新浪微博) {
                        UmengAnalytics.reportEvent(getContext(), ""
                        );
                        listener.shareToWeibo(title, content, siteUrl, summary, actionListener);
                    } else {
                        listener.shareOther(i);
                    }
                } else {
                    if (platforms[i] == SharePlatform.qq) {
                        listener.shareToQq(withVideo, title, content, siteUrl, summary, actionListener);
                    } else if (platforms[i] == SharePlatform.QQ空间) {
                        listener.shareToQzone(withVideo, title, content, siteUrl, summary, actionListener);
                    } else if (platforms[i] == SharePlatform.微信好友) {
                        if (ShareHelper.isClientInstalled(Wechat.NAME)) {
                            listener.shareToWechatFriends(withVideo, title, content, image, summary, extraUrl, actionListener);
                        } else {
                            listener.showNotInstalled();
                        }
                    } else if (platforms[i] == SharePlatform.微信朋友圈) {
                        if (ShareHelper.isClientInstalled(WechatMoments.NAME)) {
                            listener.shareToWechat(withVideo, title, content, image, summary, actionListener);
                        } else {
                            listener.showNotInstalled();
                        }
                    } else if (platforms[i] == SharePlatform.手机通讯录) {
                        listener.shareToContacts(title, summary, actionListener);
                    } else if (platforms[i] == SharePlatform.fackbook) {
                        listener.shareToFacebook(title, content, siteUrl, summary, actionListener);
                    } else if (platforms[i] == SharePlatform.twitter) {
                        listener.shareToTwitter(title, content, siteUrl, summary, actionListener);
                    } else if (platforms[i] == SharePlatform.天籁K歌) {
                        listener.shareKaraoke();
                    } else if (platforms[i] == SharePlatform.天籁活动) {
                        listener.shareActivity();
                    } else if (platforms[i] == SharePlatform.天籁歌友) {
                        listener.shareFriendsCircle();
                    } else if (platforms[i] == SharePlatform.新浪微博) {
                        listener.shareToWeibo(title, content, siteUrl, summary, actionListener);
                    } else {
                        listener.shareOther(i);
                    }
                }

            }
        }
        if (v == cancelButton) {
            restoreOrientationAndDismiss();
        }
    }

    public enum SharePlatform {
        天籁K歌(R.drawable.k40_tongyong_fxqd_tlkg),
        天籁歌友(R.drawable.k40_tongyong_fxqd_tlsl),
        天籁活动(R.drawable.k40_tongyong_fxqd_tlhd),
        微信好友(R.drawable.k40_tongyong_fxqd_wx, Wechat.NAME),
        微信朋友圈(R.drawable.k40_tongyong_fxqd_pyq, WechatMoments.NAME),
        qq("QQ", R.drawable.k40_tongyong_fxqd_qq, QQ.NAME),
        QQ空间(R.drawable.k40_tongyong_fxqd_qqkj, QZone.NAME),
        新浪微博(R.drawable.k40_tongyong_fxqd_xlwb, SinaWeibo.NAME),
        fackbook("", R.drawable.k40_tongyong_fxqd_facebook, Facebook.NAME),
        twitter("", R.drawable.k40_tongyong_fxqd_twitter, Twitter.NAME),
        手机通讯录(R.drawable.k40_tongyong_fxqd_sjtxl, ShortMessage.NAME);

        private int Imgid;
        private String des;
        private String platname;

        private SharePlatform(int imgId) {
            des = name();
            Imgid = imgId;
        }

        private SharePlatform(int imgId, String platname) {
            des = name();
            Imgid = imgId;
            this.platname = platname;
        }

        private SharePlatform(String des, int imgId, String platname) {
            this.des = des;
            Imgid = imgId;
            this.platname = platname;
        }

        public String getDes() {
            return des;
        }

        public int getImgid() {
            return Imgid;
        }

        public String getPlatname() {
            return platname;
        }

    }

    public interface ShareCallback {
        void shareToQq(boolean withVideo, String title, String content, String siteUrl, String summary, PlatformActionListener listener);

        void shareToQzone(boolean withVideo, String title, String content, String siteUrl, String summary, PlatformActionListener listener);

        void shareToWeibo(String title, String content, String siteUrl, String summay, PlatformActionListener listener);

        void shareToWechat(boolean withVideo, String title, String content, Bitmap bitmap, String siteUrl, PlatformActionListener listener);

        void shareToWechatFriends(boolean withVideo, String title, String content, Bitmap bitmap, String siteUrl, String extraUrl, PlatformActionListener listener);

        void shareToContacts(String title, String content, PlatformActionListener listener);

        void shareToFacebook(String title, String content, String siteUrl, String summay, PlatformActionListener listener);

        void shareToTwitter(String title, String content, String siteUrl, String summay, PlatformActionListener listener);

        void shareKaraoke();

        void shareActivity();

        void shareFriendsCircle();

        void shareOther(int index);

        void showNotInstalled();

    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        if (isShowing()) {
            dismiss();
        }
        return super.onTouchEvent(evt);
    }
}
