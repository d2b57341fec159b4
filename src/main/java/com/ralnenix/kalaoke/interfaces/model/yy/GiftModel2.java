package com.ralnenix.kalaoke.interfaces.model.yy;

/**
 * A gift of the YY room gift list, read from the room's gift config.
 */
public interface GiftModel2 {

    String getId();

    String getName();

    String getPrice();

    String getIcon();

    String getImageUrl();

    void setSelected(boolean selected);

    boolean isSelected();
}
