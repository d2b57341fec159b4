package com.ralnenix.karaoke.interfaces.model;

/**
 * What the screens and businesses read from an AdModel.
 */
public interface IAdModel extends IModel {
}
