/*
 * Declares a read-only song library category with id, name, sort key and two image strings, filled
 * by parseJson.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.interfaces.json.IJson;

public interface IMvLibCategoryModel extends IModel {
    /**
     * Kinds of child entry a category can hold.
     */
    public enum CategoryChildType {
        song,//歌曲
        category, //品目
        chorusSong,

    }

    public int getId();

    public String getName();

    public int getSortKey();

    public String getPictureUrl();

    public String getImage();

    public void parseJson(IJson json);
}
