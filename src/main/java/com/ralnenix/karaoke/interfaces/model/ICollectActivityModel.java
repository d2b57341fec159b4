package com.ralnenix.karaoke.interfaces.model;

/**
 * What the screens and businesses read from a CollectActivityModel.
 */
public interface ICollectActivityModel extends IModel {
}
