package com.ralnenix.karaoke.interfaces.model;

/**
 * What the screens and businesses read from a AcquireColumnModel.
 */
public interface IAcquireColumnModel extends IModel {


}
