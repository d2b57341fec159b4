/*
 * Holds the comments of a comments reply. ActivityBusiness builds it for getComments, and
 * ActivityMessageReplyBusinessImpl reuses it for the replies to a board message.
 */
package com.ralnenix.karaoke.impls.business.activity;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.CommunityCommentModel;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetCommentResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;

import java.util.ArrayList;

/**
 * The comments on an activity, in "list".
 */
public class ActivityCommentResult extends ModelListResult<ICommunityCommentModel> implements IActivityGetCommentResult {

    public ActivityCommentResult() {
        super(CommunityCommentModel.class);
    }

    @Override
    public ArrayList<ICommunityCommentModel> getComments() {
        // The inherited list itself is returned, so a caller's changes alter this result.
        return list;
    }
}
