package com.ralnenix.kalaoke.impls.business.yy;

import com.ralnenix.kalaoke.impls.business.yy.base.JsonResult;

import org.json.JSONObject;

/**
 * Base of the replies and pushes of the YY room gateway. It reads the result code ("result", 0 on
 * success) and the reply's text ("msg"); the subclasses read their own fields after it.
 * parse and fromJson are the names some subclasses read under; both read the same way.
 */
public class YYMessageBase extends JsonResult {
    private int resultCode;
    private String message = "";

    @Override
    public void parseJson(JSONObject jsonObject) {
        resultCode = jsonObject.optInt("result", 0);
        message = jsonObject.optString("msg", "");
    }

    public void parse(JSONObject json) {
        parseJson(json);
    }

    public void fromJson(JSONObject json) {
        parseJson(json);
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isSuccess() {
        return resultCode == 0;
    }

    public String getMessage() {
        return message;
    }

    /** The reply's text ("msg"), also where a subclass gives getMessage a text of its own. */
    public String getResultText() {
        return message;
    }
}
