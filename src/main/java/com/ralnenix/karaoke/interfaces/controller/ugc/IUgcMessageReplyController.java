/*
 * Declares a message-reply controller whose listener holds the replies: it clears them, shows one
 * by index, and reports message count and reply limit.
 */
package com.ralnenix.karaoke.interfaces.controller.ugc;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;

public interface IUgcMessageReplyController extends IBaseController {

	public interface IUgcMessageReplyControllerListener {
		IPageSwitcher getPageSwitcher();

		public void clearReplies();

		public void showReplyAt(int fromUidIndex);

		public int getMessageCount();

		/**
		 * 取得回复限制
		 */
		int getReplyLimit();
	}

}
