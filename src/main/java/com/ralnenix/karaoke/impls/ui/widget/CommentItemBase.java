/*
 * Builds a comment row in a white relative layout: the avatar, name and time are placed in the
 * constructor, while the kind's content view and the reply count are only attached when a subclass
 * calls addContent. setModel fills the shared parts from the model's user and time, then hands the
 * model to showContent for the kind's own view. The reply count is shown, and its text written,
 * only while the menu is enabled.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;

import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.controller.IMessageBoardItemController;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A comment or message row: the writer's picture (when shown), name and time, the content that
 * each kind of comment draws in its own way, and with the menu on the number of replies. Kinds add
 * their content view with addContent and fill it in showContent.
 */
public abstract class CommentItemBase extends BaseListItemView<ICommunityCommentModel> implements IMessageBoardItemController<ICommunityCommentModel> {
    protected final UIRelativeLayout content;
    private final RemoteImageView avatar;
    private final UITextView nameText;
    private final UITextView timeText;
    private final UITextView replyText;
    /**
     * Read by setModel, so it must be set before binding for the reply count text to be filled.
     */
    private boolean menuEnabled;

    public CommentItemBase(Context context) {
        super(context);
        content = new UIRelativeLayout(context);
        content.setSize(-1, -2);
        content.setBackgroundColor(Color.WHITE);

        avatar = new RemoteImageView(context);
        avatar.setLayout(36, 24, 88, 88);
        avatar.setViewId(1);
        content.addChild(avatar);

        nameText = new UITextView(context);
        nameText.setLayout(24, 24, -2, -2);
        nameText.setViewId(2);
        nameText.setSingleLine();
        TextStyler.applyStyle(nameText, 3);
        content.addChild(nameText, 1, avatar.getLeft2());

        timeText = new UITextView(context);
        timeText.setLayout(0, 24, -2, -2);
        timeText.setRightMargin(36);
        TextStyler.applyStyle(timeText, 3);
        content.addChild(timeText, 11, 1);

        replyText = new UITextView(context);
        replyText.setLayout(24, 12, -2, -2);
        replyText.setViewId(4);
        replyText.setVisible(false);
        TextStyler.applyStyle(replyText, 3);

        DividerView divider = new DividerView(context);
        divider.setSize(-1, 1);
        content.addChild(divider, 12);
        setRootView(content);
    }

    /** Places the kind's content view under the name, and the reply count under it. */
    protected void addContent(com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase view) {
        // replyText is only attached to the layout here, not in the base constructor, so a
        // subclass that never calls this has no reply count; call it once, from the subclass
        // constructor.
        view.setViewId(3);
        content.addChild(view, 1, avatar.getLeft2(), 3, nameText.getLeft2());
        content.addChild(replyText, 1, avatar.getLeft2(), 3, view.getLeft2());
    }

    protected abstract void showContent(ICommunityCommentModel model);

    public void setMenuEnabled(boolean enabled) {
        menuEnabled = enabled;
        // Only visibility changes here; the count's text is written in setModel, so enabling after
        // binding shows the earlier text until the model is bound again.
        replyText.setVisible(enabled);
    }

    public void setShowAvatar(boolean show) {
        avatar.setVisible(show);
    }

    @Override
    public void setModel(ICommunityCommentModel model) {
        super.setModel(model);
        // The model itself must not be null; a model with no user clears the picture and name, so
        // a reused row does not keep another comment's writer.
        if (model.getUser() != null) {
            avatar.loadImage(model.getUser().getImage(), 0);
            nameText.setText(model.getUser().getName());
        } else {
            avatar.loadImage(null, 0);
            nameText.setText("");
        }
        timeText.setText(model.getTime());
        if (menuEnabled)
            replyText.setText(String.valueOf(model.getReplyNumber()));
        showContent(model);
    }
}
