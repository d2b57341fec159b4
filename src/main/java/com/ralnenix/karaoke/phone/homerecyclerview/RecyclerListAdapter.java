/*
 * Backs a RecyclerView with a list of models whose views are IUIListItem objects supplied by an
 * IListViewItemWithTypeListener. The listener picks a view type for each model and creates the
 * item for that type. ItemViewHolder hangs the item on its native view as a tag, so bindItem can
 * fetch it back, give it the position and model, and route clicks to an optional
 * OnItemClickListener. The type listener must be set before the RecyclerView asks for types or
 * holders, or those calls throw NullPointerException.
 */
package com.ralnenix.karaoke.phone.homerecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;

import java.util.ArrayList;

public class RecyclerListAdapter<T> extends RecyclerView.Adapter {
    protected IListViewItemWithTypeListener<T> typeListener;
    private Context context;
    private ArrayList<T> items = new ArrayList<T>();


    public RecyclerListAdapter(Context context) {
        this.context = context;

    }


    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        IUIListItem<T> item = typeListener.createItem(viewType);

        return new ItemViewHolder(item);

    }

    public ArrayList<T> getItems() {
        return items;
    }

    public void setTypeListener(IListViewItemWithTypeListener listener) {
        this.typeListener = listener;

    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;

    }

    /**
     * Each bind installs a new click listener that captures this position, so an item bound at
     * position 3 reports 3 until it is bound again.
     */
    public void bindItem(ItemViewHolder holder, final int position) {

        IUIListItem listItem = (IUIListItem) holder.itemView.getTag();
        listItem.setPosition(position);
        listItem.setModel(items.get(position));
        listItem.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(IUIListItem view) {
            super(view.getNativeView());
            view.getNativeView().setTag(view);
            view.setTag2(view);

        }


    }

    public void removeItem(T item) {
        items.remove(item);

    }

    /**
     * Action "refresh" replaces the list, and any other action appends, so appending two models
     * after five leaves seven. A null action throws NullPointerException. Only the backing list
     * changes here.
     */
    public void updateItems(String action, ArrayList<T> newItems) {
        if (action.equals("refresh")) {

            items.clear();
        }
        items.addAll(newItems);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an id follows the slot rather than the model.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        T model = items.get(position);
        int res = typeListener.getItemType(model);


        return res;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        return createItemHolder(parent, viewType);
    }



}
