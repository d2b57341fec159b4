/*
 * Result shared by getUgcReplyPage and getUgcReplyList, holding replies as an ArrayList of the
 * same comment model that comment lists use.
 */
package com.ralnenix.karaoke.interfaces.business.ugc;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;

import java.util.ArrayList;

public interface IUgcReplyListResult extends IBaseBusinessResult {
    /**
     * 评论组件详情页对应的回复列表
     */
    ArrayList<ICommunityCommentModel> getReplies();
}
