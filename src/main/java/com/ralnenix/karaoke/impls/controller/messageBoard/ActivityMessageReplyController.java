package com.ralnenix.karaoke.impls.controller.messageBoard;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetCommentResult;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityMessageInfoResult;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.controller.messageBoard.IActivityMessageReplyController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

/**
 * One board message with its replies. init reads the message (its writer owns the thread, and it
 * may be pinned to the top) and then the first page of replies, which replaces the page's list
 * with the message at its head (the page's onMoreRepliesLoaded sets its list, onRepliesLoaded
 * appends); later pages start after the last reply's id. The menu offered depends on owner and
 * pin; pinning, replying and deleting go to the server. Deleting the message itself (result 0)
 * ends the page; a reply sent or any other change reloads it.
 */
public class ActivityMessageReplyController implements IActivityMessageReplyController {
    private static final int PAGE_SIZE = 20;
    private final int messageId;
    private IActivityMessageReplyControlListener listener;
    private int ownerId = -1;
    private boolean top;
    private ICommunityCommentModel message;

    public ActivityMessageReplyController(int messageId) {
        this.messageId = messageId;
    }

    public void setControlListener(IActivityMessageReplyControlListener listener) {
        this.listener = listener;
    }

    /** The id of the message's writer; -1 until the message is read. */
    public int getOwnerId() {
        return ownerId;
    }

    public boolean isUserMuted() {
        return top;
    }

    @Override
    public void init() {
        BusinessProvider.getActivityMessageInfoBusiness().getMessageInfo(messageId, new IBusinessListener<IActivityMessageInfoResult>() {
            @Override
            public void onLoading(Object tag) {
                listener.showLoading();
            }

            @Override
            public void onLoadComplete(IActivityMessageInfoResult result, Object tag) {
                if (result.getUser() != null)
                    ownerId = result.getUser().getId();
                message = result.getComment();
                top = message != null && message.isTop();
                loadReplies(0, "refresh");
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                listener.hideLoading();
                listener.showErrorMessage(error.getErrorMessage());
            }
        }, null);
    }

    public void loadReplies(int lastId, String tag) {
        listener.setRefreshing(true);
        BusinessProvider.getActivityMessageReplyBusiness().replyMessage(messageId, lastId, PAGE_SIZE, messageId,
                new IBusinessListener<IActivityGetCommentResult>() {
                    @Override
                    public void onLoading(Object tag) {
                    }

                    @Override
                    public void onLoadComplete(IActivityGetCommentResult result, Object tag) {
                        listener.hideLoading();
                        listener.setRefreshing(false);
                        if ("loadMore".equals(tag)) {
                            listener.onRepliesLoaded(result.getComments());
                        } else {
                            ArrayList<ICommunityCommentModel> thread = new ArrayList<>(result.getComments());
                            if (message != null)
                                thread.add(0, message);
                            listener.onMoreRepliesLoaded(thread);
                        }
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        listener.hideLoading();
                        listener.setRefreshing(false);
                        listener.showErrorMessage(error.getErrorMessage());
                    }
                }, tag);
    }

    /** Offers the menu: report only for others, and pin or unpin first for the owner. */
    public void reloadReplies() {
        int userId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
        if (userId != ownerId)
            listener.onListRefreshed();
        else if (top)
            listener.onReplyListEnd();
        else
            listener.onCommentReported();
    }

    /** Pins the message to the top of the board (true) or unpins it. */
    public void setUserMuted(final boolean pin, String tag) {
        IBusinessListener<IBaseBusinessResult> answer = new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                top = pin;
                listener.onReplyLiked();
                listener.showError(result.getText());
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                listener.showError(error.getErrorMessage());
            }
        };
        if (pin)
            BusinessProvider.getActivityMessageSetTopBusiness().setTopMessage(messageId, answer, tag);
        else
            BusinessProvider.getActivityMessageDeleteTopBusiness().deleteTopMessage(messageId, answer, tag);
    }

    /** A reply to the message itself, or to one of its replies. */
    public void sendReply(int replyToId, String text, int type) {
        IBusinessListener<IBaseBusinessResult> answer = new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                listener.onReplySent(result.getText());
                init();
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                listener.onReplySent(error.getErrorMessage());
            }
        };
        if (replyToId == messageId)
            BusinessProvider.getActivitySendReplyBusiness().sendReply(messageId, text, type, answer, null);
        else
            BusinessProvider.getActivitySendReplyReplyBusiness().sendReplyToReply(messageId, text, replyToId, answer, null);
    }

    public void deleteReply(final int replyId, int position) {
        BusinessProvider.getActivityMessageDeleteBusiness().deleteMessage(replyId, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                listener.onReplyDeleted();
                listener.onReplyCountChanged(replyId == messageId ? 0 : 1);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                listener.showError(error.getErrorMessage());
            }
        }, null);
    }

    @Override
    public void release() {
    }
}
