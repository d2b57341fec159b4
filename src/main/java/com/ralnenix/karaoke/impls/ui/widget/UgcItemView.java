/*
 * Builds a 176-high white row inside its own relative layout and fills it from a work on each
 * setModel. The UgcItemListener drives the vote button: its vote type and voted state decide
 * visibility when a model is bound and are checked again on the tap, and onVote gets the raw list
 * position. The item click listener gets that position minus one.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IItemListener;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A work's row on an activity's page: cover, name and singer, with a vote button while the
 * activity's works are voted on (vote type 1) and the user has not voted yet. The rows come after
 * the page's head, so a tap hands on a position that counts the works only; a vote hands on the
 * row's own, which indexes the page's batch (its head first).
 */
public class UgcItemView extends BaseListItemView<IModel> implements IItemListener {

    /**
     * Supplied by the page: the row calls getVoteType and hasVoted to decide on the button, and
     * onVote when it is tapped.
     */
    public interface UgcItemListener {
        void onVote(int position);

        int getVoteType();

        String getSeason();

        boolean hasVoted();
    }

    private final RemoteImageView coverImage;
    private final UITextView nameText;
    private final UITextView singerText;
    private final UITextView voteButton;
    private UgcItemListener ugcItemListener;
    private IItemClickListener itemClickListener;

    public UgcItemView(Context context) {
        super(context);
        UIRelativeLayout content = new UIRelativeLayout(context);
        content.setSize(-1, 176);
        content.setBackgroundColor(Color.WHITE);

        coverImage = new RemoteImageView(context);
        coverImage.setLayout(36, 24, 128, 128);
        coverImage.setViewId(1);
        content.addChild(coverImage);

        voteButton = new UITextView(context);
        voteButton.setLayout(0, 0, 150, 64);
        voteButton.setRightMargin(36);
        voteButton.setViewId(2);
        voteButton.setGravity(Gravity.CENTER);
        voteButton.setTextColor(Color.WHITE);
        voteButton.setText("+1");
        voteButton.setBackground(ResourceUtil.createRoundRect(context, 0xffff5577, 0, 0, 32));
        voteButton.setVisible(false);
        voteButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // hasVoted is asked again here because visibility is set only in setModel, so a
                // vote made after the row was bound is still caught.
                if (ugcItemListener != null && !ugcItemListener.hasVoted())
                    ugcItemListener.onVote(getPosition());
            }
        });
        content.addChild(voteButton, 15, 11, 1);

        nameText = new UITextView(context);
        nameText.setLayout(24, 36, -2, -2);
        nameText.setViewId(3);
        nameText.setSingleLine();
        TextStyler.applyStyle(nameText, 1);
        content.addChild(nameText, 1, coverImage.getLeft2(), 0, voteButton.getLeft2());

        singerText = new UITextView(context);
        singerText.setLayout(24, 12, -2, -2);
        singerText.setSingleLine();
        TextStyler.applyStyle(singerText, 3);
        content.addChild(singerText, 1, coverImage.getLeft2(), 3, nameText.getLeft2());

        DividerView divider = new DividerView(context);
        divider.setSize(-1, 1);
        content.addChild(divider, 12);
        setRootView(content);
        setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // Shifts by one for the head that precedes the works. With a batch of head, work A
                // and work B, the row for B has position 2 and reports 1, while its vote reports
                // 2.
                if (itemClickListener != null)
                    itemClickListener.onItemClick(getPosition() - 1);
            }
        });
    }

    public void setUgcItemListener(UgcItemListener listener) {
        ugcItemListener = listener;
    }

    @Override
    public void setItemClickListener(IItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void setModel(IModel model) {
        super.setModel(model);
        // Any other model returns after the base call, leaving the cover, texts and button as they
        // were.
        if (!(model instanceof ICommunityUgcModel))
            return;
        ICommunityUgcModel work = (ICommunityUgcModel) model;
        coverImage.loadImage(work.getImage(), 0);
        nameText.setText(work.getName());
        // A work without a user shows an empty singer line.
        singerText.setText(work.getUser() == null ? "" : work.getUser().getName());
        // Computed only on bind, so the listener must be set before setModel; without a listener
        // the button stays hidden.
        voteButton.setVisible(ugcItemListener != null && ugcItemListener.getVoteType() == 1 && !ugcItemListener.hasVoted());
    }
}
