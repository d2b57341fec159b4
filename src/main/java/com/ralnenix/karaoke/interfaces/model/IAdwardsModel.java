package com.ralnenix.karaoke.interfaces.model;

/**
 * What the screens and businesses read from an AdwardsModel.
 */
public interface IAdwardsModel extends IModel {
}
