/*
 * Contract for a list row that holds one item, its position and the list it came from.
 */
package com.ralnenix.common.zdyView;

import java.util.ArrayList;

public interface IBaseListItem<T> {

    public T getData();

    public int getIndex();

    public ArrayList<T> getList();

    public void setData(T mData);

    public void setIndex(int mIndex);

    public void setList(ArrayList<T> list);

}
