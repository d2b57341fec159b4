package com.ralnenix.kalaoke.interfaces.model.yy;

import org.json.JSONObject;

/**
 * One entry of a YY room consumption ranking.
 */
public interface IYYConsumesModel {

    void parseJson(JSONObject jsonItem);

    String getConsumeTotal();

    String getNick();
}
