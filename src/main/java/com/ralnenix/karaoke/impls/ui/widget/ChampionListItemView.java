package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.karaoke.interfaces.model.ICommunityChampionUgcModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIChampionListItem;

/**
 * A champion work of an activity: the singer's avatar and name, the work's name below, and its
 * score on the right. The activity type does not change how the row looks.
 */
public class ChampionListItemView extends UserRowItem<ICommunityChampionUgcModel> implements IUIChampionListItem<ICommunityChampionUgcModel> {

    public ChampionListItemView(Context context, int activityType) {
        super(context, 1);
    }

    @Override
    public void setHeadClick(IUIViewBase.OnClickListener onHeadClickListener) {
        avatarView.setOnClickListener(onHeadClickListener);
    }

    @Override
    public void setModel(ICommunityChampionUgcModel model) {
        super.setModel(model);
        ICommunityUgcModel ugc = model == null ? null : model.getICommunityUgcModel();
        if (ugc == null) {
            return;
        }
        showUser(ugc.getUser());
        subText.setText(ugc.getName());
        sideText.setText(String.valueOf(ugc.getScore()));
    }
}
