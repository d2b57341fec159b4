/*
 * Reads the work and user ids from the listener once, in init. It then loads pages of comments,
 * either from a work's comment page or, when the work id is -1, from a user's wall. Each answer
 * advances loaded, which is where the next page begins, and goes to CommentListener with the tag
 * given to the load. Sending, replying and deleting share SendListener. On success it reloads from
 * the start; on failure it separates business errors from other errors.
 */
package com.ralnenix.karaoke.impls.ugc.play;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetCommentListResult;
import com.ralnenix.karaoke.interfaces.controller.ugc.IUgcCommentController;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

/**
 * The comments of a work, or, when the work id is -1, of a user's comment wall. The listener
 * gives the work id (getCommentCount) and the user id (getReplyCount). A comment sent or deleted
 * reloads the list.
 */
public class UgcCommentController implements IUgcCommentController {
    static final int PAGE_SIZE = 20;

    IUgcCommentControllersetListener listener;
    CommentListener commentListener;
    /**
     * Until init reads the real id, -1 sends a load to the wall of userId.
     */
    int contentId = -1;
    int userId;
    /**
     * Comments loaded so far; the next page starts after them.
     */
    int loaded;

    public interface CommentListener {
        void onStart();

        void onLoadError(String msg);

        void onDataLoaded(ArrayList<ICommunityCommentModel> datas, Object tag);

        void onSendError(String msg);

        void onSendFailed(String msg);
    }

    public void setListener(IUgcCommentControllersetListener listener) {
        this.listener = listener;
    }

    public void setCommentListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }

    @Override
    public void init() {
        // Read only here, so ids changed on the listener later are not seen. init must come before
        // refresh or loadMore; otherwise the -1 default asks for the wall of user 0.
        contentId = listener.getCommentCount();
        userId = listener.getReplyCount();
        load(0, "load");
    }

    public void refresh() {
        load(0, "refresh");
    }

    /**
     * The page after the comment lastId, the last one shown.
     */
    public void loadMore(int lastId) {
        // The offset is the count kept in loaded: after pages of 20 and 7 comments, the next
        // request starts at 27.
        load(loaded, "more");
    }

    void load(final int start, Object tag) {
        IBusinessListener<IUgcGetCommentListResult> l = new IBusinessListener<IUgcGetCommentListResult>() {
            @Override
            public void onLoading(Object tag) {
                if (commentListener != null)
                    commentListener.onStart();
            }

            @Override
            public void onLoadComplete(IUgcGetCommentListResult result, Object tag) {
                // Start 0 with 20 comments gives loaded 20, so the next loadMore asks from 20. A
                // refresh sets it back to the size of the first page.
                loaded = start + result.getComments().size();
                if (commentListener != null)
                    commentListener.onDataLoaded(result.getComments(), tag);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (commentListener != null)
                    commentListener.onLoadError(error.getErrorMessage());
            }
        };
        // -1 uses the wall call with userId. Any other id uses the work's comment page from
        // KaraokeFactory's UGC business.
        if (contentId == -1)
            BusinessProvider.getMoreUgcBusiness().getUgcCommentList(userId, 0, start, PAGE_SIZE, l, tag);
        else
            KaraokeFactory.getInstance().getBusinessFactory().getUgcBusiness().getUgcCommentPage(contentId, 0, start, PAGE_SIZE, l, tag);
    }

    /**
     * A comment on the wall of the user userId.
     */
    public void sendComment(int userId, String content, int contentType) {
        // The userId used here is the argument, not the field set in init.
        BusinessProvider.getMoreUgcBusiness().shareUgcAction(userId, content, contentType, new SendListener(), "send");
    }

    /**
     * A comment on the work contentId.
     */
    public void replyComment(int contentId, String content, int contentType) {
        BusinessProvider.getMoreUgcBusiness().submitUgcAction(contentId, content, contentType, new SendListener(), "send");
    }

    public void deleteComment(int commentId) {
        BusinessProvider.getMoreUgcBusiness().cancelSongShelf(commentId, new SendListener(), "delete");
    }

    @Override
    public void release() {
        // Only CommentListener is cleared. Loads already sent still run and still update loaded.
        commentListener = null;
    }

    class SendListener implements IBusinessListener<IBaseBusinessResult> {
        @Override
        public void onLoading(Object tag) {
        }

        @Override
        public void onLoadComplete(IBaseBusinessResult result, Object tag) {
            // Any successful send, reply or delete reloads from offset 0 with the "refresh" tag.
            refresh();
        }

        @Override
        public void onLoadFailed(IDataSourceError error, Object tag) {
            if (commentListener == null)
                return;
            // business_error goes to onSendFailed; every other error type goes to onSendError.
            if (error.getErrorType() == DataSourceErrorType.business_error)
                commentListener.onSendFailed(error.getErrorMessage());
            else
                commentListener.onSendError(error.getErrorMessage());
        }
    }
}
