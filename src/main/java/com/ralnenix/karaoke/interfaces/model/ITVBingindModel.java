/*
 * Holds read-only binding details: a TV user id and a UUID string.
 */
package com.ralnenix.karaoke.interfaces.model;

/**
 *绑定小视的信息
 */
public interface ITVBingindModel extends IModel {

    public int getTvUserid();

    public String getUUid();

}
