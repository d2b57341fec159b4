/*
 * Parses logo_type, converted with Integer.parseInt, and logo_info from JSON into public fields. A
 * key that is absent or JSON null leaves its field unchanged.
 */
package com.ralnenix.kalaoke.impls.model.yy;

import com.ralnenix.kalaoke.interfaces.model.yy.IYYPhotoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class YYPhotoModel extends YYBaseModel implements IYYPhotoModel {

    public int logoType;
    public String logoInfo;

    @Override
    public String getLogoInfo() {
        return logoInfo;
    }

    @Override
    public void parseJson(JSONObject jsonItem) {
        try {
            // A non-numeric logo_type is caught as NumberFormatException, so logo_info after it is
            // not read.
            if (!jsonItem.isNull("logo_type")) {
                logoType = Integer.parseInt(jsonItem.getString("logo_type"));
            }

            if (!jsonItem.isNull("logo_info")) {
                logoInfo = jsonItem.getString("logo_info");
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "logo_type:" + logoType + "logo_info:" + logoInfo;
    }
}
