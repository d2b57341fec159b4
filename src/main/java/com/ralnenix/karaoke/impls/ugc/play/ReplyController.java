/*
 * Loads the comment's details first and only then the first page of replies, so the head comment
 * can lead that page. Further pages go straight to the reply list, starting after the replies
 * counted in loaded. Whether the comment stands on a work or on a user's page decides which
 * business call fetches replies and which sends them. Sends and deletes report back through
 * SendListener. On success it clears the listener's rows and reloads from the head; on failure it
 * shows a toast through ReplyListener.
 */
package com.ralnenix.karaoke.impls.ugc.play;

import com.ralnenix.karaoke.impls.business.ugc.UgcMessageInfoResult;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.ugc.IMoreUgcBusiness;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcReplyListResult;
import com.ralnenix.karaoke.interfaces.controller.ugc.IUgcMessageReplyController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

/**
 * The replies to one comment, headed by the comment itself. The listener gives the comment id
 * (getMessageCount) and where the comment stands (getReplyLimit: 0 on a work, else on a user's
 * page). A reply sent or deleted reloads the list.
 */
public class ReplyController implements IUgcMessageReplyController {
    static final int PAGE_SIZE = 20;

    IUgcMessageReplyControllerListener listener;
    ReplyListener replyListener;
    ICommunityUserModel contentOwner;
    ICommunityCommentModel replyTarget;
    ICommunityCommentModel head;
    /**
     * Replies received so far, not counting the head row; the next page starts here.
     */
    int loaded;

    public interface ReplyListener {
        void onStart();

        void onError(IDataSourceError error);

        void onToast(String message);

        void onSuccess(ArrayList<ICommunityCommentModel> result, Object extra);
    }

    public void setListener(IUgcMessageReplyControllerListener listener) {
        this.listener = listener;
    }

    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    /**
     * The owner of the work or page the comment stands on.
     */
    public ICommunityUserModel getContentOwner() {
        return contentOwner;
    }

    /**
     * The comment this one answers, when it is itself a reply.
     */
    public ICommunityCommentModel getReplyTarget() {
        return replyTarget;
    }

    @Override
    public void init() {
        loadReplies();
    }

    public void loadReplies() {
        loadHead("load");
    }

    public void refreshReplies() {
        loadHead("refresh");
    }

    public void loadMoreReplies(int lastId) {
        // Starts at loaded and goes through loadPage alone, so ReplyListener hears no onStart for
        // further pages.
        loadPage(loaded, "more");
    }

    void loadHead(final Object tag) {
        // This request carries the tag "head". The caller's tag is kept in the final parameter and
        // handed on to the page load.
        BusinessProvider.getMoreUgcBusiness().getSongInfo(listener.getMessageCount(), new IBusinessListener<UgcMessageInfoResult>() {
            @Override
            public void onLoading(Object t) {
                if (replyListener != null)
                    replyListener.onStart();
            }

            @Override
            public void onLoadComplete(UgcMessageInfoResult result, Object t) {
                head = result.getComment();
                contentOwner = result.getOwnUser();
                ICommunityCommentModel answered = result.getReplyComment();
                // A reply target with id 0 counts as none.
                replyTarget = answered != null && answered.getId() != 0 ? answered : null;
                // The first page is requested only after the head is stored, so the rows for start
                // 0 can lead with it.
                loadPage(0, tag);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object t) {
                if (replyListener != null)
                    replyListener.onError(error);
            }
        }, "head");
    }

    void loadPage(final int start, final Object tag) {
        // onLoading is left empty because loadHead already announces the start of a first load.
        IBusinessListener<IUgcReplyListResult> l = new IBusinessListener<IUgcReplyListResult>() {
            @Override
            public void onLoading(Object t) {
            }

            @Override
            public void onLoadComplete(IUgcReplyListResult result, Object t) {
                // With start 20 and 15 replies, loaded becomes 35, where the next page begins.
                loaded = start + result.getReplies().size();
                ArrayList<ICommunityCommentModel> rows = new ArrayList<ICommunityCommentModel>();
                // Only the first page gets the head row, so it can hold up to 21 rows.
                if (start == 0)
                    rows.add(head);
                rows.addAll(result.getReplies());
                if (replyListener != null)
                    replyListener.onSuccess(rows, tag);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object t) {
                if (replyListener != null)
                    replyListener.onError(error);
            }
        };
        IMoreUgcBusiness business = BusinessProvider.getMoreUgcBusiness();
        // A reply limit of 0 means the comment is on a work, which uses the paged call with an
        // extra 0 argument. Any other value uses the user-page call.
        if (listener.getReplyLimit() == 0)
            business.getUgcReplyPage(listener.getMessageCount(), start, PAGE_SIZE, 0, l, "replies");
        else
            business.getUgcReplyList(listener.getMessageCount(), start, PAGE_SIZE, l, "replies");
    }

    /**
     * A reply to the comment contentId.
     */
    public void replyToContent(int contentId, String content, int type) {
        // The same test on 0 picks reportUgcAction on a work and praiseUgc on a user's page.
        if (listener.getReplyLimit() == 0)
            BusinessProvider.getMoreUgcBusiness().reportUgcAction(contentId, content, type, new SendListener(), "reply");
        else
            BusinessProvider.getMoreUgcBusiness().praiseUgc(contentId, content, type, new SendListener(), "reply");
    }

    /**
     * A reply to the reply replyId.
     */
    public void replyToReply(int replyId, String content, int type) {
        if (listener.getReplyLimit() == 0)
            BusinessProvider.getMoreUgcBusiness().cancelUgcAction(replyId, content, type, new SendListener(), "reply");
        else
            BusinessProvider.getMoreUgcBusiness().collectUgc(replyId, content, type, new SendListener(), "reply");
    }

    public void deleteReply(int id) {
        BusinessProvider.getMoreUgcBusiness().cancelSongShelf(id, new SendListener(), "delete");
    }

    @Override
    public void release() {
        // Only ReplyListener is cleared. The controller listener stays, so a send that finishes
        // later still reloads.
        replyListener = null;
    }

    class SendListener implements IBusinessListener<IBaseBusinessResult> {
        @Override
        public void onLoading(Object tag) {
        }

        @Override
        public void onLoadComplete(IBaseBusinessResult result, Object tag) {
            // Clears the shown rows before refreshReplies loads the head and the first page again.
            if (listener != null)
                listener.clearReplies();
            refreshReplies();
        }

        @Override
        public void onLoadFailed(IDataSourceError error, Object tag) {
            if (replyListener != null)
                replyListener.onToast(error.getErrorMessage());
        }
    }
}
