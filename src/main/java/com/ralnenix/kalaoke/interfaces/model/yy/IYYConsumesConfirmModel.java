package com.ralnenix.kalaoke.interfaces.model.yy;

import org.json.JSONObject;

/**
 * A YY room asking the user to confirm a payment.
 */
public interface IYYConsumesConfirmModel {

    void parseJson(JSONObject jsonItem);
}
