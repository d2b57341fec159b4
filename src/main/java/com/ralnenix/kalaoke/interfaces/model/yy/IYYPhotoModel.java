package com.ralnenix.kalaoke.interfaces.model.yy;

import org.json.JSONObject;

/**
 * The photo (logo) of a YY user.
 */
public interface IYYPhotoModel {

    String getLogoInfo();

    void parseJson(JSONObject jsonItem);
}
