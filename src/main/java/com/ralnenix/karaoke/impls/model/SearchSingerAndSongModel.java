/*
 * Pairs a category model and a song model with an int type. All three are filled only through
 * their setters, because parseJson reads nothing. Each model getter returns null until its setter
 * has been called.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICategoryModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.ISearchSingerAndSongModel;

public class SearchSingerAndSongModel extends BaseModel implements ISearchSingerAndSongModel {
    ICategoryModel categoryModel;
    IMvLibSongModel mvLibSongModel;
    int type;

    @Override
    public ICategoryModel getICategoryModel() {
        return categoryModel;
    }

    @Override
    public void setCategoryModel(ICategoryModel categoryModel) {
        this.categoryModel = categoryModel;
    }

    @Override
    public IMvLibSongModel getIMvLibSongModel() {
        return mvLibSongModel;
    }

    @Override
    public void setMvLibSongModel(IMvLibSongModel mvLibSongModel) {
        this.mvLibSongModel = mvLibSongModel;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Reads nothing, so parsing JSON into this model leaves every field unchanged.
     */
    @Override
    public void parseJson(IJson json) {

    }
}
