package com.ralnenix.karaoke.interfaces.model;

/**
 * The activity a create request made, as the create result hands it back.
 */
public interface IActivityCreateModel extends IModel {
}
