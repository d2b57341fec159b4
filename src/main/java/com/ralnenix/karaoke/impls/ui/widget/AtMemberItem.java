package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.View;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IDiscussMemberModel;

/**
 * A row of a group's members found by a search: the member's picture and the name the group
 * knows them by. A member tagged true shows as chosen; a tap on the picture goes to the member
 * click listener.
 */
public class AtMemberItem extends ChatRowItem<IDiscussMemberModel> {

    public interface OnMemberClickListener {
        void onMemberClick(ICommunityUserModel member);
    }

    private OnMemberClickListener memberClickListener;

    public AtMemberItem(Context context) {
        super(context);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (memberClickListener != null && getModel() != null) {
                    memberClickListener.onMemberClick(getModel().getUser());
                }
            }
        });
    }

    public void setOnMemberClickListener(OnMemberClickListener listener) {
        this.memberClickListener = listener;
    }

    @Override
    public void setModel(IDiscussMemberModel model) {
        super.setModel(model);
        if (model == null) {
            return;
        }
        showChoice(Boolean.TRUE.equals(model.getTag()), true);
        ICommunityUserModel user = model.getUser();
        iconView.loadImage(user != null ? user.getImage() : null, R.drawable.k40_tongyong_yhmrtx);
        showTexts(model.getRemarkName(), user != null ? user.getName() : "", "", 0);
    }
}
