/*
 * Declares a comment controller whose listener supplies the total comment count and the
 * reply-count limit.
 */
package com.ralnenix.karaoke.interfaces.controller.ugc;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;

/**
 * 详情评论
 * 
 * 评论组件
 */
public interface IUgcCommentController extends IBaseController {
	interface IUgcCommentControllersetListener {
		/**
		 * 总回复数
		 */
		int getCommentCount();

		/**
		 * 回复条数限制
		 */
		int getReplyCount();

	}
}
