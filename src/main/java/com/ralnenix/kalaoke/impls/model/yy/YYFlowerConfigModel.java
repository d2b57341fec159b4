/*
 * Holds flower settings and a running count parsed from JSON, where every value arrives as a
 * string and goes through Integer.parseInt. increment and decrement then move currentCount
 * locally. A later parseJson that finds flw_num_current overwrites the local count.
 */
package com.ralnenix.kalaoke.impls.model.yy;

import com.ralnenix.kalaoke.interfaces.model.yy.IYYFlowerConfigModel;

import org.json.JSONException;
import org.json.JSONObject;

public class YYFlowerConfigModel extends YYBaseModel implements IYYFlowerConfigModel {

    public int configCount;
    public int currentCount;
    public int duration;
    public int totalFlowers;
    public int limit;

    @Override
    public int getCurrentCount() {
        return currentCount;
    }

    @Override
    public void parseJson(JSONObject jsonItem) {
        // The five keys are parsed in this order. The first non-numeric one throws and is caught,
        // so every key after it keeps its previous value, which is 0 on a fresh instance.
        try {
            if (!jsonItem.isNull("flw_num_cfg")) {
                configCount = Integer.parseInt(jsonItem.getString("flw_num_cfg"));
            }
            if (!jsonItem.isNull("flw_num_current")) {
                currentCount = Integer.parseInt(jsonItem.getString("flw_num_current"));
            }
            if (!jsonItem.isNull("flw_duration")) {
                duration = Integer.parseInt(jsonItem.getString("flw_duration"));
            }
            if (!jsonItem.isNull("total_flowers")) {
                totalFlowers = Integer.parseInt(jsonItem.getString("total_flowers"));
            }
            if (!jsonItem.isNull("flw_limit")) {
                limit = Integer.parseInt(jsonItem.getString("flw_limit"));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public int getLimit() {
        return limit;
    }


    /**
     * Neither this method nor decrement compares currentCount with limit or configCount.
     */
    @Override
    public void increment() {
        currentCount++;
    }

    @Override
    public void decrement() {
        currentCount--;
    }

    /**
     * Labels and values run together with no separator, as in "flw_num_cfg:3flw_num_current:1...".
     */
    @Override
    public String toString() {
        return "flw_num_cfg:" + String.valueOf(configCount) + "flw_num_current:" + String.valueOf(currentCount) + "flw_duration:" + String.valueOf(duration) + "total_flowers:" + String.valueOf(
                totalFlowers) + "flw_limit:" + String.valueOf(limit);
    }
}
