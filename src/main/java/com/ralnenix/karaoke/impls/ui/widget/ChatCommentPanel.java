package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.impls.ui.PullRefreshListLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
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
        // the input bar at the bottom in a holder, the messages above the holder: the bar's own id
        // changes, as the input helper hands it its duration (CommentPanel2's setDuration): the
        // height of the open picture or emoji panel, 0 when none is open
        final UIRelativeLayout barHolder = new UIRelativeLayout(context);
        barHolder.setSize(-1, -2);
        barHolder.setViewId(View.generateViewId());
        barHolder.addChild(getRootLayout());
        addChild(barHolder, RelativeLayout.ALIGN_PARENT_BOTTOM);
        // the page's open panel lies at its bottom: the holder keeps the bar above it
        barHolder.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int below = helper.isInputVisible() ? px(getRootLayout().getViewId()) : 0;
                if (barHolder.getView().getPaddingBottom() != below) {
                    barHolder.getView().setPadding(0, 0, 0, below);
                }
            }
        });
        chatList = new PullRefreshListLayout<T>(context);
        chatList.setSize(-1, -1);
        // a line added while the list is at its end shows (ALWAYS_SCROLL would also send the list to
        // its end when ChatFragment's refreshMessages puts older lines above the reader's place)
        chatList.setTranscriptMode2(ListView.TRANSCRIPT_MODE_NORMAL);
        addChild(chatList, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ABOVE, barHolder.getViewId());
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
