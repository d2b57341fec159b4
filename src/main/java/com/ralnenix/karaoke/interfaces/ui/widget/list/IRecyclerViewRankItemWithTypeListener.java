/*
 * Adds to the recycler type callbacks a factory that creates list items for the top or underColumn
 * rank types.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.list;

import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;

public interface IRecyclerViewRankItemWithTypeListener<T> extends IRecyclerViewTypeListener {
    public enum RankType {
        top,
        underColumn;
    }

    IUIListItem<T> createRankItem(RankType type);
}
