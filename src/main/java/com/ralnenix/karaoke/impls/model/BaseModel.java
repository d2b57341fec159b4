package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IModel;

/**
 * Base of the models parsed from server replies. A model keeps one tag for its caller; parseJson
 * and the parcel methods do nothing unless the model overrides them.
 */
public class BaseModel implements IModel {

    private Object tag;

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public void setTag(Object object) {
        this.tag = object;
    }

    @Override
    public void parseJson(IJson json) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
