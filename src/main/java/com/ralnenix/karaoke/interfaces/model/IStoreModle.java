package com.ralnenix.karaoke.interfaces.model;

/**
 *
 * 音美商店modle
 */
public interface IStoreModle extends IModel{

}
