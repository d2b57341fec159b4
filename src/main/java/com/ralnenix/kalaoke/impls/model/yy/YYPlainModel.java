/*
 * Plain holder for display values that are set through setters. Unlike the other models here, it
 * does not extend YYBaseModel and has no parseJson. text, subtitle and level are public, while
 * count, title, name, image and icon are private. Nothing here validates or derives values.
 */
package com.ralnenix.kalaoke.impls.model.yy;

import com.ralnenix.kalaoke.interfaces.model.yy.IYYPlainModel;

public class YYPlainModel implements IYYPlainModel {

    public String text;
    public String subtitle;
    public int level;
    private int count;
    private String title;
    private String name;
    private String image;
    private String icon;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }


    @Override
    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String getImage() {
        return image;
    }

    @Override
    public void setIcon(String icon) {
        this.icon = icon;
    }
}
