package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

/**
 * A user of a users' ranking, shown as a user of an activity's list is; the view type of the
 * ranking does not change how a row looks.
 */
public class UserRankItem extends LiveListItemView {

    public UserRankItem(Context context, int viewType) {
        super(context);
    }
}
