package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.interfaces.model.ILiveUserModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.ILiveAudiencesListener;

/**
 * One audience row of the room's audience page: head and name; a tap reports the user. The
 * viewer's own type (an ILiveUserModel.LiveUserType ordinal) decides the more button: the room's
 * creator and super managers may act on anyone but the creator, a manager only on normal users,
 * with kick as the only action (reported as 1).
 */
public class AudienceListItemView extends AvatarNameRow<ILiveUserModel> {
    private final int viewerType;
    private final UIImageView iconView;
    private ILiveAudiencesListener.ILiveAudiencesClickListener audienceListener;

    public AudienceListItemView(Context context, int viewerType) {
        super(context, 128, 88);
        this.viewerType = viewerType;
        iconView = addIcon(64);
        iconView.setImageResource(R.drawable.k40_tongyong_dbbt_gd_wdj);
        iconView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (audienceListener != null && getModel() != null) {
                    audienceListener.onAudienceAction(getModel(), 0, viewerType == ILiveUserModel.LiveUserType.manager.ordinal() ? 1 : 0);
                }
            }
        });
        content.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (audienceListener != null && getModel() != null) {
                    audienceListener.onAudienceClick(getModel());
                }
            }
        });
    }

    public void setAudienceClickListener(ILiveAudiencesListener.ILiveAudiencesClickListener listener) {
        audienceListener = listener;
    }

    @Override
    public void setModel(ILiveUserModel model) {
        super.setModel(model);
        avatar.loadImage(model.getImage(), R.drawable.k40_tongyong_yhmrtx);
        nameText.setText(model.getName());
        iconView.setVisible(canManage(model.getUserType()));
    }

    private boolean canManage(ILiveUserModel.LiveUserType target) {
        if (target == ILiveUserModel.LiveUserType.creator) {
            return false;
        }
        if (viewerType == ILiveUserModel.LiveUserType.creator.ordinal()
                || viewerType == ILiveUserModel.LiveUserType.superManager.ordinal()) {
            return true;
        }
        return viewerType == ILiveUserModel.LiveUserType.manager.ordinal()
                && target == ILiveUserModel.LiveUserType.normal;
    }
}
