/*
 * Pairs a gift count with a tip string, filled from JSON or through the setters.
 */
package com.ralnenix.karaoke.impls.model;

import android.annotation.SuppressLint;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IGiftNumTipsModel;

/**
 * Suppresses the Android lint check that a Parcelable class declares its own CREATOR field.
 */
@SuppressLint("ParcelCreator")
public class GiftNumTipsModel extends BaseModel implements IGiftNumTipsModel {
    int num;
    String tips;

    public int getNum() {
        return this.num;
    }

    public String getTips() {
        return this.tips;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void parseJson(IJson json) {
        // A null payload is ignored and a missing key leaves the current value, so parsing only
        // overwrites what the JSON supplies.
        if (json != null) {
            if (json.has("num")) {
                this.num = json.getInt("num");
            }
            if (json.has("tips")) {
                this.tips = json.getString("tips");
            }
        }
    }
}
