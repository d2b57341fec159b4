/*
 * An empty interface that, unlike most models here, does not extend IModel.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IGiftBoxModel {

}
