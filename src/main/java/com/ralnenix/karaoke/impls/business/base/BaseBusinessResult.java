package com.ralnenix.karaoke.impls.business.base;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * The reply envelope every result shares: result (1 = success), text, time, and on a business
 * error the errCode. Subclasses call super.parseJson first and then read their own data.
 */
public class BaseBusinessResult implements IBaseBusinessResult {

    private String jsonString;
    private int result;
    private String text = "";
    private String time = "";
    private String errorCode = "";

    @Override
    public void parseJson(IJson json) {
        if (json == null) {
            return;
        }
        jsonString = json.toString();
        result = json.getInt("result");
        text = json.getString("text");
        time = json.getString("time");
        errorCode = json.getString("errCode");
    }

    @Override
    public String getJsonString() {
        return jsonString;
    }

    @Override
    public String getTime() {
        return time;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public int getResult() {
        return result;
    }

    /** The server's errCode, "" when the reply has none. */
    public String getErrorCode() {
        return errorCode;
    }

    /** The server's message for a failed call. */
    public String getErrorMsg() {
        return text;
    }
}
