/*
 * Holds read-only device details: name, content, price as text, and info lines as a String array.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IShopDeviceDetailModel extends IModel {
    public String getName();
    public String getContent();
    public String getPrice();
    public String[] getInfo();
}
