/*
 * Base contract for models: an Android Parcelable that carries a free tag object and parses itself
 * from an IJson.
 */
package com.ralnenix.karaoke.interfaces.model;

import android.os.Parcelable;

import com.ralnenix.karaoke.interfaces.json.IJson;

public interface IModel extends Parcelable {
    /**
     * The tag holds any object the caller chooses; the interface sets no rule on it.
     */
    public Object getTag();
    public void setTag(Object object);
    public void parseJson( IJson json );

}
