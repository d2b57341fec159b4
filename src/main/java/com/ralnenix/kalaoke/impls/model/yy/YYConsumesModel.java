/*
 * Reads a consumer's total, grade, identity and nick from JSON, each guarded by has() and read
 * with getString or getInt. A JSONException from any read is caught and printed. Keys after the
 * failing one keep their previous values, and grade and identity stay 0 on a fresh instance.
 */
package com.ralnenix.kalaoke.impls.model.yy;

import com.ralnenix.kalaoke.interfaces.model.yy.IYYConsumesModel;

import org.json.JSONException;
import org.json.JSONObject;

public class YYConsumesModel extends YYBaseModel implements IYYConsumesModel {


    private String nick;
    private String consumeTotal;
    private int grade;
    private int identity;


    @Override
    public void parseJson(JSONObject jsonItem) {
        try {
            if (jsonItem.has("consume_total")) {
                consumeTotal = jsonItem.getString("consume_total");
            }

            if (jsonItem.has("grade")) {
                grade = jsonItem.getInt("grade");
            }

            if (jsonItem.has("identity")) {
                identity = jsonItem.getInt("identity");
            }

            if (jsonItem.has("nick")) {
                nick = jsonItem.getString("nick");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getConsumeTotal() {
        return consumeTotal;
    }

    @Override
    public String getNick() {
        return nick;
    }

    @Override
    public String toString() {
        return "consume_total" + consumeTotal + "grade" + grade + "identity" + identity + "nick" + nick;
    }

}
