/*
 * Result of IKMusicBusiness.getCategoryModels, exposing the fetched categories as a list of
 * ICategoryModel.
 */
package com.ralnenix.karaoke.interfaces.business.kmusic;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICategoryModel;

import java.util.ArrayList;

public interface IGetCategoryModelListResult extends IBaseBusinessResult {
    public ArrayList<ICategoryModel> getCategories();
}
