package com.ralnenix.kalaoke.impls.model.yy;

import com.ralnenix.kalaoke.interfaces.model.yy.GiftModel2;

/**
 * A paid gift of the YY gift config (a "paid" node); the loader fills the fields from its
 * attributes. The type is the gift id, and the mobile icon is the gift's image.
 */
public class PaidPropsModel implements GiftModel2 {
    public String type;
    public String name;
    public String price;
    public String grade;
    public String class2;
    public String maxNumber;
    public String description;
    public String iconPath;
    public String gifPath;
    public String iconPath2;
    public String gifPath2;
    public String mobileIconPath;
    public String maxIconPath;
    private boolean selected;

    @Override
    public String getId() {
        return type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPrice() {
        return price;
    }

    @Override
    public String getIcon() {
        return iconPath;
    }

    @Override
    public String getImageUrl() {
        return mobileIconPath;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }
}
