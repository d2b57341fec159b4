package com.ralnenix.karaoke.interfaces.model;

/**
 * What the screens and businesses read from a AdwardsModel.
 */
public interface IAdwardsModel extends IModel {


}
