/*
 * Adds no members to IModel; it serves only as a distinct type.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface ITouPiaoModel extends IModel {
}
