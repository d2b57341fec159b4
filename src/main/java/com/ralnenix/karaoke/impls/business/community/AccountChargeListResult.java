/*
 * Parses the account-charge reply: ModelListResult reads the envelope and creates one
 * GetAccountChargeModel per "list" entry, and getAccountChargeList returns that list.
 */
package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.GetAccountChargeModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetAccountChargeListResult;
import com.ralnenix.karaoke.interfaces.model.IGetAccountChargeModel;

import java.util.ArrayList;

/**
 * The account's charges in "list".
 */
public class AccountChargeListResult extends ModelListResult<IGetAccountChargeModel> implements IGetAccountChargeListResult {

    public AccountChargeListResult() {
        super(GetAccountChargeModel.class);
    }

    @Override
    public ArrayList<IGetAccountChargeModel> getAccountChargeList() {
        // The inherited list itself, not a copy; it stays empty until parseJson has run.
        return list;
    }
}
