/*
 * Turns a response's "list" array into advert models after the base class has read the shared
 * response fields. Callers read the adverts through getAdvertList once parseJson has run.
 */
package com.ralnenix.karaoke.impls.business.me;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.AdvertModel;
import com.ralnenix.karaoke.interfaces.business.me.IAdBusinessResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IAdvertModel;

import java.util.ArrayList;

public class AdvertListResult extends BaseBusinessResult implements IAdBusinessResult {

    /**
     * Stays null until parseJson sees a "list" array, so a response without one makes
     * getAdvertList return null rather than an empty list.
     */
    ArrayList<IAdvertModel> adverts;

    @Override
    public ArrayList<IAdvertModel> getAdvertList() {
        return adverts;
    }

    @Override
    public void parseJson(IJson ijson) {
        super.parseJson(ijson);
        IJson[] items = ijson.getJsonArray("list");
        if (items != null) {
            // A fresh list is made on each parse, so a second parse replaces earlier adverts
            // instead of adding to them.
            adverts = new ArrayList<IAdvertModel>();
            for (IJson item : items) {
                IAdvertModel ad = new AdvertModel();
                ad.parseJson(item);
                adverts.add(ad);
            }
        }
    }
}
