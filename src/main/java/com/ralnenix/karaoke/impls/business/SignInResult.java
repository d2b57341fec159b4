/*
 * Sign-in result: after the base fields are parsed, the same JSON is parsed again into a
 * GetSignModel, which getSignInModel returns.
 */
package com.ralnenix.karaoke.impls.business;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.GetSignModel;
import com.ralnenix.karaoke.interfaces.business.user.IGetSignInResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IGetSignInModel;

/**
 * 签到
 */
public class SignInResult extends BaseBusinessResult implements IGetSignInResult {
    /**
     * Null until parseJson runs, and each parse replaces it with a new model.
     */
    IGetSignInModel model;

    @Override
    public IGetSignInModel getSignInModel() {
        return this.model;
    }

    /**
     * getResult, getText and getTime return the base class values unchanged.
     */
    @Override
    public int getResult() {
        return super.getResult();
    }

    @Override
    public String getText() {
        return super.getText();
    }

    @Override
    public String getTime() {
        return super.getTime();
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        model = new GetSignModel();
        model.parseJson(json);
    }
}
