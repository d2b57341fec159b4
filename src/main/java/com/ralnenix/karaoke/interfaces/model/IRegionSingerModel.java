/*
 * Declares a singer entry with id, name and image, plus a filter key string that can be written.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IRegionSingerModel extends IModel {
    public int getId();

    public String getName();
    public String getImage();
    public void setFilterKey(String key);

    public String getFilterKey();
}
