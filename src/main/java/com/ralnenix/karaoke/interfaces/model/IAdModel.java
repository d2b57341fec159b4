package com.ralnenix.karaoke.interfaces.model;

/**
 * What the screens and businesses read from a AdModel.
 */
public interface IAdModel extends IModel {


}
