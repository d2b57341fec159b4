package com.ralnenix.karaoke.interfaces.model;

/**
 * What the screens and businesses read from a CheckCreateActivityModel.
 */
public interface ICheckCreateActivityModel extends IModel {
}
