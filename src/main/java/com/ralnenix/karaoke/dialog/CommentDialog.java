/*
 * Hosts a CommentPanel2 bottom-aligned in a full-window dialog and forwards its callbacks to an
 * optional CommentListener and ToggleListener. Tapping the backdrop hides the keyboard and
 * dismisses. dismiss closes the panel helper's host. show resets the panel through onBackPressed
 * and then re-initialises the helper 50 ms later. A static flag, once enabled, makes each dialog
 * built afterwards close the helper's host right after construction.
 */
package com.ralnenix.karaoke.dialog;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.phone.comment.CommentEmojiView;
import com.ralnenix.karaoke.phone.comment.CommentPanel;
import com.ralnenix.karaoke.phone.comment.CommentPanel2;
import com.ralnenix.karaoke.phone.comment.CommentPopup;
import com.ralnenix.karaoke.phone.comment.VoiceCommentRecorder;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.util.MainThreadDispatcher;

public class CommentDialog extends BaseDialog {

    private CommentPanel2 commentView;
    CommentListener commentListener;

    /**
     * Sets a process-wide flag that nothing here clears, so it affects every dialog constructed
     * afterwards.
     */
    public static void enableCommentFlag() {
        commentFlag = 1;
    }

    /**
     * Zero until enableCommentFlag sets it to 1.
     */
    static int commentFlag = 0;

    public void setCommentPosition(int position) {
        if (commentView != null) {
            commentView.setSelection(position);
        }
    }

    public void setCommentListener(CommentListener listener) {
        this.commentListener = listener;
    }

    ToggleListener toggleListener;

    public void setToggleListener(ToggleListener listener) {
        toggleListener = listener;
    }

    public CommentDialog(final Context context, CommentEmojiView.ChatType type) {
        super(context);
        contentLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase uiView) {
                AppHelper.hideKeyboardForActivity(context);
                CommentDialog.this.dismiss();

            }
        });

        // For type 直播 the two boolean options are passed as false; for every other type they are
        // true.
        commentView = new CommentPanel2(
                context,
                getWindow(),
                true,
                (type != CommentEmojiView.ChatType.直播),
                (type != CommentEmojiView.ChatType.直播),
                type,
                new CommentPanel2.PanelBinder() {
                    @Override
                    public void onPanelsCreated(CommentPanel panel, CommentEmojiView emojiView,
                                                CommentPopup voicePopup,
                                                VoiceCommentRecorder voiceCommentRecorder) {
                        // Sub-panels handed back by the panel are stacked bottom-aligned in
                        // contentLayout, beneath the root layout added later.
                        if (panel != null) {
                            contentLayout.addChildWithRule(panel, RelativeLayout.ALIGN_PARENT_BOTTOM);
                        }
                        if (emojiView != null) {
                            contentLayout.addChildWithRule(emojiView, RelativeLayout.ALIGN_PARENT_BOTTOM);
                        }
                    }
                }
        );
        if (commentView.getRootLayout() != null) {
            // An empty handler, so a tap on the panel itself is not taken as a tap on the
            // dismissing backdrop.
            commentView.getRootLayout().setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase uiView) {

                }
            });
        }
        // With the static flag set, the helper's host starts out closed for this dialog.
        if (commentFlag != 0 && commentView != null && commentView.helper != null) {
            commentView.helper.closeHost();
        }

        if (commentView != null) {
            // Send events map straight through: dismissed to onFinish, send to onEvent, and text
            // send to onEventWithText. Each is dropped when no CommentListener is set.
            commentView.setSendListener(new CommentPanel2.SendListener() {
                @Override
                public void onDismissed() {
                    if (commentListener != null) {
                        commentListener.onFinish();
                    }
                }

                @Override
                public void onSend(int type, Object extra) {
                    if (commentListener != null) {
                        commentListener.onEvent(type, extra);
                    }
                }

                @Override
                public void onSendText(int type, String text, Object extra) {
                    if (commentListener != null) {
                        commentListener.onEventWithText(type, text, extra);
                    }
                }
            });
            // Panel actions map to lifecycle-style names: opened to onStart, emoji closed to
            // onPause, voice start to onResume, and voice stop to onDone.
            commentView.setActionListener(new CommentPanel2.ActionListener() {
                @Override
                public void onPanelOpened() {
                    if (commentListener != null) {
                        commentListener.onStart();
                    }
                }

                @Override
                public void onEmojiClosed() {
                    if (commentListener != null) {
                        commentListener.onPause();
                    }
                }

                @Override
                public void onVoiceStart() {
                    if (commentListener != null) {
                        commentListener.onResume();
                    }
                }

                @Override
                public void onVoiceStop() {
                    if (commentListener != null) {
                        commentListener.onDone();
                    }
                }
            });
            commentView.setToggleListener(new CommentPanel2.ToggleListener() {
                @Override
                public void onDanmuToggled(boolean isOn) {
                    if (toggleListener != null) {
                        toggleListener.onCheckedChange(isOn);
                    }
                }
            });
            // Added last, so the panel root sits above the bottom-aligned sub-panels.
            contentLayout.addChildWithRule(commentView.rootLayout, RelativeLayout.ALIGN_PARENT_BOTTOM);

        }
    }

    public void setCommentText(String text) {
        if (commentView != null) {
            commentView.setHint(text);
        }
    }

    @Override
    public void dismiss() {
        // Closes the helper's host before the window goes away.
        if (commentView.helper != null) {
            commentView.helper.closeHost();
        }
        super.dismiss();
    }

    @Override
    public void show() {
        if (commentView != null) {
            // Resets the panel state before the dialog becomes visible.
            commentView.onBackPressed();
        }
        super.show();
        if (commentView != null && commentView.helper != null) {
            // The 50 ms delay lets the window come up before refreshTask re-initialises the
            // helper.
            MainThreadDispatcher.postTaskDelayed(refreshTask, 50L);
        }
    }

    /**
     * Reads commentView.helper when it runs, not when it is posted.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            commentView.helper.init();
        }
    };

    /**
     * Receives the danmu toggle state from the panel.
     */
    public interface ToggleListener {
        void onCheckedChange(boolean isChecked);
    }

    public interface CommentListener {
        void onStart();

        void onEvent(int type, Object extra);

        void onEventWithText(int type, String text, Object extra);

        void onPause();

        void onResume();

        void onFinish();

        void onDone();
    }
}
