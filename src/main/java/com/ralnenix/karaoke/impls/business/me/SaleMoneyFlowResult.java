/*
 * Parses the earnings flow reply that MeBusiness builds for saleMoneyFlow requests. After the base
 * fields, each element of the data array becomes a SaleMoneyFlowMode in flowList, which
 * getMoneyFlowList returns.
 */
package com.ralnenix.karaoke.impls.business.me;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.SaleMoneyFlowMode;
import com.ralnenix.karaoke.interfaces.business.me.ISaleMoneyFlowResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ISaleMoneyFlowMode;

import java.util.ArrayList;

public class SaleMoneyFlowResult extends BaseBusinessResult implements ISaleMoneyFlowResult {

    /**
     * Package-private and created empty. getMoneyFlowList returns this same list object, so
     * changes a caller makes are visible here.
     */
    ArrayList<ISaleMoneyFlowMode> flowList = new ArrayList<ISaleMoneyFlowMode>();

    @Override
    public ArrayList<ISaleMoneyFlowMode> getMoneyFlowList() {
        return flowList;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        IJson jsonArry[] = json.getJsonArray("data");
        // If getJsonArray returns null, the loop is skipped and flowList stays empty.
        if (null != jsonArry) {
            for (IJson jsondata : jsonArry) {
                ISaleMoneyFlowMode mdoel = new SaleMoneyFlowMode();
                mdoel.parseJson(jsondata);
                flowList.add(mdoel);
            }
        }
    }

}
