package com.ralnenix.karaoke.interfaces.model;

/**
 * What the screens and businesses read from a CategoryModel.
 */
public interface ICategoryModel extends IModel {

    int getChildCount();

    int getId();

    String getImage();

    String getName();

    String getPhonePictureUrl();
}
