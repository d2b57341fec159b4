package com.chad.library.a.a;

import android.support.v7.widget.helper.ItemTouchHelper;
import android.support.v7.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's draggable adapter: items are reordered by long
 * press and drag once a(ItemTouchHelper) enabled it; the drag listener hears start, moves and end.
 */
public abstract class a_2<T, K extends c_2> extends b_2<T, K> {

    private ItemTouchHelper touchHelper;
    private com.chad.library.a.a.c.b_2 dragListener;

    public a_2(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /** Enables dragging through this touch helper. */
    public void a(ItemTouchHelper helper) {
        this.touchHelper = helper;
    }

    public boolean isItemDraggable() {
        return touchHelper != null;
    }

    public void setOnItemDragListener(com.chad.library.a.a.c.b_2 listener) {
        this.dragListener = listener;
    }

    private int dataPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition() - getHeaderLayoutCount();
    }

    public void onItemDragStart(RecyclerView.ViewHolder holder) {
        if (dragListener != null) {
            dragListener.a(holder, dataPosition(holder));
        }
    }

    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = dataPosition(source);
        int to = dataPosition(target);
        if (from < 0 || to < 0 || from >= o.size() || to >= o.size()) {
            return;
        }
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(o, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(o, i, i - 1);
            }
        }
        notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        if (dragListener != null) {
            dragListener.a(source, from, target, to);
        }
    }

    public void onItemDragEnd(RecyclerView.ViewHolder holder) {
        if (dragListener != null) {
            dragListener.b(holder, dataPosition(holder));
        }
    }
}
