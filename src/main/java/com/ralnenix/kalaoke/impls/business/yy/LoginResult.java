package com.ralnenix.kalaoke.impls.business.yy;

import com.ralnenix.kalaoke.impls.model.yy.YYLoginModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYLoginModel;

import org.json.JSONObject;

public class LoginResult extends YYMessageBase implements com.ralnenix.kalaoke.interfaces.business.yy.ILoginResult {

    IYYLoginModel loginModel;

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        loginModel = new YYLoginModel();
        loginModel.parseJson(jsonObject);
    }

    @Override
    public IYYLoginModel getLoginModel() {
        return loginModel;
    }
}
