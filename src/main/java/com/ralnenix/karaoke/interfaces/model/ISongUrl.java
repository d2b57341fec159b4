/*
 * Pairs a SongUrlItemType key, set through setKey and read through getItemType, with a list of
 * strings.
 */
package com.ralnenix.karaoke.interfaces.model;

import java.util.ArrayList;

public interface ISongUrl extends IModel {

    public enum SongUrlItemType {
        mv,
        origin,
        accompany,
        lyric,
        score,
    }

    public void setKey(SongUrlItemType key);

    public SongUrlItemType getItemType();

    public ArrayList<String> getList();

}
