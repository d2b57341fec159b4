package com.ralnenix.karaoke.interfaces.model;

/**
 * What the screens and businesses read from an ActivityChampionModel.
 */
public interface IActivityChampionModel extends IModel {

    String getActivityName();

    int getActivityType();

    int getId();

    int getShowType();

    int getType();
}
