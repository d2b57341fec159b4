package com.ralnenix.kalaoke.interfaces.model.yy;

import org.json.JSONObject;

/**
 * A YY room push that a gift is being sent as a combo.
 */
public interface IYYComboBcModel {

    void parseJson(JSONObject json);

    int getGiftId();

    void setImage(String url);

    String getGiftImageUrl();

    String getSenderName();

    int getGiftNumber();

    int getComboCount();

    int getLevel();
}
