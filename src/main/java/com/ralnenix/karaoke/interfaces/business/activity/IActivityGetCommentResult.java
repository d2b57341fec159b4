/*
 * Result carrying a list of comment models; both getComments and replyMessage deliver their data
 * through it.
 */
package com.ralnenix.karaoke.interfaces.business.activity;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;

import java.util.ArrayList;

public interface IActivityGetCommentResult extends IBaseBusinessResult {
    ArrayList<ICommunityCommentModel> getComments();
}
