package com.chad.library.a.a.c;

import android.support.v7.widget.RecyclerView;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's item drag listener: a(holder, pos) when a drag
 * starts, a(source, from, target, to) on each move, b(holder, pos) when it ends.
 */
public interface b_2 {

    void a(RecyclerView.ViewHolder viewHolder, int pos);

    void a(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void b(RecyclerView.ViewHolder viewHolder, int pos);
}
