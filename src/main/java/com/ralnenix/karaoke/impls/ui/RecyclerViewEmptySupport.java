/*
 * A RecyclerView that enables pull-to-refresh and load-more on an attached SwipeToLoadLayout only
 * while its adapter holds items. One adapter observer rechecks the item count on data changes,
 * adapter swaps and layout attachment, so the two setters may be called in either order.
 */
package com.ralnenix.karaoke.impls.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import java.lang.ref.WeakReference;

public class RecyclerViewEmptySupport extends RecyclerView
{
    public RecyclerViewEmptySupport(Context context)
    {
        super(context);
    }

    public RecyclerViewEmptySupport(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    /**
     * Held weakly so this view does not keep the layout alive; once the layout is collected,
     * updates are skipped.
     */
    private WeakReference<SwipeToLoadLayout> swipeLayoutRef;

    private AdapterDataObserver dataObserver = new AdapterDataObserver()
    {

        @Override
        public void onChanged()
        {
            Adapter<?> adapter = getAdapter();
            if (adapter != null && swipeLayoutRef!=null && swipeLayoutRef.get() != null)
            {
                // Both gestures follow the count: 0 items disables them, 3 items enables them.
                swipeLayoutRef.get().setLoadMoreEnabled(adapter.getItemCount() > 0);
                swipeLayoutRef.get().setRefreshEnabled(adapter.getItemCount() > 0);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount)
        {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount)
        {
            onChanged();
        }
    };

    @Override
    public void setAdapter(Adapter adapter)
    {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null)
        {
            // The observer is removed from the old adapter first so it stops reporting after the
            // swap.
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null)
        {
            adapter.registerAdapterDataObserver(dataObserver);
        }

        // Runs even for a null adapter, but the null check inside then leaves the layout
        // unchanged.
        dataObserver.onChanged();
    }

    public void setSwipeToLoadLayout(SwipeToLoadLayout layout)
    {
        this.swipeLayoutRef = new WeakReference<>(layout);
        dataObserver.onChanged();
    }
}
