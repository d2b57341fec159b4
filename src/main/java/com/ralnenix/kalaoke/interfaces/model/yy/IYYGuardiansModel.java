package com.ralnenix.kalaoke.interfaces.model.yy;

import org.json.JSONObject;

/**
 * A guardian of a YY room host.
 */
public interface IYYGuardiansModel {

    void parseJson(JSONObject json);

    String getNick();

    int getGrade();

    String getUid();
}
