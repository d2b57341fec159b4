package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.View;

import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;

import java.util.ArrayList;

/**
 * A row of the lists built in code: a relative layout that holds its model, its position and the
 * list the model comes from. Rows override setModel to show the model and call this one to keep it.
 */
public class BaseListItemView<T> extends UIRelativeLayout implements IUIListItem<T> {
    private T model;
    private int position;
    private ArrayList<T> modelList;

    public BaseListItemView(Context context) {
        super(context);
    }

    @Override
    public void setModel(T model) {
        this.model = model;
    }

    @Override
    public T getModel() {
        return model;
    }

    public T getData() {
        return model;
    }

    public T getItemData() {
        return model;
    }

    /** A tap on the whole row, as a plain view listener. */
    public void setOnClickListener(View.OnClickListener listener) {
        getNativeView().setOnClickListener(listener);
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getPosition() {
        return position;
    }

    public int getItemPosition() {
        return position;
    }

    public int getIndex() {
        return position;
    }

    @Override
    public void setModelList(ArrayList<T> modelList) {
        this.modelList = modelList;
    }

    public ArrayList<T> getModelList() {
        return modelList;
    }

    public ArrayList<T> getModels() {
        return modelList;
    }

    public Context getViewContext() {
        return getContext();
    }

    public Context getItemContext() {
        return getContext();
    }

    public Context getHostContext() {
        return getContext();
    }

    public Context getUIContext() {
        return getContext();
    }

    /**
     * Shows the model: the same as setModel, under the names the rows call.
     */
    public void bindData(T model) {
        setModel(model);
    }

    public void bind(T model) {
        setModel(model);
    }

    public void bindModel(T model) {
        setModel(model);
    }

    public android.view.View getAndroidView() {
        return getNativeView();
    }

    /**
     * The row's content: the given layout, filling the row.
     */
    public void setRootView(IUIViewBase root) {
        clearChildren();
        addChild(root);
    }
}
