/*
 * Provides a column count together with top and centre margin values.
 */
package com.ralnenix.common.zdyView;

public interface IRecyclerViewTypeListener {
    public int getRankColumn();
    public int getTopMargin();
    public int getCenterMargin();
}
