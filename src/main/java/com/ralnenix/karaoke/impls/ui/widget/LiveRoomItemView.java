package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

/**
 * A room's cell in the live room list: a room rank cell, tall (top) or not, spanning its row or
 * sharing it with another (column).
 */
public class LiveRoomItemView extends LiveRoomRankItem {
    public LiveRoomItemView(Context context, boolean top, boolean column) {
        super(context, top, column);
    }
}
