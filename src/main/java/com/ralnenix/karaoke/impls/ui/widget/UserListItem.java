package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIUserListItem;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A row of a user list: avatar, name and level, and on the right a follow button for a user the
 * viewer does not follow yet (never for the viewer), or a check mark when the list picks users.
 */
public class UserListItem extends BaseListItemView<ICommunityUserModel> implements IUIUserListItem {
    private final int myUserId;
    private final AvatarImageView avatarView;
    private final UILinearLayout contentView;
    private final UITextView nameText;
    private final UITextView levelText;
    private final UITextView actionButton;
    private final UIImageView checkView;
    private boolean checkable;

    public UserListItem(Context context, int myUserId) {
        super(context);
        this.myUserId = myUserId;
        setSize(-1, 180);
        setBackgroundColor(0xFFFFFFFF);

        avatarView = new AvatarImageView(context);
        avatarView.setSize(120, 120);
        avatarView.setMargins(36, 0, 0, 0);
        avatarView.setViewId(1);
        addChild(avatarView, RelativeLayout.CENTER_VERTICAL);

        contentView = new UILinearLayout(context);
        contentView.setVertical(true);
        contentView.setSize(-2, -2);
        contentView.setMargins(30, 0, 0, 0);
        addChild(contentView, RelativeLayout.CENTER_VERTICAL, RelativeLayout.RIGHT_OF, 1);
        nameText = new UITextView(context);
        nameText.setSingleLine();
        nameText.setEllipsize();
        nameText.setMaxWidth(560);
        TextStyler.applyStyle(nameText, 1);
        contentView.addChild(nameText);
        levelText = new UITextView(context);
        TextStyler.applyStyle(levelText, 3);
        contentView.addChild(levelText);

        actionButton = new UITextView(context);
        actionButton.setSize(180, 72);
        actionButton.setMargins(0, 0, 36, 0);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setText(ResourceUtil.getString(R.string.add_follow));
        TextStyler.applyStyle(actionButton, 15);
        actionButton.setBackground(ResourceUtil.createShapeDrawable(context, 0, 2, 0xFF2FB8FC, 36));
        addChild(actionButton, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL, 1);

        checkView = new UIImageView(context);
        checkView.setSize(60, 60);
        checkView.setMargins(0, 0, 36, 0);
        checkView.setImageResource(R.drawable.k40_tongyong_gxtb_dj);
        checkView.setVisible(false);
        addChild(checkView, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL, 1);

        DividerView divider = new DividerView(context);
        divider.setSize(-1, 1);
        divider.setColor(0xFFDDDDDD);
        addChild(divider, RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    @Override
    public void setModel(ICommunityUserModel model) {
        super.setModel(model);
        avatarView.loadImage(model.getImage(), R.drawable.k40_tongyong_yhmrtx);
        nameText.setText(TextUtils.isEmpty(model.getName()) ? String.valueOf(model.getId()) : model.getName());
        levelText.setText("Lv." + model.getLevel());
        ICommunityUserModel.UserRelation relation = model.getRelation();
        boolean following = relation == ICommunityUserModel.UserRelation.follow
                || relation == ICommunityUserModel.UserRelation.followFans;
        actionButton.setVisible(!checkable && model.getId() != myUserId && !following
                && relation != ICommunityUserModel.UserRelation.self);
    }

    /**
     * A picking list shows a check mark, dimmed until the row is checked, instead of the button.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        checkView.setVisible(checkable);
        checkView.setAlpha(0f);
        if (checkable) {
            actionButton.setVisible(false);
        }
    }

    public void setChecked(boolean checked) {
        checkView.setAlpha(checked ? 1f : 0f);
    }

    public UIImageView getCheckView() {
        return checkView;
    }

    public UITextView getActionButton() {
        return actionButton;
    }

    public UITextView getActionView() {
        return actionButton;
    }

    public UITextView getFollowButton() {
        return actionButton;
    }

    public UITextView getFindButton() {
        return actionButton;
    }

    public AvatarImageView getAvatarView() {
        return avatarView;
    }

    @Override
    public UILinearLayout getContentView() {
        return contentView;
    }
}
