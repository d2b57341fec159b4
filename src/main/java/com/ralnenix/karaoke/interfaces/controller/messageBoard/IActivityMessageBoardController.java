/*
 * Declares callbacks for a message board screen: the listener, which also acts as an
 * ILoadingProvider, is told of page changes, first and further comment batches and sent messages,
 * and reports how many comments it holds.
 */
package com.ralnenix.karaoke.interfaces.controller.messageBoard;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

import java.util.ArrayList;

public interface IActivityMessageBoardController extends IBaseController {

    interface IActivityMessageBoardControlListener extends ILoadingProvider {

        void onPageChanged(int nextPage);

        void onCommentsLoaded(ArrayList<ICommunityCommentModel> comments);

        void onMessageSent(String message);

        void onMoreCommentsLoaded(ArrayList<ICommunityCommentModel> comments);

        int getCommentCount();
    }
}
