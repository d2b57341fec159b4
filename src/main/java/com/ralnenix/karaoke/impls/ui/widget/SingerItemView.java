package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;

import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.IMvLibCategoryModel;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A singer row of the singer search: the singer's picture and name, with the search keyword marked
 * in the name.
 */
public class SingerItemView extends BaseListItemView<IMvLibCategoryModel> {
    private final RemoteImageView headImage;
    private final UITextView nameText;
    private String keyword;

    public SingerItemView(Context context) {
        super(context);
        UIRelativeLayout content = new UIRelativeLayout(context);
        content.setSize(-1, 144);
        content.setBackgroundColor(Color.WHITE);

        headImage = new RemoteImageView(context);
        headImage.setLayout(36, 0, 100, 100);
        headImage.setViewId(1);
        content.addChild(headImage, 15);

        nameText = new UITextView(context);
        nameText.setLayout(24, 0, -2, -2);
        nameText.setSingleLine();
        TextStyler.applyStyle(nameText, 1);
        content.addChild(nameText, 15, 1, headImage.getLeft2());

        DividerView divider = new DividerView(context);
        divider.setSize(-1, 1);
        content.addChild(divider, 12);
        setRootView(content);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void setModel(IMvLibCategoryModel model) {
        super.setModel(model);
        headImage.loadImage(model.getImage(), 0);
        nameText.setText(SongItemView.markKeyword(model.getName(), keyword));
    }
}
