/*
 * Holds a family label's name and color, filled from JSON and sent between Android components as a
 * Parcelable whose CREATOR rebuilds it through the setters.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IFamilyLabelModel;

public class FamilyLabelModel extends BaseModel implements Parcelable, IFamilyLabelModel {

    String name;
    String color;

    @Override
    public String getColor() {
        return color;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void parseJson(IJson json) {
        // Logs the whole label object, then reads both keys without has checks, unlike the parsers
        // here that skip absent keys.
        Log.i("labels", "FamilyLabelModel=" + json.toString());
        color = json.getString("color");
        name = json.getString("name");
    }

    @Override
    public void setColor(String color) {
        this.color = color;

    }

    @Override
    public void setName(String name) {
        this.name = name;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name is written before color, and createFromParcel reads them in that same order;
        // changing one side alone would swap the two values.
        dest.writeString(name);
        dest.writeString(color);
    }

    public static final Parcelable.Creator<FamilyLabelModel> CREATOR = new Creator<FamilyLabelModel>() {
        @Override
        public FamilyLabelModel createFromParcel(Parcel source) {
            FamilyLabelModel model = new FamilyLabelModel();
            model.setName(source.readString());
            model.setColor(source.readString());
            return model;
        }

        @Override
        public FamilyLabelModel[] newArray(int size) {
            return new FamilyLabelModel[size];
        }
    };

}
