package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.text.TextUtils;

import com.ralnenix.karaoke.interfaces.model.ICategoryModel;

/**
 * A row of the song categories: the category's picture and its name.
 */
public class CategoryListItem extends PictureNameListItem<ICategoryModel> {

    public CategoryListItem(Context context) {
        super(context, 180, 132);
    }

    @Override
    public void setModel(ICategoryModel model) {
        super.setModel(model);
        String picture = TextUtils.isEmpty(model.getPhonePictureUrl()) ? model.getImage() : model.getPhonePictureUrl();
        show(picture, model.getName());
    }
}
