/*
 * Wraps a response in a ModelData loaded from the whole JSON object, after the base class reads
 * its shared fields.
 */
package com.ralnenix.karaoke.impls.business.me;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.ModelData;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class ModelDataResult extends BaseBusinessResult {

    public ModelData model;

    @Override
    public void parseJson(IJson ijson) {
        // A null input returns before any parsing, so model stays null on a fresh instance.
        if(ijson == null)
            return;
        super.parseJson(ijson);

        model = new ModelData();
        model.loadJson(ijson);
    }
}
