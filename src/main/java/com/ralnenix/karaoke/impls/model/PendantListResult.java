/*
 * Parses the base business result, then turns each entry of "list" into a pendant model made by
 * ModelFactory and collects them in the list that getList returns.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IPendantListResult;
import com.ralnenix.karaoke.interfaces.model.IPendantModel;

import java.util.ArrayList;

public class PendantListResult extends BaseBusinessResult implements IPendantListResult {
    ArrayList<IPendantModel> pendants = new ArrayList<IPendantModel>();

    @Override
    public ArrayList<IPendantModel> getList() {
        return pendants;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        if (json.has("list")) {
            IJson[] infos = json.getJsonArray("list");
            // Models are appended to the same list, so parsing twice accumulates entries from both
            // responses; getList returns that live list, not a copy.
            for (IJson info : infos) {
                IPendantModel pm = ModelFactory.getInstance().createPendantModel();
                pm.parseJson(info);
                pendants.add(pm);
            }

        }
    }

}
