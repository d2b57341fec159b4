package com.ralnenix.karaoke.phone.util;

import com.ralnenix.karaoke.interfaces.model.IMvLibCategoryModel;

/**
 * Holds the singer last picked in the singer search, for the page that opened the search.
 */
public class SingerManager {
    private static final SingerManager instance = new SingerManager();
    private IMvLibCategoryModel singer;

    public static SingerManager getInstance() {
        return instance;
    }

    public void setSinger(IMvLibCategoryModel singer) {
        this.singer = singer;
    }
}
