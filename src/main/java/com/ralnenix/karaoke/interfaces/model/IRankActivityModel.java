/*
 * Only parses JSON and does not extend IModel, so it has no tag and is not Parcelable.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.interfaces.json.IJson;

public interface IRankActivityModel{
    public void parseJson(IJson json);
}
