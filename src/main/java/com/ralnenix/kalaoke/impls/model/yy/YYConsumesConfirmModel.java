/*
 * Parses a consumption confirmation from JSON into public fields: order id, uid, money type,
 * money, notify text and confirm URL. isNull is true for absent keys and for JSON null alike, and
 * either one leaves the field unchanged.
 */
package com.ralnenix.kalaoke.impls.model.yy;

import com.ralnenix.kalaoke.interfaces.model.yy.IYYConsumesConfirmModel;

import org.json.JSONException;
import org.json.JSONObject;

public class YYConsumesConfirmModel extends YYBaseModel implements IYYConsumesConfirmModel {
    public String orderId;
    public String uid;
    public String money;
    public int moneyType;
    public String notifyText;
    public String confirmUrl;
    @Override
    public void parseJson(JSONObject jsonItem) {
        try {
            if (!jsonItem.isNull("order_id")) {
                orderId = jsonItem.getString("order_id");
            }
            if (!jsonItem.isNull("uid")) {
                uid = jsonItem.getString("uid");
            }
            // money_type arrives as a string and is parsed. A non-numeric value is caught as
            // NumberFormatException, so money, notify_text and confirm_url after it are left
            // unread.
            if (!jsonItem.isNull("money_type")) {
                moneyType = Integer.parseInt(jsonItem.getString("money_type"));
            }
            if (!jsonItem.isNull("money")) {
                money = jsonItem.getString("money");
            }
            if (!jsonItem.isNull("notify_text")) {
                notifyText = jsonItem.getString("notify_text");
            }
            if (!jsonItem.isNull("confirm_url")) {
                confirmUrl = jsonItem.getString("confirm_url");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return orderId + " " + uid + " " + moneyType + " " + money + " " +notifyText + " " +confirmUrl;
    }
}
