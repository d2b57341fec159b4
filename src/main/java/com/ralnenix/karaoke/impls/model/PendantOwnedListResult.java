/*
 * Parses the base business result, then builds one owned-pendant model per entry of "list" through
 * ModelFactory and keeps them in the list that getList returns.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IPendantIsHaveListResult;
import com.ralnenix.karaoke.interfaces.model.IPendantIsHaveModel;

import java.util.ArrayList;

public class PendantOwnedListResult extends BaseBusinessResult implements IPendantIsHaveListResult {
    ArrayList<IPendantIsHaveModel> pendants = new ArrayList<IPendantIsHaveModel>();

    @Override
    public ArrayList<IPendantIsHaveModel> getList() {
        return pendants;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        if (json.has("list")) {
            IJson[] infos = json.getJsonArray("list");
            // Entries are appended, so a second parse adds to the first; with no "list" key the
            // list stays as it was, empty on a new object.
            for (IJson info : infos) {
                IPendantIsHaveModel p = ModelFactory.getInstance().createPendantIsHaveModel();
                p.parseJson(info);
                pendants.add(p);
            }

        }
    }

}
