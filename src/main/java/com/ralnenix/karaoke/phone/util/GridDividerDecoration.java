/*
 * For each child on screen, onDraw paints two opaque grey rectangles one pixel thick inside the
 * child's own bounds: a cell 100 px wide gets a 100×1 strip along its bottom row of pixels and a
 * 1×height strip at x = right − 1.
 */
package com.ralnenix.karaoke.phone.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a one-pixel grey line under and to the right of every cell of a grid list.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public GridDividerDecoration(Context context) {
        paint.setColor(0xFFCCCCCC);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom() - 1, child.getRight(), child.getBottom(), paint);
            c.drawRect(child.getRight() - 1, child.getTop(), child.getRight(), child.getBottom(), paint);
        }
    }
}
