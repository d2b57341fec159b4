package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.interfaces.model.ICategoryModel;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A row of the song categories: the category's picture and its name.
 */
public class CategoryListItem extends BaseListItemView<ICategoryModel> {
    private final RemoteImageView image;
    private final UITextView nameText;

    public CategoryListItem(Context context) {
        super(context);
        setSize(-1, 180);
        setBackgroundColor(0xFFFFFFFF);
        image = new RemoteImageView(context);
        image.setSize(132, 132);
        image.setMargins(36, 0, 0, 0);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setViewId(1);
        addChild(image, RelativeLayout.CENTER_VERTICAL);
        nameText = new UITextView(context);
        nameText.setMargins(30, 0, 0, 0);
        nameText.setSingleLine();
        TextStyler.applyStyle(nameText, 1);
        addChild(nameText, RelativeLayout.CENTER_VERTICAL, RelativeLayout.RIGHT_OF, 1);
        DividerView divider = new DividerView(context);
        divider.setSize(-1, 1);
        divider.setColor(0xFFDDDDDD);
        addChild(divider, RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    @Override
    public void setModel(ICategoryModel model) {
        super.setModel(model);
        String picture = TextUtils.isEmpty(model.getPhonePictureUrl()) ? model.getImage() : model.getPhonePictureUrl();
        image.loadImage(picture, 0);
        nameText.setText(model.getName());
    }
}
