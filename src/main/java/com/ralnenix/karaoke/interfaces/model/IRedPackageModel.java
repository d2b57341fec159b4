/*
 * Declares a red package with owner, count, price, the caller's received amount, received count
 * and total, message and int status. Only the caller's received amount has a setter.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IRedPackageModel {

    public ICommunityUserModel getOwner();

    public int getNum();

    public int getPrice();

    public int getMyReceivePrice();

    public int getReceivedNum();

    public String getMsg();

    public int getStatus();

    public int getReceivedPrice();

    public void setMyReceivePrice(int price);

}
