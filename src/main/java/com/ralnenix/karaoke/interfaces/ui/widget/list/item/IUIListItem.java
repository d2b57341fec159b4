/*
 * Declares a row view, built on IUIRelativeLayout, that is given one model, its position and the
 * whole model list, and returns the model and position back.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.list.item;

import com.ralnenix.karaoke.interfaces.ui.base.IUIRelativeLayout;

import java.util.ArrayList;

public interface IUIListItem<T> extends IUIRelativeLayout {
    void setModel(T model);

    void setPosition(int position);

    void setModelList(ArrayList<T> modelList);

    T getModel();

    int getPosition();
}
