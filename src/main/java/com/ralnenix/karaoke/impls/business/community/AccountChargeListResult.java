package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.GetAccountChargeModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetAccountChargeListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IGetAccountChargeModel;

import java.util.ArrayList;

/**
 * The account's charges in "list".
 */
public class AccountChargeListResult extends BaseBusinessResult implements IGetAccountChargeListResult {

    private final ArrayList<IGetAccountChargeModel> accountChargeList = new ArrayList<IGetAccountChargeModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson item : json.getJsonArray("list")) {
            IGetAccountChargeModel model = new GetAccountChargeModel();
            model.parseJson(item);
            accountChargeList.add(model);
        }
    }

    @Override
    public ArrayList<IGetAccountChargeModel> getAccountChargeList() {
        return accountChargeList;
    }
}
