/*
 * Lays out children in wrapping rows: visible children go left to right with their margins, and a
 * child that would pass the width inside the padding starts a new row. onMeasure runs this split
 * against the spec width to size the group from the widest row and the summed row heights, while
 * onLayout repeats it against the actual width, records each row and its height, then places
 * children top-aligned in their row. Both passes cast each child's params to MarginLayoutParams,
 * which the two generate methods supply.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class UILabelViewGroup extends ViewGroup {

    /**
     * Rebuilt on every layout; entry i of rows pairs with entry i of rowHeights.
     */
    private List<List<View>> rows = new ArrayList<>();
    private List<Integer> rowHeights = new ArrayList<>();

    public UILabelViewGroup(Context c) {
        this(c, null);
    }

    public UILabelViewGroup(Context c, AttributeSet attrs) {
        this(c, attrs, 0);
    }

    public UILabelViewGroup(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Lets XML children carry layout_margin values, which both passes read.
        return new MarginLayoutParams(this.getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rows.clear();
        rowHeights.clear();
        int w = this.getWidth();
        List<View> row = new ArrayList<>();
        int childCount = this.getChildCount();
        int height = 0, lineWidth = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = this.getChildAt(i);
            if (childView.getVisibility() == View.GONE) {
                continue;
            }
            ViewGroup.MarginLayoutParams marginP = (MarginLayoutParams) childView.getLayoutParams();
            int childW = childView.getMeasuredWidth();
            int childH = childView.getMeasuredHeight();

            // Wrap test against the inner width, e.g. inner width 300, row already 250 wide and a
            // 60 px child: 310 > 300, so the child starts a new row.
            if (childW + lineWidth + marginP.leftMargin + marginP.rightMargin > w - this.getPaddingLeft()
                    - this.getPaddingRight()) {
                // The finished row is stored with its height before the new row begins with this
                // child.
                rowHeights.add(height);
                rows.add(row);
                row = new ArrayList<>();
                height = 0;
                height += marginP.topMargin + childH + marginP.bottomMargin;
                lineWidth = 0;
            }
            lineWidth += childW + marginP.leftMargin + marginP.rightMargin;
            height = Math.max(height, childH + marginP.topMargin + marginP.bottomMargin);
            row.add(childView);
        }
        // The last row is never closed inside the loop, so it is stored here.
        rowHeights.add(height);
        rows.add(row);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int count = rows.size();
        for (int i = 0; i < count; i++) {
            row = rows.get(i);
            height = rowHeights.get(i);
            for (int j = 0; j < row.size(); j++) {
                View childView = row.get(j);
                // GONE children are skipped here too; their measured size does not count when rows
                // are split.
                if (childView.getVisibility() == View.GONE) {
                    continue;
                }
                ViewGroup.MarginLayoutParams marginP = (MarginLayoutParams) childView.getLayoutParams();
                // Each child sits at the cursor plus its left margin and at the row top plus its
                // top margin, so shorter children leave space below them.
                int le = left + marginP.leftMargin;
                int ti = top + marginP.topMargin;
                int ri = le + childView.getMeasuredWidth();
                int bo = ti + childView.getMeasuredHeight();
                childView.layout(le, ti, ri, bo);
                left += childView.getMeasuredWidth() + marginP.leftMargin + marginP.rightMargin;
            }
            left = getPaddingLeft();
            // Rows stack directly, each taking the height of its tallest child including vertical
            // margins.
            top += height;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;

        int lineW = 0;
        int lineH = 0;
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = this.getChildAt(i);
            if (childView.getVisibility() == View.GONE) {
                // A GONE last child skips the closing step at the end of the loop, so the open row
                // is added here.
                if (i == childCount - 1) {
                    width = Math.max(lineW, width);
                    height += lineH;
                }
                continue;
            }
            // ViewGroup.measureChild subtracts this group's padding but not the child's margins;
            // the margins are added to the child size just below.
            this.measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            ViewGroup.MarginLayoutParams marginP = (MarginLayoutParams) childView.getLayoutParams();

            int childW = childView.getMeasuredWidth() + marginP.leftMargin + marginP.rightMargin;
            int childH = childView.getMeasuredHeight() + marginP.topMargin + marginP.bottomMargin;

            // Same wrap rule as onLayout but against the spec size; with a spec size of 0 every
            // child starts its own row.
            if (lineW + childW > widthSize - this.getPaddingLeft() - this.getPaddingRight()) {
                width = Math.max(width, lineW);
                height += lineH;
                lineH = childH;
                lineW = childW;
            } else {
                lineH = Math.max(lineH, childH);
                lineW += childW;
            }

            if (i == childCount - 1) {
                width = Math.max(lineW, width);
                height += lineH;
            }
        }

        // Without an exact width, the widest row plus horizontal padding is used.
        if (widthMode != MeasureSpec.EXACTLY) {
            width = width + this.getPaddingLeft() + this.getPaddingRight();
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            height = height + this.getPaddingTop() + this.getPaddingBottom();
        }

        this.setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : width,
                heightMode == MeasureSpec.EXACTLY ? heightSize : height);
    }

}
