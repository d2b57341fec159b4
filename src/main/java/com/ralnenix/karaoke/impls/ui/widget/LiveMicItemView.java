package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ILiveMicModel;
import com.ralnenix.karaoke.interfaces.model.ILiveUserModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.ILiveMicListener;

/**
 * One row of the room's mic queue: the singer's head, name and song. A tap on the head reports
 * the singer. The more button reports the mic's index, the row's position and the action type:
 * 1 for the viewer's own mic (it can only be removed), 2 for another singer's mic when the
 * viewer (an ILiveUserModel.LiveUserType ordinal) runs the room.
 */
public class LiveMicItemView extends AvatarNameRow<ILiveMicModel> {
    private final int viewerType;
    private final UIImageView iconView;
    private final UITextView songText;
    private ILiveMicListener.ILiveMicClickListener micListener;
    private int actionType;

    public LiveMicItemView(Context context, int viewerType) {
        super(context, 128, 88);
        this.viewerType = viewerType;
        iconView = addIcon(64);
        avatar.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (micListener != null && getModel() != null) {
                    micListener.onMicUserClick(getModel().getUser());
                }
            }
        });
        songText = addSubLine(20, 8, 0);

        iconView.setImageResource(R.drawable.k40_tongyong_dbbt_gd_wdj);
        iconView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (micListener != null && getModel() != null && actionType != 0) {
                    micListener.onMicClick(getModel().getMicIndex(), getPosition(), actionType);
                }
            }
        });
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
        iconView.setVisible(actionType != 0);
    }
}
