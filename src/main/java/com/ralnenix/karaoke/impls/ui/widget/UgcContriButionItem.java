package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.View;

import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IUgcContriButionModel;
import com.ralnenix.karaoke.interfaces.model.IUgcVipModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

/**
 * A row of a work's contribution list: the giver's avatar and name, the row's text below, and on
 * the right the contribution (type 1) or the gift and its count. An expanded row lists its gift
 * details under the name instead of the text. A giver with id 0 gave anonymously: a tap on the
 * avatar then asks for the tip instead of the profile.
 */
public class UgcContriButionItem extends UserRowItem<IUgcContriButionModel> {

    public interface ItemActionListener {
        void onItemClick(int position, ICommunityUserModel user);

        void onTipClick(int position);

        void onAvatarClick(int position, ICommunityUserModel user);
    }

    private final int type;
    private ItemActionListener itemActionListener;

    public UgcContriButionItem(Context context, int type) {
        super(context, 1);
        this.type = type;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemActionListener != null && getModel() != null) {
                    itemActionListener.onItemClick(getPosition(), getModel().getUser());
                }
            }
        });
        avatarView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (itemActionListener == null || getModel() == null) {
                    return;
                }
                ICommunityUserModel user = getModel().getUser();
                if (user != null && user.getId() == 0) {
                    itemActionListener.onTipClick(getPosition());
                } else {
                    itemActionListener.onAvatarClick(getPosition(), user);
                }
            }
        });
    }

    public void setItemActionListener(ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    @Override
    public void setModel(IUgcContriButionModel model) {
        super.setModel(model);
        if (model == null) {
            return;
        }
        showUser(model.getUser());
        if (type == 1 || model.getGift() == null) {
            sideText.setText(String.valueOf(model.getContributionNum()));
        } else {
            sideText.setText(model.getGift().getName() + " x" + model.getNum());
        }
        if (model.isExpanded() && model.getVipList() != null) {
            StringBuilder details = new StringBuilder();
            for (IUgcVipModel vip : model.getVipList()) {
                if (vip.getGift() == null) {
                    continue;
                }
                if (details.length() > 0) {
                    details.append('\n');
                }
                details.append(vip.getGift().getName()).append(" x").append(vip.getNum());
            }
            subText.setText(details);
        } else {
            subText.setText(model.getText());
        }
        setSize(-1, model.isExpanded() ? -2 : 180);
    }
}
