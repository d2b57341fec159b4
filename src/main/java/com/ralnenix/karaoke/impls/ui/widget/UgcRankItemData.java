package com.ralnenix.karaoke.impls.ui.widget;

import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;

/**
 * One row of the cover ranking list: the cover, its rank mark and the section sizes. Rank 0 marks the
 * top section, 1 to 3 the first latest covers and 4 to 6 the first hot covers; -1 is unranked.
 */
public class UgcRankItemData {
    private ICommunityUgcModel model;
    private int rank = -1;
    private int topCount;
    private int latestCount;

    public ICommunityUgcModel getModel() {
        return model;
    }

    public void setModel(ICommunityUgcModel model) {
        this.model = model;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getTopCount() {
        return topCount;
    }

    public void setTopCount(int topCount) {
        this.topCount = topCount;
    }

    public int getLatestCount() {
        return latestCount;
    }

    public void setLatestCount(int latestCount) {
        this.latestCount = latestCount;
    }

    /** The section a ranked row heads: 0 top, 1 latest, 4 hot; an unranked row gives -1. */
    public int getRankType() {
        if (rank <= 0) {
            return rank;
        }
        return rank < 4 ? 1 : 4;
    }
}
