/*
 * Wraps a category-list reply. The constructor gives ModelListResult the CategoryModel class for
 * its entries.
 */
package com.ralnenix.karaoke.impls.business.songs;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.CategoryModel;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetCategoryModelListResult;
import com.ralnenix.karaoke.interfaces.model.ICategoryModel;

import java.util.ArrayList;

/**
 * The categories in "list".
 */
public class CategoryListResult extends ModelListResult<ICategoryModel> implements IGetCategoryModelListResult {

    public CategoryListResult() {
        super(CategoryModel.class);
    }

    @Override
    public ArrayList<ICategoryModel> getCategories() {
        return list;
    }
}
