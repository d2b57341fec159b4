/*
 * A shop grid cell laid out once in the constructor: a picture across the cell's width, the name
 * under it and the price under the name, on a white card with margins on two sides. setModel fills
 * all three from the device model, which must not be null.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.IShopDeviceModel;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A cell of the shop's device grid: the device's picture, its name and its price under it.
 */
public class DeviceListItem extends BaseListItemView<IShopDeviceModel> {
    private final RemoteImageView imageView;
    private final UITextView nameText;
    private final UITextView priceText;

    public DeviceListItem(Context context) {
        super(context);
        UIRelativeLayout content = new UIRelativeLayout(context);
        content.setSize(-1, -2);
        content.setMargins(0, 0, 12, 12);
        content.setBackgroundColor(Color.WHITE);

        imageView = new RemoteImageView(context);
        imageView.setSize(-1, 340);
        imageView.setViewId(1);
        content.addChild(imageView);

        nameText = new UITextView(context);
        nameText.setLayout(18, 12, -1, -2);
        nameText.setViewId(2);
        nameText.setSingleLine();
        TextStyler.applyStyle(nameText, 1);
        content.addChild(nameText, 3, imageView.getLeft2());

        priceText = new UITextView(context);
        priceText.setLayout(18, 6, -2, -2);
        priceText.setMarginBottom(12);
        // The price is coloured directly here, not through TextStyler as the name is.
        priceText.setTextColor(Color.rgb(0xff, 0x55, 0x77));
        content.addChild(priceText, 3, nameText.getLeft2());
        setRootView(content);
    }

    @Override
    public void setModel(IShopDeviceModel model) {
        super.setModel(model);
        imageView.setImage(model.getImageUrl(), R.drawable.k40_tongyong_yhmrtx);
        nameText.setText(model.getName());
        // The price is prefixed with a yuan sign as it stands in the model, with no formatting: a
        // price of 199 shows ¥199.
        priceText.setText("¥" + model.getPrice());
    }
}
