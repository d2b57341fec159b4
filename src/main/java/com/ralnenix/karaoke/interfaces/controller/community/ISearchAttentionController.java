package com.ralnenix.karaoke.interfaces.controller.community;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;

/**
 * Searches users by a keyword, page by page, and opens a found user's page.
 */
public interface ISearchAttentionController extends IBaseController {

    interface ISearchAttentionControllerListener {
        IPageSwitcher getPageSwitcher();
    }

    void setControllerListener(ISearchAttentionControllerListener listener);

    /** start is the offset of the first user; flag comes back with the result. */
    void search(String keyword, int start, Object flag);

    /** Opens the page of the user otherUserId, as seen by currentUserId. */
    void addAttention(int currentUserId, int otherUserId, int attest, String userName);
}
