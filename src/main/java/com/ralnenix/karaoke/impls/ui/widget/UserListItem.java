package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIUserListItem;

/**
 * A row of a user list: avatar, name and level, and on the right a 主页 button (never for the
 * viewer) where the list gives it an action, which in every list opens the user's page, or a check
 * mark when the list picks users: the row's action button, by whose showing a search dialog's row
 * picks the user.
 */
public class UserListItem extends UserRowItem<ICommunityUserModel> implements IUIUserListItem {
    private final int myUserId;
    private final UIImageView checkView;
    private boolean checkable;

    public UserListItem(Context context, int myUserId) {
        super(context, 15);
        this.myUserId = myUserId;
        setBackgroundColor(0xFFFFFFFF);

        sideText.setSize(180, 72);
        sideText.setGravity(Gravity.CENTER);
        sideText.setText(ResourceUtil.getString(R.string.user_home_page));
        sideText.setBackground(ResourceUtil.createShapeDrawable(context, 0, 2, 0xFF2FB8FC, 36));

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
        subText.setText("Lv." + model.getLevel());
        // never on the viewer's own row, whoever's list it is (its callers pass the list's owner),
        // nor where the list gives the button no action
        int viewer = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
        sideText.setVisible(!checkable && model.getId() != myUserId && model.getId() != viewer
                && model.getRelation() != ICommunityUserModel.UserRelation.self && sideText.getNativeView().hasOnClickListeners());
    }

    /**
     * A picking list shows a check mark, dimmed until the row is checked, instead of the button.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        checkView.setVisible(checkable);
        checkView.setAlpha(0f);
        if (checkable) {
            sideText.setVisible(false);
        }
    }

    public void setChecked(boolean checked) {
        checkView.setAlpha(checked ? 1f : 0f);
    }

    public UIImageView getCheckView() {
        return checkView;
    }

    /** The check mark: it shows only in a picking list, where a row's tap picks the user. */
    public UIImageView getActionButton() {
        return checkView;
    }

    public UITextView getActionView() {
        return sideText;
    }

    public UITextView getFollowButton() {
        return sideText;
    }

    public UITextView getFindButton() {
        return sideText;
    }

    public AvatarImageView getAvatarView() {
        return avatarView;
    }

    @Override
    public UILinearLayout getContentView() {
        return contentView;
    }
}
