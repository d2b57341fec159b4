package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.karaoke.interfaces.model.IMvLibCategoryModel;

/**
 * A singer row of the singer search: the singer's picture and name, with the search keyword marked
 * in the name.
 */
public class SingerItemView extends AvatarNameRow<IMvLibCategoryModel> {
    private String keyword;

    public SingerItemView(Context context) {
        super(context, 144, 100);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void setModel(IMvLibCategoryModel model) {
        super.setModel(model);
        avatar.loadImage(model.getImage(), 0);
        nameText.setText(SongItemView.markKeyword(model.getName(), keyword));
    }
}
