/*
 * Parses singer search results: each entry of the response's "list" array becomes a category
 * model, so singers share the category model type. Unlike the song search result, categories is
 * created inside parseJson, so getSingers returns null before parsing and each parse replaces the
 * list. resultFlag is set to 1 on every parse.
 */
package com.ralnenix.karaoke.impls.business.mvlib;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.mvlib.IMvLibSearchSingerResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IMvLibCategoryModel;

import java.util.ArrayList;

public class MvLibSearchSingerResult extends BaseBusinessResult implements IMvLibSearchSingerResult {

    ArrayList<IMvLibCategoryModel> categories;//list
    int resultFlag;

    @Override
    public ArrayList<IMvLibCategoryModel> getSingers() {
        return categories;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        resultFlag=1;
        IJson[] list = json.getJsonArray(
                "list");

        categories = new ArrayList<IMvLibCategoryModel>();
        for (IJson j : list) {
            IMvLibCategoryModel model = ModelFactory.getInstance().createMvLibCategoryModel();
            model.parseJson(j);
            categories.add(model);
        }
    }
}
