/*
 * Drives an activity's message board for a page that implements
 * IActivityMessageBoardControlListener. init and loadComments fetch messages through the activity
 * business, while sendMessage and deleteMessage each call their own business object. Every result
 * comes back through the listener set by setControlListener, which is used without null checks, so
 * it must be set before init or any other call. A tag string travels with each load request and is
 * handed back with its result; that is how the one callback tells a first load from a further
 * page.
 */
package com.ralnenix.karaoke.impls.controller.messageBoard;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetCommentResult;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.controller.messageBoard.IActivityMessageBoardController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * An activity's message board: loads the messages (later pages after the id of the last one the
 * page holds), sends a message of a given content type and deletes one, reloading after a send.
 */
public class MessageBoardController implements IActivityMessageBoardController {
    private final int activityId;
    private IActivityMessageBoardControlListener listener;

    public MessageBoardController(int activityId, int activityUserId) {
        this.activityId = activityId;
    }

    public void setControlListener(IActivityMessageBoardControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        loadComments("load");
    }

    /**
     * Only the tag "loadMore" asks for more: the offset is then the listener's getCommentCount,
     * otherwise 0. For example, with 20 messages shown, loadComments("loadMore") requests from 20
     * and the reply is appended through onMoreCommentsLoaded. Any other tag, including init's
     * "load", requests from 0 and replaces the list.
     */
    public void loadComments(final String tag) {
        boolean more = "loadMore".equals(tag);
        int uid = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
        KaraokeFactory.getInstance().getBusinessFactory().getActivityBusiness().getComments(activityId, uid, more ? listener.getCommentCount() : 0,
                new IBusinessListener<IActivityGetCommentResult>() {
                    @Override
                    public void onLoading(Object tag) {
                        listener.showLoading();
                    }

                    @Override
                    public void onLoadComplete(IActivityGetCommentResult result, Object tag) {
                        listener.hideLoading();
                        if ("loadMore".equals(tag))
                            listener.onMoreCommentsLoaded(result.getComments());
                        else
                            listener.onCommentsLoaded(result.getComments());
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        listener.hideLoading();
                        listener.showError(error.getErrorMessage());
                    }
                }, tag);
    }

    /** typeId is the content type the comment panel gives (text, emoji). */
    public void sendMessage(int typeId, String content) {
        BusinessProvider.getActivitySendMessageBusiness().sendMessage(typeId, content, activityId, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                // Success and failure both report through onMessageSent, with the reply's text or
                // the error message. Only success reloads from the first page through init, so the
                // list then includes the new message.
                listener.onMessageSent(result.getText());
                init();
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                listener.onMessageSent(error.getErrorMessage());
            }
        }, null);
    }

    public void deleteMessage(final int position, int messageId) {
        BusinessProvider.getActivityMessageDeleteBusiness().deleteMessage(messageId, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                // The deleted row's position is handed back instead of reloading, so the page
                // updates that row itself. A failure leaves the list as it is.
                listener.onPageChanged(position);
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
