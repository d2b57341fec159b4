/*
 * Supplies top or under-column rank row views, plus the column and margin values it inherits.
 */
package com.ralnenix.common.zdyView;

public interface IRecyclerViewRankItemWithTypeListener extends IRecyclerViewTypeListener{

    public BaseListItem getListItem(RankType type);

    enum  RankType{
        top,
        underColumn
    }

}
