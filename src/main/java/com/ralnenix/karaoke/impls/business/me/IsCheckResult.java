/*
 * Reads the base response fields and then an optional integer "status".
 */
package com.ralnenix.karaoke.impls.business.me;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.me.IIsCheckResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class IsCheckResult extends BaseBusinessResult implements IIsCheckResult {
    int status;
    @Override
    public void parseJson(IJson ijson) {
        super.parseJson(ijson);
        // The has check keeps a response without "status" from reaching getInt, so the field stays
        // 0 on a fresh instance.
        if(ijson.has("status")){
            status=ijson.getInt("status");
        }
    }
}
