package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.interfaces.model.IFamilyMemberModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIFamilyMemberItem;

/**
 * A row of a family's members: avatar, nickname and level, and on the right the settings arrow.
 * Roles are 1 owner, 2 manager, 3 member; the arrow shows only on members the viewer's role may
 * manage, that is of a larger role number.
 */
public class FamilyMemberItemView extends UserRowItem<IFamilyMemberModel> implements IUIFamilyMemberItem<IFamilyMemberModel> {

    public interface RoleProvider {
        /**
         * The viewer's role in the family, -1 without one.
         */
        int getRole();
    }

    private final RoleProvider roleProvider;
    private final UIImageView settingView;

    public FamilyMemberItemView(Context context, RoleProvider roleProvider) {
        super(context, 3);
        this.roleProvider = roleProvider;
        settingView = new UIImageView(context);
        settingView.setSize(60, 60);
        settingView.setMargins(0, 0, 36, 0);
        settingView.setImageResource(R.drawable.k40_tongyong_xyjt_dj);
        settingView.setVisible(false);
        addChild(settingView, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL, 1);
    }

    @Override
    public void setHeadClick(IUIViewBase.OnClickListener listener) {
        avatarView.setOnClickListener(listener);
    }

    @Override
    public void setSettingClick(IUIViewBase.OnClickListener listener) {
        settingView.setOnClickListener(listener);
    }

    @Override
    public void setModel(IFamilyMemberModel model) {
        super.setModel(model);
        if (model == null || model.getUser() == null) {
            return;
        }
        avatarView.loadImage(model.getUser().getHeadImage(), R.drawable.k40_tongyong_yhmrtx);
        nameText.setText(model.getUser().getNickname());
        subText.setText("Lv." + model.getUser().getLevel());
        int role = roleProvider.getRole();
        settingView.setVisible(role != -1 && model.getIsManager() > role);
    }
}
