/*
 * Holds one photo entry with an image string, filled by parseJson.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.interfaces.json.IJson;

public interface IUserPhotoModel extends IModel {
    public String getImage();

    public void parseJson(IJson json);
}
