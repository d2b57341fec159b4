/*
 * Reads sign-in data from the nested "info" object: the count under the key "signkInNum" and a
 * status code. Each value is assigned only when its key exists, so a missing key leaves 0.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IGetSignInModel;

public class GetSignModel extends BaseModel implements IGetSignInModel {

    private int signNum;
    private int status;

    public int getSignNum() {
        return signNum;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void parseJson(IJson data) {
        // The "info" object is fetched again for each lookup rather than held in a local.
        if (data.getJson("info").has("signkInNum")) {
            signNum = data.getJson("info").getInt("signkInNum");
        }
        if (data.getJson("info").has("status")) {
            status = data.getJson("info").getInt("status");
        }

    }
}
