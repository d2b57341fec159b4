/*
 * Parses a reply that holds a result code and, when that code is 1, an order id and a URL.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IRequestScanCodeModel;

public class RequestScanCodeModel extends BaseModel implements IRequestScanCodeModel {

    private String order_id;
    private int result;
    private String url;

    public String getOrder_id() {
        return order_id;
    }

    public int getResult() {
        return result;
    }

    public String getUrl() {
        return url;
    }


    @Override
    public void parseJson(IJson json) {
        result = json.getInt("result");
        // order_id and url are read only when result is 1; any other code, e.g. 0, leaves both
        // null, so callers need to check getResult before using them.
        if (result == 1) {
            order_id = json.getString("order_id");
            url = json.getString("url");
        }
    }
}
