package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;

/**
 * A comment made of one emoji picture.
 */
public class EmojiCommentItem extends CommentItemBase {
    private final RemoteImageView emojiView;

    public EmojiCommentItem(Context context) {
        super(context);
        emojiView = new RemoteImageView(context);
        emojiView.setLayout(24, 12, 160, 160);
        addContent(emojiView);
    }

    @Override
    protected void showContent(ICommunityCommentModel model) {
        String image = model.getEmoji() == null ? null : model.getEmoji().getImage();
        // the sticker's picture is a path on the phone, loaded as the sticker panel loads it
        emojiView.loadImage(image == null || image.contains("://") ? image : "file:///" + image, 0);
    }
}
