package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.phone.me.ChooseFriendsFragment;

/**
 * A row of the friend picker: the user's row with its check mark, checked while the friend is
 * selected.
 */
public class UserItemView extends BaseListItemView<ChooseFriendsFragment.SelectableUser> {
    private final UserListItem row;

    public UserItemView(Context context) {
        super(context);
        row = new UserListItem(context, KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId());
        row.setCheckable(true);
        addChild(row);
    }

    @Override
    public void setModel(ChooseFriendsFragment.SelectableUser model) {
        super.setModel(model);
        row.setModel(model.getUser());
        row.setChecked(model.getSelected() == 1);
    }
}
