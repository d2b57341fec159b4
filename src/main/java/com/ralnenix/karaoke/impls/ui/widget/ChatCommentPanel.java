package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.Window;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.impls.ui.PullRefreshListLayout;
import com.ralnenix.karaoke.phone.comment.CommentEmojiView;
import com.ralnenix.karaoke.phone.comment.CommentPanel2;
import com.ralnenix.karaoke.phone.comment.CommentPopup;

/**
 * The chat page's input bar with the list of the chat's messages (of type T) above it.
 */
public class ChatCommentPanel<T> extends CommentPanel2 {
    /** The emoji preview over the panel; dismiss hides it. */
    public final CommentPopup emojiPanel;
    private final PullRefreshListLayout<T> chatList;
    private int requestCode;

    public ChatCommentPanel(Context context, Window window, boolean emotion, boolean img, boolean recordVoice,
                            CommentEmojiView.ChatType mode, boolean isGroup, int sharingType, PanelBinder binder) {
        super(context, window, emotion, img, recordVoice, mode, isGroup, sharingType, binder);
        emojiPanel = getEmojiPopup();
        // the input bar at the bottom, the messages above it
        addChild(getRootLayout(), RelativeLayout.ALIGN_PARENT_BOTTOM);
        chatList = new PullRefreshListLayout<T>(context);
        chatList.setSize(-1, -1);
        addChild(chatList, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ABOVE, getRootLayout().getViewId());
    }

    public PullRefreshListLayout<T> getChatList() {
        return chatList;
    }

    /**
     * Places the message list: with RelativeLayout.BELOW (3) it starts under a bar of the given
     * height, e.g. the page's title.
     */
    public void setPanelLayout(int rule, int height) {
        if (rule == RelativeLayout.BELOW) {
            chatList.setTopMargin(height);
        }
    }

    /** Closes the open emoji or picture panel, or the keyboard; false when none was open. */
    public boolean closePanels() {
        return onBackPressed();
    }

    /** The request code the page's picture picking comes back with. */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
