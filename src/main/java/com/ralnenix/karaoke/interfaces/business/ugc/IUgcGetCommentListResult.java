/*
 * Comment list result shared by getUgcCommentList and getUgcCommentPage, holding an ArrayList of
 * community comment models.
 */
package com.ralnenix.karaoke.interfaces.business.ugc;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;

import java.util.ArrayList;

public interface IUgcGetCommentListResult extends IBaseBusinessResult {
    /**
     * 评论列表
     */
    ArrayList<ICommunityCommentModel> getComments();
}
