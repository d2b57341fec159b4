package com.ralnenix.kalaoke.interfaces.model.yy;

import org.json.JSONObject;

/**
 * The flower allowance of a YY room: how many flowers the user holds and how often one comes back.
 */
public interface IYYFlowerConfigModel {

    int getCurrentCount();

    void parseJson(JSONObject jsonItem);

    int getDuration();

    int getLimit();

    void increment();

    void decrement();
}
