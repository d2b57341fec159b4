package com.ralnenix.kalaoke.impls.business.yy;

import com.ralnenix.kalaoke.impls.model.yy.YYJoinModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYJoinModel;

import org.json.JSONObject;

public class JoinResult extends YYMessageBase implements com.ralnenix.kalaoke.interfaces.business.yy.IJoinResult {

    private IYYJoinModel joinModel;

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        joinModel = new YYJoinModel();
        joinModel.parseJson(jsonObject);
    }
}
