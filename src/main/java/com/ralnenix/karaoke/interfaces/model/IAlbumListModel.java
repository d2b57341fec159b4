package com.ralnenix.karaoke.interfaces.model;

/**
 * What the screens and businesses read from an AlbumListModel.
 */
public interface IAlbumListModel extends IModel {

    int getId();

    String getImage();

    String getSmallImage();

    boolean isEdit();

    boolean isSelect();

    void setEdit(boolean isEdit);

    void setId(int id);

    void setSelect(boolean isSelect);
}
