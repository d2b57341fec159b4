package com.ralnenix.karaoke.interfaces.model;

/**
 * What the screens and businesses read from a ChorusList.
 */
public interface IChorusList extends IModel {
}
