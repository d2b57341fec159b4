/*
 * Builds a white header that stacks the banner, name, maker, time line and announcement above a
 * row of five buttons. One click listener serves all seven tappable views and sends each tap by
 * view identity to the click listener set later. setModel fills the views only from an
 * ICommunityActivityCompleteModel. The time line adds the state from ActivityListItem.stateText,
 * which reads the server time from netTimeListener. setActivityInfoClickListener should come
 * before setModel, because setModel reads the listener's vote type.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityCompleteModel;
import com.ralnenix.karaoke.interfaces.model.IModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IActivityInfoListener;
import com.ralnenix.karaoke.interfaces.ui.widget.IActivityNetTimeListener;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * The head of an activity's page: banner, name, maker, time and state, the announcement and a row
 * of buttons (details, share, ranking, list, join). Every tap goes to the page's listener; the
 * state text uses the server time the time listener gives.
 */
public class ActivityInfoItem extends BaseListItemView<IModel> implements IActivityInfoListener {
    /**
     * Read only by setModel, which passes it to ActivityListItem.stateText; that method takes a
     * null listener and falls back to the device date.
     */
    private final IActivityNetTimeListener netTimeListener;
    /**
     * Not final and not set by the constructor, so it stays null until
     * setActivityInfoClickListener runs.
     */
    private IActivityInfoClickListener clickListener;
    private final RemoteImageView bannerImage;
    private final UITextView nameText;
    private final UITextView userText;
    private final UITextView timeText;
    private final UITextView announcementText;
    /**
     * Kept as a field, unlike the other four buttons, because setModel may relabel it with the
     * vote name.
     */
    private final UITextView detailButton;

    public ActivityInfoItem(Context context, IActivityNetTimeListener netTimeListener) {
        super(context);
        this.netTimeListener = netTimeListener;
        UIRelativeLayout content = new UIRelativeLayout(context);
        content.setSize(-1, -2);
        content.setBackgroundColor(Color.WHITE);

        bannerImage = new RemoteImageView(context);
        bannerImage.setSize(-1, 400);
        bannerImage.setViewId(1);
        content.addChild(bannerImage);

        nameText = new UITextView(context);
        nameText.setLayout(36, 24, -2, -2);
        nameText.setViewId(2);
        TextStyler.applyStyle(nameText, 1);
        content.addChild(nameText, 3, bannerImage.getLeft2());

        userText = new UITextView(context);
        userText.setLayout(36, 12, -2, -2);
        userText.setViewId(3);
        TextStyler.applyStyle(userText, 3);
        content.addChild(userText, 3, nameText.getLeft2());

        timeText = new UITextView(context);
        timeText.setLayout(36, 12, -2, -2);
        timeText.setViewId(4);
        TextStyler.applyStyle(timeText, 3);
        content.addChild(timeText, 3, userText.getLeft2());

        announcementText = new UITextView(context);
        announcementText.setLayout(36, 12, -1, -2);
        // The right margin matches the 36 left inset, so a wrapped announcement keeps clear of
        // both edges; it shows at most three lines.
        announcementText.setRightMargin(36);
        announcementText.setMaxLines(3);
        announcementText.setViewId(5);
        TextStyler.applyStyle(announcementText, 3);
        content.addChild(announcementText, 3, timeText.getLeft2());

        UILinearLayout buttons = new UILinearLayout(context);
        buttons.setLayout(0, 24, -1, 96);
        buttons.setOrientation(0);
        content.addChild(buttons, 3, announcementText.getLeft2());
        // The buttons are made in this order, and each is added with the same weight of 1f.
        detailButton = button(context, buttons, R.string.detail);
        final UITextView shareButton = button(context, buttons, R.string.letter_bottom_fx);
        final UITextView rankingButton = button(context, buttons, R.string.activity_friend_title_ckhyzp);
        final UITextView listButton = button(context, buttons, R.string.activity_lyb_title);
        final UITextView joinButton = button(context, buttons, R.string.activity_join_active_title);

        // The other four buttons are final locals captured by this anonymous class, so they can be
        // compared by reference here without fields of their own.
        IUIViewBase.OnClickListener taps = new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // A tap before any click listener is set does nothing.
                if (clickListener == null)
                    return;
                if (view == announcementText)
                    clickListener.onAnnouncementClick();
                else if (view == userText)
                    clickListener.onUserClick();
                else if (view == detailButton)
                    clickListener.onDetailClick();
                else if (view == shareButton)
                    clickListener.onShareClick();
                else if (view == rankingButton)
                    clickListener.onRankingClick();
                else if (view == listButton)
                    clickListener.onListClick();
                else if (view == joinButton)
                    clickListener.onJoinClick();
            }
        };
        // The banner, name and time views get no listener, so tapping them does nothing.
        for (UITextView view : new UITextView[]{announcementText, userText, detailButton, shareButton, rankingButton, listButton, joinButton})
            view.setOnClickListener(taps);
        setRootView(content);
    }

    private static UITextView button(Context context, UILinearLayout row, int textId) {
        UITextView button = new UITextView(context);
        button.setGravity(17);
        button.setText(ResourceUtil.getString(textId));
        TextStyler.applyStyle(button, 3);
        row.addChild(button, 1f, 17);
        return button;
    }

    @Override
    public void setActivityInfoClickListener(IActivityInfoClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void setModel(IModel model) {
        super.setModel(model);
        // A null model or any other IModel fails this check and leaves the views as the last bind
        // left them, though super.setModel has already run.
        if (!(model instanceof ICommunityActivityCompleteModel))
            return;
        ICommunityActivityCompleteModel activity = (ICommunityActivityCompleteModel) model;
        // TextUtils.isEmpty treats null and "" alike, so a missing banner falls back to the
        // activity's plain image.
        bannerImage.loadImage(TextUtils.isEmpty(activity.getBannerImage()) ? activity.getImage() : activity.getBannerImage(), 0);
        nameText.setText(activity.getName());
        // A model with no user shows an empty maker line rather than failing.
        userText.setText(activity.getUser() == null ? "" : activity.getUser().getName());
        // For start "s" and end "e" this reads "s - e  " followed by the state; if either time is
        // empty, stateText returns "", so only "s - e  " remains.
        timeText.setText(activity.getStartTime() + " - " + activity.getEndTime() + "  " + ActivityListItem.stateText(netTimeListener, activity));
        announcementText.setText(activity.getAnnoucement());
        // The label changes only here, so a reused header keeps an earlier vote name unless it is
        // rebound.
        if (clickListener != null && clickListener.getVoteType() == 1)
            detailButton.setText(clickListener.getVoteName());
    }
}
