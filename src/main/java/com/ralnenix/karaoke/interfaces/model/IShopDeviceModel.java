/*
 * Holds a read-only device list entry: id, image url, name, and price kept as a String.
 */
package com.ralnenix.karaoke.interfaces.model;

/**
 * 功能：设备列表
 */
public interface IShopDeviceModel extends IModel {
    public int getId();
    public String getImageUrl();
    public String getName();
    public String getPrice();
}
