/*
 * Holds the result of a grab: an int status, a text and an int price.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IRedPacketGrabModel extends IModel {

    public int getStatus();

    public String getText();

    public int getShbPrice();
}
