package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ILiveUserModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.ILiveAudiencesListener;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * One audience row of the room's audience page: head and name; a tap reports the user. The
 * viewer's own type (an ILiveUserModel.LiveUserType ordinal) decides the more button: the room's
 * creator and super managers may act on anyone but the creator, a manager only on normal users,
 * with kick as the only action (reported as 1).
 */
public class AudienceListItemView extends BaseListItemView<ILiveUserModel> {
    private final int viewerType;
    private final RemoteImageView avatar;
    private final UITextView nameText;
    private final UIImageView moreButton;
    private ILiveAudiencesListener.ILiveAudiencesClickListener audienceListener;

    public AudienceListItemView(Context context, int viewerType) {
        super(context);
        this.viewerType = viewerType;
        UIRelativeLayout content = new UIRelativeLayout(context);
        content.setSize(-1, 128);
        content.setBackgroundColor(Color.WHITE);

        avatar = new RemoteImageView(context);
        avatar.setLayout(36, 0, 88, 88);
        avatar.setViewId(1);
        content.addChild(avatar, 15);

        nameText = new UITextView(context);
        nameText.setLayout(24, 0, -2, -2);
        nameText.setSingleLine();
        TextStyler.applyStyle(nameText, 1);
        content.addChild(nameText, 15, 1, avatar.getLeft2());

        moreButton = new UIImageView(context);
        moreButton.setLayout(0, 0, 64, 64);
        moreButton.setRightMargin(36);
        moreButton.setImageResource(R.drawable.k40_tongyong_dbbt_gd_wdj);
        content.addChild(moreButton, 15, 11, 1);
        moreButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (audienceListener != null && getModel() != null) {
                    audienceListener.onAudienceAction(getModel(), 0, viewerType == ILiveUserModel.LiveUserType.manager.ordinal() ? 1 : 0);
                }
            }
        });

        DividerView divider = new DividerView(context);
        divider.setSize(-1, 1);
        content.addChild(divider, 12);
        setRootView(content);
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
        moreButton.setVisible(canManage(model.getUserType()));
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
