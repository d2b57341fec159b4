/*
 * Declares the callback surface for a comment reply thread. The controller adds nothing to
 * IBaseController; its listener, which is also a loading and login-manager provider, receives
 * reply lists and count changes, refresh and end-of-list signals, empty and error states, and the
 * outcome of sending, liking, deleting and reporting.
 */
package com.ralnenix.karaoke.interfaces.controller.messageBoard;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;
import com.ralnenix.karaoke.interfaces.provider.ILoginManagerProvider;

import java.util.ArrayList;

public interface IActivityMessageReplyController extends IBaseController {

    interface IActivityMessageReplyControlListener extends ILoadingProvider, ILoginManagerProvider {

        void onReplyCountChanged(int count);

        void onRepliesLoaded(ArrayList<ICommunityCommentModel> replies);

        void setRefreshing(boolean isRefreshing);

        void onReplySent(String content);

        void onMoreRepliesLoaded(ArrayList<ICommunityCommentModel> replies);

        void showEmptyView();

        void showErrorMessage(String errorMessage);

        void onReplyLiked();

        void onReplyDeleted();

        void onCommentReported();

        void onReplyListEnd();

        void onListRefreshed();
    }
}
