package com.ralnenix.karaoke.interfaces.model;

/**
 * What the screens and businesses read from an AcquireColumnModel.
 */
public interface IAcquireColumnModel extends IModel {
}
