/*
 * Declares a callback with one argument-less method that signals a manager change.
 */
package com.ralnenix.karaoke.interfaces.download.external;

public interface IExternalManagerListener {

	public void onManagerChanged();
}
