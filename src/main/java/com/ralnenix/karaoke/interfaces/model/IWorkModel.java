package com.ralnenix.karaoke.interfaces.model;

/**
 * A work (a recorded song) as a home-page entry holds it.
 */
public interface IWorkModel extends IModel {
}
