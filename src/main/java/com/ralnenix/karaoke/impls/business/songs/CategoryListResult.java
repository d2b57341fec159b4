package com.ralnenix.karaoke.impls.business.songs;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.CategoryModel;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetCategoryModelListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICategoryModel;

import java.util.ArrayList;

/**
 * The categories in "list".
 */
public class CategoryListResult extends BaseBusinessResult implements IGetCategoryModelListResult {

    private final ArrayList<ICategoryModel> categories = new ArrayList<ICategoryModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson item : json.getJsonArray("list")) {
            ICategoryModel model = new CategoryModel();
            model.parseJson(item);
            categories.add(model);
        }
    }

    @Override
    public ArrayList<ICategoryModel> getCategories() {
        return categories;
    }
}
