/*
 * Holds a sign-in count read from the "signInNum" key; if the key is missing the count keeps its
 * previous value, which is 0 on a new model.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ISignInModel;

public class SignModel extends BaseModel implements ISignInModel {
    private int signNum;

    public int getSignNum() {
        return signNum;
    }

    @Override
    public void parseJson(IJson json) {
        if (json.has("signInNum")) {
            signNum = json.getInt("signInNum");
        }

    }

}
