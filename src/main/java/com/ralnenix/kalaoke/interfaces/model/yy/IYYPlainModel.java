package com.ralnenix.kalaoke.interfaces.model.yy;

/**
 * A plain row of the YY room lists: title, name, count and text.
 */
public interface IYYPlainModel {

    String getTitle();

    void setCount(int count);

    void setTitle(String title);

    String getName();

    void setLevel(int level);

    void setName(String name);

    int getCount();

    void setText(String text);

    void setSubtitle(String subtitle);

    void setImage(String image);

    String getImage();

    void setIcon(String icon);
}
