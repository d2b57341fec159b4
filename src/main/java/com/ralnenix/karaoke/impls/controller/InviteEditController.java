/*
 * Shares an invitation through one of several social platforms via ShareHelper. On init it enters
 * the user's own live room to get a room id and a string for the invitation. share picks the
 * platform from an integer code and passes the platform callbacks for the share action on to the
 * listener; callbacks for other actions are ignored. setListener must run before init or share,
 * because the callbacks report to the listener.
 */
package com.ralnenix.karaoke.impls.controller;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.business.live.model.LiveEnterRoomResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.controller.IInviteEditController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.util.ShareHelper;

import java.util.HashMap;

public class InviteEditController implements IInviteEditController {
    private int shareType;
    private PlatformActionListener platformListener;
    private InviteEditListener listener;

    public void share(int type, String text, String title, String imagePath, String tittleUrl) {
        shareType = type;
        // Each share call builds a new callback object, which replaces the one from the previous
        // call.
        platformListener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // A completed share maps to onSave.
                if (i == Platform.ACTION_SHARE)
                    listener.onSave();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // A share error reports onCancel to the listener and then starts authorization on
                // the same platform.
                if (i == Platform.ACTION_SHARE) {
                    listener.onCancel();
                    platform.authorize();
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                // A share the user cancelled maps to onDismiss.
                if (i == Platform.ACTION_SHARE)
                    listener.onDismiss();
            }
        };

        // Type codes: 0 Wechat friends, 1 Wechat Moments, 2 QQ, 3 Sina Weibo, 4 Tencent Weibo, 8
        // short message. Any other value shares nothing and fires no callback.
        if (type == 0) {
            Platform.ShareParams sp = new Platform.ShareParams();
            ShareHelper.shareToPlatform(false, Wechat.NAME, sp, title, tittleUrl, imagePath, text, platformListener);

        } else if (type == 1) {
            Platform.ShareParams sp = new Platform.ShareParams();
            ShareHelper.shareToPlatform(false, WechatMoments.NAME, sp, title, tittleUrl, imagePath, text, platformListener);

        } else if (type == 2) {
            Platform.ShareParams sp = new Platform.ShareParams();
            ShareHelper.shareToPlatform(false, QQ.NAME, sp, title, tittleUrl, imagePath, text, platformListener);

        } else if (type == 3) {
            Platform.ShareParams sp = new Platform.ShareParams();
            // For Sina Weibo the link is joined to the text with no separator, so "Sing with me "
            // and "x" become "Sing with me x".
            ShareHelper.shareToPlatform(false, SinaWeibo.NAME, sp, title, tittleUrl, imagePath, text + tittleUrl, platformListener);

        } else if (type == 4) {
            Platform.ShareParams sp = new Platform.ShareParams();
            ShareHelper.shareToPlatform(false, TencentWeibo.NAME, sp, title, tittleUrl, imagePath, text, platformListener);

        } else if (type == 8) {
            Platform.ShareParams sp = new Platform.ShareParams();
            ShareHelper.shareToPlatform(false, ShortMessage.NAME, sp, title, tittleUrl, imagePath, text, platformListener);

        }
    }

    public void setListener(InviteEditListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        // The tag is null and the failure handler is empty, so a failed room entry reaches no one.
        KaraokeFactory.getInstance().getBusinessFactory().getLiveBusiness().entryMyRoom(new IBusinessListener<LiveEnterRoomResult>() {
            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {

            }

            @Override
            public void onLoadComplete(LiveEnterRoomResult result, Object tag) {
                int roomId = result.getModel().getRoomId();
                // The model's name is handed to onResultReceived as its url argument, next to the
                // room id.
                String url = result.getModel().getName();
                listener.onResultReceived(roomId, url);
            }
        }, null);
    }


    @Override
    public void release() {

    }


}
