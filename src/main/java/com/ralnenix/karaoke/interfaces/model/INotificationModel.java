/*
 * Declares no members and does not extend IModel, so it only names a type.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface INotificationModel {

}
