/*
 * A RelativeLayout that keeps one item, its position and the list it belongs to, so a row view can
 * reach its data. Subclasses such as BaseListItemView override setData to also draw the item.
 */
package com.ralnenix.common.zdyView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class BaseListItem<T> extends RelativeLayout implements IBaseListItem<T> {
    T data;
    /**
     * Held by reference: setList stores the caller's list without copying, so later changes to
     * that list show here.
     */
    ArrayList<T> list;
    /**
     * Stays 0 until setIndex is called.
     */
    int index = 0;


    public BaseListItem(Context context) {
        super(context);
    }

    public BaseListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public ArrayList<T> getList() {
        return list;
    }


    @Override
    public void setData(T mData) {
        this.data = mData;
    }

    @Override
    public void setIndex(int mPosition) {
        this.index = mPosition;
    }

    @Override
    public void setList(ArrayList<T> list) {
        this.list = list;
    }


}
