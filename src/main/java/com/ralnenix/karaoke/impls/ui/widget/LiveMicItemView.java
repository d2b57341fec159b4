package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ILiveMicModel;
import com.ralnenix.karaoke.interfaces.model.ILiveUserModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.ILiveMicListener;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * One row of the room's mic queue: the singer's head, name and song. A tap on the head reports
 * the singer. The more button reports the mic's index, the row's position and the action type:
 * 1 for the viewer's own mic (it can only be removed), 2 for another singer's mic when the
 * viewer (an ILiveUserModel.LiveUserType ordinal) runs the room.
 */
public class LiveMicItemView extends BaseListItemView<ILiveMicModel> {
    private final int viewerType;
    private final RemoteImageView avatar;
    private final UITextView nameText;
    private final UITextView songText;
    private final UIImageView moreButton;
    private ILiveMicListener.ILiveMicClickListener micListener;
    private int actionType;

    public LiveMicItemView(Context context, int viewerType) {
        super(context);
        this.viewerType = viewerType;
        UIRelativeLayout content = new UIRelativeLayout(context);
        content.setSize(-1, 128);
        content.setBackgroundColor(Color.WHITE);

        avatar = new RemoteImageView(context);
        avatar.setLayout(36, 0, 88, 88);
        avatar.setViewId(1);
        content.addChild(avatar, 15);
        avatar.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (micListener != null && getModel() != null) {
                    micListener.onMicUserClick(getModel().getUser());
                }
            }
        });

        nameText = new UITextView(context);
        nameText.setLayout(24, 20, -2, -2);
        nameText.setSingleLine();
        nameText.setViewId(2);
        TextStyler.applyStyle(nameText, 1);
        content.addChild(nameText, 1, avatar.getLeft2());

        songText = new UITextView(context);
        songText.setLayout(24, 8, -2, -2);
        songText.setSingleLine();
        content.addChild(songText, 1, avatar.getLeft2(), 3, nameText.getLeft2());

        moreButton = new UIImageView(context);
        moreButton.setLayout(0, 0, 64, 64);
        moreButton.setRightMargin(36);
        moreButton.setImageResource(R.drawable.k40_tongyong_dbbt_gd_wdj);
        content.addChild(moreButton, 15, 11, 1);
        moreButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (micListener != null && getModel() != null && actionType != 0) {
                    micListener.onMicClick(getModel().getMicIndex(), getPosition(), actionType);
                }
            }
        });

        DividerView divider = new DividerView(context);
        divider.setSize(-1, 1);
        content.addChild(divider, 12);
        setRootView(content);
    }

    public void setMicClickListener(ILiveMicListener.ILiveMicClickListener listener) {
        micListener = listener;
    }

    @Override
    public void setModel(ILiveMicModel mic) {
        super.setModel(mic);
        if (mic.getUser() != null) {
            avatar.loadImage(mic.getUser().getImage(), R.drawable.k40_tongyong_yhmrtx);
        }
        nameText.setText(mic.getMicUserName());
        songText.setText(mic.getSongName());
        boolean own = mic.getUser() != null
                && mic.getUser().getId() == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
        if (own) {
            actionType = 1;
        } else if (viewerType == ILiveUserModel.LiveUserType.creator.ordinal()
                || viewerType == ILiveUserModel.LiveUserType.manager.ordinal()
                || viewerType == ILiveUserModel.LiveUserType.superManager.ordinal()) {
            actionType = 2;
        } else {
            actionType = 0;
        }
        moreButton.setVisible(actionType != 0);
    }
}
