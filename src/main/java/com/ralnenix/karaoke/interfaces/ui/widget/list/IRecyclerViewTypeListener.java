/*
 * Package-private base that reports a type count plus the big and rank type ids.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.list;

interface IRecyclerViewTypeListener {
    int getTypeCount();

    int getBigType();

    int getRankType();
}
