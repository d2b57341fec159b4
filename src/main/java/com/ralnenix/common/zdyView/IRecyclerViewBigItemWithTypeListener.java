/*
 * Supplies big or small row views, along with the column count and margins it inherits.
 */
package com.ralnenix.common.zdyView;

public interface IRecyclerViewBigItemWithTypeListener extends IRecyclerViewTypeListener{

    enum  ListType {
        big,
        small
    }

    public BaseListItem getListItem(ListType type);

}
