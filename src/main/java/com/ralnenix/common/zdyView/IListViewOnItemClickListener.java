/*
 * Receives the position of a clicked list row.
 */
package com.ralnenix.common.zdyView;

public interface IListViewOnItemClickListener {

    public void onItemClicked(int position);

}
