/*
 * Holds one money flow record with a product name, a count, an amount, a creation time, a type
 * with its display text, and a title, all parsed from JSON. Each key is read only when it is
 * present, so a missing key leaves its field at 0 or null on a new model.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ISaleMoneyFlowMode;

public class SaleMoneyFlowMode extends BaseModel implements ISaleMoneyFlowMode {
    String productName;
    int count;
    /**
     * Kept as the int received; no unit conversion or formatting happens here.
     */
    int money;
    String createTime;
    int type;
    String typeText;
    String title;

    public String getProductName() {
        return productName;
    }

    public int getCount() {
        return count;
    }

    @Override
    public int getMoney() {
        return money;
    }

    @Override
    public String getCreateTime() {
        return createTime;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getTypeText() {
        return typeText;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void parseJson(IJson json) {
        if (json.has("productName")) {
            productName = json.getString("productName");
        }

        if (json.has("count")) {
            count = json.getInt("count");
        }

        if (json.has("money")) {
            money = json.getInt("money");
        }

        if (json.has("type")) {
            type = json.getInt("type");
        }
        if (json.has("typeText")) {
            typeText = json.getString("typeText");
        }
        if (json.has("createTime")) {
            createTime = json.getString("createTime");
        }
        // The title comes from the "titleText" key, not from "title".
        if (json.has("titleText")) {
            title = json.getString("titleText");
        }
    }
}
