/*
 * Holds a song model, a category model and an int type, each with its own setter.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface ISearchSingerAndSongModel extends IModel {

    public int getType();

    public IMvLibSongModel getIMvLibSongModel();

    public ICategoryModel getICategoryModel();

    public void setType(int type);

    public void setMvLibSongModel(IMvLibSongModel model);

    public void setCategoryModel(ICategoryModel model);
}
