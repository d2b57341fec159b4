/*
 * Implements the ShareDialog.ShareCallback sharing methods by building a ShareSDK parameter object
 * for each platform. Each method passes that object, with the message, link, image and listener,
 * to ShareHelper. Twitter and Facebook use their own ShareParams types and pass false for the
 * PK-room flag. WeChat friends, Moments, QZone and QQ use generic Platform.ShareParams and forward
 * the caller's flag. Contacts are reached by SMS with only the text set. Four callbacks are left
 * empty here.
 */
package com.ralnenix.karaoke.dialog;

import android.graphics.Bitmap;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import com.ralnenix.karaoke.phone.util.ShareHelper;

public abstract class ShareActions implements ShareDialog.ShareCallback {
    @Override
    public void shareToTwitter(String messageText, String shareLink,String imageUrl, String imagePath, PlatformActionListener listener) {
        Twitter.ShareParams sp = new Twitter.ShareParams();
        // The platform name is looked up through ShareSDK.getPlatform, whereas the generic methods
        // below pass the NAME constant directly.
        ShareHelper.shareToPlatform(false, ShareSDK.getPlatform(Twitter.NAME).getName(),
                sp, messageText, shareLink, imageUrl, imagePath, listener);
    }

    @Override
    public void shareToFacebook(String messageText, String shareLink,String imageUrl, String imagePath, PlatformActionListener listener) {
        Facebook.ShareParams sp = new Facebook.ShareParams();
        ShareHelper.shareToPlatform(false, ShareSDK.getPlatform(Facebook.NAME).getName(),
                sp, messageText, shareLink, imageUrl, imagePath, listener);
    }

    @Override
    public void shareToWechatFriends(boolean isPKRoom, String messageText, String sharedUrl, Bitmap image, String imagePath, String title, PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // Uses the ShareHelper form that takes a Bitmap and a title. Moments below passes null for
        // the title.
        ShareHelper.shareToPlatform(
                isPKRoom,
                Wechat.NAME,
                sp,
                messageText,
                sharedUrl,
                image,
                imagePath,
                title,
                listener);
    }

    @Override
    public void shareToWechat(boolean isPKRoom, String messageText, String sharedUrl, Bitmap image, String imagePath, PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();
        ShareHelper.shareToPlatform(
                isPKRoom,
                WechatMoments.NAME,
                sp,
                messageText,
                sharedUrl,
                image,
                imagePath,
                null,
                listener);

    }

    @Override
    public void shareToQzone(boolean isPKRoom, String messageText, String sharedUrl, String imageUrl, String imagePath, PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // QZone and QQ use the ShareHelper form that takes an image URL and no title.
        ShareHelper.shareToPlatform(
                isPKRoom,
                QZone.NAME,
                sp,
                messageText,
                sharedUrl,
                imageUrl,
                imagePath,
                listener);

    }

    @Override
    public void shareToQq(boolean isPKRoom, String messageText, String shareLink, String imageUrl, String imagePath, PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();
        ShareHelper.shareToPlatform(
                isPKRoom,
                QQ.NAME,
                sp,
                messageText,
                shareLink,
                imageUrl,
                imagePath,
                listener);

    }


    @Override
    public void shareToContacts(String title, String shareContent, PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // Only the text is set on the params handed to shareBySms.
        sp.setText(shareContent);
        ShareHelper.shareBySms(sp, listener);
    }

    /**
     * This and the three callbacks below do nothing here.
     */
    @Override
    public void shareKaraoke(){
    }

    @Override
    public void shareFriendsCircle(){

    }

    @Override
    public void shareOther(int platform){
    }

    @Override
    public void shareActivity(){

    }
}
