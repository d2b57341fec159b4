package com.ralnenix.karaoke.impls.controller.share;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.im.ChatMessage;
import com.ralnenix.karaoke.impls.chatdb.ChatMessageCallback;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.chat.ILeaveWordResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IFriendsCircleModel;
import com.ralnenix.karaoke.interfaces.notification.IMessageManager;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.me.chat.ToViewParams;

import java.util.ArrayList;

/**
 * The friends-circle page's shares: a work forwarded to the user's own circle with a text, a work
 * sent to one user as a private message, a Weibo share recorded, and the circle's cover changed.
 * Each answer goes to the page's callback: its text as a message (share_completed for a private
 * message that went), and a new cover as such.
 */
public class ShareManager {

    public interface ShareCallback {
        void onFinish();

        void onCancel();

        void onStart();

        void onCirclesLoaded(ArrayList<IFriendsCircleModel> feedList, String coverUrl);

        void showMessage(String text);

        void onCoverChanged(String coverUrl);

        IMessageManager getMessageManager();

        int getLoadedCount();

        int getStartIndex();
    }

    /** The leave-word kind of a private chat message. */
    private static final int PRIVATE_MESSAGE = 6;
    private ShareCallback callback;

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    private IBusinessListener<IBaseBusinessResult> answer() {
        return new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
                if (callback != null)
                    callback.onStart();
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                if (callback == null)
                    return;
                callback.onFinish();
                callback.showMessage(result.getText());
                if (tag instanceof String)
                    callback.onCoverChanged((String) tag);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (callback == null)
                    return;
                callback.onCancel();
                callback.showMessage(error.getErrorMessage());
            }
        };
    }

    /** Forwards the work to the user's own circle, with comments allowed. */
    public void shareToFriendsCircle(int ugcId, String text) {
        BusinessProvider.getCommunityBusiness().uploadProduction(ugcId, 1, text, answer(), null);
    }

    /**
     * Sends the work (picture, name, singer, id, mood) to one user as a private message; text is the
     * chat's own id of the message, which the chat store hears went or not.
     */
    public void shareToChat(ICommunityUgcModel ugc, final int receiverId, final String text) {
        RequestParams params = new RequestParams();
        params.put("mvImage", ugc.getImage());
        params.put("mvName", ugc.getName());
        params.put("userName", ugc.getUser().getName());
        params.put("mvId", ugc.getId());
        params.put("mood", ugc.getContent());
        BusinessProvider.getChatBusiness().sendLeaveWord(1, receiverId, params.toString(), PRIVATE_MESSAGE, new IBusinessListener<ILeaveWordResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(ILeaveWordResult result, Object tag) {
                tellChat(receiverId, text, result.getResult() == 1);
                if (callback != null)
                    callback.showMessage(result.getResult() == 1 ? ResourceUtil.getString(R.string.share_completed) : result.getText());
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                tellChat(receiverId, text, false);
                if (callback != null)
                    callback.showMessage(error.getErrorMessage());
            }
        }, text);
    }

    private void tellChat(int receiverId, String text, boolean sent) {
        if (callback == null || callback.getMessageManager() == null)
            return;
        ChatMessageCallback chat = callback.getMessageManager().getMessageCallback();
        if (chat == null)
            return;
        ChatMessage message = new ChatMessage();
        message.setContent(text);
        message.setUserId(receiverId);
        message.setMessageType(1);
        if (sent)
            chat.onMessageAdded(message);
        else
            chat.onMessageRemoved(message);
    }

    /** Records a share of the link to the named platform. */
    public void shareToWeibo(String platform, String url) {
        ToViewParams.upShareThird(platform, url);
    }

    /** Makes the picture at the url the circle's cover. */
    public void updateCover(String coverUrl) {
        BusinessProvider.getCommunityBusiness().updateDynCover(coverUrl, answer(), coverUrl);
    }

    public void release() {
        callback = null;
    }
}
