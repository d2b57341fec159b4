/*
 * Parses a top-level "list" array into offer user models, each an OfferUserModel filled from one
 * element.
 */
package com.ralnenix.karaoke.impls.business.live.model;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.OfferUserModel;
import com.ralnenix.karaoke.interfaces.business.live.IOfferBusinessResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IOfferUserModel;

import java.util.ArrayList;

public class OfferBusinessResult extends BaseBusinessResult implements
        IOfferBusinessResult {

    ArrayList<IOfferUserModel> list = new ArrayList<IOfferUserModel>();

    @Override
    public ArrayList<IOfferUserModel> getList() {
        return list;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);

        IJson[] ditem = json.getJsonArray("list");

        // A missing array is allowed: the method returns after base parsing, and getList yields
        // the empty list the field starts with, never null.
        if (ditem == null) {
            return;
        }

        // Entries accumulate across calls because the list is never cleared.
        for (IJson j : ditem) {
            IOfferUserModel model = new OfferUserModel();
            model.parseJson(j);
            list.add(model);
        }
    }
}
