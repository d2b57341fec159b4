package com.ralnenix.karaoke.interfaces.controller.community;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;

/**
 * Searches users by a keyword, page by page, and follows a found user.
 */
public interface ISearchAttentionController extends IBaseController {

    interface ISearchAttentionControllerListener {
        IPageSwitcher getPageSwitcher();
    }

    void setControllerListener(ISearchAttentionControllerListener listener);

    /** start is the offset of the first user; flag comes back with the result. */
    void search(String keyword, int start, Object flag);

    /** currentUserId follows the user otherUserId, named userName. */
    void addAttention(int currentUserId, int otherUserId, int attest, String userName);
}
